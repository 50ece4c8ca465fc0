/*
 * Attaches ManagerFragment to a root view. The constructor finds each required id, casts five of
 * them into the fragment's annotated fields, and gives seven views debouncing click listeners. Six
 * listeners forward to onClick(View), and the title bar's goes to the no-argument onClick. Each
 * clicked view is kept so unbind can remove its listener before clearing the fragment fields and
 * the target. A second unbind throws IllegalStateException.
 */
package com.jaldalia.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalia.business.R;
import com.jaldalia.business.widget.LeftRightShowLayout;
import com.jaldalia.business.widget.TitleBarLayout;

/**
 * The type parameter lets a subclass of ManagerFragment be bound with the same class.
 */
public class ManagerFragment_ViewBinding<T extends ManagerFragment> implements Unbinder {
  protected T target;

  /**
   * The seven view fields each hold a view that received a listener, so unbind can detach it. The
   * staff-list, logout and QR views have no matching fragment field.
   */
  private View busnameView;

  private View staffRequestView;

  private View titleView;

  private View bindBusinessView;

  private View staffListView;

  private View logoutView;

  private View qrcodeView;

  @UiThread
  public ManagerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.lrsl_busname_manager, "field 'lrslBusnameManager' and method 'onClick'");
    target.lrslBusnameManager = Utils.castView(view, R.id.lrsl_busname_manager, "field 'lrslBusnameManager'", LeftRightShowLayout.class);
    busnameView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not, for example, start an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrsl_staff_request_manager, "field 'lrslStaffRequestManager' and method 'onClick'");
    target.lrslStaffRequestManager = Utils.castView(view, R.id.lrsl_staff_request_manager, "field 'lrslStaffRequestManager'", LeftRightShowLayout.class);
    staffRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lrsl_bind_business_manager, "field 'lrslBindBusinessManager' and method 'onClick'");
    target.lrslBindBusinessManager = Utils.castView(view, R.id.lrsl_bind_business_manager, "field 'lrslBindBusinessManager'", LeftRightShowLayout.class);
    bindBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets a field but no listener, so it is not kept for unbind.
    target.rlReqcodeManager = Utils.findRequiredViewAsType(source, R.id.rl_reqcode_manager, "field 'rlReqcodeManager'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tbl_title_manager, "field 'tblTitleManager' and method 'onClick'");
    target.tblTitleManager = Utils.castView(view, R.id.tbl_title_manager, "field 'tblTitleManager'", TitleBarLayout.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The title bar goes to the no-argument overload, not the id switch.
        target.onClick();
      }
    });
    // This view is looked up only to attach the listener; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.lrsl_staff_list_manager, "method 'onClick'");
    staffListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout_manager, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qrcode_manager, "method 'onClick'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lrslBusnameManager = null;
    target.lrslStaffRequestManager = null;
    target.lrslBindBusinessManager = null;
    target.rlReqcodeManager = null;
    target.tblTitleManager = null;

    // Removing each listener drops the anonymous class that refers to the target, so the views no
    // longer keep the fragment reachable.
    busnameView.setOnClickListener(null);
    busnameView = null;
    staffRequestView.setOnClickListener(null);
    staffRequestView = null;
    bindBusinessView.setOnClickListener(null);
    bindBusinessView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    staffListView.setOnClickListener(null);
    staffListView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;

    this.target = null;
  }
}
