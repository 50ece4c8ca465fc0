/*
 * Shows the businesses of BusinessInfo.getInstance().getBusinessArry() and lets the user pick one.
 * OK copies the chosen id and name into the shared BusinessInfo and writes the id to private
 * preferences. It then sends the business-change broadcast and closes. Nothing is loaded from the
 * server, so BusinessInfo must already be filled by a login.
 */
package com.jaldalia.business.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaldalia.business.R;
import com.jaldalia.business.adapter.BusinessSelectAdapter;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.BusinessInfo;

/**
 * Lets a staff account switch between its bound businesses. The chosen one becomes current, is
 * kept as last_business_id for the next login, and the open lists reload on the broadcast.
 */
public class CheckBusinessActivity extends BaseActivity {

    private BusinessSelectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_business;
    }

    @Override
    public void initViews() {
        RecyclerView rvBusiness = (RecyclerView) findViewById(R.id.rv_business_check);
        adapter = new BusinessSelectAdapter(this, BusinessInfo.getInstance().getBusinessArry());
        rvBusiness.setLayoutManager(new LinearLayoutManager(this));
        rvBusiness.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_ok_check_business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means no row is selected yet; the screen then stays open.
                BusinessInfo.BussinessIdName chosen = adapter.getSelectedBusiness();
                if (chosen == null) {
                    showToast("请选择商家");
                    return;
                }
                // The shared object is updated before the broadcast goes out, so receivers that
                // read BusinessInfo see the new business.
                BusinessInfo.getInstance().setBusinessId(chosen.getBusinessId());
                BusinessInfo.getInstance().setBusinessName(chosen.getBusinessName());
                // Stored in the "lastBusinessId" preferences file under "last_business_id".
                getSharedPreferences("lastBusinessId", MODE_PRIVATE)
                        .edit()
                        .putInt("last_business_id", chosen.getBusinessId())
                        .apply();
                sendBroadcast(new Intent("com.jaldalia.busleplus.CHANGE_BUSINESSINFO"));
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
