/*
 * Shows the current business's pictures and videos as two pages of a ViewPager with TabLayout
 * tabs. Both fragments are built once, and each gets the business id as a string under
 * "bussinessId". The pager adapter returns those same instances, and TITLES gives the tab labels
 * in the same order as the pages.
 */
package com.jaldalia.business.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.fragment.BusinessPhotoFragment;
import com.jaldalia.business.fragment.BusinessVideoFragment;

/**
 * Two tabs, the current business's pictures and its videos.
 */
public class PhotoVideoActivity extends BaseActivity {

    private static final String[] TITLES = {"图片", "视频"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_video;
    }

    @Override
    public void initViews() {
        // The fragments read the id from their arguments, so the key "bussinessId" must match what
        // they look up. BusinessInfo.getInstance() must be non-null here.
        final Fragment[] pages = {new BusinessPhotoFragment(), new BusinessVideoFragment()};
        for (Fragment page : pages) {
            Bundle args = new Bundle();
            args.putString("bussinessId", String.valueOf(BusinessInfo.getInstance().getBusinessId()));
            page.setArguments(args);
        }
        ViewPager vpContent = (ViewPager) findViewById(R.id.vp_content_photo_video);
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances made above instead of new ones, so the arguments set on
                // them are kept.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_menu_photo_video)).setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {
    }
}
