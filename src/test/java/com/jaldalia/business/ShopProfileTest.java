/*
 * Drives the shop profile form end to end against the stub server: logo and cover are picked from
 * a gallery seeded with generated PNGs, a type is chosen, and the place is taken from a simulated
 * GPS fix through SetLocationActivity before submitting. Results are checked straight on the
 * server over OkHttp: the shop's stored fields are read, and the stored pictures are downloaded
 * and compared by size and centre colour. The second test repoints the app's server address
 * through a system property to make the token request fail and then the image upload. It then
 * shows that a failed upload changes nothing.
 */
package com.jaldalia.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldalia.business.activity.SetLocationActivity;
import com.jaldalia.business.httpupdate.ServerSetting;
import com.jaldalia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The shop's profile form, its pictures, type and place, against the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShopProfileTest.NamedPlace.class)
public class ShopProfileTest extends AppDriver {

    /** The device's geocoder, which names every place with one address. */
    @Implements(Geocoder.class)
    public static class NamedPlace {
        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets the location step look up an address at all.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Every coordinate and every max value give the same single address, so the form's
            // address field is predictable.
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "成都市青羊区人民中路1号");
            return Collections.singletonList(address);
        }
    }

    /**
     * Group 1 captures the picture's key, two digit runs joined by an underscore plus .jpg, which
     * served requests from the server's root.
     */
    static final String URL = "http://image\\.shop\\.example/(\\d+_\\d+\\.jpg)";

    /** Logs in, opens tab 1's first entry and waits for the form to show the server's copy. */
    static Activity form(String name, String password, final String shopName) throws Exception {
        allowGalleryAndPlace();
        Activity home = MediaScreensTest.fixTab(name, password);
        click(MediaScreensTest.fixEntry(home, 0));
        final Activity fix = next(home);
        // A match between the name field and shopName shows the server's copy has loaded into the
        // form.
        waitFor(() -> shopName.equals(text(fix, R.id.et_business_name_messagefix)));
        return fix;
    }

    /** Grants the storage and location permissions the gallery and the map ask for. */
    static void allowGalleryAndPlace() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Puts a one-colour picture in the Pictures folder (the gallery) and picks it from the id's dialog. */
    static void pick(Activity fix, int id, int w, int h, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name carries the colour, so the red and blue pictures are separate files.
        File file = new File(dir, "pic" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The stamp lies ahead of now by one second per file in the folder, the new one included,
        // so each picture is newer than all written before it: the first gets +1 s, the next +2 s.
        file.setLastModified(System.currentTimeMillis() + dir.list().length * 1000L);
        click(fix, id);
        // The id's dialog offers the gallery through the Photo item.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo));
    }

    static byte[] http(String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(server.getBaseUrl() + path);
        // A null json makes a plain GET; otherwise the JSON is POSTed. try-with-resources closes
        // the response after its body is read.
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().bytes();
        }
    }

    static JsonObject shop(int id) throws Exception {
        // The shop is read by posting its BusinessId, and the reply's "Data" object is returned.
        return JsonParser.parseString(new String(http("/api/v1/OsBusiness/TakeBaseInfo", "{\"BusinessId\":" + id + "}"),
                "UTF-8")).getAsJsonObject().getAsJsonObject("Data");
    }

    /** The picture the server serves at the URL's key. */
    static Bitmap served(String url) throws Exception {
        assertTrue(url, url.matches(URL));
        // The whole URL is replaced by its key, so the picture is fetched as "/" plus that key and
        // decoded.
        byte[] data = http("/" + url.replaceAll(URL, "$1"), null);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Size and main colour, e.g. "60x40 red". */
    static String look(Bitmap b) {
        // Only the centre pixel is sampled, and the thresholds allow for shifted values in the
        // stored image. A 60×40 picture erased with Color.RED reads "60x40 red".
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return b.getWidth() + "x" + b.getHeight() + (Color.red(p) > 200 && Color.blue(p) < 60 ? " red"
                : Color.blue(p) > 200 && Color.red(p) < 60 ? " blue" : " other");
    }

    /** Puts the device at a place and takes SetLocationActivity's answer back to the form. */
    static void place(Activity fix) throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.66);
        here.setLongitude(104.06);
        // The fix is stamped now, so it counts as current.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) fix.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        click(fix, R.id.ll_setaddress_messagefix);
        ShadowActivity.IntentForResult asked = shadowOf(fix).getNextStartedActivityForResult();
        assertEquals(5646, asked.requestCode);
        shadowOf(fix).getNextStartedActivity(); // the same start, also kept in the plain queue
        // Robolectric does not run the started activity on its own, so SetLocationActivity is
        // built from the very intent the form sent and set up by hand.
        ActivityController<SetLocationActivity> map = Robolectric.buildActivity(SetLocationActivity.class, asked.intent).setup();
        idle();
        click(map.get(), R.id.btn_ok_set_location);
        // The map's result code and intent are delivered back to the form as the answer to that
        // request.
        shadowOf(fix).receiveResult(asked.intent, shadowOf(map.get()).getResultCode(), shadowOf(map.get()).getResultIntent());
        map.destroy();
    }

    @Test
    public void ownerEditsTheProfileWithPicturesTypeAndPlace() throws Exception {
        Activity fix = form("owner", "owner123", "悦来小馆");
        pick(fix, R.id.iv_logo_messagefix, 60, 40, Color.RED);
        pick(fix, R.id.ll_setcover_messagefix, 80, 50, Color.BLUE);
        click(fix, R.id.tv_type_messagefix);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Type item 3 shows as KTV and is stored as Type "3", as checked below.
        assertEquals("KTV", text(fix, R.id.tv_type_messagefix));

        place(fix);
        assertEquals("成都市青羊区人民中路1号", text(fix, R.id.et_address_messagefix));

        type(fix, R.id.et_business_name_messagefix, "悦来小馆新店");
        type(fix, R.id.et_keyword_messagefix, "川菜 江湖菜");
        type(fix, R.id.et_opentime_messagefix, "09:00-23:00");
        type(fix, R.id.et_phone_messagefix, "13912345678");
        type(fix, R.id.et_notice_messagefix, "新店开张");
        click(fix, R.id.tv_btnOk_messagefix);
        waitForToast("修改成功");

        // Shop 14 is the one the owner's form saved; Latitude and Longitude are the simulated fix.
        JsonObject shop = shop(14);
        String[] keys = {"BusinessName", "BusinessDes", "BusinessTime", "Tel", "Address", "Notice", "Type", "Latitude", "Longitude"};
        String[] values = {"悦来小馆新店", "川菜 江湖菜", "09:00-23:00", "13912345678", "成都市青羊区人民中路1号", "新店开张", "3", "30.66", "104.06"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], shop.get(keys[i]).getAsString());
        }
        Bitmap logo = served(shop.get("BusinessLogo").getAsString());
        Bitmap cover = served(shop.get("BusinessCover").getAsString());
        assertEquals("60x40 red", look(logo));
        // Both pictures keep their picked sizes and colours through the upload.
        assertEquals("80x50 blue", look(cover));
    }

    /** Waits until a request has reached the server and waits there for the monitor the caller holds. */
    static void waitForHeldRequest() throws Exception {
        // Polls every 5 ms for up to 5 s. It looks for a thread BLOCKED with StubServer.handle on
        // its stack, which is a request stuck on the monitor held by the caller.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (t.getKey().getState() == Thread.State.BLOCKED && Arrays.toString(t.getValue()).contains("StubServer.handle")) {
                    return;
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no request reached the server");
    }

    @Test
    public void editKeepsWhatWasNotPickedAgainAndAFailedUploadSubmitsNothing() throws Exception {
        // The shop is read before any submit, to prove later that failures changed nothing.
        JsonObject before = shop(15);
        Activity fix = form("owner2", "owner123", "星光咖啡");
        click(fix, R.id.tv_btnOk_messagefix);
        // A submit without a logo stops at once with a toast.
        assertEquals("请设置商家logo", ShadowToast.getTextOfLatestToast());
        pick(fix, R.id.iv_logo_messagefix, 60, 40, Color.RED);

        // The token request is lost to the network: the upload's dialog goes away.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Opening and closing a socket on port 0 yields a port that is free at that moment, so
            // the token request finds nothing listening.
            closed = socket.getLocalPort();
        }
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + closed);
        try {
            click(fix, R.id.tv_btnOk_messagefix);
            waitForToast("网络连接失败");
        } finally {
            System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
        }
        // The failed token request also closes the upload's progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The picture goes to an upload host that never issued the token, and is turned away.
        StubServer other = StubServer.start(0, "stubs/server/seed.json");
        try {
            synchronized (server) {
                // Holding the server's monitor stalls the token request inside the stub server.
                // While it is held, the address moves to the other server, so the upload that
                // follows goes to a host that never issued that token.
                fix.findViewById(R.id.tv_btnOk_messagefix).performClick();
                waitForHeldRequest();
                System.setProperty(ServerSetting.PROPERTY, other.getBaseUrl());
            }
            waitForToast("图片上传失败");
        } finally {
            System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
            other.stop();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The shop is unchanged, so no profile was saved after the failed upload.
        assertEquals(before, shop(15));

        click(fix, R.id.tv_btnOk_messagefix);
        waitForToast("修改成功");
        JsonObject after = shop(15);
        // The third submit uploads the logo afresh.
        assertEquals("60x40 red", look(served(after.remove("BusinessLogo").getAsString())));
        before.remove("BusinessLogo");
        // With the logo left out, every other field, the unpicked cover included, keeps its
        // earlier value.
        assertEquals(before, after);
    }
}
