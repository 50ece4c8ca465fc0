/*
 * Plays one video from the address in the "url" extra, with the standard MediaController for play
 * and seek, and stops playback when the screen is destroyed.
 */
package com.jaldalia.business.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;

/**
 * Plays the video whose address comes in the "url" extra.
 */
public class BusinessVideoActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_video;
    }

    @Override
    public void initViews() {
        videoView = (VideoView) findViewById(R.id.vv_business_video);
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // With a null or empty address the toast is shown and playback never starts, so the screen
        // stays blank.
        if (TextUtils.isEmpty(url)) {
            showToast("视频地址无效");
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity is torn down, so the player does not keep running
        // once the screen is gone.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
