/*
 * Lists bookable seats and lets staff change a seat's status. Each row's button opens a
 * SeatStatusDialog through SeatClickListener, and its SeatStatusCallback then calls
 * changeSeatStatus. That method posts the seat Id and the new status as JSON. The status is
 * written into the row's data and the list redrawn only when the server replies with state 1, so
 * rows show only statuses the server accepted.
 */
package com.jaldalia.business.adapter;

import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.Location;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.utils.ToastUtils;

import java.util.List;

import okhttp3.Response;

public class LocationAdapter extends BaseQuickAdapter<Location> {

    public LocationAdapter(List<Location> data) {
        super(R.layout.item_order_location, data);
    }

    /**
     * position is the row index captured at bind time; on success it selects which item in
     * getData() receives the new status.
     */
    void changeSeatStatus(final Location location, final int status, final int position) {
        String json = new JsonParams.Builder()
                .add("Id", location.getId() + "")
                .add("Hander", status + "")
                .build().toJson();
        OkHttpHelper.getInstance().postJson("http://api.shop.example/api/v1/OsSeat/SeatProcess", json, new
                SimpleCallback<BaseRespObject<String>>(mContext, true) {
            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
                // A response that cannot be parsed shows a generic failure toast and leaves the
                // row unchanged.
                ToastUtils.showToast(mContext, "操作失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(Response response, BaseRespObject<String> obj) {
                // State 1 means the change was accepted. For example, booking the seat at position
                // 3 sets its status to 1, and the rebind shows 已定; any other state shows the
                // server's message instead.
                if (obj.getState() == 1) {
                    getData().get(position).setStatus(status);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, obj.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Location item, int position) {
        helper.setOnClickListener(R.id.tv_btn_orderlocation, new SeatClickListener(this, item, position));
        helper.setText(R.id.tv_time_orderlocation, item.getReserveTime());
        helper.setText(R.id.tv_location_orderlocation, item.getSeatNum());
        // Statuses 1 and 0 keep the button enabled so the seat can be changed again, and any other
        // status disables it. Every branch sets the enabled flag, so a recycled row never keeps
        // another seat's setting.
        if (item.getStatus() == 1) {
            helper.setText(R.id.tv_time_orderlocation, item.getReserveTime())
                    .setVisible(R.id.tv_time_orderlocation, true)
                    .setText(R.id.tv_btn_orderlocation, "已定");
            helper.getView(R.id.tv_btn_orderlocation).setEnabled(true);
        } else if (item.getStatus() == 0) {
            helper.setText(R.id.tv_btn_orderlocation, "空置");
            helper.getView(R.id.tv_btn_orderlocation).setEnabled(true);
        } else {
            helper.setText(R.id.tv_btn_orderlocation, "不可订");
            helper.getView(R.id.tv_btn_orderlocation).setEnabled(false);
        }

    }
}
