/*
 * Opens a SeatStatusDialog when a seat row's button is tapped. It keeps the adapter, seat and
 * bind-time position for SeatStatusCallback to use once a status is chosen.
 */
package com.jaldalia.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldalia.business.bean.Location;
import com.jaldalia.business.dialog.SeatStatusDialog;

class SeatClickListener extends BaseQuickAdapter<Location>.OnItemChildClickListener {
    final LocationAdapter adapter;
    final Location location;
    final int position;

    SeatClickListener(LocationAdapter adapter, Location location, int position) {
        adapter.super();
        this.adapter = adapter;
        this.location = location;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passing this to the callback lets the chosen status reach changeSeatStatus for the same
        // seat and row.
        new SeatStatusDialog(adapter.mContext, new SeatStatusCallback(this)).show();
    }
}
