/*
 * Hosts three OrderOrderFragment children in one frame behind a three-tab bar: orders pending
 * confirmation, orders pending refund, and completed orders. initTabs creates them with Type 0, 1
 * and 2 and installs the tab listener. loadData adds all three to the frame and shows the
 * confirmation list first. Each tab change hides two children and shows one. It also sets the
 * user-visible hints by hand, because hide and show leave them unchanged.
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
import com.jaldalia.business.dialog.DateFilterDialog;

public class SelectOrderFragment extends BaseLazyFragment {

    @BindView(R.id.tab_filter_orderseat)
    TabLayout tabFilterOrderseat;
    @BindView(R.id.fl_content_orderorder)
    FrameLayout flContentOrderorder;
    private DateFilterDialog filterDialog;
    private OrderOrderFragment refundFragment;
    private OrderOrderFragment completedFragment;
    private OrderOrderFragment confirmFragment;
    private FragmentManager fragmentManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_order, container, false);
        ButterKnife.bind(this, view);
        initTabs();
        // prepared is set after initTabs so lazyLoad reaches loadData only once the children and
        // fragmentManager exist.
        prepared = true;
        lazyLoad();
        return view;
    }

    private void initTabs() {
        tabFilterOrderseat.addTab(tabFilterOrderseat.newTab().setText("待确认"));//0
        tabFilterOrderseat.addTab(tabFilterOrderseat.newTab().setText("待退款"));//1
        tabFilterOrderseat.addTab(tabFilterOrderseat.newTab().setText("已完成"));//2
        // The child manager ties the three children to this fragment's lifecycle.
        fragmentManager = getChildFragmentManager();

        completedFragment = new OrderOrderFragment();
        refundFragment = new OrderOrderFragment();
        confirmFragment = new OrderOrderFragment();

        Bundle bundle0 = new Bundle();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();

        // Type matches tab position: 0 is pending confirmation, 1 is pending refund and 2 is
        // completed. OrderOrderFragment sends it as State and passes true to its adapter only for
        // Type 1.
        bundle0.putInt("Type", 0);
        bundle1.putInt("Type", 1);
        bundle2.putInt("Type", 2);

        confirmFragment.setArguments(bundle0);
        refundFragment.setArguments(bundle1);
        completedFragment.setArguments(bundle2);

        tabFilterOrderseat.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case shows exactly one child, sets its hint true and sets the other two
                // false; a position outside 0 to 2 changes nothing.
                switch (tab.getPosition()) {
                    case 0:
                        fragmentManager.beginTransaction()
                                .hide(completedFragment)
                                .hide(refundFragment)
                                .show(confirmFragment)
                                .commit();
                        completedFragment.setUserVisibleHint(false);
                        refundFragment.setUserVisibleHint(false);
                        confirmFragment.setUserVisibleHint(true);
                        break;
                    case 1:
                        fragmentManager.beginTransaction()
                                .hide(completedFragment)
                                .show(refundFragment)
                                .hide(confirmFragment)
                                .commit();
                        completedFragment.setUserVisibleHint(false);
                        refundFragment.setUserVisibleHint(true);
                        confirmFragment.setUserVisibleHint(false);
                        break;
                    case 2:
                        fragmentManager.beginTransaction()
                                .show(completedFragment)
                                .hide(refundFragment)
                                .hide(confirmFragment)
                                .commit();
                        completedFragment.setUserVisibleHint(true);
                        refundFragment.setUserVisibleHint(false);
                        confirmFragment.setUserVisibleHint(false);
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void loadData() {
        // Children are added only here, with confirmation shown first to match the first tab,
        // which TabLayout selects by default; tab changes later reuse these instances.
        fragmentManager.beginTransaction()
                .add(R.id.fl_content_orderorder, completedFragment)
                .add(R.id.fl_content_orderorder, refundFragment)
                .add(R.id.fl_content_orderorder, confirmFragment)
                .hide(completedFragment)
                .hide(refundFragment)
                .show(confirmFragment)
                .commit();
        completedFragment.setUserVisibleHint(false);
        refundFragment.setUserVisibleHint(false);
        confirmFragment.setUserVisibleHint(true);
    }
}
