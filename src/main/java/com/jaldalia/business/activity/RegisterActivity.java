/*
 * Registers an account with phone, SMS code and password. The get-code link checks the phone,
 * starts a 60-second countdown and asks the server to send a code. A failed or refused request
 * ends the countdown early. The register button checks all three fields and posts them, with the
 * password sent as lowercase MD5 hex. A reply with State 1 becomes the shared BusinessInfo, and
 * the account id goes on to MessageFixActivity. onDestroy cancels the timer so that no tick
 * touches the views after the screen is gone.
 */
package com.jaldalia.business.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.receiver.FinishSelfReceiver;
import com.jaldalia.business.utils.PhoneUtils;

import okhttp3.Response;

/**
 * Registers a new owner with phone, SMS code and password. On success it closes LoginActivity
 * through the "registerok" broadcast and goes on to the profile form for the new account.
 */
public class RegisterActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvGetCode;
    private CountDownTimer countdown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        etPhone = (EditText) findViewById(R.id.et_phone_register);
        etCode = (EditText) findViewById(R.id.et_code_register);
        etPassword = (EditText) findViewById(R.id.et_psw_register);
        tvGetCode = (TextView) findViewById(R.id.tv_getcode_register);
    }

    @Override
    public void initListeners() {
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts only for a valid number, and startCountdown also sends the
                // request, so a bad number sends nothing.
                if (checkPhone()) {
                    startCountdown();
                }
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked first, then the code, then the password, and only the first
                // problem found is toasted.
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    showToast("请输入验证码");
                }
                else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    showToast("请输入密码");
                }
                else {
                    register();
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Toasts and returns false for an empty or invalid phone number.
     */
    private boolean checkPhone() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            showToast("不是有效的手机号");
            return false;
        }
        return true;
    }

    /**
     * Disables the get-code button for 60 seconds and asks the server to send the code.
     */
    private void startCountdown() {
        // Disabling the link first stops repeated taps from sending more codes while a request or
        // countdown is running.
        tvGetCode.setEnabled(false);
        countdown = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 59001 ms shows 60 and 59000 ms
                // shows 59, so the first tick shows 60 rather than 59.
                tvGetCode.setText((millisUntilFinished + 999) / 1000 + "秒后再次发送");
            }

            @Override
            public void onFinish() {
                resetGetCode();
            }
        }.start();
        sendVerificationCode();
    }

    private void resetGetCode() {
        // Also called from onFinish and from the request callbacks, so an early failure stops the
        // timer before the link is enabled again.
        if (countdown != null) {
            countdown.cancel();
        }
        tvGetCode.setText("获取验证码");
        tvGetCode.setEnabled(true);
    }

    private void sendVerificationCode() {
        String json = new JsonParams.Builder().add("Phone", etPhone.getText().toString())
                                              .add("VcType", "20")
                                              .build()
                                              .toJson();
        OkHttpHelper.getInstance()
                    .postJson("http://api.shop.example/api/v1/OsAccount/SendVerificationCode", json,
                              new SimpleCallback<BaseRespObject<String>>(this, true) {
                                  @Override
                                  public void onParseError(Response response, int code, Exception e) {
                                      // A reply that can't be read re-enables the link at once
                                      // instead of waiting out the 60 seconds.
                                      showToast("网络连接失败");
                                      resetGetCode();
                                  }

                                  @Override
                                  public void onSuccess(Response response, BaseRespObject<String> result) {
                                      showToast(result.getMessage());
                                      // The server's message is toasted either way; only a State
                                      // other than 1 ends the countdown.
                                      if (result.getState() != 1) {
                                          resetGetCode();
                                      }
                                  }
                              });
    }

    private void register() {
        String json = new JsonParams.Builder()
                .add("Phone", etPhone.getText().toString())
                .add("Code", etCode.getText().toString())
                .add("LoginPwd", MD5Coder.getMD5Code(etPassword.getText().toString()).toLowerCase())
                .build()
                .toJson();
        OkHttpHelper.getInstance()
                    .postJson("http://api.shop.example/api/v1/OsAccount/Register", json,
                              new SimpleCallback<BaseRespObject<BusinessInfo>>(this, true) {
                                  @Override
                                  public void onParseError(Response response, int code, Exception e) {
                                      showToast("网络连接失败");
                                  }

                                  @Override
                                  public void onSuccess(Response response, BaseRespObject<BusinessInfo> result) {
                                      if (result.getState() != 1) {
                                          showToast(result.getMessage());
                                          return;
                                      }
                                      // Filling BUSINESS_INFO makes BusinessInfo.getInstance()
                                      // return this account from now on for later screens.
                                      BusinessInfo.BUSINESS_INFO = result.getData();
                                      sendBroadcast(new Intent(FinishSelfReceiver.ACTION_REGISTER_OK));
                                      Intent intent = new Intent(RegisterActivity.this, MessageFixActivity.class);
                                      intent.putExtra("isFromRegister", true);
                                      // MessageFixActivity gets the new account's id and the
                                      // isFromRegister flag.
                                      intent.putExtra("AccountId", result.getData().getId());
                                      startActivity(intent);
                                      finish();
                                  }
                              });
    }

    @Override
    protected void onDestroy() {
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }
}
