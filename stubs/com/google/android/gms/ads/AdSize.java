// Stand-in for Google Mobile Ads, a service these machines lack: no ad is fetched.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
