/*
 * Login screen with two modes chosen by tab: account and password, or phone and SMS code. At
 * start, initData tries an automatic login from the "loginInfo" preferences: a stored auto key
 * goes to the auto-login endpoint, and otherwise a stored id and password go to password login.
 * Every successful response passes through handleLoginResponse, which saves credentials and routes
 * either to MessageFixActivity or to HomeActivity. The code button starts a 60-second countdown
 * and then sends the request, and a failed send resets the countdown. The FinishSelfReceiver
 * registered in initData is unregistered in onDestroy.
 */
package com.jaldalia.business.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.receiver.FinishSelfReceiver;
import com.jaldalia.business.utils.JsonUtils;
import com.jaldalia.business.utils.PhoneUtils;
import com.jaldalia.business.utils.ToastUtils;
import com.jaldalia.business.widget.TitleBarLayout;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.Request;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.title_bar) TitleBarLayout titleBar;
    @BindView(R.id.tl_menu_login) TabLayout tlMenuLogin;
    @BindView(R.id.iv_number_login) ImageView ivNumberLogin;
    @BindView(R.id.et_id_login) EditText etIdLogin;
    @BindView(R.id.et_phone_login) EditText etPhoneLogin;
    @BindView(R.id.tv_getconfirm_login) TextView tvGetconfirmLogin;
    @BindView(R.id.iv_psw_login) ImageView ivPswLogin;
    @BindView(R.id.et_psw_login) EditText etPswLogin;
    @BindView(R.id.et_confirm_login) EditText etConfirmLogin;
    @BindView(R.id.btn_login) Button btnLogin;
    @BindView(R.id.btn_register) TextView btnRegister;
    private FinishSelfReceiver finishSelfReceiver;

    /**
     * Set from the tab position in the tab listener; login, onClick and updateLoginViews all
     * branch on it.
     */
    private int loginType; // 0 表示帐号登录, 1 表示验证码登录
    /**
     * Written by the timer thread and read and reset on the UI thread; it goes back to 60 whenever
     * the countdown ends or a send fails, so the next press starts from 60.
     */
    private long countdownSeconds = 60L;
    private Timer countdownTimer;
    /**
     * Hold the values last read from the inputs or from preferences. After the login button in
     * account mode, password holds the lowercase MD5 hex, and that value is both sent and saved.
     */
    private String accountId, password, phone, confirmCode;

    /**
     * 发送手机号获取验证码
     */
    private void sendVerificationCode() {
        // The request body carries the phone number read in onClick and a fixed VcType value.
        String json = new JsonParams.Builder().add("Phone", phone)
                                              .add("VcType", "20")
                                              .build()
                                              .toJson();

        OkHttpHelper.getInstance()
                    .postJson("http://api.shop.example/api/v1/OsAccount/SendVerificationCode", json,
                              new SimpleCallback<BaseRespObject<String>>(LoginActivity.this, true) {
                                  // A parse error undoes the countdown: the button is re-enabled,
                                  // its label restored, the timer cancelled and the seconds reset.
                                  // countdownTimer is never null here because startCountdown
                                  // assigns it before sending.
                                  @Override
                                  public void onParseError(Response response, int code, Exception
                                          e) {
                                      showToast(getString(R.string.connect_failer));
                                      tvGetconfirmLogin.setEnabled(true);
                                      tvGetconfirmLogin.setText(getString(R.string
                                              .get_confirm_code));
                                      countdownTimer.cancel();
                                      countdownSeconds = 60L;
                                  }

                                  @Override
                                  public void onSuccess(Response response,
                                                        BaseRespObject<String> result) {
                                      // The server message is always shown; only a state other
                                      // than 1 stops the countdown early, as in the parse-error
                                      // path.
                                      showToast(result.getMessage());
                                      if (result.getState() != 1) {
                                          tvGetconfirmLogin.setEnabled(true);
                                          tvGetconfirmLogin.setText(getString(R.string
                                                  .get_confirm_code));
                                          countdownTimer.cancel();
                                          countdownSeconds = 60L;
                                      }
                                  }
                              });
    }

    private void handleLoginResponse(BaseRespObject<BusinessInfo> result) {
        // State 1 is success; any other state only shows the server message.
        if (result.getState() == 1) {
            BusinessInfo.BUSINESS_INFO = result.getData();
            BusinessInfo mainBusinessInfo = BusinessInfo.getInstance();
            // Saves the auto key, account id and password so the next initData can log in without
            // input; apply writes asynchronously.
            getSharedPreferences("loginInfo", MODE_PRIVATE)
                    .edit()
                    .putString("autoLogin", mainBusinessInfo.getAutoKey())
                    .putString("id",accountId)
                    .putString("pwd",password)
                    .apply();
            // Registration progress 0 with role 0 opens MessageFixActivity with the account id and
            // the isFromRegister flag; this branch does not finish the login screen.
            if (mainBusinessInfo.getRegisterProgress() == 0 &&
                    mainBusinessInfo.getRole() == 0) {
                Intent intent = new Intent(LoginActivity.this, MessageFixActivity.class);
                intent.putExtra("isFromRegister", true);
                intent.putExtra("AccountId", mainBusinessInfo.getId());
                startActivity(intent);
            }
            else {
                // For role 1 the first bound business is chosen, then replaced by the stored last
                // id if it is still in the list. With ids [7, 12], a lastId of 12 selects 12,
                // while the default -1 keeps 7. An empty list shows a toast and returns without
                // navigating.
                if (mainBusinessInfo.getRole() == 1) {
                    SharedPreferences sp = getSharedPreferences("lastBusinessId", MODE_PRIVATE);
                    int lastId = sp.getInt("last_business_id", -1);
                    sp.getInt("accountId", -1);
                    if (mainBusinessInfo.getBusinessArry().size() > 0) {
                        mainBusinessInfo.setBusinessId(mainBusinessInfo.getBusinessArry()
                                                                       .get(0)
                                                                       .getBusinessId());
                        mainBusinessInfo.setBusinessName(mainBusinessInfo.getBusinessArry()
                                                                         .get(0)
                                                                         .getBusinessName());
                    }
                    else {
                        showToast("你还没有绑定任何一家商家");
                        return;
                    }
                    // The last chosen business, when still bound, replaces the first one.
                    for (BusinessInfo.BussinessIdName business : mainBusinessInfo.getBusinessArry()) {
                        if (business.getBusinessId() == lastId) {
                            mainBusinessInfo.setBusinessId(lastId);
                            mainBusinessInfo.setBusinessName(business.getBusinessName());
                        }
                    }

                }

                // Finishing after startActivity removes the login screen, so back from home does
                // not return to it.
                startActivity(new Intent(this, HomeActivity.class));
                LoginActivity.this.finish();
            }
        }
        else {
            showToast(result.getMessage());
        }

    }


    /**
     * Only a parsed response reaches handleLoginResponse; a parse error shows nothing.
     */
    private void autoLogin(String autoKey) {
        String json = new JsonParams.Builder().add("Autokey", autoKey).build().toJson();
        OkHttpHelper.getInstance().postJson("http://api.shop.example/api/v1/OsAccount/Login4Auto", json,
                new SimpleCallback<BaseRespObject<BusinessInfo>>(LoginActivity.this, true) {
                    @Override public void onParseError(Response response, int errorCode, Exception e) {
                    }

                    @Override public void onSuccess(Response response,
                                                    BaseRespObject<BusinessInfo> result) {
                        handleLoginResponse(result);
                    }
                });
    }

    /**
     * Disables the button, then ticks every second after a one-second delay. Each tick decrements
     * on the timer thread and updates the label on the UI thread. At 0, after about 60 seconds,
     * the button is reset and re-enabled. The timer starts before the request so the failure
     * callbacks can cancel it.
     */
    private void startCountdown() {
        tvGetconfirmLogin.setEnabled(false);
        tvGetconfirmLogin.setText("60秒后再次发送");
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override public void run() {
                countdownSeconds--;
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        tvGetconfirmLogin.setText(countdownSeconds + "秒后再次发送");
                        if (countdownSeconds <= 0L) {
                            countdownSeconds = 60L;
                            countdownTimer.cancel();
                            tvGetconfirmLogin.setText(R.string.get_confirm_code);
                            tvGetconfirmLogin.setEnabled(true);
                        }
                    }
                });
            }
        }, 1000L, 1000L);

        sendVerificationCode();
    }

    private void login() {
        String path, json;
        // The endpoint and body are chosen by loginType: account id with password for 0, phone
        // with code otherwise.
        if (loginType == 0) {
            path = "http://api.shop.example/api/v1/OsAccount/Login4Pwd";
            json = new JsonParams.Builder().add("LoginAccount", accountId)
                                           .add("LoginPwd", password)
                                           .build()
                                           .toJson();
        }
        else {
            path = "http://api.shop.example/api/v1/OsAccount/Login4Phone";
            json = new JsonParams.Builder().add("Phone", phone)
                                           .add("Code", confirmCode)
                                           .build()
                                           .toJson();
        }
        OkHttpHelper.getInstance()
                    .postJson(path, json, new SimpleCallback<BaseRespObject<BusinessInfo>>
                            (LoginActivity.this, true) {
                        // A parse error shows the message JsonUtils extracts from the response; a
                        // network failure shows a fixed toast instead.
                        @Override public void onParseError(Response response, int errorCode, Exception e) {
                            showToast(JsonUtils.getErrorMessage(response));
                        }

                        @Override
                        public void onSuccess(Response response, BaseRespObject<BusinessInfo> result) {
                            handleLoginResponse(result);
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            ToastUtils.showToast(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT);
                        }
                    });
    }

    /**
     * ButterKnife routes the three clickable views here; the view id selects the action.
     */
    @OnClick({R.id.tv_getconfirm_login, R.id.btn_login, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getconfirm_login:
                // The phone number must be non-empty and pass PhoneUtils.isPhoneNumber before any
                // countdown or request starts.
                phone = etPhoneLogin.getText().toString();

                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                }
                else {
                    if (PhoneUtils.isPhoneNumber(phone)) {
                        startCountdown();
                    }
                    else {
                        showToast("不是有效的手机号");
                    }
                }
                break;
            case R.id.btn_login:

                if (loginType == 0) {

                    accountId = etIdLogin.getText().toString();
                    password = etPswLogin.getText().toString();
                    phone = etPhoneLogin.getText().toString();

                    // Empty checks run in order, so only the first missing field is reported.
                    if (TextUtils.isEmpty(accountId)) {
                        showToast("请输入您的商家账号");
                    }
                    else if (TextUtils.isEmpty(password)) {
                        showToast("请输入密码");
                    }
                    else {
                        // The plain text is replaced in the field by its lowercase MD5 hex, so the
                        // value saved in preferences is the hash, and a later automatic login
                        // sends it unchanged.
                        password = MD5Coder.getMD5Code(password).toLowerCase();
                        login();
                    }

                }
                else {

                    // Phone mode needs both the phone number and the typed code; the code is sent
                    // as entered.
                    phone = etPhoneLogin.getText().toString();
                    confirmCode = etConfirmLogin.getText().toString();

                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入手机号码");
                    }
                    else if (TextUtils.isEmpty(confirmCode)) {
                        showToast("请输入验证码");
                    }
                    else {
                        login();
                    }

                }
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListeners();
    }

    /**
     * Cancelling the timer stops ticks from touching views after destroy; the receiver
     * unregistered here is the one registered in initData.
     */
    @Override protected synchronized void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        unregisterReceiver(finishSelfReceiver);
        super.onDestroy();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override public void initData() {
        // Empty defaults mean nothing was stored: with no auto key, password login runs only when
        // both id and password were saved.
        SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String autoLogin = sp.getString("autoLogin", "");
        accountId = sp.getString("id","");
        password = sp.getString("pwd","");
        if (TextUtils.isEmpty(autoLogin)) {
            Log.i("LoginType","passWord"+ autoLogin);
            if (!TextUtils.isEmpty(accountId)&&!TextUtils.isEmpty(password)){
                login();
            }
        }
        else {
            Log.i("LoginType","autokey");
            autoLogin(autoLogin);
        }
        // The receiver is built with this activity and listens for
        // FinishSelfReceiver.ACTION_REGISTER_OK.
        finishSelfReceiver = new FinishSelfReceiver(this);
        registerReceiver(finishSelfReceiver, new IntentFilter(FinishSelfReceiver.ACTION_REGISTER_OK));

    }

    @Override public void initViews() {
        // The first tab is added already selected, matching the default loginType of 0.
        tlMenuLogin.addTab(tlMenuLogin.newTab().setText("账号密码登录"), true);
        tlMenuLogin.addTab(tlMenuLogin.newTab().setText("手机验证码登录"));
    }

    @Override public void initListeners() {
        titleBar.setLeftIconVisible(false);
        // Selecting a tab copies its position into loginType and switches which inputs are shown.
        tlMenuLogin.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                loginType = tab.getPosition();
                updateLoginViews();
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows the account inputs for 0 or the phone inputs and code button for 1; any other value
     * leaves the views as they are.
     */
    public void updateLoginViews() {
        switch (loginType) {
            case 0:
                tvGetconfirmLogin.setVisibility(View.GONE);
                ivNumberLogin.setImageResource(R.drawable.icon_login_id);
                ivPswLogin.setImageResource(R.drawable.icon_login_psw);
                etPhoneLogin.setVisibility(View.GONE);
                etConfirmLogin.setVisibility(View.GONE);
                etIdLogin.setVisibility(View.VISIBLE);
                etPswLogin.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivNumberLogin.setImageResource(R.drawable.icon_login_phone);
                ivPswLogin.setImageResource(R.drawable.icon_login_confirm);
                tvGetconfirmLogin.setVisibility(View.VISIBLE);
                etPhoneLogin.setVisibility(View.VISIBLE);
                etConfirmLogin.setVisibility(View.VISIBLE);
                etIdLogin.setVisibility(View.GONE);
                etPswLogin.setVisibility(View.GONE);
                break;
        }
    }
}
