/*
 * Lists seat reservations for a business, filtered by the status in the "Type" argument, and lets
 * the merchant confirm unconfirmed ones. loadSeats issues a paged request whose results come back
 * through onRefresh, onLoadMore and onCache, which all change the list held by seatAdapter.
 * confirmReserve removes a seat from that list after a successful confirmation. Only Type 2 shows
 * a date filter: picking a date clears the list and reloads with ReserveTime. The touch and
 * dismiss listeners share lastPopupDismissTime to toggle the popup, its arrow and the dimming.
 */
package com.jaldalia.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.jaldalia.business.R;
import com.jaldalia.business.adapter.SeatAdapter;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.bean.Seat;
import com.jaldalia.business.dialog.DateFilterDialog;
import com.jaldalia.business.httpupdate.HttpRequest;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.utils.ToastUtils;
import com.jaldalia.business.widget.EmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

public class OrderSeatFragment extends BaseLazyFragment implements HttpRequest.Callback<Seat> {

    @BindView(R.id.rv_seats_orderseat)
    RecyclerView rvSeatsOrderseat;
    @BindView(R.id.mrl_refresh_orderseat)
    MaterialRefreshLayout mrlRefreshOrderseat;
    @BindView(R.id.tv_date_filter_selectseat)
    TextView tvDateFilterSelectseat;
    private SeatAdapter seatAdapter;
    private int orderType;//当前fragment所属的类型
    /**
     * Time of the last popup dismissal in milliseconds, read by the touch listener so the popup
     * does not reopen right after it closes.
     */
    private long lastPopupDismissTime;
    /**
     * Created only when orderType is 2; for other types it stays null and the label is hidden.
     */
    private DateFilterDialog filterDialog;
    private OrderSeatChangeReceiver changeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_seat, container, false);
        ButterKnife.bind(this, view);
        initViews();
        changeReceiver = new OrderSeatChangeReceiver();
        getContext()
                .registerReceiver
                        (changeReceiver, new IntentFilter("com.jaldalia.busleplus.CHANGE_BUSINESSINFO"));
        super.onCreateView(inflater, container, savedInstanceState);
        // prepared is set after the views, adapter and receiver exist, and lazyLoad runs last, so
        // any loadData it triggers can use tvDateFilterSelectseat and seatAdapter.
        prepared = true;
        lazyLoad();
        return view;
    }

    private void initViews() {
        // Null arguments throw here; a Bundle without "Type" reads as 0.
        orderType = getArguments().getInt("Type");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        ArrayList<Seat> seats = new ArrayList<Seat>();
        seatAdapter = new SeatAdapter(seats);
        rvSeatsOrderseat.setAdapter(seatAdapter);
        rvSeatsOrderseat.setLayoutManager(layoutManager);
        seatAdapter.setListener(new SeatAdapter.SeatItemClickListener() {
            // The click result depends on seat state: 2 sends a confirmation, while 3 or any other
            // value only shows a toast.
            @Override
            public void onClick(Seat seat, int position) {
                if (seat.getState() == 2) {//未确认
                    confirmReserve(seat.getId(), seat);
                } else if (seat.getState() == 3) {//确认过的，再次点击给个toast
                    ToastUtils.showToast(getContext(), "已确认", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(getContext(), "状态错误", Toast.LENGTH_SHORT);
                }
            }
        });

        // Only Type 2 gets the date label, popup and touch handling; every other type hides the
        // label.
        if (orderType == 2) {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.SIMPLIFIED_CHINESE);

            // The label reads "all" until a date is picked.
            tvDateFilterSelectseat.setText("全部");

            filterDialog = new DateFilterDialog(getContext(), new DateFilterDialog.DateSelectListener() {
                @Override
                public void onDateSelected(int position, String formatDate, String date) {
                    // The chosen date is shown on the label and also sent as ReserveTime; clearing
                    // first keeps rows from the previous filter off screen while the new request
                    // runs.
                    tvDateFilterSelectseat.setText(formatDate);
                    seatAdapter.getData().clear();
                    seatAdapter.notifyDataSetChanged();
                    loadSeats(formatDate);
                }
            }, true);

            filterDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //change drawable
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                    // setCompoundDrawables draws at the drawable's own bounds, unlike the
                    // WithIntrinsicBounds variant, so the same 40 by 20 pixel bounds are set here
                    // and on open.
                    drawable.setBounds(0, 0, 40, 20);
                    tvDateFilterSelectseat.setCompoundDrawables(null, null, drawable, null);
                    // Recorded so that a touch on the label just after the popup closes does not
                    // reopen it.
                    lastPopupDismissTime = System.currentTimeMillis();

                    // Undoes the dimming applied on open: gray background and full list opacity.
                    mrlRefreshOrderseat.setBackgroundColor(getContext().getResources().getColor(R.color.background_gray5));
                    rvSeatsOrderseat.setAlpha(1f);
                }
            });
            tvDateFilterSelectseat.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean consumed = false;
                    // A down event more than 50 ms after the last dismissal opens the popup. For
                    // example, a dismissal at t=1000 and a down at t=1030 gives 30, so the event
                    // is not consumed and the popup stays closed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && System.currentTimeMillis() - lastPopupDismissTime > 50) {
                        //change drawable
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                        drawable.setBounds(0, 0, 40, 20);
                        tvDateFilterSelectseat.setCompoundDrawables(null, null, drawable, null);
                        filterDialog.showAsDropDown(tvDateFilterSelectseat);
                        // A black background with the list at 70 percent opacity dims the page
                        // while the popup is open.
                        mrlRefreshOrderseat.setBackgroundColor(Color.BLACK);
                        rvSeatsOrderseat.setAlpha(0.7f);
                        consumed = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        consumed = true;
                    }
                    return consumed;
                }
            });

        } else {
            tvDateFilterSelectseat.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of seats for orderType, 10 items per page, with mrlRefreshOrderseat as the
     * refresh view; results arrive in this fragment's Callback methods.
     */
    public void loadSeats(String time) {

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("http://api.shop.example/api/v1/OsReserve/ReserveList")
                .addParam("BusinessId", "" + BusinessInfo.getInstance().getBusinessId())
                .addParam("State", "" + orderType)
                .setShowLoading(true)
                .setCallback(this)
                .setPageSize(10)
                .setLoadMore(true)
                .setRefreshLayout(mrlRefreshOrderseat);
        // Type 2 with a picked date adds ReserveTime, Type 2 with "" adds it with an empty value,
        // and Type 2 with null, or any other type, never sends it.
        if (orderType == 2 && time != null) {
            builder.addParam("ReserveTime", time);
        }
        builder.build(getContext(), new TypeToken<BaseRespArray<Seat>>() {
        }.getType())
                .execute();
    }

    @Override
    public void onRefresh(List<Seat> datas, BaseRespArray<Seat> respArray) {
        // Both null and empty results clear the rows and show the server's message; any rows
        // replace the current data.
        if (datas == null || datas.size() <= 0) {//没有数据
            seatAdapter.getData().clear();
            seatAdapter.setEmptyView(new EmptyView(getContext(), respArray.getMessage()));
            seatAdapter.notifyDataSetChanged();
        } else {
            seatAdapter.setData(datas);
            seatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(List<Seat> datas, BaseRespArray<Seat> respArray, boolean isMore) {
        // A page is appended only when isMore is true.
        if (isMore) {
            seatAdapter.getData().addAll(datas);
            seatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        // Type 2 starts with a non-null empty time, so ReserveTime is still sent; other types pass
        // null and hide the label again.
        if (orderType == 2) {
            loadSeats("");
        } else {
            tvDateFilterSelectseat.setVisibility(View.GONE);
            loadSeats(null);
        }
    }

    @Override
    public void onCache(List<Seat> datas, BaseRespArray<Seat> respArray) {
        // A null cache empties the list instead of keeping the previous rows.
        if (datas != null) {
            seatAdapter.setData(datas);
            seatAdapter.notifyDataSetChanged();
        } else {
            seatAdapter.getData().clear();
            seatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends Id and BusinessId for one seat; the Seat object is captured so the callback removes
     * that same entry.
     */
    private void confirmReserve(int id, final Seat seat) {
        JsonParams params = new JsonParams.Builder()
                .add("Id", "" + id)
                .add("BusinessId", "" + BusinessInfo.getInstance().getBusinessId())
                .build();
        String json = params.toJson();

        SimpleCallback<BaseRespObject<String>> callback = new SimpleCallback<BaseRespObject<String>>(getContext(), true) {
            @Override
            public void onSuccess(Response response, BaseRespObject<String> baseRespObject) {

                if (baseRespObject.getState() == 1) {//成功后移除该座位，不发请求刷新
                    seatAdapter.getData().remove(seat);
                    seatAdapter.notifyDataSetChanged();
                } else {
                    // Any state other than 1 shows the server message; success shows no toast.
                    ToastUtils.showToast(getContext(), baseRespObject.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
                // A response that cannot be parsed shows a fixed failure message and keeps the
                // seat listed.
                ToastUtils.showToast(getContext(), "操作失败", Toast.LENGTH_SHORT);
            }
        };

        OkHttpHelper.getInstance().postJson("http://api.shop.example/api/v1/OsReserve/ReserveConfirm", json, callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView so the receiver does not outlive this view.
        getContext().unregisterReceiver(changeReceiver);
    }

    class OrderSeatChangeReceiver extends BroadcastReceiver {
        //商家信息变更后刷新列表
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hidden pages ignore the broadcast; visible ones reload with a non-null empty time,
            // the same call loadData makes for Type 2.
            if (visibleToUser)
                loadSeats("");
        }
    }
}
