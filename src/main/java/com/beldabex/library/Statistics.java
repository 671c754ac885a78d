/*
 * Sends one statistics event to the server and ignores the reply, so a failed send is dropped
 * without a retry. Callers pass "Click" from appInstallReady or "Down" from InstallConfirmReceiver
 * as stMode. The domain and operator come from the base info that LibraryMain.initAd stores, so
 * initAd should run first.
 */
package com.beldabex.library;

import android.content.Context;

import com.beldabex.library.http.HttpNetworkManager;
import com.beldabex.library.utils.LibPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Statistics {

    public static void doStatistics(Context context, String code, String stMode, String stType){

        String[] baseInfo = LibPreferences.getBaseInfo(context);

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("AppCode", code));				// App 코드
        params.add(new BasicNameValuePair("StMode", stMode));				// 통계모드
        params.add(new BasicNameValuePair("StType", stType));				// 통계타입
        params.add(new BasicNameValuePair("Udid", LibPreferences.getAdid(context)));				// 광고아이디
        params.add(new BasicNameValuePair("Domain", baseInfo[0]));			// 도메인
        params.add(new BasicNameValuePair("Operator", baseInfo[1]));		// 사업자
        params.add(new BasicNameValuePair("OS", "Android"));				// 플랫폼

        HttpNetworkManager.postExecute("https://new.adserver.example/adlib/Statistics", params, new HttpNetworkManager.HttpNetworkListener() {
            @Override
            public void onComplete(String s) {
            }

            @Override
            public void onError(int i) {
            }
        });
    }

}
