/*
 * Fills a StaffListAdapter group holder's name text and folder icon from the row view by id and
 * type. ButterKnife.bind in the holder's constructor creates this binding. unbind nulls both
 * fields and drops the target, and a second call throws IllegalStateException.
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

public class StaffListAdapter$ViewHolderGroup_ViewBinding<T extends StaffListAdapter.ViewHolderGroup> implements Unbinder {

    protected T target;

    @UiThread
    public StaffListAdapter$ViewHolderGroup_ViewBinding(T target, View source) {
        this.target = target;

        target.tvGroupNameItemGroup = Utils.findRequiredViewAsType(source, R.id.tv_group_name_item_group, "field 'tvGroupNameItemGroup'", TextView.class);
        target.ivFolderItemGroup = Utils.findRequiredViewAsType(source, R.id.iv_folder_item_group, "field 'ivFolderItemGroup'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvGroupNameItemGroup = null;
        target.ivFolderItemGroup = null;

        this.target = null;
    }
}
