/*
 * Hosts two OrderSeatFragment lists in one frame under a two-tab strip and switches between them
 * by hiding one and showing the other. onCreateView binds the views and setupTabs builds both
 * children and the tab listener. Then prepared is set and the inherited lazyLoad is called, while
 * loadData adds both children to the frame. The tab listener only toggles visibility, so it
 * depends on both children having been added by loadData.
 */
package com.jaldalia.business.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldalia.business.R;

public class SelectSeatFragment extends BaseLazyFragment {
    /**
     * Gets Type 3 and is shown for the second tab.
     */
    private OrderSeatFragment confirmedFragment;
    @BindView(R.id.fl_content_orderseat)
    FrameLayout flContentOrderseat;
    private FragmentManager fragmentManager;
    @BindView(R.id.tab_filter_orderseat)
    TabLayout tabFilterOrderseat;
    /**
     * Gets Type 2 and is shown for the first tab, which is the starting view.
     */
    private OrderSeatFragment unconfirmedFragment;

    private void setupTabs() {
        tabFilterOrderseat.addTab(tabFilterOrderseat.newTab().setText("未确认"));
        tabFilterOrderseat.addTab(tabFilterOrderseat.newTab().setText("已确认"));
        // The fragment manager is this fragment's own child manager, so this needs the fragment to
        // be attached. onCreateView runs while it is.
        fragmentManager = getChildFragmentManager();
        confirmedFragment = new OrderSeatFragment();
        unconfirmedFragment = new OrderSeatFragment();
        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();
        bundle.putInt("Type", 3);
        bundle2.putInt("Type", 2);
        confirmedFragment.setArguments(bundle);
        unconfirmedFragment.setArguments(bundle2);
        // Moves the indicator to position 0 before the listener is attached below, so no tab
        // switch runs here; the starting visibility comes from loadData.
        tabFilterOrderseat.setScrollPosition(0, 0.0f, true);
        tabFilterOrderseat.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first tab shows the Type 2 fragment, the second one the Type 3 fragment
                if (tab.getPosition() == 0) {
                    // Same hide/show pairing and visible hints as loadData's initial state. Keep the
                    // transaction and the two setUserVisibleHint calls in step.
                    fragmentManager.beginTransaction().hide(confirmedFragment).show(unconfirmedFragment).commit();
                    confirmedFragment.setUserVisibleHint(false);
                    unconfirmedFragment.setUserVisibleHint(true);
                    return;
                }
                // Any position other than 0, which with two tabs means the second one.
                fragmentManager.beginTransaction().show(confirmedFragment).hide(unconfirmedFragment).commit();
                confirmedFragment.setUserVisibleHint(true);
                unconfirmedFragment.setUserVisibleHint(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_select_seat, container, false);
        ButterKnife.bind(this, contentView);
        setupTabs();
        // Set after setupTabs, so the children and fragmentManager already exist when lazyLoad
        // runs.
        prepared = true;
        lazyLoad();
        return contentView;
    }

    @Override
    protected void loadData() {
        // Both children go into the same container; the hide and show in this one transaction
        // leave only the Type 2 list visible.
        fragmentManager.beginTransaction().add(R.id.fl_content_orderseat, confirmedFragment).add(R.id.fl_content_orderseat, unconfirmedFragment).hide(confirmedFragment).show(unconfirmedFragment).commit();
        confirmedFragment.setUserVisibleHint(false);
        unconfirmedFragment.setUserVisibleHint(true);
    }
}
