/*
 * Binds and clears FixFragment's RecyclerView for ButterKnife: the constructor finds it by id and
 * stores it in the fragment's field, and unbind nulls that field and drops the target.
 */
package com.jaldalia.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalia.business.R;

/**
 * Unbinder implementation for FixFragment.
 */
public class FixFragment_ViewBinding<T extends FixFragment> implements Unbinder {
    protected T target;

    @UiThread
    public FixFragment_ViewBinding(T target, View view) {
        this.target = target;

        target.rvIcontableFixfrag = Utils.findRequiredViewAsType(view, R.id.rv_icontable_fixfrag, "field 'rvIcontableFixfrag'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target at the end makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvIcontableFixfrag = null;

        this.target = null;
    }
}
