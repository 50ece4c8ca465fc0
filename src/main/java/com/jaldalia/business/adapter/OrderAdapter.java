/*
 * Binds each order to a list row in two steps. First bindOrderInfo fills the buyer, order number,
 * address, price, meal count, remark, avatar, reservation time and the nested goods list. Then
 * updateButtons picks the action buttons shown for the order's state. Button taps go through small
 * click-listener classes that read the package-private listener field and call OrderActionListener
 * with the order and its bind-time position.
 */
package com.jaldalia.business.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.Order;
import com.jaldalia.business.widget.CircleImageView;
import com.jaldalia.business.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<Order> {

    /**
     * Fixed at construction; for every row it decides whether the refund-reason block is shown.
     */
    private boolean showRefund = false;
    // order state values handled in updateButtons
    private final int stateCode0 = 0;
    /**
     * These must stay final with constant initializers: that makes them compile-time constants,
     * which Java requires for switch case labels.
     */
    private final int stateCode1 = 1;
    private final int stateCode2 = 2;
    private final int stateCode3 = 3;
    private final int stateCode4 = 4;
    private final int stateCode5 = 5;
    private final int stateCode6 = 6;
    private final int stateCode7 = 7;
    private final int stateCode8 = 8;

    /**
     * Package-private so the click-listener classes can read it. It may stay null, and then no
     * action handlers are attached to the buttons.
     */
    OrderActionListener listener;

    /**
     * Row action callbacks; position is the row index at bind time, and the order is the object
     * from the adapter's data.
     */
    public interface OrderActionListener {
        void onAgreeRefund(Order refundOrder, int position);

        void onRejectRefund(Order refundOrder, int position);

        void onConfirm(Order order, int position);
    }

    public OrderAdapter(List<Order> data, boolean showRefund) {
        super(R.layout.item_order_order, data);
        this.showRefund = showRefund;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item, int position) {
        bindOrderInfo(helper, item, position);
        updateButtons(helper, item, position);

    }

    private void updateButtons(BaseViewHolder helper, Order item, int position) {
        // Every listed case sets the visibility of the divider and both buttons because rows are
        // recycled and would otherwise keep another order's buttons. A state outside 0 to 8
        // matches no case and leaves them as the recycled row had them.
        switch (item.getState()) {
            case stateCode0:
                helper.getView(R.id.divider).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.GONE);
                break;
            case stateCode1:
                helper.getView(R.id.divider).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.GONE);
                break;
            // State 2 shows a single confirm-delivery button; its click handler is attached only
            // when a listener is set.
            case stateCode2:
                helper.setText(R.id.tv_btn1_item_order, "确认送达");
                helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.GONE);
                if (listener != null) {
                    helper.setOnClickListener(R.id.tv_btn1_item_order, new ConfirmClickListener(this, item, position));
                }
                break;
            // State 3 keeps the divider but hides both buttons, so the confirm text set here is
            // not visible.
            case stateCode3:
                helper.setText(R.id.tv_btn1_item_order, "确认送达");
                helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.GONE);
                break;
            case stateCode4:
                helper.getView(R.id.divider).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.GONE);
                break;
            // State 5 shows the divider alone, with no buttons.
            case stateCode5:
                helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.GONE);
                break;
            case stateCode6:
                helper.getView(R.id.divider).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.GONE);
                break;
            // State 7 is a refund request: both the agree and reject buttons are shown, and each
            // routes to its own listener method.
            case stateCode7:
                helper.setText(R.id.tv_btn1_item_order, "同意退款");
                helper.setText(R.id.tv_btn2_itemorder, "拒绝退款");
                helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.VISIBLE);
                if (listener != null) {
                    helper.setOnClickListener(R.id.tv_btn1_item_order, new AgreeRefundClickListener(this, item, position));
                    helper.setOnClickListener(R.id.tv_btn2_itemorder, new RejectRefundClickListener(this, item, position));
                }
                break;
            case stateCode8:
                helper.getView(R.id.divider).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn1_item_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_btn2_itemorder).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Row text comes straight from the order; for example, a total of 25.5 is shown as ￥25.5.
     */
    private void bindOrderInfo(BaseViewHolder helper, Order item, int position) {
        helper.setText(R.id.tv_businessname_itemorder, item.getReceiptRealName())
                .setText(R.id.tv_orderstate_itemorder, item.getStateDes()+"")
                .setText(R.id.tv_ordernum_itemorder, item.getOrderno())
                .setText(R.id.tv_seatno_itemorder, item.getReceiptRealAddress())
                .setText(R.id.tv_totalprice_itemorder, "￥" + item.getTotalMoney())
                .setText(R.id.tv_realphone_itemorder, item.getReceiptRealPhone())
                .setText(R.id.tv_mealnum_itemorder, item.getMealsNum()+"")
                .setText(R.id.tv_remark_itemorder, item.getRemark());
        // The refund block is shown or hidden on every bind, so a recycled row always matches this
        // adapter's showRefund.
        if (showRefund) {
            helper.setVisible(R.id.ll_refundreason_itemorder, true);
            helper.setText(R.id.tv_refundreason_itemorder, item.getRefundQuery());
        } else {
            helper.setVisible(R.id.ll_refundreason_itemorder, false);
        }

        // Picasso loads the buyer's avatar into the circular image view asynchronously.
        Picasso.with(mContext).load(item.getAccountHeadPic()).into((CircleImageView) helper.getView(R.id.iv_avatar_itemorder));
        // A reservation shows its reserve time and reservation tag and hides the online tag;
        // otherwise only the online tag is shown.
        if (item.isReserve()) {
            helper.setVisible(R.id.tv_orderonline_itemorder, false)
                    .setVisible(R.id.tv_time_itemorder, true)
                    .setVisible(R.id.tv_orderreser_itemorder, true)
                    .setText(R.id.tv_time_itemorder, item.getReserveTime());
        } else {
            helper.setVisible(R.id.tv_orderonline_itemorder, true)
                    .setVisible(R.id.tv_time_itemorder, false)
                    .setVisible(R.id.tv_orderreser_itemorder, false);
        }

        // When goods is null, neither the nested list nor the count text is set for this row.
        ArrayList<Order.GoodsBean> goods = item.getGoods();
        if (goods != null) {
            // A new GoodsListAdapter is created on each bind and holds its own list of this
            // order's goods.
            GoodsListAdapter adapter = new GoodsListAdapter(mContext, goods);
            ((MyListView) helper.getView(R.id.mlv_goodses_itemorder)).setAdapter(adapter);

            // Sums the item amounts for the count line: goods with amounts 2 and 3 give 共5件商品，实付.
            int totalnum = 0;
            if(item.getGoods() != null){
                for(Order.GoodsBean good : item.getGoods()){
                     totalnum += good.getAmount();
                }
            }

            helper.setText(R.id.tv_totalnum_itemorder, "共" + totalnum + "件商品，实付");
        }
    }

    /**
     * Set this before the list is bound. Handlers are attached only during binding, so rows bound
     * earlier keep the handlers they already got.
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }
}
