/*
 * Binds and clears the three views of a FixFragment icon cell for ButterKnife. The constructor
 * finds each view by id in the item view and stores it in the holder's field. unbind nulls those
 * fields and drops the target, and it can succeed only once.
 */
package com.jaldalia.business.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalia.business.R;

/**
 * Unbinder implementation for FixFragment$FixIconAdapter$ViewHolder
 */
public class FixFragment$FixIconAdapter$ViewHolder_ViewBinding<T extends FixFragment.FixIconAdapter.ViewHolder> implements
                                                                                                                Unbinder {
    protected T target;

    @UiThread
    public FixFragment$FixIconAdapter$ViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in its message.
        target.tvText = Utils.findRequiredViewAsType(view, R.id.tv_text_item_fix, "field 'tvText'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(view, R.id.iv_image_item_fix, "field 'ivImage'", ImageView.class);
        target.llIcon = Utils
                .findRequiredViewAsType(view, R.id.ll_icon_item_fix, "field 'llIcon'", LinearLayout.class);
    }

    /**
     * 解除绑定
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind clears target, so a second call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvText = null;
        target.ivImage = null;
        target.llIcon = null;

        this.target = null;
    }
}
