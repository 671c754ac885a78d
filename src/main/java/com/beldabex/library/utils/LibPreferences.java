/*
 * Reads and writes the library's settings in one private SharedPreferences file. Each setter opens
 * an editor, stores its values and calls commit(), whose boolean result is ignored. Each getter
 * returns a fixed default when its key was never written. setAdInfo and getAdInfo build keys from
 * a caller-supplied prefix, which LibUtils uses to store parallel JSON arrays of codes and package
 * names per ad type.
 */
package com.beldabex.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences.
 */
public class LibPreferences {
	/**
	 * Renaming this or any key below makes values stored under the old name unreachable, and the
	 * getters then fall back to their defaults.
	 */
	private static String PREFERNECES_NAME = "ADLIBRARY";

	private static String CPM_TIMER = "CPMTimer";
	private static String LIVE_CPM_TIMER = "liveCPMTimer";
	private static String DOMAIN = "domain";
	private static String OPERATOR = "operator";

	private static String INSTALLED_PKG_CODE = "installedPkgCode";

	private static String INSTALLE_READY_CODE = "installReadyCode";
	private static String INSTALLE_READY_PACKAGE = "installReadyPackage";
	private static String INSTALLE_READY_STTYPE = "installReadyCodeStType";
	
	private static String RUN_DOMAIN = "run_domain";
	private static String BANNER_AD = "banner_ad";
	private static String BANNER_MODE = "banner_mode";
	
	private static String OFFERWALL_AD = "offerwall_ad";
	private static String OFFERWALL_VERSION = "offerwall_version";
	private static String ADID = "adid";
	private static String APPCODE = "appcode";

	/**
	 * commit() writes to disk on the calling thread before returning, so every setter here blocks
	 * while it writes.
	 */
	public static void setOfferWallAd(Context _context, String Ad) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(OFFERWALL_AD, Ad);
		sp_editor.commit();
	}

	public static String getOfferWallAd(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		// Passing null to the setter removes the key, after which this default is returned again.
		return sp.getString(OFFERWALL_AD, "TNK");
	}

	public static void setOfferWallVersion(Context _context, String Ad) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(OFFERWALL_VERSION, Ad);
		sp_editor.commit();
	}

	public static String getOfferWallVersion(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		// "1.0.0" is returned until setOfferWallVersion stores a value.
		return sp.getString(OFFERWALL_VERSION, "1.0.0");
	}

	public static void setFrontBannerAd(Context _context, String Ad) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(BANNER_AD, Ad);
		sp_editor.commit();
	}

	public static String getFrontBannerAd(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		// The fixed string is returned until setFrontBannerAd stores a value.
		return sp.getString(BANNER_AD, "Cauly");
	}

	public static void setBannerMode(Context _context, String Ad) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(BANNER_MODE, Ad);
		sp_editor.commit();
	}

	public static String getBannerMode(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		// "None" is returned until setBannerMode stores a value.
		return sp.getString(BANNER_MODE, "None");
	}
	
	public static void setCPMTimer(Context _context, long Timer) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putLong(CPM_TIMER, Timer);
		sp_editor.commit();
	}

	public static long getCPMTimer(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		// 2000 is returned when nothing was stored. Its unit is whatever callers of setCPMTimer
		// use.
		return sp.getLong(CPM_TIMER, 2000L);
	}

	public static void setLiveCPMTimer(Context _context, long Timer) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putLong(LIVE_CPM_TIMER, Timer);
		sp_editor.commit();
	}

	public static long getLiveCPMTimer(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		// Same 2000 default, under a separate key so the two timers are set independently.
		return sp.getLong(LIVE_CPM_TIMER, 2000L);
	}

	/**
	 * Both values go into one commit, so they are saved together.
	 */
	public static void setBaseInfo(Context _context, String domain, String operator) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(DOMAIN, domain);
		sp_editor.putString(OPERATOR, operator);
		sp_editor.commit();
	}
	/**
	 * Returns {domain, operator}, with "" for either value never set.
	 */
	public static String[] getBaseInfo(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		String[] info = {
			sp.getString(DOMAIN, "")
			, sp.getString(OPERATOR, "")
		};

		return info;
	}

	public static void setInstalledPkgCode(Context _context, String installedPkgCode) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(INSTALLED_PKG_CODE, installedPkgCode);
		sp_editor.commit();
	}

	public static String getInstalledPkgCode(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);

		return sp.getString(INSTALLED_PKG_CODE, "");
	}

	/**
	 * All three values are written in a single commit.
	 */
	public static void setInstallReadyCode(Context _context, String code, String packageName, String stType) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(INSTALLE_READY_CODE, code);
		sp_editor.putString(INSTALLE_READY_PACKAGE, packageName);
		sp_editor.putString(INSTALLE_READY_STTYPE, stType);
		sp_editor.commit();
	}

	/**
	 * Returns {code, packageName, stType} in setInstallReadyCode's argument order, each "" when
	 * missing.
	 */
	public static String[] getInstallReadyCode(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);

		String[] codes = {
			sp.getString(INSTALLE_READY_CODE, "")
			, sp.getString(INSTALLE_READY_PACKAGE, "")
			, sp.getString(INSTALLE_READY_STTYPE, "")
		};

		return codes;
	}
	
	public static void setDomain(Context _context, String domain) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(RUN_DOMAIN, domain);
		sp_editor.commit();
	}
	
	public static String getDomain(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);

		// Falls back to DOMAIN_21G rather than "", so an unset domain looks the same as one set to
		// that code.
		return sp.getString(RUN_DOMAIN, ADViewConstant.DOMAIN_21G);
	}
	
	public static void setAdid(Context _context, String adid) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(ADID, adid);
		sp_editor.commit();
	}
	
	public static String getAdid(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);

		// "" means no ID is stored yet. LibUtils.initAdId checks for exactly this before fetching
		// one.
		return sp.getString(ADID, "");
	}

	public static void setAdInfo(Context _context, String key, String codes, String packages) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		// Keys are derived from the prefix; for example, key "cpm" writes "cpm_code" and
		// "cpm_package" in one commit.
		sp_editor.putString(key + "_code", codes);
		sp_editor.putString(key + "_package", packages);
		sp_editor.commit();
	}

	public static String[] getAdInfo(Context _context, String key) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);

		// Returns {codes, packages}, each "" for a prefix never stored.
		String[] adInfos = {
			sp.getString(key + "_code", "")
			, sp.getString(key + "_package", "")
		};

		return adInfos;
	}

	public static void setAppCode(Context _context, String appCode) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor= sp.edit();

		sp_editor.putString(APPCODE, appCode);
		sp_editor.commit();
	}
	
	public static String getAppCode(Context _context) {
		SharedPreferences sp = _context.getSharedPreferences(PREFERNECES_NAME, Context.MODE_PRIVATE);

		// "" when no app code has been stored.
		return sp.getString(APPCODE, "");
	}
}
