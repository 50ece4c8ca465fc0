/*
 * Two home screens logged into the same account: the second acts on a reservation and an order,
 * which makes the first screen's rows stale. Acting on a stale row then shows the server's refusal
 * as a toast and leaves the row in place. The first screen's lists are loaded before the second
 * acts, so they still hold the old state. Both screens are built with OrderTabTest's helpers.
 */
package com.jaldalia.business;

import static com.jaldalia.business.OrderTabTest.expect;
import static com.jaldalia.business.OrderTabTest.loginHome;
import static com.jaldalia.business.OrderTabTest.list;
import static com.jaldalia.business.OrderTabTest.row;
import static com.jaldalia.business.OrderTabTest.select;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.jaldalia.business.fragment.OrderOrderFragment;
import com.jaldalia.business.fragment.OrderSeatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A row another device has already handled stays, and the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class StaleOrderTest extends AppDriver {

    @Test
    public void handledElsewhereKeepsTheRowAndToasts() throws Exception {
        FragmentActivity mine = loginHome("owner", "owner123");
        RecyclerView reserves = list(mine, OrderSeatFragment.class, 2, R.id.rv_seats_orderseat);
        expect(reserves, R.id.tv_order_no_orderseat, "R2024000301", "R2024000302");
        select((TabLayout) mine.findViewById(R.id.tl_menu_orderfrag), 1);
        RecyclerView orders = list(mine, OrderOrderFragment.class, 0, R.id.rv_orders_order);
        expect(orders, R.id.tv_ordernum_itemorder, "D2024000101", "D2024000102", "D2024000103");

        // Logging in again with the same account gives a second, separate home screen.
        FragmentActivity other = loginHome("owner", "owner123");
        RecyclerView otherReserves = list(other, OrderSeatFragment.class, 2, R.id.rv_seats_orderseat);
        expect(otherReserves, R.id.tv_order_no_orderseat, "R2024000301", "R2024000302");
        click(row(otherReserves, 0).findViewById(R.id.tv_btnOk_orderseat));
        expect(otherReserves, R.id.tv_order_no_orderseat, "R2024000302");
        select((TabLayout) other.findViewById(R.id.tl_menu_orderfrag), 1);
        RecyclerView otherOrders = list(other, OrderOrderFragment.class, 0, R.id.rv_orders_order);
        expect(otherOrders, R.id.tv_ordernum_itemorder, "D2024000101", "D2024000102", "D2024000103");
        click(row(otherOrders, 1).findViewById(R.id.tv_btn1_item_order));
        waitForToast("已确认送达");

        click(row(reserves, 0).findViewById(R.id.tv_btnOk_orderseat));
        // The first screen never reloaded, so its stale row is refused with 该预订已确认 and both
        // reservations stay listed.
        waitForToast("该预订已确认");
        expect(reserves, R.id.tv_order_no_orderseat, "R2024000301", "R2024000302");
        click(row(orders, 1).findViewById(R.id.tv_btn1_item_order));
        waitForToast("订单状态已变化，无法操作");
        expect(orders, R.id.tv_ordernum_itemorder, "D2024000101", "D2024000102", "D2024000103");
    }
}
