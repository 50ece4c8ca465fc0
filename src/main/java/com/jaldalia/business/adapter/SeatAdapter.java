/*
 * Binds seat reservations to rows, showing booking details, a nested goods list and one confirm
 * button. The button's text and enabled state follow the reservation state, and taps go through
 * SeatButtonClickListener to the optional SeatItemClickListener.
 */
package com.jaldalia.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.Seat;
import com.jaldalia.business.widget.MyListView;

import java.util.List;

public class SeatAdapter extends BaseQuickAdapter<Seat> {

    SeatItemClickListener listener;

    public SeatAdapter(List<Seat> data) {
        super(R.layout.item_order_seat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Seat item, int position) {
        // A new OrderGoodsAdapter is created per bind; a null goods list yields an empty nested
        // list.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(item.getGoods(), mContext);
        ((MyListView)helper.getView(R.id.mlv_goods_orderseat)).setAdapter(adapter);

        // A null deposit is shown as 0.
        helper.setText(R.id.tv_name_itemseat, item.getReceiptRealName())
                .setText(R.id.tv_telephone_itemseat, item.getReceiptRealPhone())
                .setText(R.id.tv_order_no_orderseat, item.getReserveno())
                .setText(R.id.tv_order_time_orderseat, item.getOrderTime())
                .setText(R.id.tv_seat_info_orderseat, item.getReceiptRealAddress())
                .setText(R.id.tv_meal_count_orderseat, item.getMealsNum())
                .setText(R.id.tv_short_ticket_orderseat, item.getCashTicket())
                .setText(R.id.tv_note_orderseat, item.getRemark())
                .setText(R.id.tv_reach_time_orderseat, item.getReserveTime())
                .setText(R.id.tv_totalseat_orderseat, item.getDeposit()==null ? "0" : item.getDeposit().toString());

        // State 2 awaits confirmation and enables the button, while state 3 is already confirmed
        // and disables it. Other states leave the button text and enabled state as the recycled
        // row had them.
        if (item.getState() == 2) {
            helper.getView(R.id.tv_btnOk_orderseat).setEnabled(true);
            helper.setText(R.id.tv_btnOk_orderseat, "确认");
        } else if (item.getState() == 3) {
            helper.getView(R.id.tv_btnOk_orderseat).setEnabled(false);
            helper.setText(R.id.tv_btnOk_orderseat, "已确认");
        }

        // The handler is attached on every bind, even when the button is disabled; a missing
        // listener is handled at click time.
        helper.setOnClickListener(R.id.tv_btnOk_orderseat, new SeatButtonClickListener(this, item, position));
    }

    public void setListener(SeatItemClickListener listener) {
        this.listener = listener;
    }

    public interface SeatItemClickListener {
        void onClick(Seat item, int position);
    }
}
