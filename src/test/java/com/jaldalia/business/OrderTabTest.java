/*
 * Drives the orders area of the logged-in home screen under Robolectric: reservations by status,
 * delivery orders with their refunds, and seat states by date. Each test starts from loginHome.
 * Pages are found by walking the fragment tree by class and by the "Type" argument. Lists are read
 * through expect, which polls until a RecyclerView's rows show the wanted texts. Every row read or
 * click goes through row, which scrolls the row into view and idles the main looper first, so any
 * load triggered by the scroll runs before the row is read. The static helpers are also imported
 * by StaleOrderTest, so changing their signatures affects both classes.
 */
package com.jaldalia.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldalia.business.fragment.OrderLocationFragment;
import com.jaldalia.business.fragment.OrderOrderFragment;
import com.jaldalia.business.fragment.OrderSeatFragment;
import com.jaldalia.business.fragment.SelectLocationFragment;
import com.jaldalia.business.fragment.SelectOrderFragment;
import com.jaldalia.business.fragment.SelectSeatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The orders tab's reservation, order and seat pages, as the owner works them. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest extends AppDriver {

    /** Type 2 list, confirm, date filter (an empty day shows the message), Type 3 list pulled. */
    @Test
    public void reservationsConfirmFilterAndRefresh() throws Exception {
        FragmentActivity home = loginHome("owner", "owner123");
        View page = page(home, OrderSeatFragment.class, 2);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_seats_orderseat);
        // The rows arrive asynchronously, so expect polls instead of reading once; the pending
        // Type 2 page starts with both reservations in this order.
        expect(list, R.id.tv_order_no_orderseat, "R2024000301", "R2024000302");
        TabLayout tabs = tabs(home, SelectSeatFragment.class, R.id.tab_filter_orderseat);
        select(tabs, 1);
        // The Type 3 page is looked up only after filter tab 1 is selected; page throws an
        // AssertionError if the fragment tree holds no such page.
        View confirmed = page(home, OrderSeatFragment.class, 3);
        RecyclerView done = (RecyclerView) confirmed.findViewById(R.id.rv_seats_orderseat);
        expect(done, R.id.tv_order_no_orderseat, "R2024000303");
        // Only the pending Type 2 page filters by date; the confirmed page hides the label.
        assertEquals(View.GONE, confirmed.findViewById(R.id.tv_date_filter_selectseat).getVisibility());

        select(tabs, 0);
        // Confirming the first pending reservation takes it off the pending list, leaving only
        // R2024000302.
        click(row(list, 0).findViewById(R.id.tv_btnOk_orderseat));
        expect(list, R.id.tv_order_no_orderseat, "R2024000302");
        TextView filter = (TextView) page.findViewById(R.id.tv_date_filter_selectseat);
        assertEquals("全部", filter.getText().toString());
        // With the filter starting at 全部, dropdown row 1 is today (day(0)). No pending reservation
        // falls today, so the list holds just its empty row, whose text 暂无数据 shown picks up
        // through the first-child fallback.
        pickDate(filter, 1);
        assertEquals(day(0), filter.getText().toString());
        expect(list, R.id.tv_order_no_orderseat, "暂无数据");
        pickDate(filter, 2);
        expect(list, R.id.tv_order_no_orderseat, "R2024000302");

        select(tabs, 1);
        // The confirmed list is not updated by the confirmation above; only the pull reloads it,
        // and then R2024000301 comes before R2024000303.
        expect(done, R.id.tv_order_no_orderseat, "R2024000303");
        pull(confirmed.findViewById(R.id.mrl_refresh_orderseat));
        expect(done, R.id.tv_order_no_orderseat, "R2024000301", "R2024000303");
        TextView button = (TextView) row(done, 0).findViewById(R.id.tv_btnOk_orderseat);
        assertEquals("已确认", button.getText().toString());
        // A confirmed row keeps its button, but it reads 已确认 and cannot be pressed again.
        assertFalse(button.isEnabled());

        // Left and come back to (views made anew): the pages show in the new pager, no receiver stays.
        TabLayout pages = (TabLayout) home.findViewById(R.id.tl_menu_orderfrag);
        select(pages, 1);
        select(pages, 2);
        Intent change = new Intent("com.jaldalia.busleplus.CHANGE_BUSINESSINFO");
        // The count is taken before the detach/attach cycle, so the final equality shows that
        // recreating the views leaves the number of receivers registered for this action
        // unchanged.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size();
        for (String tag : new String[]{"order", "manager"}) {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
            // commitNow runs each transaction at once, so each attach follows its detach; the
            // detach tears down the fragment's view and the attach builds a new one.
            home.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            home.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        // A typeArg of -1 matches any SelectSeatFragment, and isShown requires every ancestor to
        // be visible, so the page must sit inside the newly built views.
        assertTrue(page(home, SelectSeatFragment.class, -1).isShown());
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
    }

    /** Confirm delivery (state 2), agree refund, reject refund with a reason (state 7). */
    @Test
    public void ordersConfirmAgreeAndRejectRefund() throws Exception {
        FragmentActivity home = loginHome("owner", "owner123");
        select((TabLayout) home.findViewById(R.id.tl_menu_orderfrag), 1);
        RecyclerView toDo = list(home, OrderOrderFragment.class, 0, R.id.rv_orders_order);
        expect(toDo, R.id.tv_ordernum_itemorder, "D2024000101", "D2024000102", "D2024000103");
        // The first to-do order has no first button at all, so it cannot be marked delivered from
        // here.
        assertEquals(View.GONE, row(toDo, 0).findViewById(R.id.tv_btn1_item_order).getVisibility());
        TextView deliver = (TextView) row(toDo, 1).findViewById(R.id.tv_btn1_item_order);
        assertEquals("确认送达", deliver.getText().toString());
        click(deliver);
        waitForToast("已确认送达");
        // After the confirmation toast, D2024000102 leaves the to-do list.
        expect(toDo, R.id.tv_ordernum_itemorder, "D2024000101", "D2024000103");

        TabLayout filter = tabs(home, SelectOrderFragment.class, R.id.tab_filter_orderseat);
        select(filter, 1);
        RecyclerView refunds = list(home, OrderOrderFragment.class, 1, R.id.rv_orders_order);
        expect(refunds, R.id.tv_refundreason_itemorder, "菜品上错了", "等待太久");
        // The first button on a refund row agrees to the refund; that row then leaves, leaving
        // D2024000105.
        click(row(refunds, 0).findViewById(R.id.tv_btn1_item_order));
        waitForToast("已同意退款");
        expect(refunds, R.id.tv_ordernum_itemorder, "D2024000105");

        click(row(refunds, 0).findViewById(R.id.tv_btn2_itemorder));
        Dialog refuse = ShadowDialog.getLatestDialog();
        click(refuse.findViewById(R.id.btn_ok_dialog));
        waitForToast("请输入拒绝原因");
        // An empty reason keeps the reject dialog open and sends nothing, so the second OK is the
        // first real rejection.
        assertTrue(refuse.isShowing());
        ((TextView) refuse.findViewById(R.id.et_reason_dialog)).setText("已经出餐");
        click(refuse.findViewById(R.id.btn_ok_dialog));
        waitForToast("已拒绝退款");
        assertFalse(refuse.isShowing());
        // With no texts given, expect waits for the adapter to hold zero items; unlike the
        // reservation and seat lists, this one shows no empty row.
        expect(refunds, R.id.tv_ordernum_itemorder);

        select(filter, 2);
        RecyclerView done = list(home, OrderOrderFragment.class, 2, R.id.rv_orders_order);
        // The finished tab lists five orders, including those handled above, each with its state
        // text.
        expect(done, R.id.tv_orderstate_itemorder, "已完成", "已退款", "退款被拒", "已完成", "已退款");

        // Without the saved login the login screen does not log the first account in by itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().clear().commit();
        FragmentActivity star = loginHome("owner2", "owner123");
        select((TabLayout) star.findViewById(R.id.tl_menu_orderfrag), 1);
        // owner2's to-do list holds only D2024000201 and none of owner's orders.
        expect(list(star, OrderOrderFragment.class, 0, R.id.rv_orders_order), R.id.tv_ordernum_itemorder, "D2024000201");
    }

    /** Vacant seats of today (with load more), status change, booked tab, another date. */
    @Test
    public void seatsStatusAndDate() throws Exception {
        FragmentActivity home = loginHome("owner", "owner123");
        select((TabLayout) home.findViewById(R.id.tl_menu_orderfrag), 2);
        View vacantPage = page(home, OrderLocationFragment.class, 0);
        RecyclerView vacant = (RecyclerView) vacantPage.findViewById(R.id.rv_seats_orderlocation);
        // Waiting for exactly ten rows means the first page has loaded before expect scrolls to
        // the last row, so the eleventh row, C01, can only come from the page loaded by that
        // scroll.
        waitFor(() -> vacant.getAdapter().getItemCount() == 10);
        // Scrolling to the last row loads the second page.
        expect(vacant, R.id.tv_location_orderlocation, "A01", "A02", "A03", "A04", "A05", "A06", "A07",
                "A08", "A09", "A10", "C01");
        expect(vacant, R.id.tv_btn_orderlocation, "空置", "空置", "空置", "空置", "空置", "空置", "空置",
                "空置", "空置", "空置", "不可订");
        // An unbookable seat (不可订) shows a disabled button, so its status cannot be changed.
        assertFalse(row(vacant, 10).findViewById(R.id.tv_btn_orderlocation).isEnabled());

        click(row(vacant, 0).findViewById(R.id.tv_btn_orderlocation));
        // Item 0 of the status dialog books the seat; the row's label changes asynchronously,
        // hence the wait for 已定.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "已定".equals(((TextView) row(vacant, 0).findViewById(R.id.tv_btn_orderlocation)).getText().toString()));

        TextView date = (TextView) vacantPage.findViewById(R.id.tv_date_filter_selectloaction);
        assertEquals(day(0), date.getText().toString());
        // In the seat date dropdown row 1 gives day(1), so row 0 is today. A01 is the only vacant
        // seat that day, and row 2's day has none.
        pickDate(date, 1);
        assertEquals(day(1), date.getText().toString());
        expect(vacant, R.id.tv_location_orderlocation, "A01");
        pickDate(date, 2);
        expect(vacant, R.id.tv_location_orderlocation, "暂无数据");
        // Tomorrow's only vacant seat booked, a pull shows none left.
        pickDate(date, 1);
        expect(vacant, R.id.tv_location_orderlocation, "A01");
        click(row(vacant, 0).findViewById(R.id.tv_btn_orderlocation));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A booked seat stays in the vacant list, relabelled 已定, until the pull reloads the list
        // and drops it.
        expect(vacant, R.id.tv_btn_orderlocation, "已定");
        pull(vacantPage.findViewById(R.id.mrl_seats_orderlocation));
        expect(vacant, R.id.tv_location_orderlocation, "暂无数据");

        select(tabs(home, SelectLocationFragment.class, R.id.tl_status_selectlocation), 1);
        RecyclerView booked = list(home, OrderLocationFragment.class, 1, R.id.rv_seats_orderlocation);
        expect(booked, R.id.tv_location_orderlocation, "A01", "B01", "B02");
        click(row(booked, 1).findViewById(R.id.tv_btn_orderlocation));
        // Item 2 of the status dialog makes B01 vacant again; like booking, the row stays in place
        // and only changes its label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        expect(booked, R.id.tv_btn_orderlocation, "已定", "空置", "已定");
    }

    /**
     * Each next call takes the activity started by the one before: main opens login through its
     * title bar's right-hand item, and login opens the home screen, which the caller uses as a
     * FragmentActivity.
     */
    static FragmentActivity loginHome(String name, String pwd) throws Exception {
        Activity main = launch();
        click(main, R.id.tv_right_title_bar);
        final Activity login = next(main);
        type(login, R.id.et_id_login, name);
        type(login, R.id.et_psw_login, pwd);
        click(login, R.id.btn_login);
        return (FragmentActivity) next(login);
    }

    /** The view of the page of this class (and "Type" argument, if any) that the home screen holds. */
    static View page(FragmentActivity home, Class<?> type, int typeArg) {
        Fragment f = find(home.getSupportFragmentManager(), type, typeArg);
        // An absent page fails with its class and type argument named, instead of a null pointer
        // further on.
        if (f == null) {
            throw new AssertionError("no " + type.getSimpleName() + " " + typeArg);
        }
        return f.getView();
    }

    /** Pages are hosted by their parent page's child manager. */
    private static Fragment find(FragmentManager fm, Class<?> type, int typeArg) {
        // Depth-first: each fragment is tested first, then its child manager is searched before
        // the next sibling, and the first match wins. With typeArg ≥ 0, a fragment of the right
        // class must carry arguments.
        for (Fragment f : fm.getFragments()) {
            Fragment found = f.getClass() == type && (typeArg < 0 || f.getArguments().getInt("Type") == typeArg)
                    ? f : find(f.getChildFragmentManager(), type, typeArg);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static RecyclerView list(FragmentActivity home, Class<?> type, int typeArg, int id) {
        return (RecyclerView) page(home, type, typeArg).findViewById(id);
    }

    static TabLayout tabs(FragmentActivity home, Class<?> type, int id) {
        // The Select* parent pages are matched by class alone, because they take no "Type"
        // argument here.
        return (TabLayout) page(home, type, -1).findViewById(id);
    }

    static void select(TabLayout tabs, int i) {
        tabs.getTabAt(i).select();
        // Idling lets the pager switch pages and build their fragments before the caller looks
        // them up.
        idle();
    }

    static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        // The result is compared with the date labels, as two-digit month and day; Calendar.add
        // carries across month and year ends.
        return new SimpleDateFormat("MM月dd日", Locale.SIMPLIFIED_CHINESE).format(day.getTime());
    }

    /** Touches the date label and taps row pos of the list it drops down. */
    static void pickDate(View label, int pos) {
        // The label reacts to a raw ACTION_DOWN at (1,1); the idle lets it open its popup, which
        // is Robolectric's latest popup window with a ListView as content.
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        ListView dates = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dates.performItemClick(dates.getAdapter().getView(pos, null, dates), pos, pos);
        // The idle lets the list reload for the picked day before the caller's expect starts
        // polling.
        idle();
    }

    /** A pull ends in the layout's OnRefreshListener with the spinner showing. */
    static void pull(View layout) throws Exception {
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) layout;
        // The spinner is turned on first, as a real pull would do, so the wait below ends only
        // once the page's refresh turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    /** Waits until the rows show these texts of view id. */
    static void expect(final RecyclerView list, final int id, String... rows) throws Exception {
        final List<String> want = Arrays.asList(rows);
        try {
            // shown returning null (a row not yet laid out) never equals want, so polling simply
            // goes on.
            waitFor(() -> want.equals(shown(list, id)));
        } catch (AssertionError e) {
            // On timeout the last read is asserted again, so the failure shows the wanted and
            // shown lists side by side.
            assertEquals(want, shown(list, id));
        }
    }

    /** The text of view id in each row (or the empty view's), scrolling each row into view. */
    static List<String> shown(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row == null) {
                return null; // not laid out yet
            }
            // The empty row lacks view id, so its first child is read instead and must be a
            // TextView; an empty list with one empty row gives ["暂无数据"].
            TextView text = (TextView) (row.findViewById(id) != null ? row.findViewById(id)
                    : ((ViewGroup) row).getChildAt(0));
            out.add(text.getText().toString());
        }
        return out;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no holder is bound at that position yet, even after the scroll and idle.
        return holder == null ? null : holder.itemView;
    }
}
