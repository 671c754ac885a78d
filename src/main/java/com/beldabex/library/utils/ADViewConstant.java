/*
 * Shared constants: domain codes (DOMAIN_21G is LibPreferences' default domain), a "null" marker
 * string, three ad-initialisation states and two ad-server endpoint addresses.
 */
package com.beldabex.library.utils;

public class ADViewConstant {
	public final static String DOMAIN_21G = "A00002";
	public final static String DOMAIN_7DAY = "A00001";
	public final static String DOMAIN_QUIZ_KING = "A00003";
	
	public final static String CPM_NULL = "null";

	public final static int AD_INIT_ING = 0;
	public final static int AD_INIT_SUCCESS = 1;
	public final static int AD_INIT_FAILED = 2;

	public final static String API_URL_INTRO = "http://uniad.adnetwork.example/adserver/init/excuteInitPackageList.ctv";
	public final static String API_URL_STATISTICS = "http://new.adnetwork.example/adserver/Statistics";
}
