/*
 * Supplies a layout resource through getLayoutId and leaves the initViews, initData and
 * initTitleBar hooks empty, so it adds no behaviour beyond that layout.
 */
package com.jaldalia.business.activity;

import android.os.Bundle;

import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;

public class ShakeGameManagerActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake_game_manager;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initTitleBar() {

    }
}
