/*
 * Looks up the tab strip and content frame of a SelectOrderFragment in the given root view and
 * stores them in its fields. unbind clears both fields and the target.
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

public class SelectOrderFragment_ViewBinding<T extends SelectOrderFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SelectOrderFragment_ViewBinding(T t, View view) {
        this.target = t;
        // Throws if the id is absent from the view tree or the found view is not of the given
        // type, so binding fails at once instead of leaving a null field.
        t.tabFilterOrderseat = Utils.findRequiredViewAsType(view, R.id.tab_filter_orderseat, "field 'tabFilterOrderseat'", TabLayout.class);
        t.flContentOrderorder = Utils.findRequiredViewAsType(view, R.id.fl_content_orderorder, "field 'flContentOrderorder'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind finds the target already nulled below and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tabFilterOrderseat = null;
        t.flContentOrderorder = null;
        this.target = null;
    }
}
