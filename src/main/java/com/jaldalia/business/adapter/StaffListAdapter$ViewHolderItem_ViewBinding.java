/*
 * Fills the four view fields of a StaffListAdapter child holder from the row view by id and type:
 * head image, checked icon, name and phone. ButterKnife.bind in the holder's constructor creates
 * this binding. unbind nulls all four fields and drops the target, so a second call finds no
 * target and throws IllegalStateException.
 */
package com.jaldalia.business.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalia.business.R;

public class StaffListAdapter$ViewHolderItem_ViewBinding<T extends StaffListAdapter.ViewHolderItem> implements Unbinder {

    protected T target;

    @UiThread
    public StaffListAdapter$ViewHolderItem_ViewBinding(T target, View source) {
        this.target = target;

        target.ivHeadItemStaff = Utils.findRequiredViewAsType(source, R.id.iv_head_item_staff, "field 'ivHeadItemStaff'", ImageView.class);
        target.ivCheckedItemStaff = Utils.findRequiredViewAsType(source, R.id.iv_checked_item_staff, "field 'ivCheckedItemStaff'", ImageView.class);
        target.tvNameItemStaff = Utils.findRequiredViewAsType(source, R.id.tv_name_item_staff, "field 'tvNameItemStaff'", TextView.class);
        target.tvTelephoneItemStaff = Utils.findRequiredViewAsType(source, R.id.tv_telephone_item_staff, "field 'tvTelephoneItemStaff'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivHeadItemStaff = null;
        target.ivCheckedItemStaff = null;
        target.tvNameItemStaff = null;
        target.tvTelephoneItemStaff = null;

        this.target = null;
    }
}
