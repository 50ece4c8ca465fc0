/*
 * Mall management screen that supplies its layout id to BaseActivity and binds a RecyclerView and
 * a MaterialRefreshLayout. It implements HttpRequest.Callback, whose refresh, load-more and
 * failure results arrive through the three list callbacks.
 */
package com.jaldalia.business.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.httpupdate.HttpRequest;

import java.util.List;

public class MallManagerActivity extends BaseActivity implements HttpRequest.Callback {


    @BindView(R.id.rv_mall)
    RecyclerView rvMall;
    @BindView(R.id.mrl_mall)
    MaterialRefreshLayout mrlMall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_manager;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void onRefresh(List items, BaseRespArray response) {

    }

    @Override
    public void onLoadMore(List items, BaseRespArray response, boolean arrayEmpty) {

    }

    @Override
    public void onLoadFailed(List items, BaseRespArray response) {

    }
}
