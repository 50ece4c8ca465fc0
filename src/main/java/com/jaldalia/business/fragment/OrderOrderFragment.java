/*
 * Shows a merchant's orders filtered by the status code in the "Type" argument, and lets the
 * merchant act on each order. loadOrders sends a paged list request. Its results come back through
 * onRefresh, onLoadMore and onCache, which all rewrite the list owned by orderAdapter. Adapter
 * button callbacks feed sendProcessRequest, which posts the action and, on success, removes the
 * order from that same list instead of reloading. A receiver registered in onCreateView and
 * removed in onDestroyView reloads the list when the business-info broadcast arrives while the
 * page is visible.
 */
package com.jaldalia.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.jaldalia.business.R;
import com.jaldalia.business.adapter.OrderAdapter;
import com.jaldalia.business.bean.BaseRespArray;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.bean.Order;
import com.jaldalia.business.dialog.RefuseDialog;
import com.jaldalia.business.httpupdate.HttpRequest;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.utils.ToastUtils;
import com.jaldalia.business.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrderOrderFragment extends BaseLazyFragment implements HttpRequest.Callback<Order> {

    private static final String TAG = "OrderOrderFragment";
    @BindView(R.id.rv_orders_order)
    RecyclerView rvOrders;
    @BindView(R.id.mrl_orders_order)
    MaterialRefreshLayout mrlOrders;
    /**
     * Holds the only list of orders shown; every callback below either changes it in place through
     * getData or replaces it with setData.
     */
    private OrderAdapter orderAdapter;
    /**
     * Status code read once from the "Type" argument; SelectOrderFragment passes 0, 1 or 2 for its
     * pending-confirmation, pending-refund and completed tabs, and it is sent unchanged as the
     * State parameter.
     */
    private int orderType;
    private int selectedIndex;
    private OrderOrderChangeReceiver changeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_order, container, false);
        ButterKnife.bind(this, view);
        initRecycler();
        initListeners();
        super.onCreateView(inflater, container, savedInstanceState);
        // prepared is set only after binding, adapter and listener set-up, and lazyLoad comes
        // last, so any loadData it triggers finds rvOrders, mrlOrders and orderAdapter ready.
        prepared = true;
        lazyLoad();
        return view;
    }

    /**
     * Must run after initRecycler, because it attaches the listener to the adapter created there.
     */
    private void initListeners() {
        orderAdapter.setListener(new OrderAdapter.OrderActionListener() {
            @Override
            public void onConfirm(Order order, int index) {
                // Action code 1 confirms the order and needs no reason.
                sendProcessRequest(order, 1, index, null);
            }

            @Override
            public void onAgreeRefund(Order order, int index) {
                // Action code 2 agrees to a refund, which also adds AccountId to the request.
                sendProcessRequest(order, 2, index, null);
            }

            @Override
            public void onRejectRefund(final Order order, final int index) {
                // Rejecting needs a reason, so the request waits until the dialog reports one; a
                // dialog closed without onRefuse sends nothing.
                RefuseDialog refuseDialog = new RefuseDialog(getContext(), new RefuseDialog.OnRefuseListener() {
                    @Override
                    public void onRefuse(String reason) {
                        // Action code 3 sends both AccountId and the reason as RefuseQuery.
                        sendProcessRequest(order, 3, index, reason);
                    }
                });
                refuseDialog.show();
            }
        });

        changeReceiver = new OrderOrderChangeReceiver();
        // A new receiver is registered on each onCreateView, and onDestroyView unregisters this
        // same instance, so every registration is undone when the view goes away.
        getContext().registerReceiver(changeReceiver, new IntentFilter("com.jaldalia.busleplus.CHANGE_BUSINESSINFO"));
    }

    private void initRecycler() {
        // getArguments must be set here, since null arguments throw; a Bundle without "Type" reads
        // as 0.
        orderType = getArguments().getInt("Type");
        ArrayList<Order> orders = new ArrayList<Order>();
        // The list starts empty and is filled by the request; the flag is true only for the refund
        // tab (Type 1).
        orderAdapter = new OrderAdapter(orders, orderType == 1);
        rvOrders.setAdapter(orderAdapter);
        rvOrders.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onRefresh(List<Order> datas, BaseRespArray<Order> respArray) {
        // A null list clears the rows and shows the server's message through an EmptyView; a
        // non-null list, even an empty one, replaces the data as is.
        if (datas != null) {
            orderAdapter.setData(datas);
        } else {
            orderAdapter.getData().clear();
            orderAdapter.setEmptyView(new EmptyView(getContext(), respArray.getMessage()));
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(List<Order> datas, BaseRespArray<Order> respArray, boolean isMore) {
        // A page is appended only when isMore is true; otherwise the received page is ignored.
        if (isMore) {
            orderAdapter.getData().addAll(datas);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        loadOrders();
    }

    /**
     * Shows cached results by replacing the adapter data with them.
     */
    @Override
    public void onCache(List<Order> datas, BaseRespArray<Order> respArray) {
        orderAdapter.setData(datas);
    }

    public void loadOrders() {
        // Requests the list for this status. For example, Type 1 sends State "1" with the business
        // id, 10 items per page, load-more enabled and mrlOrders as the refresh view; results
        // arrive in this fragment's Callback methods.
        new HttpRequest.Builder()
                .setUrl("http://api.shop.example/api/v1/OsOrder/OrderList")
                .addParam("BusinessId", BusinessInfo.getInstance().getBusinessId())
                .addParam("State", orderType + "")
                .setShowLoading(true)
                .setCallback(this)
                .setPageSize(10)
                .setLoadMore(true)
                .setRefreshLayout(mrlOrders)
                .build(getContext(), new TypeToken<BaseRespArray<Order>>() {
                }.getType())
                .execute();
    }

    /**
     * Builds and posts one order action. handler picks the action, and refuseQuery is read only
     * when handler is 3. For example, rejecting order 42 with reason "x" sends BusinessId, Id
     * "42", Hander "3", AccountId and RefuseQuery "x".
     */
    private void sendProcessRequest(final Order order, int handler, final int index, String refuseQuery) {

        JsonParams.Builder builder = new JsonParams.Builder()
                .add("BusinessId", BusinessInfo.getInstance().getBusinessId() + "")
                .add("Id", order.getId() + "")
                .add("Hander", handler + "");

        // Code 1 sends only the three base fields; codes 2 and 3 both add the account id.
        if (handler == 2) {
            builder.add("AccountId", BusinessInfo.getInstance().getId() + "");
        } else if (handler == 3) {
            builder.add("AccountId", BusinessInfo.getInstance().getId() + "");
            builder.add("RefuseQuery", refuseQuery);
        }

        JsonParams params = builder.build();
        String json = params.toJson();

        SimpleCallback<BaseRespObject<String>> callback = new SimpleCallback<BaseRespObject<String>>(getContext(), true) {
            @Override
            public void onSuccess(Response response, BaseRespObject<String> baseRespObject) {
                // On state 1 the order is removed from the local list by equality, not by
                // position, so the row that goes is the one the action was sent for.
                if (baseRespObject.getState() == 1) {
                    //remove item, not refresh request
                    List<Order> data = orderAdapter.getData();
                    data.remove(order);
                    orderAdapter.notifyDataSetChanged();
                }
                // The server message is shown whether or not the action succeeded.
                ToastUtils.showToast(getContext(), baseRespObject.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
                // A response that cannot be parsed shows a fixed failure message and leaves the
                // list untouched.
                ToastUtils.showToast(getContext(), "操作失败", Toast.LENGTH_SHORT);
            }
        };

        OkHttpHelper.getInstance().postJson("http://api.shop.example/api/v1/OsOrder/OrderProcess", json, callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initListeners so the receiver does not outlive this
        // view.
        getContext().unregisterReceiver(changeReceiver);
    }

    class OrderOrderChangeReceiver extends BroadcastReceiver {
        //商家信息变更后刷新列表
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the page is hidden are ignored, so hidden pages keep
            // their current rows.
            if (visibleToUser)
                loadOrders();
        }
    }

}
