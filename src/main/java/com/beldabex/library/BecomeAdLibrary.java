/*
 * Connects a Unity game to native Android ad features, with each public method called from the
 * game side. startLibrary must run first: it captures the current Unity activity as mContext, lays
 * a full-screen RelativeLayout over the game, registers InstallConfirmReceiver and starts
 * LibraryMain's server init, whose status getInitLibrary reports. Once init has stored the banner
 * mode and ad lists, initBannerView creates the banner views, the showBanner methods and
 * hideBanner toggle them through mBannerState, and the getters read stored values back out. View
 * and banner-state changes are posted to the UI thread with runOnUiThread.
 */
package com.beldabex.library;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beldabex.library.utils.ADViewConstant;
import com.beldabex.library.utils.LibPreferences;
import com.beldabex.library.utils.LibUtils;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class BecomeAdLibrary implements CaulyAdViewListener {

    /**
     * One receiver instance, registered in startLibrary and unregistered in endLibrary; the same
     * instance must reach both calls.
     */
    InstallConfirmReceiver mPackageReceiver = new InstallConfirmReceiver();
    RelativeLayout mMainLayout = null;
    /**
     * Set from UnityPlayer.currentActivity in startLibrary, so every method that uses it needs
     * startLibrary to have run first.
     */
    Context mContext;

    /**
     * Created inside the Runnable that startLibrary posts, so it can still be null just after that
     * call returns; getInitLibrary treats null as still initialising.
     */
    LibraryMain mBecomeLibrary;

    /**
     * Each banner view is created at most once by initBannerView and stays null when the banner
     * mode leaves it out, which is why every show and hide path checks for null.
     */
    CaulyAdView mCaulyAdView = null;
    AdView mAdmobAdView = null;

    /**
     * Kept between calls so the download notification is updated in place; null means no
     * notification is showing and the next call builds a fresh one.
     */
    NotificationCompat.Builder mNotificationBuilder     = null;

    /**
     * checkPermission reads indexes 0 to 2 one by one while requestPermission passes the whole
     * array, so an added entry also needs an added check there.
     */
    String[] permissions = new String[]{
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Posts or updates the download progress notification under one fixed id, so repeated calls
     * replace a single notification instead of stacking new ones. When progressValue reaches
     * maxValue it is shown once more, then cancelled and the builder dropped; with maxValue 100,
     * progress 40 shows 40 of 100, while progress 100 removes it.
     */
    public void showNotificationWithDownload(String gameName, int progressValue, int maxValue){

        if( mNotificationBuilder == null ) {
            mNotificationBuilder = new NotificationCompat.Builder(mContext.getApplicationContext());
            mNotificationBuilder.setAutoCancel(false);
            // The icon is looked up by resource name at runtime, because the library has no
            // compile-time reference to the game's drawables.
            int resId = mContext.getApplicationContext().getResources().getIdentifier("app_icon", "drawable", mContext.getPackageName());

            mNotificationBuilder.setSmallIcon(resId);
        }

        NotificationManager mNM = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationBuilder.setContentTitle(gameName);
        mNotificationBuilder.setContentText("게임에 필요한 리소스를 다운로드 중입니다...");
        // Indeterminate is false, so the bar shows progressValue out of maxValue.
        mNotificationBuilder.setProgress(maxValue, progressValue, false);
        mNM.notify(1010, mNotificationBuilder.build());

        if(progressValue >= maxValue){
            mNM.cancel(1010);
            mNotificationBuilder = null;
        }
    }

    /**
     * Cancels the same notification id before the download completes; does nothing when no
     * notification is showing.
     */
    public void hideNotificationWithDownload(){
        if( mNotificationBuilder != null ) {
            NotificationManager mNM = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.cancel(1010);
            mNotificationBuilder = null;
        }
    }


    /**
     * The layout, receiver registration and LibraryMain are all set up inside the posted Runnable,
     * so they may not exist yet when this method returns.
     */
    public void startLibrary(final String domain){

        mContext = UnityPlayer.currentActivity;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A full-screen layer added over the Unity view; the banners are placed inside it
                // with RelativeLayout rules.
                mMainLayout = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                mMainLayout.setLayoutParams(rp);
                UnityPlayer.currentActivity.addContentView(mMainLayout, rp);

                // Listens for any package install; the receiver itself filters against the stored
                // install-ready package. Package broadcasts carry a "package:" data URI, which only
                // a filter with that scheme matches.
                IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                packageFilter.addDataScheme("package");
                mContext.registerReceiver(mPackageReceiver, packageFilter);

                mBecomeLibrary = new LibraryMain();
                // Starts the asynchronous server init; its outcome lands in mBecomeLibrary.adInit.
                mBecomeLibrary.initAd(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName(), domain);
            }
        });

    }

    /**
     * Must be called once, after startLibrary has registered the receiver; clearing the pending
     * install record means no later install is reported.
     */
    public void endLibrary(){
        mContext.unregisterReceiver(mPackageReceiver);
        LibPreferences.setInstallReadyCode(mContext, "", "", "");
    }




    /**
     * The Cauly callbacks are left empty; visibility is driven only by the showBanner methods and
     * hideBanner.
     */
    @Override
    public void onReceiveAd(CaulyAdView caulyAdView, boolean b) {
    }

    @Override
    public void onFailedToReceiveAd(CaulyAdView caulyAdView, int i, String s) {
    }

    @Override
    public void onShowLandingScreen(CaulyAdView caulyAdView) {
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView caulyAdView) {
    }

    /**
     * Creates the banner views for the stored banner mode: "None" creates both, "Cauly" only the
     * Cauly view, "Admob" only the AdMob view, and any other value neither. Both start GONE in the
     * same bottom-centre slot, and the showBanner methods decide which one is visible. Needs
     * startLibrary's layout and the mode stored by LibraryMain.
     */
    public void initBannerView(final String mAdCaulyId, final String mAdAdmobId){

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A fixed 50dp banner height converted to pixels; at density 2.0 that is 100 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());

                // The same params object is used for both views, so both sit at the bottom centre
                // of mMainLayout and overlap.
                RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
                rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

                String bannerMode = LibPreferences.getBannerMode(mContext);

                if(bannerMode.equals("None") || bannerMode.equals("Cauly")) {

                    // an existing Cauly banner ends the whole setup
                    if (mCaulyAdView != null) {
                        return;
                    }

                    CaulyAdInfo adInfo = new CaulyAdInfoBuilder(mAdCaulyId)
                            .effect("None")
                            .reloadInterval(30)
                            .bannerHeight("Fixed")
                            .build();

                    mCaulyAdView = new CaulyAdView(mContext);
                    mCaulyAdView.setAdInfo(adInfo);
                    mCaulyAdView.setAdViewListener(BecomeAdLibrary.this);

                    mMainLayout.addView(mCaulyAdView, rlParam);

                    // Added hidden; only showBannerInGame ever makes the Cauly view visible.
                    mCaulyAdView.setVisibility(View.GONE);
                }

                if(bannerMode.equals("None") || bannerMode.equals("Admob")) {

                    // The null check means repeated calls add the AdMob view only once.
                    if( mAdmobAdView == null ) {
                        mAdmobAdView = new AdView(mContext);

                        mAdmobAdView.setAdUnitId(mAdAdmobId);
                        mAdmobAdView.setAdSize(AdSize.SMART_BANNER);

                        mAdmobAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Loading ends asynchronously, so the state may have become Hide
                                // in the meantime; this keeps a late-loaded ad from showing.
                                if(mBannerState == BANNER.Hide){
                                    mAdmobAdView.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }
                        });

                        mMainLayout.addView(mAdmobAdView, rlParam);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        // The ad is requested now, while the view is still hidden.
                        mAdmobAdView.loadAd(adRequest);

                        mAdmobAdView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returns AD_INIT_ING until LibraryMain exists, then whatever initAd has set: in progress,
     * success or failure.
     */
    public int getInitLibrary() {
        if (mBecomeLibrary == null) {
            return ADViewConstant.AD_INIT_ING;
        }

        return mBecomeLibrary.adInit;
    }

    public String getAlertData() {
        // Each getter takes the stored codes of its list's slot in LibUtils.Keys, matching the
        // order LibraryMain stored the server lists in.
        return LibPreferences.getAdInfo(mContext, LibUtils.Keys[LibUtils.TYPE_ALERT])[0];
    }

    public String getCPMData() {
        return LibPreferences.getAdInfo(mContext, LibUtils.Keys[LibUtils.TYPE_STARTCPM])[0];
    }

    public String getLiveCPMData() {
        return LibPreferences.getAdInfo(mContext, LibUtils.Keys[LibUtils.TYPE_MIDDLECPM])[0];
    }

    public String getAppsData() {
        return LibPreferences.getAdInfo(mContext, LibUtils.Keys[LibUtils.TYPE_APPS])[0];
    }

    public String getOfferwall() {
        return LibPreferences.getOfferWallAd(mContext);
    }

    public String getOfferwallVersion() {
        return LibPreferences.getOfferWallVersion(mContext);
    }

    public String getAppCode() {
        return LibPreferences.getAppCode(mContext);
    }

    public long getCPMTimer() {
        return LibPreferences.getCPMTimer(mContext);
    }

    public long getLiveCPMTimer() {
        return LibPreferences.getLiveCPMTimer(mContext);
    }

    /**
     * Saves the clicked ad's code, package and type as the pending install and sends a "Click"
     * statistic; InstallConfirmReceiver later matches installed packages against this record. Only
     * one pending install is kept, so a second click replaces the first.
     */
    public void appInstallReady(final String code, final String packageName, final String stType){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LibPreferences.setInstallReadyCode(mContext, code, packageName, stType);
                Statistics.doStatistics(mContext, code, "Click", stType);
            }
        });
    }


    ///////////////////
    // 배너관련
    enum BANNER{
        Main,
        InGame,
        Hide
    }

    /**
     * The last requested banner state, written by the show and hide methods and read by the AdMob
     * load callback.
     */
    BANNER mBannerState = BANNER.Hide;

    /**
     * Main-screen banner: only the AdMob view can show here, and only in "None" or "Admob" mode;
     * in "Cauly" mode both stay hidden, and an unknown mode changes only the state.
     */
    public void showBannerMain(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerState = BANNER.Main;

                String bannerMode = LibPreferences.getBannerMode(mContext);

                if(bannerMode.equals("None")){
                    if(mCaulyAdView != null){
                        mCaulyAdView.setVisibility(View.GONE);
                    }
                    if(mAdmobAdView != null){
                        mAdmobAdView.setVisibility(View.VISIBLE);
                        // Raised above the Cauly view, which shares the same position.
                        mAdmobAdView.bringToFront();
                    }
                }
                else if(bannerMode.equals("Cauly")){
                    if(mCaulyAdView != null){
                        mCaulyAdView.setVisibility(View.GONE);
                    }
                    if(mAdmobAdView != null){
                        mAdmobAdView.setVisibility(View.GONE);
                    }
                }
                else if(bannerMode.equals("Admob")){
                    if(mCaulyAdView != null){
                        mCaulyAdView.setVisibility(View.GONE);
                    }
                    if(mAdmobAdView != null){
                        mAdmobAdView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * In-game banner: "None" shows both views with Cauly on top, "Cauly" shows only Cauly, and
     * "Admob" only AdMob.
     */
    public void showBannerInGame(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mBannerState = BANNER.InGame;

                String bannerMode = LibPreferences.getBannerMode(mContext);

                if(bannerMode.equals("None")){
                    if(mCaulyAdView != null){
                        mCaulyAdView.setVisibility(View.VISIBLE);
                        // Both views overlap at the bottom centre, so bringing Cauly to the front
                        // makes it the one drawn over AdMob.
                        mCaulyAdView.bringToFront();
                    }
                    if(mAdmobAdView != null) {
                        mAdmobAdView.setVisibility(View.VISIBLE);
                    }
                }
                else if(bannerMode.equals("Cauly")){
                    if(mCaulyAdView != null){
                        mCaulyAdView.setVisibility(View.VISIBLE);
                    }
                    if(mAdmobAdView != null){
                        mAdmobAdView.setVisibility(View.GONE);
                    }
                }
                else if(bannerMode.equals("Admob")){
                    if(mCaulyAdView != null){
                        mCaulyAdView.setVisibility(View.GONE);
                    }
                    if(mAdmobAdView != null){
                        mAdmobAdView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Hides both views whatever the banner mode, and records Hide so an AdMob ad that loads later
     * stays hidden.
     */
    public void hideBanner(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerState = BANNER.Hide;
                if(mCaulyAdView != null) {
                    mCaulyAdView.setVisibility(View.GONE);
                }
                if(mAdmobAdView != null) {
                    mAdmobAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for the current screen; for example, 50 dp at
     * density 3.0 gives 150.
     */
    public int dpToPixel(int dps){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, mContext.getResources().getDisplayMetrics());
    }



    /**
     * Shares an image through one specific app. It inserts a MediaStore row whose data path is the
     * camera folder joined with filePath, then sends the returned content URI with ACTION_SEND
     * limited to that app's package.
     */
    public void sendKakaoStoryImage(final String filePath) {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try{
                    // A timestamp name used only as the row's title, not as the file on disk.
                    String fileName = System.currentTimeMillis() + ".png";
                    String imgPath            = "sdcard/DCIM/Camera/" + filePath;

                    ContentValues content = new ContentValues();
                    content.put(MediaStore.Images.Media.TITLE, fileName);
                    content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    content.put(MediaStore.Images.Media.DATA, imgPath);

                    ContentResolver contentResolver = mContext.getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // With the package set, startActivity throws ActivityNotFoundException when
                    // that app is absent, and the first catch reports this with a toast.
                    intent.setPackage("com.kakao.story");

                    UnityPlayer.currentActivity.startActivity(intent);
                }
                catch (ActivityNotFoundException e){
                    e.printStackTrace();

                    Toast.makeText(mContext, "카카오스토리가 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    // Any other exception is only printed, and the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }


    public void showToast(final String toastMent){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, toastMent, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * True only when all three permissions in the array are granted; any single denial returns
     * false.
     */
    public boolean checkPermission(){

        int permission0 = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permissions[0]);
        int permission1 = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permissions[1]);
        int permission2 = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permissions[2]);

        if(permission0 == PackageManager.PERMISSION_GRANTED && permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        else{
            return false;
        }
    }

    public void requestPermission(){
        // Uses request code 0; the result goes to the Unity activity's permission callback, not to
        // this class.
        ActivityCompat.requestPermissions(UnityPlayer.currentActivity, permissions, 0);
    }
}
