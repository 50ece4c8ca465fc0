/*
 * Shows a dialog with a code field and OK and Cancel buttons. OK trims the input, and the trimmed
 * code reaches the callback only when it is non-empty, after the dialog has closed. Cancel just
 * closes it, and the callback is never called.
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
 * Asks for a business invite code. An empty code is refused with a toast and the dialog stays
 * open.
 */
public class InputRequestCodeDialog extends Dialog {

    public interface InputCallback {
        void onCodeInput(String code);
    }

    public InputRequestCodeDialog(Context context, final InputCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_code);
        final EditText codeEdit = (EditText) findViewById(R.id.et_code_dialog);
        findViewById(R.id.btn_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and is refused. A code with
                // inner spaces, such as "ab cd", passes unchanged.
                String code = codeEdit.getText().toString().trim();
                if (code.length() == 0) {
                    ToastUtils.showToast(getContext(), "请输入邀请码", Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog closes before the callback runs, so the callback is free to open
                // another dialog or start work.
                dismiss();
                callback.onCodeInput(code);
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
