package com.jaldalia.business.activity;

import android.support.annotation.am;
import android.support.annotation.i;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.jaldalia.business.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @am
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flContentHome = d.b(source, R.id.fl_content_home, "field 'flContentHome'", FrameLayout.class);
    target.thHome = d.b(source, R.id.tl_home, "field 'thHome'", TabLayout.class);
  }

  @Override
  @i
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContentHome = null;
    target.thHome = null;

    this.target = null;
  }
}
