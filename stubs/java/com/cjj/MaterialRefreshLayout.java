/*
 * Stand-in for MaterialRefreshLayout of the MaterialRefreshLayout library (com.cjj), written from
 * this app's calls of it. The pull to refresh is the support library's SwipeRefreshLayout.
 */
package com.cjj;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout around a RecyclerView. A pull calls onRefresh. With load-more on,
 * scrolling the list down to its last row calls onRefreshLoadMore once, until
 * finishRefreshLoadMore. A list short enough to fit never scrolls, so it never loads more.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean loadingMore;
    private RecyclerView list;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(MaterialRefreshLayout.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        findList();
    }

    /** Stops the refresh spinner. */
    public void finishRefresh() {
        setRefreshing(false);
    }

    /** Ends the current load-more, so reaching the end again loads more again. */
    public void finishRefreshLoadMore() {
        // Only clears the flag. This stub shows no load-more footer, while the library's
        // finishRefreshLoadMore hides the footer it showed during the load.
        loadingMore = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findList();
    }

    /** Watches the first RecyclerView inside, once, for the end of the list and for pulls. */
    private void findList() {
        if (list != null) {
            return;
        }
        list = firstRecyclerView(this);
        if (list == null) {
            return;
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (loadMore && !loadingMore && listener != null && !isRefreshing()
                        && !recyclerView.canScrollVertically(1)
                        && recyclerView.canScrollVertically(-1)) {
                    loadingMore = true;
                    listener.onRefreshLoadMore(MaterialRefreshLayout.this);
                }
            }
        });
        // The list may sit deeper than the direct child: a pull refreshes only at its top.
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return list.canScrollVertically(-1);
            }
        });
    }

    private static RecyclerView firstRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = firstRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
