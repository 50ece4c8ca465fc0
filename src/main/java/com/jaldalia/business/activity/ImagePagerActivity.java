/*
 * Full-screen pager for image URLs passed in the intent, opening at a given index and showing a
 * position-of-total indicator. onCreate does all the setup itself, and the init hooks are left
 * empty. The adapter builds a zoomable PhotoView for each page and loads it with Picasso. A
 * page-change listener rewrites the indicator. The current page is saved in onSaveInstanceState
 * and, on recreation, takes the place of the intent index.
 */
package com.jaldalia.business.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher;

import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.widget.HackyViewPager;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity {
    /**
     * Intent extra keys a caller sets: a string ArrayList of URLs and an int start index.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private static final String STATE_POSITION_KEY = "STATE_POSITION";
    private HackyViewPager viewPager;
    private int currentPosition;
    private TextView indicatorView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        // Falls back to the first page when no index extra is given.
        currentPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ImagePagerActivity.this.finish();
            }
        });

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        PhotoPagerAdapter mAdapter = new PhotoPagerAdapter(this, urls);
        viewPager.setAdapter(mAdapter);

        // 更新下标
        indicatorView = (TextView) findViewById(R.id.indicator);
        // The indicator starts at 1 of the page count; if setCurrentItem below moves to a
        // different page, onPageSelected rewrites it.
        CharSequence text = getString(R.string.viewpager_indicator, 1,
                viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        // 更新下标
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {

            }

            @Override public void onPageScrolled(int position, float positionOffset,
                                    int positionOffsetPixels) {

            }

            // position is zero-based, so one is added: position 2 of 5 pages formats with 3 and 5.
            @Override public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator, position + 1,
                        viewPager.getAdapter().getCount());
                indicatorView.setText(text);
            }
        });

        // A saved position overrides the intent index; it is applied after the listener is set, so
        // the indicator follows it.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
        }

        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page actually showing, which onCreate reads back under the same key.
        outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
    }

    @Override public void initData() {
    }

    /**
     * Each page object is the PhotoView itself, so isViewFromObject is a plain identity check and
     * destroyItem removes that same view.
     */
    static class PhotoPagerAdapter extends PagerAdapter {
        private Context context;
        public ArrayList<String> imageUrls;

        public PhotoPagerAdapter(Context context, ArrayList<String> urls) {
            this.imageUrls = urls;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createImageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * A fresh PhotoView and attacher are made for each page. The attacher is updated after
         * Picasso finishes loading so zooming works against the loaded image. On a load error the
         * view is still added, just without an image.
         */
        public View createImageView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            Picasso.with(context).load(imageUrls.get(position))
                    .into(photoView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            attacher.update();
                        }

                        @Override
                        public void onError() {

                        }
                    });

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

}
