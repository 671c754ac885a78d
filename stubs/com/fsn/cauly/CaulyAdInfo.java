// Stand-in for the Cauly ad network's SDK, a service these machines lack: no ad is fetched.
package com.fsn.cauly;

public class CaulyAdInfo {
    final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
