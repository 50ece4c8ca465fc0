/*
 * Connects OrderOrderFragment to its layout: the constructor looks up the list and refresh views
 * by id and stores them in the fragment's fields, and unbind clears those fields and the target.
 */
package com.jaldalia.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.jaldalia.business.R;

public class OrderOrderFragment_ViewBinding<T extends OrderOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvOrders = Utils.findRequiredViewAsType(source, R.id.rv_orders_order, "field 'rvOrders'", RecyclerView.class);
    target.mrlOrders = Utils.findRequiredViewAsType(source, R.id.mrl_orders_order, "field 'mrlOrders'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvOrders = null;
    target.mrlOrders = null;

    this.target = null;
  }
}
