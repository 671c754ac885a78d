/*
 * Runs the server init that fills the preferences the other classes read. initAd resets the
 * pending install, stores the domain and network operator, then posts the app's package, domain
 * and OS. The response callback stores the timers, the banner and offerwall settings, the app code
 * and one ad list per LibUtils.Keys entry. adInit is the shared status flag that
 * BecomeAdLibrary.getInitLibrary reads; it starts at AD_INIT_ING, and only the callback moves it
 * to success or failure.
 */
package com.beldabex.library;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.beldabex.library.data.BaseData;
import com.beldabex.library.http.HttpNetworkManager;
import com.beldabex.library.utils.ADViewConstant;
import com.beldabex.library.utils.LibPreferences;
import com.beldabex.library.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryMain {

    Activity mActivity;
    public int adInit = ADViewConstant.AD_INIT_ING;

	public void initAd(Activity activity, String appPackageName, String appDomain) {
        adInit = ADViewConstant.AD_INIT_ING;

        mActivity = activity;
        LibUtils.initAdId(mActivity);

        // A pending install left over from before this init is discarded, so it cannot be reported
        // later.
        LibPreferences.setInstallReadyCode(mActivity.getApplicationContext(), "", "", "");

        LibPreferences.setDomain(mActivity.getApplicationContext(), appDomain);

        // Stays empty when the telephony service is unavailable or throws; the empty operator is
        // still stored and later sent with statistics.
        String mNetworkOperator = "";
        try {
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            mNetworkOperator = tm.getNetworkOperator();
        } catch (Exception e) {

        }

        // Statistics.doStatistics reads this base info back as the domain and operator.
        LibPreferences.setBaseInfo(mActivity, appDomain, mNetworkOperator);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("package", appPackageName));
        params.add(new BasicNameValuePair("domain", appDomain));
        params.add(new BasicNameValuePair("os", "Android"));

        HttpNetworkManager.postExecute("https://uniad.adserver.example/adlib/init/excuteInitPackageList.ctv", params, new HttpNetworkManager.HttpNetworkListener() {
            @Override
            public void onComplete(String s) {

                try {
                    JSONObject obj = new JSONObject(s);

                    String code = obj.getString("code");
                    String desc = obj.getString("desc");

                    // Only code "Y" counts as success; any other code fails init and shows the
                    // server's desc text in a toast.
                    if ("Y".equals(code)) {
                        // parse json array
                        JSONObject data = obj.getJSONObject("data");

                        // The timers arrive as strings; a non-numeric value throws
                        // NumberFormatException, which the general catch turns into a failed init.
                        long cpmTime = Long.valueOf(data.getString("cpmTimer"));
                        long liveCpmTime = Long.valueOf(data.getString("liveTimer"));
                        Log.e("Unity", "cpm : " + cpmTime);
                        Log.e("Unity", "live cpm : " + liveCpmTime);
                        LibPreferences.setCPMTimer(mActivity, cpmTime);
                        LibPreferences.setLiveCPMTimer(mActivity, liveCpmTime);
                        LibPreferences.setFrontBannerAd(mActivity, data.getString("addFlatformType"));
                        LibPreferences.setBannerMode(mActivity, data.getString("addFlatformMode"));
                        LibPreferences.setOfferWallAd(mActivity, data.getString("offerType"));
                        LibPreferences.setOfferWallVersion(mActivity, data.getString("offerWallVersion"));
                        LibPreferences.setAppCode(mActivity, data.getString("appCode"));

                        Log.e("Unity", "Banner mode : " + data.getString("addFlatformMode"));

                        // Each key names a JSON array in data, and list x is stored under index x,
                        // the same index the getters and InstallConfirmReceiver use. A missing key
                        // throws and fails init, while the settings stored before it remain.
                        for (int x = 0; x < LibUtils.Keys.length; x++) {
                            ArrayList<BaseData> arrayList = new ArrayList<>();
                            JSONArray dataArray = data.getJSONArray(LibUtils.Keys[x]);
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject o = dataArray.getJSONObject(i);
                                BaseData baseData = new BaseData();
                                baseData.code = o.getString("code");
                                baseData.packageName = o.getString("package");
                                arrayList.add(baseData);
                            }
                            LibUtils.putAdInfo(x, mActivity, arrayList);
                        }

                        // Set only after every list is stored, so AD_INIT_SUCCESS means all data is
                        // available.
                        adInit = ADViewConstant.AD_INIT_SUCCESS;

                    } else {
                        adInit = ADViewConstant.AD_INIT_FAILED;
                        // fail
                        Toast.makeText(mActivity, desc, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Any parse or runtime error fails init instead of leaving the status stuck at
                    // AD_INIT_ING.
                    adInit = ADViewConstant.AD_INIT_FAILED;
                } catch (Exception e) {
                    adInit = ADViewConstant.AD_INIT_FAILED;
                }

            }

            @Override
            public void onError(int i) {
                // Network errors also end in AD_INIT_FAILED.
                adInit = ADViewConstant.AD_INIT_FAILED;
            }
        });
	}

}
