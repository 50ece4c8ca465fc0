/*
 * Drives the home screen's manage tab (tab 2) and the screens it opens, logging in through the
 * real login screen against the test server. Helpers find a view by its shown text, walk up to the
 * list row holding it and click that row. Results are read from TextViews, toasts, the latest
 * dialog and started Intents, and results for activities started for a result are handed back by
 * hand. Adding staff to a group changes the server's data, so every test starts on a freshly
 * started server. The business-switch test borrows OrderTabTest's helpers to check that the order
 * pages reload for the new business.
 */
package com.jaldalia.business;

import static com.jaldalia.business.OrderTabTest.expect;
import static com.jaldalia.business.OrderTabTest.list;
import static com.jaldalia.business.OrderTabTest.select;
import static com.jaldalia.business.OrderTabTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalia.business.activity.AddEmployeeActivity;
import com.jaldalia.business.activity.CheckBusinessActivity;
import com.jaldalia.business.activity.LoginActivity;
import com.jaldalia.business.activity.StaffListActivity;
import com.jaldalia.business.dialog.InputRequestCodeDialog;
import com.jaldalia.business.dialog.QrCodeDialog;
import com.jaldalia.business.fragment.OrderLocationFragment;
import com.jaldalia.business.fragment.OrderOrderFragment;
import com.jaldalia.business.fragment.OrderSeatFragment;
import com.jaldalia.business.fragment.SelectLocationFragment;
import com.jaldalia.business.fragment.SelectOrderFragment;
import com.jaldalia.business.fragment.SelectSeatFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/** The manage tab, switching business, the staff list and adding staff to a group. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends AppDriver {

    /** Each test starts from the seed: grouping staff moves them at every business. */
    @Before
    public void freshServer() throws Exception {
        // Stopping before starting discards the changes earlier tests made, since grouping staff
        // changes them at every business.
        stopServer();
        startServer();
    }

    /** Owner: name, invite code and its QR dialog, staff list entry, logout. */
    @Test
    public void ownerGetsInviteCodeAndLogsOut() throws Exception {
        Activity home = logIn(openLogin(), "owner", "owner123");
        assertEquals("悦来小馆", rightText(home, R.id.lrsl_busname_manager));
        // The owner sees the invite-code row and not the bind-business row. For a staff account it
        // is the other way round, as staffBindsBusinessAndSwitches checks.
        assertTrue(home.findViewById(R.id.rl_reqcode_manager).isShown());
        assertFalse(home.findViewById(R.id.lrsl_bind_business_manager).isShown());

        click(home, R.id.iv_qrcode_manager);
        // Before any code has been fetched, the QR button only toasts.
        assertEquals("请获取邀请码", ShadowToast.getTextOfLatestToast());
        String code = fetchInviteCode(home);
        click(home, R.id.iv_qrcode_manager);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof QrCodeDialog && qr.isShowing());
        // The dialog shows the code that was just fetched, after its label.
        assertEquals("邀请码：" + code, ((TextView) qr.findViewById(R.id.tv_code_dialog)).getText().toString());
        qr.dismiss();

        // Only the started Intent is checked here, and the staff list itself is not opened.
        click(home, R.id.lrsl_staff_list_manager);
        assertEquals(StaffListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        logOut(home);
    }

    /** Ungrouped staff in one expanded "#" group; added ones leave it; empty view. */
    @Test
    public void staffListAddsStaffToGroup() throws Exception {
        Activity home = logIn(openLogin(), "owner", "owner123");
        click(home, R.id.lrsl_staff_list_manager);
        final Activity staff = next(home);
        // Waits for the list to load from the server before it is inspected.
        waitFor(() -> findText(staff.getWindow().getDecorView(), "钱多多") != null);
        final ExpandableListView list = staff.findViewById(R.id.phelv_staff_list);
        // All seed staff are ungrouped, so the list has a single "#" group, and it starts
        // expanded.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        assertTrue(findText(list, "赵晓梅") != null && findText(list, "#") != null);
        // The group, members and all, can go into a serializable extra.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(list.getExpandableListAdapter().getGroup(0));
        // 钱多多's row, once her photo is in, bound to 赵晓梅 (no head picture) shows the default head.
        View row = rowOf(list, "钱多多");
        ImageView head = row.findViewById(R.id.iv_head_item_staff);
        // The two drawables are compared by ConstantState because each call returns a new
        // instance, while instances of the same resource share one state.
        Drawable.ConstantState standard = staff.getDrawable(R.drawable.default_user_head).getConstantState();
        waitFor(() -> head.getDrawable().getConstantState() != standard);
        // Rebinds the same row view to child 0. If the adapter kept the photo loaded for the
        // earlier member, the default head would not return.
        list.getExpandableListAdapter().getChildView(0, 0, false, row, list);
        assertEquals(standard, head.getDrawable().getConstantState());

        // Adding to an unknown group is refused: the server's message, and no result.
        final Activity refused = start(new Intent(staff, AddEmployeeActivity.class).putExtra("groupId", 99));
        waitFor(() -> findText(refused.getWindow().getDecorView(), "赵晓梅") != null);
        clickRow(refused, "赵晓梅");
        click(refused, R.id.btn_ok_add_employee);
        waitForToast("分组不存在");
        // The refused screen stays open, so no result goes back.
        assertFalse(refused.isFinishing());

        Activity add = openAddEmployee(staff, list);
        clickRow(add, "赵晓梅");
        // Holders reused for each other's employee: the selection follows the employee.
        swapRows(add, R.id.rv_employee_add);
        // Choosing a second member counts 2, and tapping it again deselects it, so the count
        // follows each toggle.
        clickRow(add, "钱多多");
        assertEquals("已选择2人", text(add, R.id.tv_count_add_employee));
        clickRow(add, "钱多多");
        assertEquals("已选择1人", text(add, R.id.tv_count_add_employee));
        // After the result arrives the list reloads: the added member leaves "#" while the
        // unselected one stays.
        confirmAdd(staff, add);
        waitFor(() -> findText(list, "赵晓梅") == null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(findText(list, "钱多多") != null);

        add = openAddEmployee(staff, list);
        click(add, R.id.btn_ok_add_employee);
        // Confirming with nobody selected only toasts.
        assertEquals("请选择员工", ShadowToast.getTextOfLatestToast());
        clickRow(add, "钱多多");
        confirmAdd(staff, add);
        // Once the last ungrouped member has been added, the empty view shows in place of the
        // list.
        waitFor(() -> staff.findViewById(R.id.tv_empty_staff_list).isShown());
        assertNull(findText(list, "钱多多"));
    }

    /** Staff: bind a second business by invite code, switch to it, kept for next login. */
    @Test
    public void staffBindsBusinessAndSwitches() throws Exception {
        Activity home = logIn(openLogin(), "owner2", "owner123");
        // The code comes from owner2's business, and it is bound later by the staff account
        // waiter2.
        String code = fetchInviteCode(home);
        home = logIn(logOut(home), "waiter2", "staff123");
        assertEquals("悦来小馆", rightText(home, R.id.lrsl_busname_manager));
        assertFalse(home.findViewById(R.id.rl_reqcode_manager).isShown());
        // Pages with rows at 悦来小馆 and none at 星光咖啡: confirmed reservations, refunds, booked seats.
        FragmentActivity first = (FragmentActivity) home;
        TabLayout pages = home.findViewById(R.id.tl_menu_orderfrag);
        tab(home, 0);
        TabLayout reserveTabs = tabs(first, SelectSeatFragment.class, R.id.tab_filter_orderseat);
        select(reserveTabs, 1);
        RecyclerView confirmed = list(first, OrderSeatFragment.class, 3, R.id.rv_seats_orderseat);
        expect(confirmed, R.id.tv_order_no_orderseat, "R2024000303");
        select(pages, 1);
        select(tabs(first, SelectOrderFragment.class, R.id.tab_filter_orderseat), 1);
        RecyclerView refunds = list(first, OrderOrderFragment.class, 1, R.id.rv_orders_order);
        expect(refunds, R.id.tv_refundreason_itemorder, "菜品上错了", "等待太久");
        select(pages, 2);
        select(tabs(first, SelectLocationFragment.class, R.id.tl_status_selectlocation), 1);
        RecyclerView booked = list(first, OrderLocationFragment.class, 1, R.id.rv_seats_orderlocation);
        expect(booked, R.id.tv_location_orderlocation, "B01", "B02");
        tab(home, 2);
        // Drains every Intent started so far, so the assertNull below sees only what the
        // business-name tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops the location permission request
        }
        click(home, R.id.lrsl_busname_manager);
        // With only one business bound, tapping the name opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An unknown code is refused by the server before the real code binds the second business.
        bind(home, "ZZZZ");
        waitForToast("邀请码无效");
        bind(home, code);
        waitForToast("绑定成功");

        click(home, R.id.lrsl_busname_manager);
        Activity check = next(home);
        assertEquals(CheckBusinessActivity.class, check.getClass());
        click(check, R.id.btn_ok_check_business);
        assertEquals("请选择商家", ShadowToast.getTextOfLatestToast());
        clickRow(check, "星光咖啡");
        // Holders reused for each other's business: the highlight follows the chosen one.
        swapRows(check, R.id.rv_business_check);
        // The highlight colour stays on the chosen business after the holders swap items, and it
        // moves off when another business is chosen.
        assertEquals(Color.parseColor("#FF4401"), color(check, "星光咖啡"));
        clickRow(check, "悦来小馆");
        assertEquals(Color.parseColor("#999999"), color(check, "星光咖啡"));
        clickRow(check, "星光咖啡");
        click(check, R.id.btn_ok_check_business);
        assertTrue(check.isFinishing());
        // The choice is saved as the last business id, so the next login of the same account
        // returns to it.
        assertEquals(15, check.getSharedPreferences("lastBusinessId", Context.MODE_PRIVATE)
                .getInt("last_business_id", -1));
        assertEquals("星光咖啡", rightText(home, R.id.lrsl_busname_manager));
        // A final copy for the lambda, because home is reassigned later.
        final Activity switched = home;
        tab(home, 0);
        // The held lists now show the no-data text, so each page reloaded for business 15.
        expect(booked, R.id.tv_location_orderlocation, "暂无数据");
        select(pages, 1);
        expect(refunds, R.id.tv_ordernum_itemorder, "暂无数据");
        select(pages, 0);
        expect(confirmed, R.id.tv_order_no_orderseat, "暂无数据");
        select(reserveTabs, 0);
        // The reservation tab 0 now shows business 15's customer and none from the first business.
        waitFor(() -> findText(switched.getWindow().getDecorView(), "何女士") != null);
        assertNull(findText(home.getWindow().getDecorView(), "陈先生"));
        tab(home, 2);

        home = logIn(logOut(home), "waiter2", "staff123");
        // The saved last business id carries the switch across logout and login.
        assertEquals("星光咖啡", rightText(home, R.id.lrsl_busname_manager));

        // 星光咖啡's owner adds the bound staff member to the "#" group: she leaves its list.
        home = logIn(logOut(home), "owner2", "owner123");
        click(home, R.id.lrsl_staff_list_manager);
        final Activity staff = next(home);
        waitFor(() -> findText(staff.getWindow().getDecorView(), "钱多多") != null);
        Activity add = openAddEmployee(staff, (ExpandableListView) staff.findViewById(R.id.phelv_staff_list));
        clickRow(add, "钱多多");
        confirmAdd(staff, add);
        // She was the only ungrouped staff member at this business, so adding her empties the
        // list.
        waitFor(() -> staff.findViewById(R.id.tv_empty_staff_list).isShown());
    }

    /**
     * Unlike LoginTest's version, this keeps no controller for the login screen.
     */
    private static Activity openLogin() throws Exception {
        Activity main = launch();
        click(main, R.id.tv_right_title_bar);
        return next(main);
    }

    /** Logs in with account and password and opens home tab 2. */
    private static Activity logIn(final Activity login, String name, String password) throws Exception {
        type(login, R.id.et_id_login, name);
        type(login, R.id.et_psw_login, password);
        click(login, R.id.btn_login);
        // The next started activity is expected to be home, so the login is expected to succeed.
        Activity home = next(login);
        tab(home, 2);
        return home;
    }

    private static void tab(Activity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tl_home);
        // The custom view's parent is the tab's own view, and clicking it selects the tab as a tap
        // would.
        click((View) tabs.getTabAt(index).getCustomView().getParent());
    }

    /** Logs out: "loginInfo" is emptied and the login screen opens. */
    private static Activity logOut(Activity home) throws Exception {
        click(home, R.id.btn_logout_manager);
        assertTrue(home.isFinishing());
        // Logging out empties "loginInfo", so the login screen that opens does not log in again by
        // itself.
        assertTrue(home.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        Activity login = next(home);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static String fetchInviteCode(Activity home) throws Exception {
        click(home, R.id.lrsl_staff_request_manager);
        // Until the code arrives, the row shows a prompt that starts with "点击". The wait ends once
        // that prompt has been replaced, and the code is trimmed before it is returned.
        waitFor(() -> !rightText(home, R.id.lrsl_staff_request_manager).startsWith("点击"));
        return rightText(home, R.id.lrsl_staff_request_manager).trim();
    }

    /**
     * Does not wait for the reply, so callers wait for the toast themselves.
     */
    private static void bind(Activity home, String code) {
        click(home, R.id.lrsl_bind_business_manager);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputRequestCodeDialog && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_code_dialog)).setText(code);
        click(dialog.findViewById(R.id.btn_ok_dialog));
    }

    /** Long-clicks the "#" group, as StaffListActivity offers, and opens the add screen. */
    private static Activity openAddEmployee(Activity staff, ExpandableListView list) throws Exception {
        View row = rowOf(list, "#");
        // The ExpandableListView works on flat positions, so the position is looked up from the
        // row itself before the listener is called as a long press would call it.
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        final Activity add = next(staff);
        assertEquals(AddEmployeeActivity.class, add.getClass());
        waitFor(() -> findText(add.getWindow().getDecorView(), "钱多多") != null);
        return add;
    }

    /** Taps the add button and hands the result back to the staff list. */
    private static void confirmAdd(final Activity staff, final Activity add) throws Exception {
        click(add, R.id.btn_ok_add_employee);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not deliver activity results by itself, so the staff list is handed
        // RESULT_OK for the Intent it started for a result, which makes it reload.
        shadowOf(staff).receiveResult(shadowOf(staff).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
    }

    /** The row of this list that shows this text. */
    private static View rowOf(ViewGroup list, String text) {
        // If no shown view has the text, findText returns null and the walk throws a
        // NullPointerException.
        View row = findText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Binds each of the first two rows' holders to the other row's item, as scrolling reuses them. */
    private static void swapRows(Activity activity, int id) {
        RecyclerView rows = activity.findViewById(id);
        // Both holders must exist, so the list needs at least two rows. The first holder is
        // captured before either holder is rebound.
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        rows.getAdapter().onBindViewHolder(rows.findViewHolderForAdapterPosition(1), 0);
        rows.getAdapter().onBindViewHolder(first, 1);
    }

    private static int color(Activity activity, String text) {
        // Compares a row's text colour, which is how the chosen business is marked.
        return ((TextView) findText(activity.getWindow().getDecorView(), text)).getCurrentTextColor();
    }

    /** Taps the list row that shows this text. */
    private static void clickRow(Activity activity, String text) {
        View row = findText(activity.getWindow().getDecorView(), text);
        // Climbs until the view's parent is a RecyclerView, so the click lands on the row and not
        // on an inner TextView.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
    }

    private static String rightText(Activity activity, int id) {
        // The rows take their right-hand value from child 1 of the layout.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown TextView under root with exactly this text, or null. */
    private static View findText(View root, String text) {
        // A depth-first search in child order that returns the first match. Hidden views are
        // skipped, so templates and collapsed groups are not matched.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
