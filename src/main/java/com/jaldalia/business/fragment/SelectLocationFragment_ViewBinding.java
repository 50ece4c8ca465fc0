/*
 * Connects SelectLocationFragment to its layout: the constructor finds the tab bar and content
 * frame by id and stores them in the fragment's fields, and unbind clears them and the target.
 */
package com.jaldalia.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalia.business.R;

public class SelectLocationFragment_ViewBinding<T extends SelectLocationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectLocationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required; a layout missing either id makes binding fail.
    target.tlStatusSelectlocation = Utils.findRequiredViewAsType(source, R.id.tl_status_selectlocation, "field 'tlStatusSelectlocation'", TabLayout.class);
    target.flContentSelectlocation = Utils.findRequiredViewAsType(source, R.id.fl_content_selectlocation, "field 'flContentSelectlocation'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlStatusSelectlocation = null;
    target.flContentSelectlocation = null;

    this.target = null;
  }
}
