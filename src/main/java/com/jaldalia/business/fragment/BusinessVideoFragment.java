/*
 * Shows a business's videos in a refreshable, paged list and opens a player activity when one is
 * tapped. onCreateView inflates the layout and runs initView, which reads the business id, binds
 * the views, inflates an empty view and requests videos. The adapter is built only when the first
 * page arrives, or on a refresh if none exists yet. From then on its own data list is the one that
 * changes: later pages are appended to adapter.getData(), and refreshes replace it through
 * setData.
 */
package com.jaldalia.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.jaldalia.business.R;
import com.jaldalia.business.activity.BusinessVideoActivity;
import com.jaldalia.business.adapter.BusinessVideoAdapter;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.bean.BusinessVideo;
import com.jaldalia.business.httpupdate.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BusinessVideoFragment extends Fragment implements HttpRequest.Callback<BusinessVideo> {

    private View rootView;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private BusinessVideoAdapter adapter;
    private String bussinessId;
    private View emptyView;


    private void setupAdapter(List<BusinessVideo> list) {
        adapter = new BusinessVideoAdapter(list);
        // The adapter shows this view when its list is empty, for example after a null first page.
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter's current data, so the tapped position matches the list
                // after appends or setData.
                BusinessVideo video = adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), BusinessVideoActivity.class);
                // The player activity receives the video address under the key "url".
                intent.putExtra("url",video.getVideoUrl());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        bussinessId = getArguments().getString("bussinessId", "");
        Log.e("fbusinessId", bussinessId);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh_view);
        // Inflated against the RecyclerView's parent for its layout parameters but not attached;
        // the adapter places it.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        // Runs even when the business id is empty.
        requestVideos();
    }

    public void requestVideos() {
        // Type 2 asks TakeMedia for videos, with load-more paging of 10 items per page.
        new HttpRequest.Builder()
                .setUrl("http://api.service.example/api/v1/Business/TakeMedia")
                .addParam("BusinessId", bussinessId)
                .addParam("Type", 2)
                .setLoadMore(true)
                .setCallback(this)
                .setPageSize(10)
                .setRefreshLayout(refreshLayout)
                .build(getActivity(), new TypeToken<BaseRespArray<BusinessVideo>>() {
                }.getType())
                .execute();
    }


    @Override
    public void onFirstLoad(List<BusinessVideo> data, BaseRespArray<BusinessVideo> response) {
        // A null first page becomes an empty list, so the adapter and its empty view are still set
        // up.
        if (data == null)
            data = new ArrayList<>();
        setupAdapter(data);
        // On state -1 the server's message replaces the empty view's text.
        if (response.getState() == -1) {
            TextView tv_content = (TextView) emptyView.findViewById(R.id.tv_empty_content);
            tv_content.setText(response.getMessage());
        }
    }

    @Override
    public void onLoadMore(List<BusinessVideo> data, BaseRespArray<BusinessVideo> response, boolean hasMoreData) {
        // Needs the adapter created in onFirstLoad; a page is added only when hasMoreData is true.
        if (hasMoreData) {
            adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(List<BusinessVideo> data, BaseRespArray<BusinessVideo> response) {
        // Sets the adapter up when no first load has come back with one.
        if (adapter == null)
            setupAdapter(data);
        // Replaces the whole list, so a refresh drops any pages added by onLoadMore.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up views in rootView, so it must run after this assignment.
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        initView();
        return rootView;
    }

}
