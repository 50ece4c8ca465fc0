package com.jaldalia.business.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.z;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ae;
import android.support.v4.app.aj;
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
    @BindView(R.id.fl_content_home) FrameLayout flContentHome;
    @BindView(R.id.tl_home) TabLayout thHome;
    long lastBackPressTime = 0;
    private ae fragmentManager;
    private FixFragment fixFragment;
    private ManagerFragment managerFragment;
    private OrderFragment orderFragment;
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

    private static final int REQUEST_LOCATION_PERMISSION = 1238;
    private LocationHelper locationHelper;

    @Override public void initData() {

        fixFragment = new FixFragment();
        managerFragment = new ManagerFragment();
        orderFragment = new OrderFragment();
        fragmentManager = getSupportFragmentManager();

        fragmentManager.a()
                       .a(R.id.fl_content_home, orderFragment, "order")
                       .a(R.id.fl_content_home, fixFragment, "fix")
                       .a(R.id.fl_content_home, managerFragment, "manager")
                       .c(orderFragment)
                       .b(fixFragment)
                       .b(managerFragment)
                       .h();
    }

    @Override public void initViews() {
        thHome.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < 3; i++) {
            LinearLayout tab = (LinearLayout) LayoutInflater.from(HomeActivity.this)
                                                            .inflate(R.layout.tab_home, null);

            TextView tv_title = (TextView) tab.findViewById(R.id.title);
            ImageView iv_icon = (ImageView) tab.findViewById(R.id.icon);

            tv_title.setText(tabTitles[i]);
            iv_icon.setImageResource(tabIcons[i]);

            thHome.a(thHome.a().a(tab));
        }
    }

    @Override public void initListeners() {
        thHome.setOnTabSelectedListener(new TabLayout.b() {
            @Override public void a(TabLayout.e tab) {
                aj transaction = fragmentManager.a();

                switch (tab.d()) {
                    case 0:
                        if (fragmentManager.a("order") != null) {
                            transaction.c(orderFragment);
                        }
                        else {
                            transaction.a(orderFragment, "order").c(orderFragment);
                        }
                        if (fragmentManager.a("fix") != null) {
                            transaction.b(fixFragment);
                        }
                        if (fragmentManager.a("manager") != null) {
                            transaction.b(managerFragment);
                        }

                        transaction.h();
                        break;
                    case 1:
                        if (BusinessInfo.getInstance().getRole() == 1) {
                            showToast("无权限");
                        }
                        else {
                            if (fragmentManager.a("order") != null) {
                                transaction.b(orderFragment);
                            }

                            if (fragmentManager.a("fix") != null) {
                                transaction.c(fixFragment);
                            }
                            else {
                                transaction.a(fixFragment, "fix").c(fixFragment);
                            }
                            if (fragmentManager.a("manager") != null) {
                                transaction.b(managerFragment);
                            }
                            transaction.h();
                        }
                        break;
                    case 2:
                        if (fragmentManager.a("order") != null) {
                            transaction.b(orderFragment);
                        }
                        if (fragmentManager.a("fix") != null) {
                            transaction.b(fixFragment);
                        }

                        if (fragmentManager.a("manager") != null) {
                            Log.d("HomeActivity","找到Manager");
                            transaction.c(managerFragment);
                        }
                        else {
                            Log.d("HomeActivity","没找到Manager");
                            transaction.a(managerFragment, "manager").c(managerFragment);
                        }
                        transaction.h();
                        break;
                    default:
                        break;
                }
            }

            @Override public void b(TabLayout.e tab) {

            }

            @Override public void c(TabLayout.e tab) {

            }
        });
    }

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

    @Override public void onRequestPermissionsResult(int requestCode, @z String[] permissions,
                                                     @z int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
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

    @Override protected int getLayoutResId() {
        return R.layout.activity_home;
    }
}
