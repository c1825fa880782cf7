/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (a location service and
 * device; see LocationManagerProxy): an Android Location with the city it lies in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String city;

	public AMapLocation(Location location, String city) {
		super(location);
		this.city = city;
	}

	/**
	 * The city of the fix, e.g. 成都市; null when it is not known.
	 */
	public String getCity() {
		return city;
	}
}
