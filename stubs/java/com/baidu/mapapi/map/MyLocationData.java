/*
 * Stand-in for MyLocationData of the Baidu map SDK (com.baidu.mapapi.map), written from this
 * app's calls of it.
 */
package com.baidu.mapapi.map;

/** A point to mark on a BaiduMap, in degrees. */
public class MyLocationData {

    final double latitude;
    final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {
        private double latitude;
        private double longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
