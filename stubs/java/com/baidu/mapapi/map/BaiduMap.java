/*
 * Stand-in for BaiduMap of the Baidu map SDK (com.baidu.mapapi.map), written from this app's
 * calls of it.
 */
package com.baidu.mapapi.map;

/** The map a MapView shows: its type and the chosen point. Each change redraws the view. */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationData locationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    /** Marks this point on the map. */
    public void setMyLocationData(MyLocationData locationData) {
        // Drawn at once here; the Baidu SDK shows it only after setMyLocationEnabled(true).
        this.locationData = locationData;
        view.invalidate();
    }

    MyLocationData getMyLocationData() {
        return locationData;
    }
}
