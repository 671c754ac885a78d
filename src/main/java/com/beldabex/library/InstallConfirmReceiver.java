/*
 * Checks each package-install broadcast against the single pending install saved by
 * appInstallReady, and ignores the broadcast when the stored code is empty because nothing is
 * pending. When the package names match, it sends a "Down" statistic, clears the pending record so
 * the install is counted once, and removes that code from every stored ad list.
 */
package com.beldabex.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldabex.library.utils.LibPreferences;
import com.beldabex.library.utils.LibUtils;

public class InstallConfirmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        String[] codes = LibPreferences.getInstallReadyCode(context);
        String installReadyCode = codes[0];
        String installReadyPackage = codes[1];
        String installReadyStType = codes[2];

        if(!"".equals(installReadyCode) ) {
            if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
                // The data URI has the form package:<name>, so its scheme-specific part is the
                // bare package name.
                String packageName = intent.getData().getSchemeSpecificPart();

                if(packageName.equals(installReadyPackage)){

                    // 설치완료 통계 보냄
                    Statistics.doStatistics(context, installReadyCode, "Down", installReadyStType);

                    // 설치완료 초기화
                    LibPreferences.setInstallReadyCode(context, "", "", "");

                    // 앱리스트 삭제시킨다.
                    for (int i = 0; i < LibUtils.Keys.length; i++) {
                        LibUtils.removeAdInfo(context, i, installReadyCode);
                    }

                }

            }
        }

    }
}
