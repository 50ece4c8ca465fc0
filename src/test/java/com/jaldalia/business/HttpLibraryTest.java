/*
 * Tests the HTTP layer against a MockWebServer started on a free port for each test, with a
 * resumed MainActivity as context. Probe records which SimpleCallback methods run and on what
 * thread; await waits past onResponse for the outcome. servePhotos installs a dispatcher that
 * serves two full pages and State -1 beyond them, and records each request body. It can also drop
 * connections (down) or give one canned reply (once). The photo list test points
 * ServerSetting.PROPERTY at the web server, and stopWeb points it back at AppDriver's server.
 */
package com.jaldalia.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jaldalia.business.activity.MainActivity;
import com.jaldalia.business.adapter.PhotoAdapter;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BussinessPhoto;
import com.jaldalia.business.bean.InviteCode;
import com.jaldalia.business.fragment.BusinessPhotoFragment;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.PagingRequest;
import com.jaldalia.business.httpupdate.ServerSetting;
import com.jaldalia.business.httpupdate.SimpleCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** OkHttpHelper, HttpRequest (through BusinessPhotoFragment) and PagingRequest against a local web server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HttpLibraryTest extends AppDriver {
    private MockWebServer web;
    private FragmentActivity activity;
    /**
     * Synchronized because the dispatcher adds to it on the web server's thread while tests read
     * it. It holds bodies in arrival order, leaving out requests answered by down or once.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    /** While set, the web server drops each connection without a reply. */
    private volatile boolean down;
    /** A reply the web server gives once, in place of the next page. */
    private final AtomicReference<MockResponse> once = new AtomicReference<>();

    @Before
    public void startWeb() throws Exception {
        web = new MockWebServer();
        web.start();
        // setup() brings the activity to resumed, so it can host fragments and show dialogs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopWeb() throws Exception {
        web.shutdown();
        System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
    }

    /** Notes each callback, marking those that ran off the main thread. */
    static class Probe extends SimpleCallback<BaseRespObject<InviteCode>> {
        /**
         * Synchronized because callbacks may arrive on worker threads as well as the main thread.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        BaseRespObject<InviteCode> data;

        Probe(Context context) {
            super(context, true);
        }

        void note(String call) {
            // A call on the main looper is noted by its name alone and any other thread adds
            // @worker, so a list of plain names proves delivery on the main thread.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
        }

        @Override public void onSuccess(Response r, BaseRespObject<InviteCode> d) { data = d; note("success"); }
        @Override public void onParseError(Response r, int code, Exception e) { note("parse" + code); }
        @Override public void onErrorCode(Response r, int code) { note("code" + code); }
        @Override public void onResponse(Response r) { note("response"); }
        @Override public void onFailure(Request q, Exception e) { note("failure"); }

        /** Waits for a callback besides onResponse, then lets any late one arrive. */
        List<String> await() throws Exception {
            // onResponse alone does not end the wait. Once it is present the size must pass 1,
            // otherwise 0, so the outcome callback is always awaited.
            waitFor(() -> calls.size() > (calls.contains("response") ? 1 : 0));
            // The extra 100 ms and idle let a late, unexpected callback arrive, so the list
            // comparisons catch it.
            Thread.sleep(100);
            idle();
            // A copy is returned so that callbacks arriving later cannot change what the test
            // compares.
            return new ArrayList<>(calls);
        }
    }

    private List<String> post(MockResponse reply) throws Exception {
        web.enqueue(reply);
        Probe probe = new Probe(activity);
        OkHttpHelper.getInstance().postJson(web.url("/p").toString(), "{}", probe);
        // Takes this request off the server's queue, so later takeRequest calls see only their own
        // requests.
        web.takeRequest();
        return probe.await();
    }

    @Test
    public void okHttpHelperRoutesEachReplyOnTheMainThread() throws Exception {
        web.enqueue(new MockResponse().setBody("{\"State\":1,\"Message\":\"ok\",\"Data\":{\"InviteCode\":\"AB12\"}}"));
        Probe ok = new Probe(activity);
        OkHttpHelper.getInstance().postJson(web.url("/p").toString(),
                new JsonParams.Builder().add("Id", "42").add("Name", "x").build().toJson(), ok);
        // The dialog shows while the request is in flight and is gone once the outcome has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("response", "success"), ok.await());
        // dataType from the type argument makes Gson build an InviteCode, not a map.
        assertEquals("AB12", ok.data.getData().getInviteCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecordedRequest sent = web.takeRequest();
        assertEquals("application/json; charset=utf-8", sent.getHeader("Content-Type"));
        // The body keeps the order the builder was given, Id then Name, with values as strings.
        assertEquals("POST {\"Id\":\"42\",\"Name\":\"x\"}", sent.getMethod() + " " + sent.getBody().readUtf8());

        // 401, 402 and 403 each reach onErrorCode with that code, not the parse path.
        for (int code : new int[]{401, 402, 403}) {
            assertEquals(Arrays.asList("response", "code" + code), post(new MockResponse().setResponseCode(code)));
        }
        // Other errors and unreadable bodies never reach onSuccess with null.
        assertEquals(Arrays.asList("response", "parse500"), post(new MockResponse().setResponseCode(500)));
        // A 200 reply whose body is not JSON goes to onParseError with code 200.
        assertEquals(Arrays.asList("response", "parse200"), post(new MockResponse().setBody("not json")));

        web.enqueue(new MockResponse().setBody("{\"State\":1}"));
        Probe got = new Probe(activity);
        OkHttpHelper.getInstance().get(web.url("/g").toString(), got);
        // A body of State 1 alone, without Data, still counts as a success.
        assertEquals(Arrays.asList("response", "success"), got.await());
        RecordedRequest plain = web.takeRequest();
        assertEquals("GET /g", plain.getMethod() + " " + plain.getPath());
        web.enqueue(new MockResponse().setBody("{\"State\":1}"));
        // This Probe is never awaited; only the path is checked. With a query already in the url,
        // the extra params are joined after an ampersand.
        OkHttpHelper.getInstance().getWithParams(web.url("/g?a=1").toString(), "b=2", new Probe(activity));
        assertEquals("/g?a=1&b=2", web.takeRequest().getPath());
    }

    /** Pages 1 and 2 hold ten posts each; later pages, and business 99, have State -1. */
    private void servePhotos() {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Checked first, so while down is set nothing is recorded and once is left for a
                // later request.
                if (down) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                MockResponse reply = once.getAndSet(null);
                if (reply != null) {
                    return reply;
                }
                // The body is recorded as sent, before it is parsed.
                String body = request.getBody().readUtf8();
                bodies.add(body);
                JsonObject in = new JsonParser().parse(body).getAsJsonObject();
                // PageIndex 3 or more, or BusinessId 99, gets State -1 with an empty Data array.
                if (in.get("PageIndex").getAsInt() > 2 || "99".equals(in.get("BusinessId").getAsString())) {
                    return new MockResponse().setBody("{\"State\":-1,\"Message\":\"暂无图片\",\"Data\":[]}");
                }
                // Ten identical rows per page, so pages 1 then 2 give 10 and then 20 rows.
                String rows = String.join(",", Collections.nCopies(10, "{\"Content\":\"c\",\"PublishTime\":\"t\"}"));
                return new MockResponse().setBody("{\"State\":1,\"Message\":\"ok\",\"Data\":[" + rows + "]}");
            }
        });
    }

    private View photoList(String businessId) {
        BusinessPhotoFragment fragment = new BusinessPhotoFragment();
        Bundle args = new Bundle();
        args.putString("bussinessId", businessId);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so getView is not null when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private void waitForRows(RecyclerView list, int count) throws Exception {
        // The count must match exactly, so a list that overshoots keeps waiting until waitFor
        // times out.
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void httpRequestPagesThroughThePhotoList() throws Exception {
        // Set before the fragment is made, so its requests reach this test's web server.
        System.setProperty(ServerSetting.PROPERTY, web.url("/").toString());
        servePhotos();
        View root = photoList("14");
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_list);
        waitForRows(list, 10);
        // The first body shows what the fragment sends: page 1, size 10, the business id as a
        // string, and Type 1.
        assertEquals("{\"PageIndex\":1,\"PageSize\":10,\"BusinessId\":\"14\",\"Type\":1}", bodies.get(0));
        scrollToEnd(list);
        waitForRows(list, 20);
        MaterialRefreshLayout layout = (MaterialRefreshLayout) root.findViewById(R.id.refresh_view);
        // A refresh asks for page 1 again and replaces the rows, so the count falls back to 10.
        pull(layout);
        waitForRows(list, 10);
        assertFalse(layout.isRefreshing());
        scrollToEnd(list);
        waitForRows(list, 20);
        // Page 3 is empty: the list stays and load-more stops asking.
        scrollToEnd(list);
        // The fifth body is the page 3 request, whose State -1 adds no rows.
        waitFor(() -> bodies.size() == 5);
        scrollToEnd(list);
        // The sleep and idle give a further load-more time to arrive; the body list below shows
        // none did.
        Thread.sleep(200);
        idle();
        // The PageIndex of each request, {"PageIndex":N,...
        assertEquals("[1, 2, 1, 2, 3]", bodies.stream().map(b -> b.charAt(13)).collect(Collectors.toList()).toString());
        assertEquals(20, list.getAdapter().getItemCount());

        // State -1 on the first page shows the server's message instead of the list.
        View empty = photoList("99");
        waitFor(() -> "暂无图片".equals(((TextView) empty.findViewById(R.id.tv_no_data)).getText().toString()));
        // The refresh layout is hidden, so only the message shows.
        assertEquals(View.GONE, empty.findViewById(R.id.refresh_view).getVisibility());
    }

    @Test
    public void pagingRequestGatesLoadMoreOnTheLastPageSize() throws Exception {
        servePhotos();
        // The fragment's layout is used without the fragment, so only the PagingRequest below
        // drives the list.
        activity.setContentView(R.layout.fragment_photo);
        MaterialRefreshLayout layout = (MaterialRefreshLayout) activity.findViewById(R.id.refresh_view);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Forty paths give the list enough rows to scroll. The callbacks only note their calls, so
        // the adapter never changes and every scroll reaches the same end.
        list.setAdapter(new PhotoAdapter(activity, new ArrayList<>(Collections.nCopies(40, "/none.jpg")), 99));
        List<String> loaded = Collections.synchronizedList(new ArrayList<String>());
        // The type token keeps the generic argument, so replies parse into lists of
        // BussinessPhoto.
        Type type = new TypeToken<BaseRespObject<List<BussinessPhoto>>>() {
        }.getType();
        PagingRequest.createBuilder().setUrl(web.url("/page").toString()).addParam("BusinessId", 14)
                .setLoadMoreEnabled(true).setRefreshLayout(layout)
                .setCallback(new PagingRequest.PagingCallback<List<BussinessPhoto>>() {
                    @Override public void onDataLoaded(List<List<BussinessPhoto>> l, BaseRespObject<List<BussinessPhoto>> d) { loaded.add("data"); }
                    @Override public void onRefreshed(List<List<BussinessPhoto>> l, BaseRespObject<List<BussinessPhoto>> d) { loaded.add("refreshed"); }
                    @Override public void onMoreLoaded(List<List<BussinessPhoto>> l, BaseRespObject<List<BussinessPhoto>> d, boolean more) { loaded.add("more" + more); }
                })
                .build(activity, type);
        // A request built later leaves the first on its own url, params, layout and callback.
        PagingRequest.createBuilder().setUrl(web.url("/other").toString()).addParam("BusinessId", 99)
                .setRefreshLayout(new MaterialRefreshLayout(activity, null)).build(activity, type);
        // Before any reply the gate is open.
        scrollToEnd(list);
        // The first load-more asks for page 2 and reports more as true.
        waitFor(() -> loaded.size() == 1);
        // Ten items, not fewer than the page size 2, keep it open; page 3 has State -1.
        scrollToEnd(list);
        // The page 3 reply has State -1: its body is recorded but no callback is made.
        waitFor(() -> bodies.size() == 2);
        // The wait lets any callback from page 3 land before the refresh, so the final list would
        // show it.
        Thread.sleep(200);
        idle();
        // The refresh goes back to page 1 and is reported as refreshed.
        pull(layout);
        waitFor(() -> loaded.size() == 2);
        // A load-more lost to the network, or to a server error, asks for the same page next time.
        down = true;
        // The connection is dropped before the body is read, so the failure toast shows and no
        // body is recorded.
        scrollToEnd(list);
        waitForToast("网络中断，请检查网络");
        down = false;
        once.set(new MockResponse().setResponseCode(500));
        scrollToEnd(list);
        // once turning null shows the 500 request arrived; the sleep and idle let its handling
        // finish before the next scroll.
        waitFor(() -> once.get() == null);
        Thread.sleep(200);
        idle();
        scrollToEnd(list);
        // This load-more asks for page 2 again, as after the refresh, showing that neither failure
        // moved the page on.
        waitFor(() -> loaded.size() == 3);
        assertEquals(Arrays.asList("moretrue", "refreshed", "moretrue"), loaded);
        // Every body has page size 2 and BusinessId 14 as a number. None carries 99, so the second
        // request took nothing from the first.
        assertEquals(Stream.of(2, 3, 1, 2).map(i -> "{\"PageIndex\":" + i + ",\"PageSize\":2,\"BusinessId\":14}")
                .collect(Collectors.toList()), bodies);
    }

    /** Scrolls the list from its top to its end, as a finger would. */
    static void scrollToEnd(RecyclerView list) {
        // Going back to the top first means the scrollBy always travels to the end, even when the
        // list is already at the bottom.
        list.scrollToPosition(0);
        idle();
        // 100000 px is longer than any list here, so the scroll stops at the last item.
        list.scrollBy(0, 100000);
        idle();
    }

    /**
     * Starts a refresh as a pull does once its spinner has settled (Robolectric never draws, so
     * the spinner's animation never ends by itself).
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) does not call the listener. The private mListener field is read by
        // reflection and called, so this depends on that field name.
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }
}
