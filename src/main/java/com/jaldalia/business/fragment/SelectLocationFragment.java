/*
 * Hosts two OrderLocationFragment children, vacant and booked, in one frame and switches between
 * them with a two-tab bar. initTabs creates the children and the tab listener. loadData adds both
 * to the frame and shows the vacant one. Each tab change hides one child and shows the other.
 * Because hide and show do not change the user-visible hint, the code sets it by hand so that only
 * the shown child is marked visible.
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

public class SelectLocationFragment extends BaseLazyFragment {
    @BindView(R.id.tl_status_selectlocation)
    TabLayout tlStatusSelectlocation;
    @BindView(R.id.fl_content_selectlocation)
    FrameLayout flContentSelectlocation;
    private OrderLocationFragment bookedFragment;
    private OrderLocationFragment vacantFragment;
    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_location, container, false);
        ButterKnife.bind(this, view);
        initTabs();
        // prepared is set after initTabs so the children and fragmentManager exist before lazyLoad
        // can reach loadData.
        prepared = true;
        lazyLoad();
        return view;
    }

    private void initTabs() {
        tlStatusSelectlocation.addTab(tlStatusSelectlocation.newTab().setText("空置"));//0
        tlStatusSelectlocation.addTab(tlStatusSelectlocation.newTab().setText("已定"));//1
        // Moves the indicator to tab 0 to match loadData, which shows the vacant child first.
        tlStatusSelectlocation.setScrollPosition(0, 0f, true);
        vacantFragment = new OrderLocationFragment();
        bookedFragment = new OrderLocationFragment();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        // Booked gets Type 1 and vacant gets Type 0, so the tab order, with vacant at position 0,
        // is the reverse of the Type values.
        bundle1.putInt("Type", 1);
        bundle2.putInt("Type", 0);
        bookedFragment.setArguments(bundle1);
        vacantFragment.setArguments(bundle2);
        // The child manager ties both children to this fragment's lifecycle.
        fragmentManager = getChildFragmentManager();

        tlStatusSelectlocation.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        fragmentManager.beginTransaction().hide(bookedFragment).show(vacantFragment).commit();
                        bookedFragment.setUserVisibleHint(false);
                        vacantFragment.setUserVisibleHint(true);
                        break;
                    // Any position other than 0 shows the booked child.
                    default:
                        fragmentManager.beginTransaction().show(bookedFragment).hide(vacantFragment).commit();
                        bookedFragment.setUserVisibleHint(true);
                        vacantFragment.setUserVisibleHint(false);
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
        // Both children are added only here; later tab switches just toggle visibility on the same
        // two instances.
        fragmentManager.beginTransaction()
                .add(R.id.fl_content_selectlocation, vacantFragment)
                .add(R.id.fl_content_selectlocation, bookedFragment)
                .hide(bookedFragment)
                .show(vacantFragment)
                .commit();
        bookedFragment.setUserVisibleHint(false);
        vacantFragment.setUserVisibleHint(true);
    }
}
