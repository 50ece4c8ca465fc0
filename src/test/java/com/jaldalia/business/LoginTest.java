/*
 * Drives the login screen through Robolectric against the test server held in `server`, covering
 * password login, SMS-code login, login by itself from the "loginInfo" prefs, and registration.
 * Each test reaches LoginActivity from the launched app's title bar, types into its fields and
 * taps its buttons. It then checks the Intent that was started, the toasts, the JSON bodies logged
 * under the "httpRequest" tag and the prefs left behind. Prefs persist within a test, so a test
 * clears "loginInfo" before it opens the screen again whenever it needs a typed login rather than
 * an automatic one.
 */
package com.jaldalia.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldalia.business.activity.HomeActivity;
import com.jaldalia.business.activity.LoginActivity;
import com.jaldalia.business.activity.MessageFixActivity;
import com.jaldalia.business.activity.RegisterActivity;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.httpupdate.ServerSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Logging in with a password, with an SMS code, by itself from saved prefs, and registering. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppDriver {
    /**
     * Filled only by openLogin, with one entry per opening, so a test that opens the screen
     * several times leaves several controllers to destroy.
     */
    private final List<ActivityController<LoginActivity>> logins = new ArrayList<>();

    /** Destroys the login screens, which stops their countdown timers. */
    @After
    public void destroyLogins() {
        for (ActivityController<LoginActivity> login : logins) {
            login.destroy();
        }
    }

    /** From the app's start, the title bar's right button opens the login screen. */
    private LoginActivity openLogin() throws Exception {
        Activity main = launch();
        click(main, R.id.tv_right_title_bar);
        // The recorded Intent is built through a controller, rather than started, so the test
        // keeps the controller and destroyLogins can reach it.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        logins.add(login);
        // Lets posted work run before the screen is returned, so an automatic login from saved
        // prefs has already started when openLogin returns, as savedLoginLogsInByItself relies on.
        idle();
        return login.get();
    }

    /**
     * Types both fields and taps login. An empty string leaves its field empty, which is how the
     * validation toasts are reached.
     */
    private static void login(LoginActivity login, String id, String password) {
        type(login, R.id.et_id_login, id);
        type(login, R.id.et_psw_login, password);
        click(login, R.id.btn_login);
    }

    /**
     * Reads the prefs files from the Robolectric application in private mode, the same files the
     * app writes.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The JSON body last posted to the path, as OkHttpHelper logs it. */
    private static String sent(String path) {
        // Each request is logged as a URL line followed by a body line, so a line ending in
        // "/api/v1/" + path takes the next line as its body. The loop stops one short of the end
        // so that i + 1 always exists. Later matches overwrite earlier ones, so the last post
        // wins, and the result stays null when the path was never posted. For example, the log
        // lines [".../api/v1/OsAccount/Login4Pwd", "param:{...}"] return the second line.
        String body = null;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("httpRequest");
        for (int i = 0; i + 1 < logs.size(); i++) {
            if (logs.get(i).msg.endsWith("/api/v1/" + path)) {
                body = logs.get(i + 1).msg;
            }
        }
        return body;
    }

    /**
     * Tab 1 switches the form to the phone and code fields. The idle is needed because the
     * visibility change is only applied once the selection has been handled.
     */
    private static void codeMode(LoginActivity login) {
        ((TabLayout) login.findViewById(R.id.tl_menu_login)).getTabAt(1).select();
        idle();
    }

    @Test
    public void accountLoginOpensHome() throws Exception {
        LoginActivity login = openLogin();
        // With both fields empty, the account is checked first, so only the account toast is
        // expected.
        click(login, R.id.btn_login);
        waitForToast("请输入您的商家账号");
        login(login, "owner", "");
        waitForToast("请输入密码");
        login(login, "owner", "owner123");
        // started is expected to return the Intent the successful login fired. The login screen
        // finishes on that path.
        Intent home = started(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The password is not sent as typed. The same string is expected for owner2 with the same
        // password in savedLoginLogsInByItself, so it depends on the password alone.
        assertEquals("param:{\"LoginAccount\":\"owner\",\"LoginPwd\":\"5be057accb25758101fa5eadbbd79503\"}",
                sent("OsAccount/Login4Pwd"));
        SharedPreferences info = prefs("loginInfo");
        // Only the length of the saved auto-login key is checked, since its value is issued by the
        // server.
        assertEquals(32, info.getString("autoLogin", "").length());
        assertEquals("owner", info.getString("id", null));
        assertEquals("5be057accb25758101fa5eadbbd79503", info.getString("pwd", null));
        assertEquals("悦来小馆", BusinessInfo.getInstance().getBusinessName());
        // Actually builds HomeActivity from the Intent, so a crash on opening home fails here.
        assertEquals(HomeActivity.class, start(home).getClass());
    }

    /** Role and RegisterProgress choose the next screen; failures toast and stay. */
    @Test
    public void loginBranchesAndFailures() throws Exception {
        LoginActivity login = openLogin();
        // This account has not finished registering, so login leads to the profile form with
        // isFromRegister set and the seed's account id 3.
        login(login, "newowner", "new123");
        Intent form = started(login);
        assertEquals(MessageFixActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("isFromRegister", false));
        assertEquals(3, form.getIntExtra("AccountId", 0));

        // A last business no longer bound is passed over for the first bound one.
        prefs("lastBusinessId").edit().putInt("last_business_id", 15).commit();
        // Without this clear, the next openLogin would log in by itself as the previous account.
        prefs("loginInfo").edit().clear().commit();
        login = openLogin();
        login(login, "waiter1", "staff123");
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(14, BusinessInfo.getInstance().getBusinessId());
        assertEquals("悦来小馆", BusinessInfo.getInstance().getBusinessName());

        prefs("loginInfo").edit().clear().commit();
        login = openLogin();
        login(login, "staff", "staff123");
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        // The saved last id is still 15 here, and this account ends at business 15, unlike the
        // account just above.
        assertEquals(15, BusinessInfo.getInstance().getBusinessId());
        assertEquals("星光咖啡", BusinessInfo.getInstance().getBusinessName());

        prefs("loginInfo").edit().clear().commit();
        login = openLogin();
        // An account bound to no business gets the toast and no screen.
        login(login, "loner", "staff123");
        waitForToast("你还没有绑定任何一家商家");
        login(login, "owner", "wrong");
        waitForToast("密码错误");
        // Port 0 yields a free port. Closing the socket leaves nothing listening there, so the
        // request fails to connect instead of getting a server reply.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
        try {
            login(login, "owner", "owner123");
            waitForToast("网络连接失败");
        } finally {
            // Restored in finally so that the later assertions, and the tests after this one,
            // reach the test server again.
            System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
        }
        // None of the three failures started any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeLoginOpensHome() throws Exception {
        final LoginActivity login = openLogin();
        codeMode(login);
        // In code mode the phone field replaces the account field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_phone_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.et_id_login).getVisibility());
        click(login, R.id.tv_getconfirm_login);
        waitForToast("请输入手机号");
        // Seven digits are refused as an invalid phone, while the eleven-digit number below is
        // accepted.
        type(login, R.id.et_phone_login, "1380000");
        click(login, R.id.tv_getconfirm_login);
        waitForToast("不是有效的手机号");
        type(login, R.id.et_phone_login, "13800000004");
        click(login, R.id.tv_getconfirm_login);
        final TextView getCode = (TextView) login.findViewById(R.id.tv_getconfirm_login);
        // Checked right after the tap: the button is already disabled and shows the full 60-second
        // count.
        assertFalse(getCode.isEnabled());
        assertEquals("60秒后再次发送", getCode.getText().toString());
        waitForToast("验证码已发送");
        assertEquals("param:{\"Phone\":\"13800000004\",\"VcType\":\"20\"}", sent("OsAccount/SendVerificationCode"));
        // "5\\d" matches 50 to 59, so this waits until the countdown has ticked at least once
        // after starting at 60.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return getCode.getText().toString().matches("5\\d秒后再次发送");
            }
        });
        // The test server keeps the last code it issued for each phone, which stands in for
        // reading the SMS.
        String code = server.lastCode("13800000004");
        type(login, R.id.et_confirm_login, code);
        click(login, R.id.btn_login);
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("param:{\"Phone\":\"13800000004\",\"Code\":\"" + code + "\"}", sent("OsAccount/Login4Phone"));
    }

    /** The phone typed in code mode is the one logged in with, even without a get-code tap. */
    @Test
    public void wrongSmsCodeShowsServerMessage() throws Exception {
        LoginActivity login = openLogin();
        codeMode(login);
        type(login, R.id.et_phone_login, "13800000005");
        // "000000" is not the issued code, so the server's refusal text is toasted and no screen
        // opens.
        type(login, R.id.et_confirm_login, "000000");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedLoginLogsInByItself() throws Exception {
        LoginActivity login = openLogin();
        // The first login saves the id, a password value and the auto-login key that the later
        // openings use.
        login(login, "owner2", "owner123");
        started(login);
        String autoKey = prefs("loginInfo").getString("autoLogin", "");
        // The stored password is not the plain text that was typed.
        assertNotEquals("owner123", prefs("loginInfo").getString("pwd", ""));

        login = openLogin();
        // No typing happens: opening the screen with a saved key is enough to reach home.
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("param:{\"Autokey\":\"" + autoKey + "\"}", sent("OsAccount/Login4Auto"));
        assertEquals(15, BusinessInfo.getInstance().getBusinessId());

        // With the key gone but id and pwd still saved, the screen falls back to a password login
        // using the stored value. ShadowLog.clear makes sent see only this opening's requests, so
        // null proves no Login4Auto request was sent.
        prefs("loginInfo").edit().remove("autoLogin").commit();
        ShadowLog.clear();
        login = openLogin();
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        assertNull(sent("OsAccount/Login4Auto"));
        assertEquals("param:{\"LoginAccount\":\"owner2\",\"LoginPwd\":\"5be057accb25758101fa5eadbbd79503\"}",
                sent("OsAccount/Login4Pwd"));

        // The server refuses an unknown key, so the screen toasts and stays without opening home.
        prefs("loginInfo").edit().putString("autoLogin", "stale").commit();
        login = openLogin();
        waitForToast("登录已失效，请重新登录");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShopProfileTest.NamedPlace.class)
    public void registerClosesLoginAndOpensProfileForm() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_register);
        Activity register = next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        // The register button with an empty form asks for the phone first.
        click(register, R.id.btn_register);
        waitForToast("请输入手机号");
        type(register, R.id.et_phone_register, "13900000077");
        click(register, R.id.tv_getcode_register);
        waitForToast("验证码已发送");
        type(register, R.id.et_code_register, server.lastCode("13900000077"));
        type(register, R.id.et_psw_register, "abc123");
        click(register, R.id.btn_register);
        // A successful registration opens the profile form and finishes the login screen behind
        // it.
        Intent form = started(register);
        assertTrue(login.isFinishing());
        assertEquals(MessageFixActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("isFromRegister", false));
        int accountId = form.getIntExtra("AccountId", 0);
        // The account id comes from the server's registration reply, so it is only checked to be
        // non-zero.
        assertNotEquals(0, accountId);
        Activity fix = start(form);
        ShopProfileTest.allowGalleryAndPlace();
        // The sizes and colours picked here, 60x40 red for the logo and 80x50 blue for the cover,
        // are what the served images are checked against at the end.
        ShopProfileTest.pick(fix, R.id.iv_logo_messagefix, 60, 40, Color.RED);
        ShopProfileTest.pick(fix, R.id.ll_setcover_messagefix, 80, 50, Color.BLUE);
        ShopProfileTest.place(fix);
        type(fix, R.id.et_business_name_messagefix, "新开小馆");
        type(fix, R.id.et_opentime_messagefix, "10:00-22:00");
        type(fix, R.id.et_phone_messagefix, "13900000077");
        type(fix, R.id.et_notice_messagefix, "开业大吉");
        click(fix, R.id.tv_btnOk_messagefix);
        waitForToast("提交成功");
        assertTrue(fix.isFinishing());

        // AccountBind gave the new account its shop: logging in again now reaches home with it.
        prefs("loginInfo").edit().clear().commit();
        login = openLogin();
        // The registered phone number serves as the account id together with the registered
        // password.
        login(login, "13900000077", "abc123");
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("新开小馆", BusinessInfo.getInstance().getBusinessName());
        JsonObject shop = ShopProfileTest.shop(BusinessInfo.getInstance().getBusinessId());
        // Address, type and latitude are joined with spaces so that one assertion checks all
        // three.
        assertEquals("成都市青羊区人民中路1号 1 30.66", shop.get("Address").getAsString() + " "
                + shop.get("Type").getAsString() + " " + shop.get("Latitude").getAsString());
        // The served images keep the picked size and colour, so the uploads reached the server
        // intact.
        assertEquals("60x40 red", ShopProfileTest.look(ShopProfileTest.served(shop.get("BusinessLogo").getAsString())));
        assertEquals("80x50 blue", ShopProfileTest.look(ShopProfileTest.served(shop.get("BusinessCover").getAsString())));
    }
}
