/*
 * Turns the option chosen in SeatStatusDialog into a seat status and asks LocationAdapter to send
 * it to the server for the seat and row held by the SeatClickListener.
 */
package com.jaldalia.business.adapter;

import com.jaldalia.business.dialog.SeatStatusDialog;

class SeatStatusCallback implements SeatStatusDialog.OnStatusChosenListener {
    final SeatClickListener clickListener;

    SeatStatusCallback(SeatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStatusChosen(int status) {
        // choice 2 frees the seat (status 0), any other choice books it (status 1)
        if (status == 2) {
            // For example, choosing 2 sends status 0, which on success redraws the button as 空置.
            clickListener.adapter.changeSeatStatus(clickListener.location, 0, clickListener.position);
        } else {
            clickListener.adapter.changeSeatStatus(clickListener.location, 1, clickListener.position);
        }
    }
}
