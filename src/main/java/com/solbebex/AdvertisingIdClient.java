/*
 * Fetches the advertising id without the Play services client library, by binding to the
 * identifier service and making a raw binder call. The first call that finds no id starts one bind
 * and returns "". A worker thread later stores the id, unbinds and clears the request flag. Later
 * calls then return the stored value, or start a new request if the last read failed.
 */
package com.solbebex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

/**
 * Google广告id: 在后台向Google Play服务取一次并保存, 取到之前返回""
 */
public class AdvertisingIdClient {
	private static final String logTag = AdvertisingIdClient.class.getSimpleName() + " ";
	private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String SERVICE_PACKAGE = "com.google.android.gms";
	private static final String SERVICE_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	/**
	 * volatile so that the worker thread's write is seen by callers on other threads.
	 */
	private static volatile String advertisingId = "";
	/**
	 * Keeps a second call from binding again while a request is still in flight.
	 */
	private static boolean requesting = false;

	public static synchronized String getGoogleAdvertising_id(Context context) {
		if (advertisingId.length() == 0 && !requesting) {
			requesting = true;
			requestId(context.getApplicationContext());
		}
		return advertisingId;
	}

	private static void requestId(final Context context) {
		Intent intent = new Intent(SERVICE_ACTION);
		// Naming the package makes the intent explicit, which bindService requires on newer
		// Android versions.
		intent.setPackage(SERVICE_PACKAGE);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder binder) {
				final ServiceConnection self = this;
				// 跨进程调用, 不在主线程做
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (binder != null) {
							advertisingId = readId(binder);
						}
						context.unbindService(self);
						requesting = false;
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		try {
			// bindService returns false when the service cannot be found, for example when Play
			// services is absent. No callback will come in that case, so the flag is cleared here.
			if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
				requesting = false;
			}
		} catch (SecurityException e) {
			Log.d(logTag, "bindService " + e.toString());
			requesting = false;
		}
	}

	private static String readId(IBinder binder) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(SERVICE_INTERFACE);
			binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			// readException rethrows any exception the service reported before the string is read.
			// A null or failed reply becomes "".
			reply.readException();
			String id = reply.readString();
			return id == null ? "" : id;
		} catch (Exception e) {
			Log.d(logTag, "readId " + e.toString());
			return "";
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
