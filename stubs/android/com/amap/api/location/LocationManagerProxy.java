/*
 * Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (a location
 * service and device): hands on to Android's own LocationManager (the network provider's last
 * known fix, else the GPS one, else a single network update) and Geocoder (the fix's locality is
 * the city), and calls the listener back once, on the main thread. Without a fix (no provider or
 * no permission) the callback carries no position and a null city.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LocationListener single = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};
	private AMapLocationListener listener;
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * provider, minTime and minDistance are taken for AMap's; one fix is delivered whatever they
	 * are.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		this.listener = listener;
		Location last = null;
		try {
			last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last == null && gpsEnable) {
				last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (last == null) {
				locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, single,
						Looper.getMainLooper());
				return;
			}
		} catch (SecurityException | IllegalArgumentException e) {
			// no permission, or no such provider: no fix
		}
		final Location fix = last;
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver(fix);
			}
		});
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		if (this.listener == listener) {
			stop();
		}
	}

	public void destroy() {
		stop();
	}

	private void stop() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
		locationManager.removeUpdates(single);
	}

	private void deliver(Location fix) {
		AMapLocationListener l = listener;
		if (l == null) {
			return;
		}
		stop();
		if (fix == null) {
			l.onLocationChanged(new AMapLocation(new Location(LocationManager.NETWORK_PROVIDER), null));
		} else {
			l.onLocationChanged(new AMapLocation(fix, cityOf(fix)));
		}
	}

	private String cityOf(Location fix) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.CHINA)
					.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0).getLocality();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
