/*
 * Finds the tab strip and content frame of a SelectSeatFragment in the root view and writes them
 * into its fields. unbind nulls both fields and drops the target.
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

public class SelectSeatFragment_ViewBinding<T extends SelectSeatFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SelectSeatFragment_ViewBinding(T t, View view) {
        this.target = t;
        // Fails at once with an exception if the id is missing from the tree or the view has
        // another type, so a bound field is never left null.
        t.tabFilterOrderseat = Utils.findRequiredViewAsType(view, R.id.tab_filter_orderseat, "field 'tabFilterOrderseat'", TabLayout.class);
        t.flContentOrderseat = Utils.findRequiredViewAsType(view, R.id.fl_content_orderseat, "field 'flContentOrderseat'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // target is nulled at the end of the first unbind, so calling it twice throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tabFilterOrderseat = null;
        t.flContentOrderseat = null;
        this.target = null;
    }
}
