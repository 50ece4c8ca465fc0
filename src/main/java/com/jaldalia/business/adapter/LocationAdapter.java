package com.jaldalia.business.adapter;

import android.widget.Toast;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.e;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.Location;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.utils.ToastUtils;

import java.util.List;

import okhttp3.aa;

/**
 * Lists reservable seat locations. Each row shows the reserve time, the seat number and a status
 * button that opens the seat status dialog.
 */
public class LocationAdapter extends c_2<Location> {

    public LocationAdapter(List<Location> data) {
        super(R.layout.item_order_location, data);
    }

    /**
     * Sends the seat id and the new status ("Hander") as JSON. The row's status changes only after
     * the server accepts the change.
     */
    void changeSeatStatus(final Location location, final int status, final int position) {
        String json = new JsonParams.Builder()
                .add("Id", location.getId() + "")
                .add("Hander", status + "")
                .build().toJson();
        OkHttpHelper.getInstance().postJson("http://api.shop.example/api/v1/OsSeat/SeatProcess", json, new
                SimpleCallback<BaseRespObject<String>>(b_4, true) {
            @Override
            public void onParseError(aa response, int errorCode, Exception e) {
                // A response that cannot be parsed shows "操作失败" (operation failed), and the row
                // keeps its old status.
                ToastUtils.showToast(b_4, "操作失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(aa response, BaseRespObject<String> obj) {
                // State 1 means the server accepted the change. Any other state leaves the row as
                // it was and shows the server's message.
                if (obj.getState() == 1) {
                    k().get(position).setStatus(status);
                    f();
                } else {
                    ToastUtils.showToast(b_4, obj.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void a(e helper, Location item, int position) {
        helper.a(R.id.tv_btn_orderlocation, new SeatClickListener(this, item, position));
        helper.a(R.id.tv_time_orderlocation, item.getReserveTime());
        helper.a(R.id.tv_location_orderlocation, item.getSeatNum());
        // Status 1 shows "已定" (booked) and status 0 shows "空置" (vacant). Both keep the button
        // enabled so the status can be changed again. Any other status shows "不可订" (not bookable)
        // and disables the button.
        if (item.getStatus() == 1) {
            helper.a(R.id.tv_time_orderlocation, item.getReserveTime())
                    .b(R.id.tv_time_orderlocation, true)
                    .a(R.id.tv_btn_orderlocation, "已定");
            helper.d(R.id.tv_btn_orderlocation).setEnabled(true);
        } else if (item.getStatus() == 0) {
            helper.a(R.id.tv_btn_orderlocation, "空置");
            helper.d(R.id.tv_btn_orderlocation).setEnabled(true);
        } else {
            helper.a(R.id.tv_btn_orderlocation, "不可订");
            helper.d(R.id.tv_btn_orderlocation).setEnabled(false);
        }

    }
}
