/*
 * Tracks the device location for a listener. The constructor seeds the last known fix, and
 * startUpdate and stopUpdate add and remove this object as a location listener. Each accepted fix
 * gets an address lookup before mListener.onLocationUpdate is called. Updates arrive on this
 * HandlerThread's looper, so start() must run before startUpdate's posted task executes.
 */
package com.quadedor.apps.timesheet.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class LocationReceiver extends HandlerThread implements LocationListener {

	protected static final String TAG = "LocationReceiver";
	
	private LocationManager mLocationManager;
	private Location mLocation = null;
	private String mAddress = "";
	/**
	 * The field initializer runs on the constructing thread, so start and stop requests run on
	 * that thread's looper, not on this HandlerThread.
	 */
	private Handler mHandler = new Handler();
	
	private LocationReceiverListener mListener;
	private Context mContext;
	
	public LocationReceiver(Context context, LocationReceiverListener mListener) {
		super("LocationReceiver");
		this.mListener = mListener;
		this.mContext = context;
		
		// Any failure leaves mLocationManager null, which turns startUpdate and stopUpdate into
		// no-ops.
		try {
			this.mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (null != this.mLocationManager) {
				this.mLocation = mLocationManager.getLastKnownLocation(getBestProvider());
			}
		} catch (Exception e) {
			this.mLocationManager = null;
		}
	}
	
	public synchronized void stopUpdate() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != mLocationManager) {
					mLocationManager.removeUpdates(LocationReceiver.this);
				}
			}
		});
	}
	
	public synchronized void startUpdate() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != mLocationManager) {
					// Zero time and zero distance ask for every update; getLooper routes callbacks
					// onto this thread and returns null if the thread was not started.
					mLocationManager.requestLocationUpdates(getBestProvider(), 0, 0, LocationReceiver.this, getLooper());
				}
			}
		});
	}
	
	public interface LocationReceiverListener {
		void onLocationUpdate();
	}
	
	public void setListener(LocationReceiverListener mLocationReceiver) {
		this.mListener = mLocationReceiver;
	}
	
	public void clearListener() {
		this.mListener = null;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// The first fix is accepted as is while mLocation is null, i.e. when no last known location
		// was found at construction.
		if (null != location && (null == mLocation || LocationUtils.isBetterLocation(location, mLocation))) {
			mLocation = location;
			mAddress = LocationUtils.getAddress(mContext, location);
			
			if (null != mListener) {
				mListener.onLocationUpdate();
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Empty Criteria with enabledOnly true picks any enabled provider, falling back to the network
	 * provider when none is enabled; requires a non-null mLocationManager.
	 */
	public String getBestProvider() {
		Criteria criteria = new Criteria();
		String provider = mLocationManager.getBestProvider(criteria, true);
		
		if (null == provider) {
			provider = LocationManager.NETWORK_PROVIDER;
		}
		
		return provider;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}
}
