/*
 * Binds a HomeActivity's content container and tab layout to its fields by view id, and clears
 * them again. The constructor uses ButterKnife's findRequiredViewAsType on source, which throws if
 * either view is missing or has the wrong type. unbind sets both fields and the held target to
 * null.
 */
package com.jaldalia.business.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalia.business.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flContentHome = Utils.findRequiredViewAsType(source, R.id.fl_content_home, "field 'flContentHome'", FrameLayout.class);
    target.thHome = Utils.findRequiredViewAsType(source, R.id.tl_home, "field 'thHome'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContentHome = null;
    target.thHome = null;

    this.target = null;
  }
}
