/*
 * Standalone checks, without a server, of pieces used across the app. PhoneUtils' three number
 * tests are run over a table. CircleImageView is drawn under native graphics so its pixels can be
 * read, and LeftRightShowLayout is checked as inflated from the manager layout. PhotoAdapter's add
 * tile and delete callbacks are exercised. LocationHelper's delivery timing is driven by pass,
 * which moves the main looper's clock on by the given milliseconds and runs whatever falls due.
 */
package com.jaldalia.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.jaldalia.business.activity.MainActivity;
import com.jaldalia.business.adapter.PhotoAdapter;
import com.jaldalia.business.location.LocationHelper;
import com.jaldalia.business.utils.PhoneUtils;
import com.jaldalia.business.widget.CircleImageView;
import com.jaldalia.business.widget.LeftRightShowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone rules, the widgets as the layouts use them, PhotoAdapter and LocationHelper. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void phoneUtilsAcceptsMobilesAndLandlinesOnly() {
        // Each number: is it a mobile (isPhoneNumber and isMobileNumber), is it a landline.
        String[][] cases = {{"13800000001", "true", "false"}, {"19912345678", "true", "false"},
                {"010-12345678", "false", "true"}, {"0755-1234567", "false", "true"}, {"12345678", "false", "true"},
                {"12800000001", "false", "false"}, {"1380000000", "false", "false"}, {"138000000012", "false", "false"},
                {"+8613800000001", "false", "false"}, {"138 0000 0001", "false", "false"}, {"01234567", "false", "false"},
                {"010-123456789", "false", "false"}, {"", "false", "false"}, {null, "false", "false"}};
        for (String[] c : cases) {
            // The expected value is the mobile result twice, then the landline result; for example
            // 13800000001 expects truetruefalse. The number itself is the message, and a null
            // number must give three falses rather than throw.
            assertEquals(c[0], c[1] + c[1] + c[2], "" + PhoneUtils.isPhoneNumber(c[0]) + PhoneUtils.isMobileNumber(c[0])
                    + PhoneUtils.isTelNumber(c[0]));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void widgetsFollowTheirLayoutsAndRules() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.item_order_order, null);
        CircleImageView avatar = (CircleImageView) row.findViewById(R.id.iv_avatar_itemorder);
        // The expected width is one density unit, rounded to whole pixels.
        assertEquals(Math.round(activity.getResources().getDisplayMetrics().density), avatar.getBorderWidth());
        assertEquals(Color.parseColor("#DDDDDD"), avatar.getBorderColor());
        // A 200x100 image: green quarters at both ends, red between. Center-cropped into the circle
        // only red shows; the ring (border 4 in a 100px square) is centred on radius 48.
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red band covers x 50 to 150, the middle half of the image.
        new Canvas(image).drawRect(50, 0, 150, 100, red);
        avatar.setBorderColor(Color.BLUE);
        avatar.setBorderWidth(4);
        avatar.setImageBitmap(image);
        avatar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        avatar.layout(0, 0, 100, 100);
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(shot));
        // Center crop keeps the middle 100 px of the image, which is all red, so (10,50) is red
        // too.
        assertEquals(Color.RED, shot.getPixel(50, 50));
        assertEquals(Color.RED, shot.getPixel(10, 50));
        // (50,2) lies 48 px from the centre, inside the ring that runs from radius 46 to 50.
        assertEquals(Color.BLUE, shot.getPixel(50, 2));
        // (3,3) lies about 66 px from the centre, outside the circle, and is left transparent.
        assertEquals(Color.TRANSPARENT, shot.getPixel(3, 3));
        // Made in code and given a drawable with no size of its own, it draws that drawable's colour.
        CircleImageView plain = new CircleImageView(activity);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(Color.RED);
        plain.setImageDrawable(fill);
        // Only bounds are given here, with no measure pass first.
        plain.layout(0, 0, 100, 100);
        shot.eraseColor(Color.TRANSPARENT);
        plain.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(50, 50));
        try {
            avatar.setScaleType(ImageView.ScaleType.FIT_XY);
            fail("only centerCrop is accepted");
        } catch (IllegalArgumentException expected) {
        }

        View manager = activity.getLayoutInflater().inflate(R.layout.fragment_manager, null);
        LeftRightShowLayout bind = (LeftRightShowLayout) manager.findViewById(R.id.lrsl_bind_business_manager);
        TextView left = (TextView) bind.getChildAt(0);
        assertEquals("绑定商家", left.getText().toString());
        assertEquals(Color.parseColor("#333333"), left.getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) bind.getChildAt(1)).getCurrentTextColor());
        // Three children: the left text, the right text and the arrow.
        assertEquals(3, bind.getChildCount());
        // Without lrs_arrow there is none until asked for; it is added once and then reused.
        LeftRightShowLayout name = (LeftRightShowLayout) manager.findViewById(R.id.lrsl_busname_manager);
        assertEquals(2, name.getChildCount());
        name.setArrowVisible(true);
        name.setArrowVisible(false);
        name.setArrowVisible(true);
        // Turning the arrow on, off and on again leaves a single arrow child, so hiding it does
        // not remove it.
        assertEquals(3, name.getChildCount());
    }

    @Test
    public void photoAdapterEndsWithAnAddTileUntilFull() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<String> told = new ArrayList<>();
        // Two photos with a limit of 3 give three tiles: the two photos, then the add tile.
        PhotoAdapter adapter = new PhotoAdapter(activity, new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")), 3);
        adapter.setListener(new PhotoAdapter.PhotoActionListener() {
            @Override public void onAddPhoto() { told.add("add"); }
            @Override public void onDeletePhoto(int position) { told.add("delete" + position); }
        });
        list.setAdapter(adapter);
        // Running the looper lets the RecyclerView lay out its children.
        pass(50);
        assertEquals(3, list.getChildCount());
        // The add tile hides its delete button.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_delete_image).getVisibility());
        list.getChildAt(2).findViewById(R.id.item_grida_image).performClick();
        list.getChildAt(0).findViewById(R.id.iv_delete_image).performClick();
        pass(50);
        assertEquals(Arrays.asList("add", "delete0"), told);
        // After the delete at position 0, two tiles remain.
        assertEquals(2, list.getChildCount());

        // Four photos against a limit of 3 give three photo tiles and no add tile.
        adapter.setPhotos(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg", "/d.jpg")));
        pass(50);
        // Full: the last tile is a photo, not the add tile.
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_delete_image).getVisibility());
    }

    @Test
    public void locationHelperDeliversOnlyWhileStarted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDriver.gpsFix(31.2, 121.5);
        List<Double> got = new ArrayList<>();
        BDLocationListener listener = location -> got.add(location.getLatitude());
        LocationHelper helper = new LocationHelper(app);
        assertTrue(helper.addListener(listener));
        helper.start();
        helper.start();
        // Within 4 s of looper time the first delivery comes, carrying the fix's latitude.
        pass(4000);
        assertEquals(Arrays.asList(31.2), got);
        // The default option asks again every 5 s; a second start() added no second round.
        pass(2000);
        // By 6 s a second delivery has come, and only one, one period after the first.
        assertEquals(2, got.size());
        // A new option stops the client until start() is called again.
        assertTrue(helper.setOption(helper.getDefaultOption()));
        // Twelve seconds with no delivery shows that the client stayed stopped.
        pass(12000);
        assertEquals(2, got.size());
        helper.start();
        // Within 100 ms of restarting, a delivery arrives.
        pass(100);
        assertEquals(3, got.size());
        helper.removeListener(listener);
        // The removed listener gets nothing over more than a full period; stop is called
        // afterwards.
        pass(6000);
        helper.stop();
        assertEquals(3, got.size());
    }

    private static void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
