/*
 * Stand-in for BDLocation of the Baidu location SDK (com.baidu.location), written from this app's
 * calls of it.
 */
package com.baidu.location;

/** One location result. Degrees are the device's own (WGS84); altitude is in metres. */
public class BDLocation {

    /** From the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No location is known (no provider has one, or the permission is missing). */
    public static final int TypeCriteriaException = 62;
    /** From the network or another provider. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final int locType;
    private final String addrStr;

    BDLocation(double latitude, double longitude, double altitude, int locType, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.locType = locType;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** TypeGpsLocation, TypeNetWorkLocation or TypeCriteriaException. */
    public int getLocType() {
        return locType;
    }

    /** The address, or "" when none is known or none was asked for. */
    public String getAddrStr() {
        return addrStr;
    }
}
