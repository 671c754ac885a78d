/*
 * Checks BecomeAdLibrary's Android-facing calls under Robolectric: banners per banner mode, the
 * download notification, toast and dp conversion, permissions, and the image share intent. setUp
 * builds a fresh activity, makes it UnityPlayer.currentActivity and starts a new library on
 * A00001; tests that need a clean start call setUp again themselves. The banner checks read the
 * package-visible fields mCaulyAdView, mAdmobAdView and mMainLayout directly, so renaming those
 * fields breaks these tests.
 */
package com.beldabex.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.beldabex.library.utils.LibPreferences;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BecomeAdLibraryTest {
    /**
     * All three must be granted for checkPermission to give true, and requestPermission must ask
     * for them in this order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Activity activity;
    BecomeAdLibrary library;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        library = new BecomeAdLibrary();
        library.startLibrary("A00001");
    }

    static void idle() {
        // Runs the tasks due on the main looper, such as an ad load result posted after
        // initBannerView.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String shownBanners() {
        // Cauly is checked before Admob, so both visible gives "CaulyAdmob" and none gives the
        // empty string; a view that was never created counts as not shown.
        String shown = "";
        if (library.mCaulyAdView != null && library.mCaulyAdView.getVisibility() == View.VISIBLE) {
            shown += "Cauly";
        }
        if (library.mAdmobAdView != null && library.mAdmobAdView.getVisibility() == View.VISIBLE) {
            shown += "Admob";
        }
        return shown;
    }

    void assertBanners(String mode, int views, String main, String inGame) {
        // Restarts with a fresh activity and library, and stores the mode before initBannerView so
        // that the views created follow it. mode is the assertion message, so a failure names the
        // mode.
        setUp();
        LibPreferences.setBannerMode(activity, mode);
        library.initBannerView("cauly-code", "admob-unit");
        idle();
        // After init and idle, the main layout must hold one child per created banner, and none of
        // them may be visible yet.
        assertEquals(mode, views, library.mMainLayout.getChildCount());
        assertEquals(mode, "", shownBanners());
        library.showBannerMain();
        assertEquals(mode, main, shownBanners());
        library.showBannerInGame();
        assertEquals(mode, inGame, shownBanners());
        library.hideBanner();
        assertEquals(mode, "", shownBanners());
    }

    @Test
    public void eachBannerModeCreatesAndShowsItsOwnBanners() {
        // Mode None creates both views; main shows only Admob and in-game shows both. Cauly mode
        // makes one view and shows nothing on main. Admob mode shows Admob in both places.
        assertBanners("None", 2, "Admob", "CaulyAdmob");
        // Each assertBanners replaced library through setUp, so this checks the views of the mode
        // just tested.
        assertViewsExist(true, true);
        assertBanners("Cauly", 1, "", "Cauly");
        assertViewsExist(true, false);
        assertBanners("Admob", 1, "Admob", "Admob");
        assertViewsExist(false, true);
    }

    void assertViewsExist(boolean cauly, boolean admob) {
        assertEquals(cauly, library.mCaulyAdView != null);
        assertEquals(admob, library.mAdmobAdView != null);
    }

    @Test
    public void anAdThatLoadsWhileHiddenStaysHiddenAndASecondInitAddsNothing() {
        library.initBannerView("cauly-code", "admob-unit");
        // A second init with the same codes must add nothing: the layout still holds exactly 2
        // children.
        library.initBannerView("cauly-code", "admob-unit");
        assertEquals(2, library.mMainLayout.getChildCount());
        library.showBannerMain();
        // Hiding before idle lets the pending ad load complete afterwards; the loaded ad must stay
        // INVISIBLE instead of showing itself.
        library.hideBanner();
        idle();
        assertEquals(View.INVISIBLE, library.mAdmobAdView.getVisibility());

        // Same steps without hideBanner leave Admob visible after the load, which shows the
        // earlier check did not pass merely because the ad never loaded.
        setUp();
        library.initBannerView("cauly-code", "admob-unit");
        library.showBannerMain();
        idle();
        assertEquals("Admob", shownBanners());
    }

    @Test
    public void downloadNotificationShowsProgressUntilItsMax() {
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE));
        library.showNotificationWithDownload("Chunghak", 30, 100);
        // The library's download notification uses id 1010; title, progress and max are read from
        // its extras.
        Notification shown = notifications.getNotification(1010);
        assertEquals("Chunghak", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(30, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(2130837504, shown.icon);

        // Progress equal to max removes the notification instead of updating it to 100/100.
        library.showNotificationWithDownload("Chunghak", 100, 100);
        assertNull(notifications.getNotification(1010));

        library.showNotificationWithDownload("Chunghak", 10, 100);
        library.hideNotificationWithDownload();
        assertNull(notifications.getNotification(1010));
        // Hiding when nothing is shown must not fail, and it leaves no notification at all.
        library.hideNotificationWithDownload();
        assertEquals(0, notifications.size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void toastAndDensity() {
        library.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // xhdpi has density 2, so 50 dp gives 100 px.
        assertEquals(100, library.dpToPixel(50));
    }

    @Test
    public void permissionsAreCheckedAndRequestedAllThree() {
        // Nothing is granted yet; with two of the three granted the check is still false, and only
        // all three give true.
        assertFalse(library.checkPermission());
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        assertFalse(library.checkPermission());
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS[2]);
        assertTrue(library.checkPermission());

        library.requestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // All three permissions are asked for in one request with request code 0.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(0, request.requestCode);
    }

    @Test
    public void kakaoStoryGetsTheStoredImageOrTheToastWhenAbsent() {
        // Robolectric by default starts an activity without checking that anything can handle it,
        // so the share intent goes through. The image is first inserted into MediaStore under
        // sdcard/DCIM/Camera, and the stream extra is a content URI under the external images URI.
        library.sendKakaoStoryImage("shot.png");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.kakao.story", share.getPackage());
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("sdcard/DCIM/Camera/shot.png", shadowOf(activity.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // With checkActivities on, starting an intent for a package with no matching activity
        // fails, and the library must answer with its toast saying the share target app is not
        // installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        library.sendKakaoStoryImage("shot.png");
        assertEquals("카카오스토리가 설치되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());
    }
}
