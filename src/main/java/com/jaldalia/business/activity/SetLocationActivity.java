/*
 * Follows the device's position through LocationHelper and shows it as the my-location point on a
 * Baidu map. Normal and satellite map types are chosen with a radio group. Each usable fix is kept
 * in lastLocation. OK returns the last fix as the result, and onDestroy stops the updates.
 */
package com.jaldalia.business.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.location.LocationHelper;

/**
 * Shows the device's location on the map; OK returns it to MessageFixActivity as "altitude"
 * (the latitude), "longitude" and "location" (the address text).
 */
public class SetLocationActivity extends BaseActivity {

    /**
     * Never assigned in this class; initViews relies on the view binding that BaseActivity runs
     * just before it.
     */
    MapView mMapView;
    RadioGroup rgMapModeSetlocation;

    private BaiduMap baiduMap;
    private LocationHelper locationHelper;
    /**
     * Null until the first usable fix arrives; onClick refuses to return a result until then.
     */
    private BDLocation lastLocation;

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A result with no known position keeps the previous one.
            if (location.getLocType() == BDLocation.TypeCriteriaException) {
                return;
            }
            lastLocation = location;
            baiduMap.setMyLocationData(new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_location;
    }

    @Override
    public void initViews() {
        // The map comes from the bound MapView, which is why this needs the binding done in
        // BaseActivity.onCreate.
        baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void initListeners() {
        rgMapModeSetlocation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any radio button other than the satellite one selects the normal map.
                baiduMap.setMapType(checkedId == R.id.rb_satellite_setlocation
                        ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
            }
        });
    }

    @Override
    public void initData() {
        // Uses the application context, so the helper does not hold this activity.
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.addListener(locationListener);
        locationHelper.start();
    }

    /**
     * Bound to the OK button by SetLocationActivity_ViewBinding.
     */
    public void onClick() {
        if (lastLocation == null) {
            showToast("正在定位，请稍候");
            return;
        }
        Intent data = new Intent();
        // Uses the key "altitude" even though the value is the latitude, because the calling
        // screen reads that key.
        data.putExtra("altitude", lastLocation.getLatitude());
        data.putExtra("longitude", lastLocation.getLongitude());
        // getAddrStr can be null when the fix carries no address text.
        data.putExtra("location", lastLocation.getAddrStr());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the helper stops, so no fix reaches the map of a
        // destroyed screen.
        locationHelper.removeListener(locationListener);
        locationHelper.stop();
        super.onDestroy();
    }
}
