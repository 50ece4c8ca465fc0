/*
 * Base screen that fixes the order of creation so every subclass can rely on it. Each hook runs
 * only after the ones before it, so views exist by initListeners and the intent is read before the
 * views. ButterKnife binding happens only when getLayoutId gives a layout.
 */
package com.jaldalia.business.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Runs the screen's hooks in a fixed order: initParams, then the layout and its bindings,
 * initTitleBar, initViews, initListeners and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the content view, so values read from the intent are ready when the views
        // are built.
        initParams();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Binding right after setContentView means bound fields are set before initViews reads
            // them.
            ButterKnife.bind(this);
        }
        initTitleBar();
        initViews();
        initListeners();
        initData();
    }

    /**
     * 0 leaves the content view to the subclass, which then sets and binds it itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Reads the intent before the layout is set.
     */
    public void initParams() {
    }

    public void initTitleBar() {
    }

    public abstract void initViews();

    public void initListeners() {
    }

    public abstract void initData();

    /**
     * Short toast; used for all the user-facing messages in these screens.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
