/*
 * Collects a refund-rejection reason in a title-less dialog. OK trims the text and passes it to
 * the listener only if something is left, closing the dialog first. Cancel closes it without
 * calling the listener.
 */
package com.jaldalia.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldalia.business.R;
import com.jaldalia.business.utils.ToastUtils;

/**
 * Asks for the reason a refund is rejected. An empty reason is refused with a toast and the
 * dialog stays open.
 */
public class RefuseDialog extends Dialog {

    public interface OnRefuseListener {
        void onRefuse(String reason);
    }

    public RefuseDialog(Context context, final OnRefuseListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_refuse);
        final EditText reasonEdit = (EditText) findViewById(R.id.et_reason_dialog);
        findViewById(R.id.btn_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is refused with a toast. Leading and
                // trailing spaces are dropped from an accepted reason.
                String reason = reasonEdit.getText().toString().trim();
                if (reason.length() == 0) {
                    ToastUtils.showToast(getContext(), "请输入拒绝原因", Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog is gone before onRefuse runs, so the listener can show a loading
                // dialog or a toast of its own.
                dismiss();
                listener.onRefuse(reason);
            }
        });
        findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
