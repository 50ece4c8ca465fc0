/*
 * Wraps a title-less dialog from R.layout.dialog_loading and exposes only its message text.
 * Showing and dismissing are left to the plain Dialog methods.
 */
package com.jaldalia.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jaldalia.business.R;

/**
 * A spinner with a message, shown while a request or an upload runs.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // The view is looked up once here, so setMessage works both before and after show().
        messageView = (TextView) findViewById(R.id.tv_message_dialog);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
