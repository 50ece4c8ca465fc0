/*
 * Connects OrderSeatFragment to its layout: the constructor finds the seat list, refresh layout
 * and date-filter label by id and writes them into the fragment's fields, and unbind sets those
 * fields and the target back to null.
 */
package com.jaldalia.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.jaldalia.business.R;

public class OrderSeatFragment_ViewBinding<T extends OrderSeatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderSeatFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids makes binding fail instead of
    // leaving the field null.
    target.rvSeatsOrderseat = Utils.findRequiredViewAsType(source, R.id.rv_seats_orderseat, "field 'rvSeatsOrderseat'", RecyclerView.class);
    target.mrlRefreshOrderseat = Utils.findRequiredViewAsType(source, R.id.mrl_refresh_orderseat, "field 'mrlRefreshOrderseat'", MaterialRefreshLayout.class);
    target.tvDateFilterSelectseat = Utils.findRequiredViewAsType(source, R.id.tv_date_filter_selectseat, "field 'tvDateFilterSelectseat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSeatsOrderseat = null;
    target.mrlRefreshOrderseat = null;
    target.tvDateFilterSelectseat = null;

    this.target = null;
  }
}
