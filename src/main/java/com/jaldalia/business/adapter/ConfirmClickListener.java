/*
 * Forwards a tap on the confirm-delivery button of an order in state 2 to the OrderAdapter's
 * listener, with the order and its bind-time position.
 */
package com.jaldalia.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldalia.business.bean.Order;

class ConfirmClickListener extends BaseQuickAdapter<Order>.OnItemChildClickListener {
    final Order order;
    final int position;
    final OrderAdapter adapter;

    ConfirmClickListener(OrderAdapter adapter, Order order, int position) {
        // The qualified superclass call is needed because the parent is an inner class of
        // BaseQuickAdapter and must be tied to an enclosing adapter instance.
        adapter.super();
        this.adapter = adapter;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onConfirm(order, position);
    }
}
