/*
 * Logs in through OrderTabTest.loginHome and checks HomeActivity's three tabs by which tagged
 * fragment is visible after each selection. The owner test also sets a GPS fix and grants location
 * by answering the activity's permission request. It reads the location results from the
 * bdLocation log tag, then checks the two-press back exit. The staff test checks that the second
 * tab is refused with a toast and that the order page stays shown.
 */
package com.jaldalia.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jaldalia.business.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's tabs, the back key and the location it starts once allowed. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppDriver {

    /**
     * These are passed to onRequestPermissionsResult in this order and matched one for one with
     * the grant results array.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Owner: three tabs switch pages; location after the 1238 grant; back twice within 1 s exits. */
    @Test
    public void ownerTabsLocationAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fix is set before login so it already exists when location starts; its longitude is
        // what the first bdLocation line must end with.
        gpsFix(30.657, 104.081);

        FragmentActivity home = OrderTabTest.loginHome("owner", "owner123");
        assertEquals(HomeActivity.class, home.getClass());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tl_home);
        assertEquals(3, tabs.getTabCount());
        // The tab's title comes from the custom view's title TextView, not from the tab's own
        // text.
        assertEquals("商城维护", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.title)).getText());
        assertShown(home, "order");
        OrderTabTest.select(tabs, 1);
        assertShown(home, "fix");
        OrderTabTest.select(tabs, 2);
        assertShown(home, "manager");
        OrderTabTest.select(tabs, 0);
        assertShown(home, "order");

        // No location until the permission asked for with request 1238 is granted.
        assertEquals(1238, shadowOf(home).getLastRequestedPermission().requestCode);
        // An empty log before the grant shows that location waits for the permission.
        assertTrue(ShadowLog.getLogsForTag("bdLocation").isEmpty());
        // The application shadow is granted first, so any permission check made while handling the
        // result sees it as granted.
        shadowOf(app).grantPermissions(LOCATION);
        home.onRequestPermissionsResult(1238, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Two entries are needed: the first carries the fix, and the second is compared exactly as
        // logged.
        waitFor(() -> ShadowLog.getLogsForTag("bdLocation").size() >= 2);
        assertTrue(ShadowLog.getLogsForTag("bdLocation").get(0).msg.endsWith("y104.081"));
        assertEquals("aa61", ShadowLog.getLogsForTag("bdLocation").get(1).msg);

        // The first back press only shows the exit toast and keeps the activity.
        back(home);
        waitForToast("再按一次退出");
        assertFalse(home.isFinishing());
        // Sleeping past the 1 s window makes the next press count as a first press again.
        Thread.sleep(1100);
        back(home);
        // A second toast shows that the press after the pause restarted the sequence instead of
        // exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // This press comes within 1 s of the last toast, so the activity finishes.
        back(home);
        assertTrue(home.isFinishing());
    }

    /** Staff (role 1) may not open the shop upkeep tab. */
    @Test
    public void staffGetsNoPermissionOnShopTab() throws Exception {
        FragmentActivity home = OrderTabTest.loginHome("staff", "staff123");
        // Index 1 is the shop upkeep tab, which staff are refused.
        OrderTabTest.select((TabLayout) home.findViewById(R.id.tl_home), 1);
        waitForToast("无权限");
        assertShown(home, "order");
    }

    /** Only the page with this tag is visible. */
    private static void assertShown(FragmentActivity home, String tag) {
        FragmentManager fm = home.getSupportFragmentManager();
        for (String each : new String[]{"order", "fix", "manager"}) {
            // The tag is the assertion message, so a failure names the page. A page that was never
            // added gives null and fails with an exception.
            assertEquals(each, each.equals(tag), fm.findFragmentByTag(each).isVisible());
        }
    }

    private static void back(FragmentActivity home) {
        // A down and an up event are both sent, as a real key press would send; idle then runs
        // what they posted.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
