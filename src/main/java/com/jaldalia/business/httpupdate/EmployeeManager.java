package com.jaldalia.business.httpupdate;

import android.content.Context;
import android.widget.Toast;

import com.jaldalia.business.activity.AddEmployeeActivity;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.bean.NewEmployee;
import com.jaldalia.business.utils.ToastUtils;

import java.util.List;

import okhttp3.Response;

public class EmployeeManager {
    private EmployeeCallback callback;
    private Context context;

    public interface EmployeeCallback {
        void onAddFailure();

        void onAddSuccess();

        void onEmployeesLoaded(List<NewEmployee> list);
    }

    public EmployeeManager(Context context) {
        // context must be an AddEmployeeActivity; any other context throws ClassCastException
        // here.
        this.context = context;
        this.callback = (AddEmployeeActivity) context;
    }

    public void loadNoGroupUsers() {
        // The id is sent as a string, e.g. 42 becomes "BusinessId":"42".
        String json = new JsonParams.Builder().add("BusinessId", BusinessInfo.getInstance().getBusinessId() + "").build().toJson();
        OkHttpHelper.getInstance().postJson("https://api.business-server.example/api/v1/OsBusiness/NoGroupUsersList", json, new SimpleCallback<BaseRespArray<NewEmployee>>(this.context, true) {
            @Override
            public void onSuccess(Response response, BaseRespArray<NewEmployee> employeeBaseRespArray) {
                // Only state 1 loads the list. Any other state shows the server's message instead.
                if (employeeBaseRespArray.getState() == 1) {
                    EmployeeManager.this.callback.onEmployeesLoaded(employeeBaseRespArray.getData());
                } else {
                    ToastUtils.showToast(EmployeeManager.this.context, employeeBaseRespArray.getMessage(), 0);
                }
            }

            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
                ToastUtils.showToast(EmployeeManager.this.context, "数据解析失败", 0);
            }
        });
    }

    public void addUsersToGroup(List<Long> usersList) {
        // usersList + "" uses List.toString, so Users is sent as one string such as "[1, 2]", not
        // as a JSON array.
        String json = new JsonParams.Builder().add("GroupId", AddEmployeeActivity.groupId + "").add("Users", usersList + "").build().toJson();
        OkHttpHelper.getInstance().postJson("https://api.business-server.example/api/v1/OsBusiness/GroupExUsers", json, new SimpleCallback<BaseRespObject<String>>(this.context, true) {
            @Override
            public void onSuccess(Response response, BaseRespObject<String> stringBaseRespObject) {
                if (stringBaseRespObject == null || stringBaseRespObject.getState() != 1) {
                    Toast.makeText(EmployeeManager.this.context, stringBaseRespObject == null ? "添加失败" : stringBaseRespObject.getMessage(), 0).show();
                    EmployeeManager.this.callback.onAddFailure();
                    return;
                }
                Toast.makeText(EmployeeManager.this.context, "添加成功", 0).show();
                EmployeeManager.this.callback.onAddSuccess();
            }

            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
                // errorCode is the response's code() value passed on by OkHttpHelper.
                Toast.makeText(EmployeeManager.this.context, "添加失败" + errorCode, 0).show();
                EmployeeManager.this.callback.onAddFailure();
            }
        });
    }
}
