/*
 * Lists the users who have no group and adds the tapped ones to one group. initData asks
 * EmployeeManager for the users, and onEmployeesLoaded refills the list the adapter already holds.
 * The OK button turns the adapter's selected ids into longs and hands them to addUsersToGroup.
 * onAddSuccess then closes the screen with RESULT_OK. groupId is static, so it lives on after this
 * screen closes.
 */
package com.jaldalia.business.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaldalia.business.R;
import com.jaldalia.business.adapter.AddEmployeeAdapter;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.NewEmployee;
import com.jaldalia.business.httpupdate.EmployeeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users without a group; the tapped ones are added to the group given in the "groupId"
 * extra, and RESULT_OK tells the staff list to reload.
 */
public class AddEmployeeActivity extends BaseActivity implements EmployeeManager.EmployeeCallback {

    /**
     * The group the selected users join; EmployeeManager sends it as GroupId.
     */
    public static int groupId;

    private EmployeeManager employeeManager;
    private AddEmployeeAdapter adapter;
    private List<NewEmployee> employees = new ArrayList<>();
    private TextView tvCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_employee;
    }

    @Override
    public void initParams() {
        // The current groupId is the default, so a missing extra keeps the value left by an
        // earlier screen.
        groupId = getIntent().getIntExtra("groupId", groupId);
    }

    @Override
    public void initViews() {
        tvCount = (TextView) findViewById(R.id.tv_count_add_employee);
        // The adapter is given this very list, so onEmployeesLoaded can change it in place and
        // only needs to tell the adapter.
        adapter = new AddEmployeeAdapter(this, employees, new AddEmployeeAdapter.OnSelectCountChangeListener() {
            @Override
            public void onSelectCountChanged(int count) {
                tvCount.setText("已选择" + count + "人");
            }
        });
        // The adapter's count is shared by all instances, so a new screen starts it from zero.
        adapter.resetSelectedCount();
        RecyclerView rvEmployees = (RecyclerView) findViewById(R.id.rv_employee_add);
        rvEmployees.setLayoutManager(new LinearLayoutManager(this));
        rvEmployees.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_ok_add_employee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Long> ids = new ArrayList<>();
                // The selected users are keyed by their id as text; each key becomes the Long the
                // server call takes, one id per selected user.
                for (String id : adapter.getSelectedUsers().keySet()) {
                    ids.add(Long.valueOf(id));
                }
                // With nothing picked no request is sent and the screen stays open.
                if (ids.isEmpty()) {
                    showToast("请选择员工");
                }
                else {
                    employeeManager.addUsersToGroup(ids);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Created here and not earlier because initData runs after initViews, so the adapter
        // exists before any callback can reach onEmployeesLoaded.
        employeeManager = new EmployeeManager(this);
        employeeManager.loadNoGroupUsers();
    }

    @Override
    public void onEmployeesLoaded(List<NewEmployee> list) {
        employees.clear();
        // A null reply leaves the list empty rather than failing.
        if (list != null) {
            employees.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAddFailure() {
    }
}
