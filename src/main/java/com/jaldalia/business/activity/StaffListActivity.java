/*
 * Shows the business's users as one expandable list group named "#", or an empty view when there
 * are none. initViews builds the adapter over an empty list, and loadStaffList needs that adapter
 * and list to exist. loadStaffList posts the business id, then rebuilds and expands the single
 * group in the success callback. A long press on a group row opens AddEmployeeActivity for that
 * group's id, and a RESULT_OK return under request code 5994 reloads the list.
 */
package com.jaldalia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldalia.business.R;
import com.jaldalia.business.adapter.StaffListAdapter;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.bean.StaffList;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.widget.PinnedHeaderExpandableListView;
import com.jaldalia.business.widget.TitleBarLayout;

import java.util.ArrayList;

import okhttp3.Response;

public class StaffListActivity extends BaseActivity{
    @BindView(R.id.phelv_staff_list)
    PinnedHeaderExpandableListView phelvStaffList;
    @BindView(R.id.tv_empty_staff_list)
    TextView tvEmptyStaffList;
    @BindView(R.id.tbl_title_staff_list)
    TitleBarLayout tblTitleStaffList;

    private StaffListAdapter staffAdapter;
    /**
     * Scratch list the activity fills before handing it to the adapter. The adapter copies it, so
     * changing this list alone does not change what is shown.
     */
    private ArrayList<StaffList> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_list;
    }

    @Override
    public void initViews() {
        groups = new ArrayList<>();
        staffAdapter = new StaffListAdapter(this,groups);
        phelvStaffList.setAdapter(staffAdapter);
        // A long click on a group row adds staff to that group; RESULT_OK reloads the list.
        phelvStaffList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The flat row index becomes a packed position that records whether the row is a
                // group or a child. Returning false for child rows leaves the long press
                // unconsumed.
                long packed = phelvStaffList.getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    return false;
                }
                Intent intent = new Intent(StaffListActivity.this, AddEmployeeActivity.class);
                // The group index unpacked from the same value picks the group whose id is passed
                // on; for the group built by loadStaffList that id is 1.
                intent.putExtra("groupId", staffAdapter.getGroupItem(ExpandableListView.getPackedPositionGroup(packed)).getGroupId());
                // onActivityResult matches this request code to trigger a reload.
                startActivityForResult(intent, 5994);
                return true;
            }
        });
    }

    @Override
    public void initData() {
        loadStaffList();
    }

    @Override
    public void initTitleBar() {
        tblTitleStaffList.setRightIconVisible(false);
    }

    private void loadStaffList(){
        // The body carries the single field BusinessId, built as a string from the shared
        // BusinessInfo instance.
        String content = new JsonParams.Builder()
                .add("BusinessId",""+ BusinessInfo.getInstance().getBusinessId())
                .build()
                .toJson();
        // A response that cannot be parsed into a BaseRespArray of UsersBean reaches onParseError,
        // which only shows a toast and leaves the current list as it was.
        OkHttpHelper.getInstance().postJson("http://api.shop.example/api/v1/OsBusiness/NoGroupUsersList", content, new SimpleCallback<BaseRespArray<StaffList.UsersBean>>(this,true) {
            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
              showToast("数据解析失败");
            }

            @Override
            public void onSuccess(Response response, BaseRespArray<StaffList.UsersBean> resp) {
                // The list is shown only for state 1 with non-empty data. Any other state, or
                // empty data, shows the empty view. A reload first drops the previous group, so
                // neither a second "#" group nor users moved away stay on the list.
                groups.clear();
                staffAdapter.updateGroups(groups);
                if(resp.getState() == 1){
                    if(resp.getData() != null && resp.getData().size() > 0){
                        // The users arrive as one flat array, so they are wrapped in a single
                        // group with the fixed name "#" and id 1. That id is what a long press
                        // passes to AddEmployeeActivity.
                        StaffList staffList = new StaffList();
                        staffList.setGroupName("#");
                        staffList.setGroupId(1);
                        staffList.setUsers(resp.getData());
                        Log.i("httpstafflist",staffList.toString());
                        groups.add(staffList);
                        tvEmptyStaffList.setVisibility(View.GONE);
                        // updateGroups copies groups into the adapter and notifies the list, so
                        // group 0 exists when expandGroup opens it.
                        staffAdapter.updateGroups(groups);
                        phelvStaffList.expandGroup(0);
                        Log.i("httpStafflists",""+groups);
                    }else{
                        tvEmptyStaffList.setVisibility(View.VISIBLE);
                    }
                }else{
                    tvEmptyStaffList.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK acts; a cancelled AddEmployeeActivity leaves the list unchanged.
        if(RESULT_OK==resultCode){
            switch (requestCode){
                case 5994:
                    loadStaffList();
                    break;
                default:
                    break;
            }
        }
    }
}
