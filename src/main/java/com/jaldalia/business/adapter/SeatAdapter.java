package com.jaldalia.business.adapter;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.e;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.Seat;
import com.jaldalia.business.widget.MyListView;

import java.util.List;

/**
 * Lists seat reservation orders, each with its nested goods and a confirm button reported through
 * SeatItemClickListener.
 */
public class SeatAdapter extends c_2<Seat> {

    SeatItemClickListener listener;

    public SeatAdapter(List<Seat> data) {
        super(R.layout.item_order_seat, data);
    }

    @Override
    protected void a(e helper, Seat item, int position) {
        // OrderGoodsAdapter accepts a null goods list and then shows no rows.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(item.getGoods(), b_4);
        ((MyListView)helper.d(R.id.mlv_goods_orderseat)).setAdapter(adapter);

        helper.a(R.id.tv_name_itemseat, item.getReceiptRealName())
                .a(R.id.tv_telephone_itemseat, item.getReceiptRealPhone())
                .a(R.id.tv_order_no_orderseat, item.getReserveno())
                .a(R.id.tv_order_time_orderseat, item.getOrderTime())
                .a(R.id.tv_seat_info_orderseat, item.getReceiptRealAddress())
                .a(R.id.tv_meal_count_orderseat, item.getMealsNum())
                .a(R.id.tv_short_ticket_orderseat, item.getCashTicket())
                .a(R.id.tv_note_orderseat, item.getRemark())
                .a(R.id.tv_reach_time_orderseat, item.getReserveTime())
                .a(R.id.tv_totalseat_orderseat, item.getDeposit()==null ? "0" : item.getDeposit().toString());

        // State 2 allows confirming ("确认"). State 3 shows "已确认" (confirmed) and disables the
        // button. Other states leave the button as the recycled row last had it.
        if (item.getState() == 2) {
            helper.d(R.id.tv_btnOk_orderseat).setEnabled(true);
            helper.a(R.id.tv_btnOk_orderseat, "确认");
        } else if (item.getState() == 3) {
            helper.d(R.id.tv_btnOk_orderseat).setEnabled(false);
            helper.a(R.id.tv_btnOk_orderseat, "已确认");
        }

        // The handler is attached in every state. A disabled button delivers no clicks.
        helper.a(R.id.tv_btnOk_orderseat, new SeatButtonClickListener(this, item, position));
    }

    public void setListener(SeatItemClickListener listener) {
        this.listener = listener;
    }

    public interface SeatItemClickListener {
        void onClick(Seat item, int position);
    }
}
