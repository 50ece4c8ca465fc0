/*
 * Hosts three fragments in one container and switches among them from a bottom TabLayout, and
 * starts location updates once location permission is available. initData creates the fragments
 * and adds all three under the tags "order", "fix" and "manager", with only the order fragment
 * visible. initViews builds three custom tab views from the parallel title and icon arrays. The
 * tab listener then shows one fragment and hides the others, looking each one up by those same
 * tags. Location starts from initData when permission is already held, or otherwise from
 * onRequestPermissionsResult after every requested permission is granted.
 */
package com.jaldalia.business.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jaldalia.business.AppContext;
import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.fragment.FixFragment;
import com.jaldalia.business.fragment.ManagerFragment;
import com.jaldalia.business.fragment.OrderFragment;
import com.jaldalia.business.location.LocationHelper;

public class HomeActivity extends BaseActivity {
    /**
     * Assigned by HomeActivity_ViewBinding from R.id.fl_content_home; this is the container all
     * three fragments are added to.
     */
    @BindView(R.id.fl_content_home) FrameLayout flContentHome;
    /**
     * Assigned by HomeActivity_ViewBinding from R.id.tl_home; its tab positions 0, 1 and 2 select
     * the order, fix and manager fragments.
     */
    @BindView(R.id.tl_home) TabLayout thHome;
    /**
     * Time in milliseconds of the last back press that was consumed; 0 means no earlier press, and
     * onKeyDown checks for 0 before measuring the gap.
     */
    long lastBackPressTime = 0;
    private FragmentManager fragmentManager;
    private FixFragment fixFragment;
    private ManagerFragment managerFragment;
    private OrderFragment orderFragment;
    /**
     * Indexed by tab position in the same order as tabIcons and the switch in onTabSelected;
     * initViews reads exactly three entries from each array.
     */
    private String[] tabTitles = new String[]
            {
                    "点单", "商城维护", "管理"
            };
    private int[] tabIcons =
            new int[]{

                    R.drawable.selector_hometab_1,
                    R.drawable.selector_hometab_2,
                    R.drawable.selector_hometab_3,

            };

