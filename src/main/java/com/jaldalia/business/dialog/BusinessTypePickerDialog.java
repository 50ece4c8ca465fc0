/*
 * Wraps an AlertDialog that lists the labels of BarType.TYPES and reports the tapped one. The
 * dialog is built once in the constructor, and show can be called again later on the same
 * instance.
 */
package com.jaldalia.business.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jaldalia.business.utils.BarType;

/**
 * Lists the business types of {@link BarType#TYPES}; the chosen index is the type.
 */
public class BusinessTypePickerDialog {

    public interface OnTypeSelectedListener {
        /**
         * type is the tapped row's index into BarType.TYPES and label is the text at that index.
         */
        void onTypeSelected(int type, String label);
    }

    private final AlertDialog dialog;

    public BusinessTypePickerDialog(Context context, final OnTypeSelectedListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("选择商户类型")
                .setItems(BarType.TYPES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The row index is used as the type code, so the order of BarType.TYPES
                        // sets which number each type gets.
                        listener.onTypeSelected(which, BarType.TYPES[which]);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
