/*
 * Keeps per-type lists of ad codes and package names in LibPreferences, leaving out apps already
 * on the device, and fetches the advertising ID once. putAdInfo writes a list, and removeAdInfo
 * drops one code from it. Keys maps each type to its storage prefix.
 */
package com.beldabex.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.beldabex.library.data.BaseData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class LibUtils {
	public static int TYPE_ALERT = 0;
	public static int TYPE_STARTCPM = 1;
	public static int TYPE_MIDDLECPM = 2;
	public static int TYPE_APPS = 3;

	/**
	 * Indexed by the TYPE_ constants, so TYPE_STARTCPM (1) maps to "cpm". The two must stay in the
	 * same order.
	 */
	public static String[] Keys = new String[] {"alert", "cpm", "liveCPM", "apps"};

	/**
	 * Install checks are cached per package for the life of the process, so an app installed or
	 * removed later keeps its first answer.
	 */
	static HashMap<String, Boolean> appInfo= new HashMap<String, Boolean>();

	public static void putAdInfo(
			final int type
			, final Activity act
			, ArrayList<BaseData> dataList) {

		JSONArray bufferCode = new JSONArray();
        JSONArray bufferPackage = new JSONArray();

		// The two arrays stay index-aligned, with code i belonging to package i. For example,
		// codes A and B where B's package is installed store ["A"] with A's package.
		for(BaseData data : dataList) {
			if( !isInstalledApplication(act, data.packageName) ) {
				bufferCode.put(data.code);
				bufferPackage.put(data.packageName);
			}
		}

		if( bufferCode.length() > 0 ) {
			LibPreferences.setAdInfo(
				act.getApplicationContext()
				, Keys[type]
				, bufferCode.toString()
				, bufferPackage.toString()
			);
		} else {
			// With an empty list or every app installed, the literal "null" is stored in both
			// slots instead of "[]".
			LibPreferences.setAdInfo(
				act.getApplicationContext()
				, Keys[type]
				, "null"
				, "null"
			);
		}
		
	}

	public static void removeAdInfo(final Context context, final int type, final String code) {
		String[] infos = LibPreferences.getAdInfo(context, Keys[type]);		

		try {
			// A stored "null" marker or "" is not a JSON array, so the constructor throws and the
			// catch leaves storage unchanged.
			JSONArray codeArray = new JSONArray(infos[0]);
	        JSONArray packageArray = new JSONArray(infos[1]);

	        if( codeArray.length() != 0 ) {
	    		JSONArray newCodeArray = new JSONArray();
	            JSONArray newPackageArray = new JSONArray();

	            for( int i = 0; i < codeArray.length(); i++ ) {
	        		// Drops every entry with a matching code, not only the first, together with
	        		// the package at the same index.
	        		if( !code.equals(codeArray.getString(i)) ) {
	        			newCodeArray.put(codeArray.getString(i));
	        			newPackageArray.put(packageArray.getString(i));
	        		}
	            }

	            if( newCodeArray.length() > 0 ) {
					LibPreferences.setAdInfo(
						context
						, Keys[type]
						, newCodeArray.toString()
						, newPackageArray.toString()
					);
				} else {
					LibPreferences.setAdInfo(context, Keys[type], "null", "null");
				}
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean isInstalledApplication(final Activity act, final String packageName) {
		boolean value = true;

		Boolean isInstall = appInfo.get(packageName);

		if( isInstall != null ) {
			value = isInstall;
		} else {
			PackageManager packageManager = act.getPackageManager();
			try {
				// Throws NameNotFoundException when the package is absent, which is the only path
				// that caches false.
				packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				appInfo.put(packageName, false);
				return false;
			}

			appInfo.put(packageName, true);
		}

		return value;
	}

	public static void initAdId(final Context context) {
		if( "".equals(LibPreferences.getAdid(context)) ) {
			// A separate thread is used because getAdvertisingIdInfo blocks and rejects the main
			// thread. On any caught failure nothing is stored, so a later call tries again.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
						String adId = adInfo.getId();
						
						LibPreferences.setAdid(context, adId);
			        } catch (IllegalStateException e) {
			           e.printStackTrace();
			        } catch (GooglePlayServicesRepairableException e) {
			        	e.printStackTrace();
			        } catch (IOException e) {
			        	e.printStackTrace();
			        } catch (GooglePlayServicesNotAvailableException e) {
			        	e.printStackTrace();
			        }
				}
			});

			thread.start();
		}
	}
}
