/*
 * Passes a tap on a seat row's confirm button to SeatAdapter's listener, with the seat and its
 * bind-time position.
 */
package com.jaldalia.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldalia.business.bean.Seat;

class SeatButtonClickListener extends BaseQuickAdapter<Seat>.OnItemChildClickListener {
    final Seat seat;
    final int position;
    final SeatAdapter adapter;

    SeatButtonClickListener(SeatAdapter adapter, Seat seat, int position) {
        adapter.super();
        this.adapter = adapter;
        this.seat = seat;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional, so a tap before setListener does nothing.
        if (adapter.listener != null) {
            adapter.listener.onClick(seat, position);
        }
    }
}
