/*
 * Wraps a prebuilt AlertDialog with three fixed status choices and a cancel button. Picking a row
 * passes its index to the callback, and the dialog closes.
 */
package com.jaldalia.business.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Lets the merchant set a seat's status. Choices 0 (booked) and 1 (guest arrived) mark the seat
 * taken; choice 2 frees it.
 */
public class SeatStatusDialog {

    /** Receives the chosen index. */
    public interface OnStatusChosenListener {
        void onStatusChosen(int choice);
    }

    /**
     * The order is the contract: which in onClick is the index into this array.
     */
    private static final String[] CHOICES = {"已定", "已到店", "空置"};

    /**
     * Built once in the constructor, so show() can be called again and reuses the same dialog.
     */
    private final AlertDialog dialog;

    public SeatStatusDialog(Context context, final OnStatusChosenListener callback) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("修改座位状态")
                .setItems(CHOICES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onStatusChosen(which);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