    /**
     * Request code that onRequestPermissionsResult matches before it decides whether to start
     * location.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1238;
    private LocationHelper locationHelper;

    @Override public void initData() {

        // Each fragment is created once and kept in a field, so every later tab switch shows or
        // hides these same instances.
        fixFragment = new FixFragment();
        managerFragment = new ManagerFragment();
        orderFragment = new OrderFragment();
        fragmentManager = getSupportFragmentManager();

        // One transaction adds all three fragments to the container under the tags that
        // onTabSelected looks up, leaving only the order fragment visible to match tab 0.
        fragmentManager.beginTransaction()
                       .add(R.id.fl_content_home, orderFragment, "order")
                       .add(R.id.fl_content_home, fixFragment, "fix")
                       .add(R.id.fl_content_home, managerFragment, "manager")
                       .show(orderFragment)
                       .hide(fixFragment)
                       .hide(managerFragment)
                       .commit();

        // Location starts at once when allowed; otherwise after the grant, in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }
        else {
            // Asks for fine and coarse location together; onRequestPermissionsResult starts
            // location only if every returned result is a grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override public void initViews() {
        // An indicator height of zero hides the underline, so the selected state shows only
        // through the selector drawables in the custom tab views.
        thHome.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < 3; i++) {
            LinearLayout tab = (LinearLayout) LayoutInflater.from(HomeActivity.this)
                                                            .inflate(R.layout.tab_home, null);

            TextView tv_title = (TextView) tab.findViewById(R.id.title);
            ImageView iv_icon = (ImageView) tab.findViewById(R.id.icon);

            tv_title.setText(tabTitles[i]);
            iv_icon.setImageResource(tabIcons[i]);

            // Tabs are appended in array order; TabLayout selects the first tab added, which
            // matches the order fragment shown in initData.
            thHome.addTab(thHome.newTab().setCustomView(tab));
        }
    }

    @Override public void initListeners() {
        // Each selection builds one transaction that shows the chosen fragment and hides the other
        // two. The tag lookups keep hide from running on a fragment the manager no longer holds,
        // and re-add the chosen fragment if it is missing.
        thHome.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                switch (tab.getPosition()) {
                    case 0:
                        if (fragmentManager.findFragmentByTag("order") != null) {
                            transaction.show(orderFragment);
                        }
                        else {
                            transaction.add(orderFragment, "order").show(orderFragment);
                        }
                        if (fragmentManager.findFragmentByTag("fix") != null) {
                            transaction.hide(fixFragment);
                        }
                        if (fragmentManager.findFragmentByTag("manager") != null) {
                            transaction.hide(managerFragment);
                        }

                        transaction.commit();
                        break;
                    case 1:
                        // A role of 1 blocks tab 1 with only a toast: nothing is committed, so the
                        // fragment that was already showing stays visible.
                        if (BusinessInfo.getInstance().getRole() == 1) {
                            showToast("无权限");
                        }
                        else {
                            if (fragmentManager.findFragmentByTag("order") != null) {
                                transaction.hide(orderFragment);
                            }

                            if (fragmentManager.findFragmentByTag("fix") != null) {
                                transaction.show(fixFragment);
                            }
                            else {
                                transaction.add(fixFragment, "fix").show(fixFragment);
                            }
                            if (fragmentManager.findFragmentByTag("manager") != null) {
                                transaction.hide(managerFragment);
                            }
                            transaction.commit();
                        }
                        break;
                    case 2:
                        if (fragmentManager.findFragmentByTag("order") != null) {
                            transaction.hide(orderFragment);
                        }
                        if (fragmentManager.findFragmentByTag("fix") != null) {
                            transaction.hide(fixFragment);
                        }

                        // Logs whether the manager fragment was found before it is shown or
                        // re-added under its tag.
                        if (fragmentManager.findFragmentByTag("manager") != null) {
                            Log.d("HomeActivity","找到Manager");
                            transaction.show(managerFragment);
                        }
                        else {
                            Log.d("HomeActivity","没找到Manager");
                            transaction.add(managerFragment, "manager").show(managerFragment);
                        }
                        transaction.commit();
                        break;
                    default:
                        break;
                }
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds a new LocationHelper on the application context each time it is called and starts it.
     * The listener only logs the received altitude, longitude and location type.
     */
    private void initLocation() {
        locationHelper = new LocationHelper(AppContext.getInstance());
        locationHelper.addListener(new BDLocationListener() {
            @Override public void onReceiveLocation(BDLocation bdLocation) {
                Log.i("bdLocation","x" +bdLocation.getAltitude()+ "y" + bdLocation.getLongitude());
                Log.i("bdLocation","aa" + bdLocation.getLocType());
            }
        });
        locationHelper.start();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The first back press, or any press more than 1000 ms after the last one, records the time,
     * shows a toast and consumes the event. A second press within 1000 ms goes to super. For
     * example, presses at 5000 and 5800 ms differ by 800, so the second goes through; a press at
     * 6200 after 5000 differs by 1200 and only re-arms the timer.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 连续对按时间记录

            if ((lastBackPressTime != 0) && (System.currentTimeMillis() - lastBackPressTime <=
                    1000)) {

                return super.onKeyDown(keyCode, event);
            }
            else {

                lastBackPressTime = System.currentTimeMillis();
                showToast("再按一次退出");
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // Starts as true, and the first result that is not a grant sets it to false and
                // ends the loop.
                boolean perm = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        perm = false;
                        break;
                    }
                }
                if (perm) {
                    initLocation();
                }
                break;
            default:
                break;
        }
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Layout resource for this screen; it must contain the fl_content_home and tl_home views that
     * the binding requires.
     */
    @Override protected int getLayoutId() {
        return R.layout.activity_home;
    }
}
