/*
 * Shows a business's photos in a refreshable, paged list. onCreateView inflates the layout and
 * runs initView, which reads the business id, binds the views and gives the adapter the photos
 * list. initView requests media only when the id is non-empty. requestPhotos passes this fragment
 * to HttpRequest as its callback, which then reports the first page, later pages and refreshes.
 * Each callback changes photos and calls notifyDataSetChanged on the adapter.
 */
package com.jaldalia.business.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.jaldalia.business.R;
import com.jaldalia.business.adapter.BusinessPhotoAdapter;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.bean.BussinessPhoto;
import com.jaldalia.business.httpupdate.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BusinessPhotoFragment extends Fragment implements HttpRequest.Callback<BussinessPhoto> {

    private View rootView;

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;

    private BusinessPhotoAdapter adapter;
    private List<BussinessPhoto> photos;
    private String bussinessId;
    private RelativeLayout noDataLayout;
    private TextView noDataText;

    private void initView() {
        // A missing argument becomes the empty string, which the check below uses to skip the
        // request.
        bussinessId = getArguments().getString("bussinessId", "");
        Log.e("fvbusinessId",bussinessId);
        Log.e("BusinessPhotoFragment", "BusinessPhotoFragment is doing");
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);

        // photos is the list handed to the adapter; the callbacks below change it and then notify
        // the adapter.
        photos = new ArrayList<>();
        adapter = new BusinessPhotoAdapter(getActivity(), photos, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        if (!TextUtils.isEmpty(bussinessId)) {
            requestPhotos();
            Log.e("BusinessPhoto", "init is doing");
        }
    }

    public void requestPhotos() {
        // Type 1 asks TakeMedia for photos (the video fragment sends 2), with load-more paging of
        // 10 items per page; the refresh layout is handed to the builder as well.
        new HttpRequest.Builder()
                .setUrl("http://api.service.example/api/v1/Business/TakeMedia")
                .addParam("BusinessId", bussinessId)
                .addParam("Type", 1)
                .setLoadMore(true)
                .setCallback(this)
                .setPageSize(10)
                .setRefreshLayout(refreshLayout)
                .build(getActivity(), new TypeToken<BaseRespArray<BussinessPhoto>>() {
                }.getType())
                .execute();
    }

    @Override
    public void onFirstLoad(List<BussinessPhoto> data, BaseRespArray<BussinessPhoto> response) {
        // Items are appended rather than replaced, so a repeated onFirstLoad adds to what is already
        // shown. Null data leaves the list as it is.
        if (data != null) {
            photos.addAll(data);
            adapter.notifyDataSetChanged();
        }
        // A state of -1 hides the list and shows the no-data panel with the server's message.
        if(response.getState() == -1){
            refreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(response.getMessage());
        }
    }

    @Override
    public void onLoadMore(List<BussinessPhoto> data, BaseRespArray<BussinessPhoto> response, boolean hasMoreData) {
        // When hasMoreData is false the page is not added and is only logged.
        if (hasMoreData) {
            photos.addAll(data);
            adapter.notifyDataSetChanged();
            // Scrolls to the index equal to the new page's size, for example position 10 after a
            // 10-item page, not to the end of the whole list.
            recyclerView.scrollToPosition(data.size());
            Log.e("hasMoreDataLoadMore", "true  hasMoreData:true");
        } else {
            Log.e("hasMoreDataLoadMore", "false  hasMoreData:false");
        }
    }

    @Override
    public void onRefresh(List<BussinessPhoto> data, BaseRespArray<BussinessPhoto> response) {
        // Unlike onFirstLoad, data is not null-checked here.
        photos.clear();
        photos.addAll(data);

        adapter.notifyDataSetChanged();
        // After the list is replaced, the view returns to the top.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; initView reads views from rootView, so rootView
        // must be assigned first.
        rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        initView();
        return rootView;
    }


}
