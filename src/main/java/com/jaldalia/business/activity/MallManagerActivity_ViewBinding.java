/*
 * Binds the mall list RecyclerView and its MaterialRefreshLayout from a layout root into a
 * MallManagerActivity. The lookups fail with an error naming the field if either id is missing or
 * is another view class. unbind nulls both fields and throws if it is called a second time.
 */
package com.jaldalia.business.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.jaldalia.business.R;

public class MallManagerActivity_ViewBinding<T extends MallManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MallManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvMall = Utils.findRequiredViewAsType(source, R.id.rv_mall, "field 'rvMall'", RecyclerView.class);
    target.mrlMall = Utils.findRequiredViewAsType(source, R.id.mrl_mall, "field 'mrlMall'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvMall = null;
    target.mrlMall = null;

    this.target = null;
  }
}
