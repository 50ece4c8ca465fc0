/*
 * Hosts three order pages in a ViewPager under a TabLayout. onCreateView binds the views, then
 * setupPages builds the three child fragments, hands them to OrderPagerAdapter through the child
 * fragment manager, links the tabs and labels them.
 */
package com.jaldalia.business.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldalia.business.R;

public class OrderFragment extends Fragment {

    @BindView(R.id.tl_menu_orderfrag)
    TabLayout tlMenuOrderfrag;
    @BindView(R.id.vp_content_orderfrag)
    ViewPager vpContentOrderfrag;

    private void setupPages() {
        // Array order sets page order, and titles uses the same indices, so both must change
        // together.
        Fragment[] frags = { new SelectSeatFragment(),new SelectOrderFragment(),new SelectLocationFragment()};
        // The pages are nested in this fragment, so they belong to its child manager rather than
        // the activity's.
        FragmentManager childFragmentManager = getChildFragmentManager();
        // A limit of 3 with three pages keeps every page alive while another is shown, so none is
        // torn down when the user swipes away.
        vpContentOrderfrag.setOffscreenPageLimit(frags.length);
        vpContentOrderfrag.setAdapter(new OrderPagerAdapter(childFragmentManager,frags));
        String[] titles={"订座","点单","位子"};
        // setupWithViewPager builds the tabs from the adapter, which has no getPageTitle, so the
        // titles are set afterwards by index.
        tlMenuOrderfrag.setupWithViewPager(vpContentOrderfrag);
        for(int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tlMenuOrderfrag.getTabAt(i);
            if(tab != null) {
                tab.setText(titles[i]);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        setupPages();
        return view;
    }

    /**
     * Serves the fixed array. getItem(pos) returns the fragment at pos, and getCount() returns the array
     * length.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the same instances for the adapter's whole life; getItem hands them out by
         * position.
         */
        Fragment[] fragments;

        public OrderPagerAdapter( FragmentManager fragmentManager,Fragment[] fragments) {
            super(fragmentManager);
            this.fragments=fragments;
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments[pos];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

}
