// Stand-in for the Cauly ad network's SDK, a service these machines lack: no ad is fetched.
// The banner is a plain blue strip.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class CaulyAdView extends View {
    CaulyAdInfo adInfo;
    CaulyAdViewListener listener;

    public CaulyAdView(Context context) {
        super(context);
        setBackgroundColor(Color.BLUE);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }
}
