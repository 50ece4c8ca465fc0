/*
 * Binds the login screen's views from a layout root into a LoginActivity's fields and later
 * releases them. The constructor looks up each required view by id, stores it in the matching
 * target field, and gives the get-code, login and register views debounced click listeners that
 * all call the target's single onClick. unbind must be called once, after construction, to null
 * those fields and detach the listeners.
 */
package com.jaldalia.business.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalia.business.R;
import com.jaldalia.business.widget.TitleBarLayout;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the binding as already cleared.
     */
    protected T target;

    /**
     * These three views are kept only so that unbind can remove the click listeners it set on
     * them.
     */
    private View getConfirmView;
    private View registerView;
    private View loginView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong class makes this throw, and the quoted description
        // names the field in the error, so a layout change fails at bind time rather than later.
        target.tlMenuLogin = Utils.findRequiredViewAsType(source, R.id.tl_menu_login, "field 'tlMenuLogin'", TabLayout.class);
        target.ivNumberLogin = Utils.findRequiredViewAsType(source, R.id.iv_number_login, "field 'ivNumberLogin'", ImageView.class);
        target.etPhoneLogin = Utils.findRequiredViewAsType(source, R.id.et_phone_login, "field 'etPhoneLogin'", EditText.class);
        // The lookup and the cast are separate because this view is both stored in a field and
        // given a click handler; the generic view is what gets saved for unbind.
        view = Utils.findRequiredView(source, R.id.tv_getconfirm_login, "field 'tvGetconfirmLogin' and method 'onClick'");
        target.tvGetconfirmLogin = Utils.castView(view, R.id.tv_getconfirm_login, "field 'tvGetconfirmLogin'", TextView.class);
        getConfirmView = view;
        // The debouncing listener drops rapid repeat taps; each tap goes to the target's onClick,
        // which tells the views apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivPswLogin = Utils.findRequiredViewAsType(source, R.id.iv_psw_login, "field 'ivPswLogin'", ImageView.class);
        target.etPswLogin = Utils.findRequiredViewAsType(source, R.id.et_psw_login, "field 'etPswLogin'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.etIdLogin = Utils.findRequiredViewAsType(source, R.id.et_id_login, "field 'etIdLogin'", EditText.class);
        target.etConfirmLogin = Utils.findRequiredViewAsType(source, R.id.et_confirm_login, "field 'etConfirmLogin'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, so the bindings are cleared at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlMenuLogin = null;
        target.ivNumberLogin = null;
        target.etPhoneLogin = null;
        target.tvGetconfirmLogin = null;
        target.ivPswLogin = null;
        target.etPswLogin = null;
        target.btnLogin = null;
        target.btnRegister = null;
        target.titleBar = null;
        target.etIdLogin = null;
        target.etConfirmLogin = null;

        // Clearing the listeners drops their references to the target, so the views no longer keep
        // the activity alive.
        getConfirmView.setOnClickListener(null);
        getConfirmView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        registerView.setOnClickListener(null);
        registerView = null;

        this.target = null;
    }
}
