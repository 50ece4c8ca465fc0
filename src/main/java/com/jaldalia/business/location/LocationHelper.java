/*
 * Wraps a Baidu LocationClient. The Context constructor creates the client with a cached default
 * option. Callers then add listeners, may swap the option, and start or stop location updates. The
 * constructor, start and stop synchronize on a per-object lock, while the listener and option
 * methods do not. The no-argument constructor leaves client null, which start and stop check for.
 */
package com.jaldalia.business.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper
{


	private LocationClient	client	= null;

	private LocationClientOption	option;

	private LocationClientOption	defaultOption;

	private Object	lock	= new Object();

	public LocationHelper() {

	}

	public LocationHelper(Context context) {
		synchronized(lock){
			if(client == null){
				client = new LocationClient(context);
				client.setLocOption(getDefaultOption());
			}
		}
	}

	public LocationClientOption getOption() {
		return option;
	}

	public boolean addListener(BDLocationListener locationListener) {
		if (locationListener != null) {
			client.registerLocationListener(locationListener);
			return true;
		}
		return false;

	}

	public boolean setOption(LocationClientOption option) {
		if (option != null) {
			// A running client is stopped before the new option is applied and is not restarted,
			// so callers must call start again.
			if (client.isStarted()) {
				client.stop();
			}
			this.option = option;
			client.setLocOption(option);
			return true;
		}
		return false;
	}

	public LocationClientOption getDefaultOption() {
		// 设置定位参数
		if (defaultOption == null) {
			// Built once and cached, so every call returns the same object; a scan span of 5000 ms
			// asks for a fix every five seconds.
			defaultOption = new LocationClientOption();
			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度定位模式
			defaultOption.setCoorType("bd09ll"); // 返回的定位结果坐标系
			defaultOption.setScanSpan(5000); // 发起定位请求的间隔
			defaultOption.setIsNeedAddress(true); // 需要地址信息
			defaultOption.setNeedDeviceDirect(false); // 不需要设备方向结果
			defaultOption.setLocationNotify(false); // GPS有效时不按照1S/1次频率输出GPS结果
			defaultOption.setIgnoreKillProcess(true); // stop的时候不杀死定位进程
			defaultOption.setIsNeedLocationDescribe(true); // 需要位置语义化结果
			defaultOption.setIsNeedLocationPoiList(false); // 不需要POI结果
			defaultOption.SetIgnoreCacheException(false); // 收集CRASH信息
			defaultOption.setOpenGps(true); // 开启Gps定位
			
		}

		return defaultOption;

	}

	public void removeListener(BDLocationListener locationListener) {
		if (locationListener != null) {
			client.unRegisterLocationListener(locationListener);
		}
	}

	public void start() {
		synchronized (lock) {
			// A second start does nothing while the client is already running.
			if(client != null && !client.isStarted()){
				client.start();
			}
		}
	}

	public void stop() {
		synchronized (lock) {
			if(client != null && client.isStarted()){
				client.stop();
			}
		}
	}
}
