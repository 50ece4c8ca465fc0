/*
 * Base fragment that loads its data once when shown, and again after a business-info change
 * broadcast. setUserVisibleHint records visibility and calls lazyLoad. lazyLoad calls the
 * subclass's loadData only while first_load, visibleToUser and prepared all hold, then clears
 * first_load. The receiver is registered in onCreateView and unregistered in onDestroyView. It
 * sets first_load back to true, so the next visible hint loads again.
 */
package com.jaldalia.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载fragment基类
 *
 */

public abstract class BaseLazyFragment extends Fragment {

    private ReloadReceiver reloadReceiver;
    protected boolean visibleToUser = false;// fragment 是否可见
    protected boolean prepared = false;// fragment 是否创建
    private boolean first_load = true;// 是否第一次加载


    /**
     * fragment 加载数据
     */

    protected void lazyLoad() {
        // Once a load has run, later visibility hints do nothing until the receiver re-arms
        // first_load.
        if (!first_load || !visibleToUser || !prepared) {
            return;
        }
        loadData();
        Log.i("BaseLazyFragment","重新加载数据");
        first_load = false;
    }

    /**
     * 子类重写这个方法去实现加载数据
     */

    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        reloadReceiver = new ReloadReceiver();
        getContext().registerReceiver(reloadReceiver, new IntentFilter("com.jaldalia.busleplus.CHANGE_BUSINESSINFO"));
        return null;
    }

    @Override
    public void onDestroyView() {
        if (reloadReceiver != null) {
            getContext().unregisterReceiver(reloadReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        lazyLoad();
        super.setUserVisibleHint(isVisibleToUser);
    }

    class ReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only re-arms the flag; the reload waits for the next lazyLoad call.
            first_load = true;
            Log.i("BaseLazyFragment","收到广播，isFirstLoad=true");
        }
    }

}
