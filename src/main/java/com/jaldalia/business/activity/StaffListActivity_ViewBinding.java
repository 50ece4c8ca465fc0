/*
 * Fills the three view fields of a StaffListActivity from its root view by id and type. unbind
 * sets them back to null and drops the target. No listeners are attached, so unbinding only
 * releases references. A second unbind call throws IllegalStateException because the target is
 * already cleared.
 */
package com.jaldalia.business.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalia.business.R;
import com.jaldalia.business.widget.PinnedHeaderExpandableListView;
import com.jaldalia.business.widget.TitleBarLayout;

public class StaffListActivity_ViewBinding<T extends StaffListActivity> implements Unbinder {

    protected T target;

    @UiThread
    public StaffListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.phelvStaffList = Utils.findRequiredViewAsType(source, R.id.phelv_staff_list, "field 'phelvStaffList'", PinnedHeaderExpandableListView.class);
        target.tvEmptyStaffList = Utils.findRequiredViewAsType(source, R.id.tv_empty_staff_list, "field 'tvEmptyStaffList'", TextView.class);
        target.tblTitleStaffList = Utils.findRequiredViewAsType(source, R.id.tbl_title_staff_list, "field 'tblTitleStaffList'", TitleBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.phelvStaffList = null;
        target.tvEmptyStaffList = null;
        target.tblTitleStaffList = null;

        this.target = null;
    }
}
