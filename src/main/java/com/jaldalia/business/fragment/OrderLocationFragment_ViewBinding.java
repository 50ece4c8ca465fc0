/*
 * Finds the seat list, refresh layout and date label by id in a root view and stores them in
 * OrderLocationFragment's fields, which initViews and loadSeats then use. unbind nulls those
 * fields and the target.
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

public class OrderLocationFragment_ViewBinding<T extends OrderLocationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderLocationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvSeatsOrderlocation = Utils.findRequiredViewAsType(source, R.id.rv_seats_orderlocation, "field 'rvSeatsOrderlocation'", RecyclerView.class);
    target.mrlSeatsOrderlocation = Utils.findRequiredViewAsType(source, R.id.mrl_seats_orderlocation, "field 'mrlSeatsOrderlocation'", MaterialRefreshLayout.class);
    target.tvDateFilterSelectloaction = Utils.findRequiredViewAsType(source, R.id.tv_date_filter_selectloaction, "field 'tvDateFilterSelectloaction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so calling unbind a second time throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSeatsOrderlocation = null;
    target.mrlSeatsOrderlocation = null;
    target.tvDateFilterSelectloaction = null;

    this.target = null;
  }
}
