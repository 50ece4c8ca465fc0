/*
 * Stand-in for LocationClientOption of the Baidu location SDK (com.baidu.location), written from
 * this app's calls of it.
 */
package com.baidu.location;

/**
 * Settings for a LocationClient. The stand-in acts on the scan span, the address and the GPS
 * settings; the others are accepted and have no effect on the device's own location.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean needAddress;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
    }

    /** The device's coordinates are delivered as they are, whatever the type named. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between deliveries while started; 0 delivers once. */
    public void setScanSpan(int scanSpan) {
        // Spans of 1 to 999 ms repeat at that rate here, unlike the Baidu SDK, which locates only
        // once below 1000 ms.
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    /** Whether the GPS provider is used besides the network one. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
