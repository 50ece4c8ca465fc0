/*
 * Fetches the employees of a business that belong to no group and adds chosen user ids to a group,
 * posting JSON through OkHttpHelper. Outcomes are reported to the creating activity through
 * EmployeeCallback, with toasts for server messages.
 */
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
        this.context = context;
        // The context must be an AddEmployeeActivity, otherwise this cast throws
        // ClassCastException.
        this.callback = (AddEmployeeActivity) context;
    }

    public void loadNoGroupUsers() {
        // The id is turned into a string, so the body is a JSON object with one string value.
        String json = new JsonParams.Builder().add("BusinessId", BusinessInfo.getInstance().getBusinessId() + "").build().toJson();
        OkHttpHelper.getInstance().postJson("https://api.business-server.example/api/v1/OsBusiness/NoGroupUsersList", json, new SimpleCallback<BaseRespArray<NewEmployee>>(context, true) {
            @Override
            public void onSuccess(Response response, BaseRespArray<NewEmployee> result) {
                // Only state 1 counts as success; any other state shows the server message and
                // tells the activity nothing.
                if (result.getState() == 1) {
                    callback.onEmployeesLoaded(result.getData());
                } else {
                    ToastUtils.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
                ToastUtils.showToast(context, "数据解析失败", Toast.LENGTH_SHORT);
            }
        });
    }

    public void addUsersToGroup(List<Long> usersList) {
        // Both values are sent as strings. The list is written through its toString, so ids 3 and
        // 7 become the text "[3, 7]" rather than a JSON array.
        String json = new JsonParams.Builder().add("GroupId", AddEmployeeActivity.groupId + "").add("Users", usersList + "").build().toJson();
        OkHttpHelper.getInstance().postJson("https://api.business-server.example/api/v1/OsBusiness/GroupExUsers", json, new SimpleCallback<BaseRespObject<String>>(context, true) {
            @Override
            public void onSuccess(Response response, BaseRespObject<String> result) {
                // A null result, such as from an empty reply body, or a state other than 1 is a
                // failure. The fixed fallback text is used only when there is no result to read a
                // message from.
                if (result == null || result.getState() != 1) {
                    Toast.makeText(context, result == null ? "添加失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                    callback.onAddFailure();
                    return;
                }
                Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                callback.onAddSuccess();
            }

            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
                // errorCode is the response's code() value passed on by OkHttpHelper.
                Toast.makeText(context, "添加失败" + errorCode, Toast.LENGTH_SHORT).show();
                callback.onAddFailure();
            }
        });
    }
}
