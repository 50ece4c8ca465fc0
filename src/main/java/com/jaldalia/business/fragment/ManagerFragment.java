/*
 * Builds the management screen from the shared BusinessInfo singleton and routes its clicks to
 * several actions: switching business, opening the staff list, creating an invite code, binding to
 * a business by code, showing a QR dialog and logging out. onCreateView binds the views and fills
 * them through refreshView. It also registers a receiver that re-reads the business name when the
 * business-info change broadcast arrives, and onDestroyView unregisters it. requestInviteCode
 * stores the server's code in inviteCode, and the QR click needs that value. The bind flow first
 * asks for camera permission, and onRequestPermissionsResult resumes it with the same input dialog
 * once the grant arrives.
 */
package com.jaldalia.business.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldalia.business.R;
import com.jaldalia.business.activity.CheckBusinessActivity;
import com.jaldalia.business.activity.LoginActivity;
import com.jaldalia.business.activity.StaffListActivity;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.bean.InviteCode;
import com.jaldalia.business.dialog.InputRequestCodeDialog;
import com.jaldalia.business.dialog.QrCodeDialog;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.utils.PermissionUtils;
import com.jaldalia.business.utils.ToastUtils;
import com.jaldalia.business.widget.LeftRightShowLayout;
import com.jaldalia.business.widget.TitleBarLayout;

import okhttp3.Response;
import okhttp3.Request;

/**
 * The bound fields are filled by ManagerFragment_ViewBinding when ButterKnife.bind runs in
 * onCreateView, so they are null before that call.
 */
public class ManagerFragment extends Fragment {

    @BindView(R.id.lrsl_busname_manager)
    LeftRightShowLayout lrslBusnameManager;
    @BindView(R.id.lrsl_staff_request_manager)
    LeftRightShowLayout lrslStaffRequestManager;
    @BindView(R.id.lrsl_bind_business_manager)
    LeftRightShowLayout lrslBindBusinessManager;
    @BindView(R.id.rl_reqcode_manager)
    RelativeLayout rlReqcodeManager;
    @BindView(R.id.tbl_title_manager)
    TitleBarLayout tblTitleManager;
    /**
     * A new receiver is created on each onCreateView and must be unregistered in onDestroyView, or
     * the context keeps a reference to a dead view.
     */
    private BusinessInfoReceiver businessInfoReceiver;
    /**
     * Holds the code from the last state-1 CreateInviteCode response. It stays null until then,
     * and while it is null the QR click only shows a toast.
     */
    private String inviteCode;
    /**
     * Created on the first QR click and reused afterwards.
     */
    private QrCodeDialog qrCodeDialog;

    /**
     * The binding class wires the title bar click to this overload; the body is empty, so taps on
     * the title have no effect.
     */
    @OnClick(R.id.tbl_title_manager)
    public void onClick() {

    }

    /**
     * Role 1 hides the invite-code row and shows the bind-business row; any other role does the
     * reverse. The business-name arrow is only switched on here, never off.
     */
    private void refreshView() {
        tblTitleManager.setLeftIconVisible(false);
        lrslBusnameManager.setRightText(BusinessInfo.getInstance().getBusinessName());
        if (BusinessInfo.getInstance().getRole() == 1) {
            rlReqcodeManager.setVisibility(View.GONE);
            lrslBindBusinessManager.setVisibility(View.VISIBLE);
            // The arrow shows with one business or more, but the name click opens
            // CheckBusinessActivity only with two or more. With exactly one, the arrow shows and a
            // tap does nothing.
            if (BusinessInfo.getInstance().getBusinessArry().size() > 0) {
                lrslBusnameManager.setArrowVisible(true);
            }
        }else{
            rlReqcodeManager.setVisibility(View.VISIBLE);
            lrslBindBusinessManager.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.lrsl_busname_manager, R.id.lrsl_staff_request_manager, R.id.lrsl_bind_business_manager,
            R.id.lrsl_staff_list_manager,R.id.btn_logout_manager,R.id.iv_qrcode_manager})
    public void onClick(View view) {
        // One handler serves the six ids listed in the annotation; the binding class routes each
        // of their clicks here.
        switch (view.getId()) {
            case R.id.lrsl_busname_manager:
                if (BusinessInfo.getInstance().getRole() == 1) {
                    if (BusinessInfo.getInstance().getBusinessArry().size() > 1) {
                        startActivity(new Intent(getContext(), CheckBusinessActivity.class));
                    }
                }
                break;
            case R.id.lrsl_staff_list_manager:
                startActivity(new Intent(getContext(), StaffListActivity.class));
                break;
            case R.id.lrsl_staff_request_manager:
                requestInviteCode();
                break;
            case R.id.iv_qrcode_manager:
                // Without a code there is nothing to encode, so the click ends with a toast.
                if(inviteCode==null){
                    ToastUtils.showToast(getContext(),"请获取邀请码",Toast.LENGTH_SHORT);
                    return;
                }
                if(qrCodeDialog ==null){
                     qrCodeDialog =new QrCodeDialog(getContext(),inviteCode);
                }
                // The code is set on every show, so a dialog built with an older code displays the
                // latest one.
                qrCodeDialog.setInviteCode(inviteCode);
                qrCodeDialog.show();
                break;
            case R.id.lrsl_bind_business_manager:
                //绑定商户请求
                if(!PermissionUtils.requestCameraPermission((Activity) getContext(),15856)){
                    return;
                }
                InputRequestCodeDialog inputRequestCodeDialog=new InputRequestCodeDialog(getContext(), new InputRequestCodeDialog.InputCallback() {
                    @Override
                    public void onCodeInput(String inviteCode) {
                        bindBusiness(inviteCode);
                    }
                });
                inputRequestCodeDialog.show();
                break;
            case R.id.btn_logout_manager:
                // Clearing the loginInfo preferences before starting LoginActivity means no saved
                // login survives. finish() then ends the host activity.
                SharedPreferences loginInfo = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                loginInfo.edit().clear().apply();

                startActivity(new Intent(getContext(),LoginActivity.class));
                getActivity().finish();
                break;
        }
    }

