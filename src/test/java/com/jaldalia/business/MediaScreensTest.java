/*
 * Covers the home's upkeep tab (tab 1): its six-entry grid, the photo and video lists it opens,
 * the image pager and video player, and three screens checked only for their titles. A fixed
 * 360x640dp xhdpi configuration gives the views real sizes, which swipeLeft needs for its drag
 * distances. The package-visible static helpers log in and open the tab, pick a grid entry, find a
 * shown fragment's view, read the pager's indicator and swipe the pager.
 */
package com.jaldalia.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.jaldalia.business.activity.BusinessVideoActivity;
import com.jaldalia.business.activity.ImagePagerActivity;
import com.jaldalia.business.activity.MallManagerActivity;
import com.jaldalia.business.activity.MessageFixActivity;
import com.jaldalia.business.activity.PhotoVideoActivity;
import com.jaldalia.business.activity.ShakeGameManagerActivity;
import com.jaldalia.business.activity.VideoEditActivity;
import com.jaldalia.business.fragment.BusinessPhotoFragment;
import com.jaldalia.business.fragment.BusinessVideoFragment;
import com.jaldalia.business.httpupdate.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.net.ServerSocket;

/** The shop upkeep grid, photos and videos, and the layout-only screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaScreensTest extends AppDriver {

    /** Launches, logs in with the account's name and password and opens the home's tab 1. */
    static Activity fixTab(String name, String password) throws Exception {
        Activity home = OrderTabTest.loginHome(name, password);
        // Clears the Intents started while logging in, so the grid checks see only what their own
        // taps start.
        shadowOf(home).clearNextStartedActivities();
        TabLayout tabs = home.findViewById(R.id.tl_home);
        // The strip's first child holds the tab views, so child 1 is the tab at index 1.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        // Waits until all six grid cells are laid out, so child indexes match entry indexes.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rv_icontable_fixfrag)).getChildCount() == 6);
        return home;
    }

    static View fixEntry(Activity home, int i) {
        RecyclerView grid = home.findViewById(R.id.rv_icontable_fixfrag);
        return grid.getChildAt(i).findViewById(R.id.ll_icon_item_fix);
    }

    @Test
    public void fixGridOpensFormAndMediaAndToastsTheRest() throws Exception {
        Activity home = fixTab("owner", "owner123");
        click(fixEntry(home, 0));
        assertEquals(MessageFixActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(fixEntry(home, 1));
        assertEquals(PhotoVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        for (int i = 2; i < 6; i++) {
            // Reset before each tap, so the latest toast comes from that entry and not from an
            // earlier one.
            ShadowToast.reset();
            click(fixEntry(home, i));
            assertEquals("开发中，敬请期待", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Thrown when no fragment of the type is attached, so a missing page fails with its name.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void photosOpenThePagerAndVideosPlay() throws Exception {
        Activity home = fixTab("owner", "owner123");
        click(fixEntry(home, 1));
        FragmentActivity media = (FragmentActivity) next(home);
        final RecyclerView photos = page(media, BusinessPhotoFragment.class).findViewById(R.id.rv_list);
        // The first photo post holds three images. Tapping image index 1 opens the pager on it,
        // shown as "2/3".
        waitFor(() -> photos.getChildCount() == 3);
        ViewGroup grid = photos.getChildAt(0).findViewById(R.id.ngl_images);
        assertEquals(3, grid.getChildCount());
        click(grid.getChildAt(1));

        Intent intent = shadowOf(media).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ImagePagerActivity> pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
        idle();
        assertEquals("2/3", indicator(pager.get()));
        swipeLeft((ViewPager) pager.get().findViewById(R.id.pager));
        assertEquals("3/3", indicator(pager.get()));
        // The pager rebuilt by recreate keeps item 2, so both the "3/3" text and the current item
        // survive.
        pager.recreate();
        idle();
        assertEquals("3/3", indicator(pager.get()));
        assertEquals(2, ((ViewPager) pager.get().findViewById(R.id.pager)).getCurrentItem());

        TabLayout tabs = media.findViewById(R.id.tl_menu_photo_video);
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        final RecyclerView videos = page(media, BusinessVideoFragment.class).findViewById(R.id.rv_list);
        waitFor(() -> videos.getChildCount() == 2);
        click(videos.getChildAt(1));
        Activity player = next(media);
        assertEquals(BusinessVideoActivity.class, player.getClass());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv_business_video));
        // The second video row starts playing its own URL.
        assertEquals("http://image.shop.example/seed/video2.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The first load fails with the server away; a pull once it is back lists the videos.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
        ShadowToast.reset();
        try {
            click(fixEntry(home, 1));
            media = (FragmentActivity) next(home);
            waitFor(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            // Restored before the pull, so the refresh reaches the test server again.
            System.setProperty(ServerSetting.PROPERTY, server.getBaseUrl());
        }
        // Refreshing the video page after the failure loads the two videos, so a failed first load
        // does not block a later one.
        OrderTabTest.pull(page(media, BusinessVideoFragment.class).findViewById(R.id.refresh_view));
        click(((ViewGroup) ((TabLayout) media.findViewById(R.id.tl_menu_photo_video)).getChildAt(0)).getChildAt(1));
        RecyclerView again = page(media, BusinessVideoFragment.class).findViewById(R.id.rv_list);
        waitFor(() -> again.getChildCount() == 2);
    }

    @Test
    public void aShopWithoutPhotosShowsTheServersMessage() throws Exception {
        // This account's shop has no photos, so the page shows the no-data view with the server's
        // text.
        Activity home = fixTab("owner2", "owner123");
        click(fixEntry(home, 1));
        final TextView none = page((FragmentActivity) next(home), BusinessPhotoFragment.class).findViewById(R.id.tv_no_data);
        waitFor(() -> none.isShown());
        assertEquals("暂无数据", none.getText().toString());
    }

    static String indicator(Activity pager) {
        return ((TextView) pager.findViewById(R.id.indicator)).getText().toString();
    }

    /** Drags the pager from right to left, as a finger would. */
    static void swipeLeft(View view) {
        // For a width W the drag starts at 0.9W. Ten moves follow, 10 ms apart, each 0.08W further
        // left, ending at 0.1W. The up event comes at 110 ms and at 0.1W, a drag long and fast
        // enough for the pager to turn one page.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * view.getWidth() * 0.08f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - view.getWidth() * 0.8f, y, 0));
        idle();
    }

    @Test
    public void layoutOnlyScreensShowTheirTitles() throws Exception {
        // Titles and screens are matched by index, so the two arrays must stay in the same order.
        String[] titles = {"商城管理", "摇一摇游戏管理", "视频编辑"};
        Class<?>[] screens = {MallManagerActivity.class, ShakeGameManagerActivity.class, VideoEditActivity.class};
        for (int i = 0; i < 3; i++) {
            Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), screens[i]));
            TextView title = screen.findViewById(R.id.tv_title_bar);
            assertEquals(titles[i], title.getText().toString());
            assertTrue(title.isShown());
        }
    }
}
