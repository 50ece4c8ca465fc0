/*
 * Stand-in for BDLocationListener of the Baidu location SDK (com.baidu.location), written from
 * this app's calls of it.
 */
package com.baidu.location;

/** Gets each location a started LocationClient delivers, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
