/*
 * Stores OrderFragment's tab layout and view pager, found by id in a root view, and clears both
 * fields and its target on unbind. It attaches no click listeners.
 */
package com.jaldalia.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalia.business.R;

public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tlMenuOrderfrag = Utils.findRequiredViewAsType(source, R.id.tl_menu_orderfrag, "field 'tlMenuOrderfrag'", TabLayout.class);
    target.vpContentOrderfrag = Utils.findRequiredViewAsType(source, R.id.vp_content_orderfrag, "field 'vpContentOrderfrag'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlMenuOrderfrag = null;
    target.vpContentOrderfrag = null;

    this.target = null;
  }
}
