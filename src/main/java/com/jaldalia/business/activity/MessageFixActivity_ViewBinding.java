/*
 * Binds the business-details form's views from a layout root into a MessageFixActivity and wires
 * its clickable views to the target's single onClick. Each lookup is required: a missing id or the
 * wrong view class fails at bind time with an error naming the field or method. The logo, type and
 * cover views are both stored in fields and made clickable. The confirm, address and
 * select-picture views get click handlers only. Every clickable view is kept in a private field so
 * that unbind can detach its listener after nulling the target's fields. unbind then clears the
 * target, and a second call throws.
 */
package com.jaldalia.business.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalia.business.R;
import com.jaldalia.business.widget.CircleImageView;

public class MessageFixActivity_ViewBinding<T extends MessageFixActivity> implements Unbinder {
    protected T target;

    /**
     * These six views exist here only so that unbind can remove the listeners set on them.
     */
    private View logoView;
    private View coverView;
    private View typeView;
    private View addressView;
    private View okView;
    private View selectPicView;

    @UiThread
    public MessageFixActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The lookup is generic and the cast comes next, because this view is stored as a
        // CircleImageView and is also kept as a plain View for unbind.
        view = Utils.findRequiredView(source, R.id.iv_logo_messagefix, "field 'ivLogo' and method 'onClick'");
        target.ivLogo = Utils.castView(view, R.id.iv_logo_messagefix, "field 'ivLogo'", CircleImageView.class);
        logoView = view;
        // The debouncing listener ignores rapid repeat taps and passes the tapped view, so the
        // target's switch can pick the action by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword_messagefix, "field 'etKeyword'", EditText.class);
        target.etOpentime = Utils.findRequiredViewAsType(source, R.id.et_opentime_messagefix, "field 'etOpentime'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_messagefix, "field 'etPhone'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address_messagefix, "field 'etAddress'", EditText.class);
        target.etNotice = Utils.findRequiredViewAsType(source, R.id.et_notice_messagefix, "field 'etNotice'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_type_messagefix, "field 'tvType' and method 'onClick'");
        target.tvType = Utils.castView(view, R.id.tv_type_messagefix, "field 'tvType'", TextView.class);
        typeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivCoverMessagefix = Utils.findRequiredViewAsType(source, R.id.iv_cover_messagefix, "field 'ivCoverMessagefix'", ImageView.class);
        target.etBusinessNameMessagefix = Utils.findRequiredViewAsType(source, R.id.et_business_name_messagefix, "field 'etBusinessNameMessagefix'", EditText.class);
        // The cover container is both a bound field and a click source that opens the cover picker
        // through onClick.
        view = Utils.findRequiredView(source, R.id.ll_setcover_messagefix, "field 'llSetcoverMessagefix' and method 'onClick'");
        target.llSetcoverMessagefix = Utils.castView(view, R.id.ll_setcover_messagefix, "field 'llSetcoverMessagefix'", LinearLayout.class);
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The confirm view is not stored in a target field; the description names only the method,
        // and it is kept in okView for unbind.
        view = Utils.findRequiredView(source, R.id.tv_btnOk_messagefix, "method 'onClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setaddress_messagefix, "method 'onClick'");
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This second trigger for the cover picker also goes through onClick, which handles it the
        // same way as the cover container.
        view = Utils.findRequiredView(source, R.id.tv_select_pic_messagefix, "method 'onClick'");
        selectPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Once target is null, the binding counts as cleared, so a repeated unbind throws instead
        // of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivLogo = null;
        target.etKeyword = null;
        target.etOpentime = null;
        target.etPhone = null;
        target.etAddress = null;
        target.etNotice = null;
        target.tvType = null;
        target.ivCoverMessagefix = null;
        target.etBusinessNameMessagefix = null;
        target.llSetcoverMessagefix = null;

        // Listeners are detached after the target's fields are nulled; each view is then dropped,
        // so the binding holds no views.
        logoView.setOnClickListener(null);
        logoView = null;
        typeView.setOnClickListener(null);
        typeView = null;
        coverView.setOnClickListener(null);
        coverView = null;
        okView.setOnClickListener(null);
        okView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        selectPicView.setOnClickListener(null);
        selectPicView = null;

        this.target = null;
    }
}
