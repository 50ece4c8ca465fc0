/*
 * Lists seats for the current business on one date as a lazily loaded page. onCreateView sets up
 * the list and the date dropdown, registers a business-change receiver, sets prepared and calls
 * lazyLoad from BaseLazyFragment. loadSeats builds a paged HttpRequest with this fragment as its
 * callback. First-page, refresh and load-more results come back through onFirstLoad, onRefresh and
 * onLoadMore, which replace or append the adapter's rows. Picking a date clears the rows and
 * reloads for that date. A broadcast reload reuses the date text shown in the label.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.jaldalia.business.R;
import com.jaldalia.business.adapter.LocationAdapter;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.bean.Location;
import com.jaldalia.business.dialog.DateFilterDialog;
import com.jaldalia.business.httpupdate.HttpRequest;
import com.jaldalia.business.widget.EmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OrderLocationFragment extends BaseLazyFragment implements HttpRequest.Callback<Location> {

    @BindView(R.id.rv_seats_orderlocation)
    RecyclerView rvSeatsOrderlocation;
    @BindView(R.id.mrl_seats_orderlocation)
    MaterialRefreshLayout mrlSeatsOrderlocation;
    @BindView(R.id.tv_date_filter_selectloaction)
    TextView tvDateFilterSelectloaction;
    /**
     * Owns the row list; the callbacks change it through getData() in place or replace it with
     * setData.
     */
    private LocationAdapter adapter;
    private BusinessInfoReceiver receiver;
    private DateFilterDialog dateFilterPopup;
    /**
     * Time of the last popup dismiss, used to ignore a touch that lands within 50 ms of it.
     */
    private long lastDismissTime;
    /**
     * Read from the "Type" argument and sent as the Hander parameter on every request.
     */
    private int type;

    private List<Location> filterLocations(List<Location> locations){
        return locations;
    }

    private void initViews() {

        // The fragment must be created with an arguments Bundle, or this call throws. A Bundle
        // without "Type" yields 0.
        type=getArguments().getInt("Type");
        List<Location> seats = new ArrayList<>();
        adapter = new LocationAdapter(seats);
        rvSeatsOrderlocation.setAdapter(adapter);
        rvSeatsOrderlocation.setLayoutManager(new LinearLayoutManager(getContext()));

        // The label starts at today's date in a month-and-day pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.SIMPLIFIED_CHINESE);

        Calendar calendar = Calendar.getInstance();
        tvDateFilterSelectloaction.setText(sdf.format(calendar.getTime()));
        dateFilterPopup = new DateFilterDialog(getContext(), new DateFilterDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int pos, String itemValue, String whichDate) {
                Log.i("httpdate", "date");
                tvDateFilterSelectloaction.setText(itemValue);
                // Rows from the old date are cleared before the request, so they do not show while
                // it runs.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                // itemValue is both the label text and SearchTime, which lets the broadcast
                // receiver reload from the label alone.
                loadSeats(itemValue);
            }
        }, false);
        // On dismiss the up arrow, background colour and full opacity come back, and the time is
        // recorded for the touch check.
        dateFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                // setCompoundDrawables draws with the bounds the drawable already has, so they are
                // set to 40 by 20 first.
                drawable.setBounds(0, 0, 40, 20);
                tvDateFilterSelectloaction.setCompoundDrawables(null, null, drawable, null);
                mrlSeatsOrderlocation.setBackgroundColor(getContext().getResources().getColor(R.color.background_gray5));
                rvSeatsOrderlocation.setAlpha(1);
                lastDismissTime = System.currentTimeMillis();
            }
        });
        tvDateFilterSelectloaction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A down event within 50 ms of a dismiss is ignored, so the touch that arrives as
                // the popup closes does not reopen it at once.
                if (event.getAction() == MotionEvent.ACTION_DOWN && System.currentTimeMillis() - lastDismissTime > 50) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                    drawable.setBounds(0, 0, 40, 20);
                    tvDateFilterSelectloaction.setCompoundDrawables(null, null, drawable, null);
                    dateFilterPopup.showAsDropDown(tvDateFilterSelectloaction);
                    mrlSeatsOrderlocation.setBackgroundColor(Color.BLACK);
                    rvSeatsOrderlocation.setAlpha(0.7f);
                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Requests pages of 10 with load-more enabled for the given date. BusinessId is read from the
     * singleton on each call, so a reload after a business change uses the new id.
     */
    public void loadSeats(String selectDate) {
        new HttpRequest.Builder().setUrl("https://api.merchant.example/api/v1/OsSeat/SeatList")
                .addParam("BusinessId", BusinessInfo.getInstance().getBusinessId())
                .addParam("Hander", type)
                .addParam("SearchTime",selectDate)
                .setLoadMore(true)
                .setCallback(this)
                .setPageSize(10)
                .setRefreshLayout(mrlSeatsOrderlocation)
                .build(getContext(), new TypeToken<BaseRespArray<Location>>() {
                }.getType())
                .execute();
    }

    @Override
    public void onFirstLoad(List<Location> locations, BaseRespArray<Location> respArray) {
        // A null or empty first page clears the rows and shows an EmptyView carrying the server
        // message.
        if (locations != null && locations.size() > 0) {
            adapter.setData(filterLocations(locations));
            adapter.notifyDataSetChanged();
        } else {
            adapter.getData().clear();
            adapter.setEmptyView(new EmptyView(getContext(), respArray.getMessage()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(List<Location> locations, BaseRespArray<Location> respArray, boolean hasMore) {
        // Rows are appended only when hasMore is true.
        if(hasMore){
            adapter.getData().addAll(filterLocations(locations));
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void loadData() {
        // Runs when the lazy-loading base asks for data; the date comes from the dialog, not from
        // the label.
        loadSeats(dateFilterPopup.getSearchDate(1));
    }

    @Override
    public void onRefresh(List<Location> locations, BaseRespArray<Location> respArray) {

        // locations must be non-null. An empty refresh drops the rows and shows the message, as
        // an empty first page does.
        if (locations.size() > 0) {
            adapter.setData(filterLocations(locations));
            adapter.notifyDataSetChanged();
        } else {
            onFirstLoad(locations, respArray);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_location, container, false);
        ButterKnife.bind(this, view);
        initViews();
        receiver = new BusinessInfoReceiver();
        getContext().registerReceiver(receiver, new IntentFilter("com.jaldalia.busleplus.CHANGE_BUSINESSINFO"));
        // The base class's returned view is ignored; this fragment returns its own inflated
        // layout.
        super.onCreateView(inflater,container,savedInstanceState);
        // prepared is set only after the views, adapter and dialog exist, so lazyLoad cannot start
        // a request that touches unbuilt fields.
        prepared=true;
        lazyLoad();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView.
        getContext().unregisterReceiver(receiver);
    }

    class BusinessInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hidden pages skip the reload, so only the visible page fires a request. The date
            // shown in the label is the one reloaded.
            if (visibleToUser){
                // Unlike a date pick, this reload leaves the current rows until the response
                // replaces them.
                loadSeats(tvDateFilterSelectloaction.getText().toString());
            }
        }
    }
}