    /**
     * Posts the typed code with the account id. On state 1 it replaces the singleton's business
     * list and turns on the business-name arrow. A null or empty code stops with a toast before
     * any request is made.
     */
    private void bindBusiness(String inviteCode) {
        if(TextUtils.isEmpty(inviteCode)){
            ToastUtils.showToast(getContext(),"获取邀请码失败",Toast.LENGTH_SHORT);
            return;
        }
        // The id is appended to an empty string, so both JSON fields are sent as strings.
        String json=new JsonParams.Builder().add("AccountId",BusinessInfo.getInstance().getId()+"")
                .add("InviteCode",inviteCode)
                .build()
                .toJson();
                OkHttpHelper.getInstance().postJson("https://api.merchant.example/api/v1/OsAccount/Bind2Business", json, new SimpleCallback<BaseRespArray<BusinessInfo.BussinessIdName>>(getContext(),true) {
                    @Override
                    public void onParseError(Response response, int errorCode, Exception e) {
                        ToastUtils.showToast(ManagerFragment.this.getContext(),"数据解析异常",Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onSuccess(Response response, BaseRespArray<BusinessInfo.BussinessIdName> result) {
                        // Only state 1 changes the list and the arrow. The server message is
                        // toasted for every state, success or not.
                        if(result.getState()==1){
                            lrslBusnameManager.setArrowVisible(true);
                            BusinessInfo.getInstance().setBusinessArry(result.getData());
                        }
                        ToastUtils.showToast(ManagerFragment.this.getContext(),result.getMessage(),Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showToast(ManagerFragment.this.getContext(),"网络连接失败",Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Requests a new invite code for the current BusinessId. On state 1 it shows the code in the
     * staff-request row and keeps it for the QR dialog; any other state leaves both unchanged.
     */
    private void requestInviteCode() {
        String json=new JsonParams.Builder()
                .add("BusinessId",BusinessInfo.getInstance().getBusinessId()+"")
                .build()
                .toJson();
               OkHttpHelper.getInstance().postJson("https://api.merchant.example/api/v1/OsBusiness/CreateInviteCode", json, new SimpleCallback<BaseRespObject<InviteCode>>(getContext(),true) {


                   // A parse error only toasts, so inviteCode keeps its previous value.
                   @Override
                   public void onParseError(Response response, int errorCode, Exception e) {
                       ToastUtils.showToast(ManagerFragment.this.getContext(),"数据解析异常",Toast.LENGTH_SHORT);
                   }

                   @Override
                   public void onSuccess(Response response, BaseRespObject<InviteCode> result) {
                        if (result.getState() == 1) {
                            // The eight trailing spaces go into the label text only; the
                            // inviteCode field keeps the bare code.
                            lrslStaffRequestManager.setRightText(result.getData().getInviteCode()+"        ");
                            inviteCode =result.getData().getInviteCode();
                        }
                   }
               });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager, container, false);
        // Binding must come before refreshView, which reads the bound fields.
        ButterKnife.bind(this, view);
        refreshView();
        businessInfoReceiver = new BusinessInfoReceiver();
        // Paired with unregisterReceiver in onDestroyView.
        getContext().registerReceiver(businessInfoReceiver,new IntentFilter("com.jaldalia.busleplus.CHANGE_BUSINESSINFO"));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in onCreateView, so each view lifetime
        // registers and unregisters exactly once.
        getContext().unregisterReceiver(businessInfoReceiver);
        super.onDestroyView();
    }

    /**
     * Only the business-name text is refreshed. Role-based visibility and the arrow keep the
     * values refreshView set at creation.
     */
    class BusinessInfoReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            lrslBusnameManager.setRightText(BusinessInfo.getInstance().getBusinessName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this request code is handled, and only the first grant result is read.
        if(requestCode==15856){
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                // A fresh dialog is built here rather than reusing the one from the click, because
                // the click returned before creating it.
                new InputRequestCodeDialog(getContext(), new InputRequestCodeDialog.InputCallback() {
                    @Override
                    public void onCodeInput(String code) {
                        bindBusiness(code);
                    }
                }).show();
            }else{
                ToastUtils.showToast(getContext(),"请允许相机权限扫描二维码",Toast.LENGTH_SHORT);
            }
        }
    }
}
