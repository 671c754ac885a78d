/*
 * Drives the ad library the way a Unity game would, from a Robolectric activity, and prints each
 * call's result instead of asserting it. It starts the library and runs simulated frames until
 * getInitLibrary leaves 0 or 1200 frames pass. It then prints the getters, steps the banners
 * through show and hide while listing their views, and posts download notifications at 0, 50 and
 * 100 of 100. Next it sends an install click and ends the library. Last, it calls NasUnityPlugin
 * and reads back what that sent to the game from the Unity log tag.
 */
package com.beldabex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import com.beldabex.library.BecomeAdLibrary;
import com.obreto.unity.NasUnityPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part: the game's activity, then what its scripts call, printing what comes
 * back. A start, not a test. Run the stand-in ad server first (see README.md), then:
 * mvn -q test -Dtest=UnityHostExample -Ddomain=A00001
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Set at the start of playTheGamesPart; banners and notifications read views and services from
     * it, so they can only be called after that.
     */
    Activity activity;

    /** One frame of the game: about 1/60 s, in which the main thread runs what was posted to it. */
    static void frame() throws InterruptedException {
        // The sleep gives the library's background work real time to progress, and idle then runs
        // the tasks due on the main looper, including anything that work posted back.
        Thread.sleep(16);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(String call, Object value) {
        System.out.println(call + " -> " + value);
    }

    /** The banners that the library put over the game, and which of them show. */
    String banners() {
        StringBuilder shown = new StringBuilder();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only children of the content view that are ViewGroups count as overlays, and each of
        // their children is listed by class name; e.g. two banners with only the second visible
        // give "XView hidden YView shown".
        for (int i = 0; i < content.getChildCount(); i++) {
            if (!(content.getChildAt(i) instanceof ViewGroup)) {
                continue;
            }
            ViewGroup overlay = (ViewGroup) content.getChildAt(i);
            for (int j = 0; j < overlay.getChildCount(); j++) {
                View banner = overlay.getChildAt(j);
                shown.append(banner.getClass().getSimpleName())
                        .append(banner.getVisibility() == View.VISIBLE ? " shown " : " hidden ");
            }
        }
        // trim drops the space left after the last entry; with no banners the result is the empty
        // string.
        return shown.toString().trim();
    }

    /**
     * Each active notification is written as #id title progress/max, read from its extras, e.g.
     * "#1010 Chunghak 50/100"; with none the method returns "none" so the printed line is never
     * blank.
     */
    String notifications() {
        StringBuilder shown = new StringBuilder();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        for (StatusBarNotification status : manager.getActiveNotifications()) {
            Notification notification = status.getNotification();
            shown.append("#").append(status.getId()).append(" ")
                    .append(notification.extras.getString(Notification.EXTRA_TITLE)).append(" ")
                    .append(notification.extras.getInt(Notification.EXTRA_PROGRESS)).append("/")
                    .append(notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        }
        return shown.length() == 0 ? "none" : shown.toString();
    }

    static void printMessagesToTheGame() {
        // The messages the plugin addressed to the NasHandler game object appear in Robolectric's
        // captured log under the Unity tag, as "object method message".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("NasHandler ")) {
                print("UnitySendMessage", item.msg);
            }
        }
    }

    @Test
    public void playTheGamesPart() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the library is created and started, as a Unity game has its activity before
        // its scripts run.
        UnityPlayer.currentActivity = activity;

        BecomeAdLibrary library = new BecomeAdLibrary();
        // The domain comes from -Ddomain and falls back to A00001.
        library.startLibrary(System.getProperty("domain", "A00001"));
        int frames = 0;
        // Polls once per frame as a game would: 1200 frames of at least 16 ms each is a wait of
        // about 20 s at most. The state stays 0 while starting and, as LibraryStartTest shows,
        // turns to 1 on success or 2 on failure.
        while (library.getInitLibrary() == 0 && frames < 1200) {
            frame();
            frames++;
        }
        print("getInitLibrary", library.getInitLibrary() + " (after " + frames + " frames)");
        print("getAlertData", library.getAlertData());
        print("getCPMData", library.getCPMData());
        print("getLiveCPMData", library.getLiveCPMData());
        print("getAppsData", library.getAppsData());
        print("getCPMTimer", library.getCPMTimer());
        print("getLiveCPMTimer", library.getLiveCPMTimer());
        print("getOfferwall", library.getOfferwall());
        print("getOfferwallVersion", library.getOfferwallVersion());
        print("getAppCode", library.getAppCode());

        library.initBannerView("cauly-app-code", "admob-unit-id");
        // One frame lets anything the banner setup posted to the main thread run before the views
        // are listed.
        frame();
        print("initBannerView", banners());
        library.showBannerMain();
        print("showBannerMain", banners());
        library.showBannerInGame();
        print("showBannerInGame", banners());
        library.hideBanner();
        print("hideBanner", banners());

        // Progress 0, 50 and 100 of 100. At 100 of 100 the notification is expected to be gone, as
        // BecomeAdLibraryTest checks, so the last line prints none.
        for (int progress = 0; progress <= 100; progress += 50) {
            library.showNotificationWithDownload("Chunghak", progress, 100);
            print("showNotificationWithDownload(" + progress + ", 100)", notifications());
        }

        library.appInstallReady("CP101", "com.example.cpm.one", "cpm");
        // 60 frames, about a second, give the click report time to reach the ad server before
        // endLibrary.
        for (int i = 0; i < 60; i++) {
            frame();
        }
        print("appInstallReady", "Click sent for CP101 (the ad server prints it)");
        library.endLibrary();
        print("endLibrary", "done");

        // init takes a flag and the name of the game object that later results are sent to; the
        // next three calls answer through the log messages printed below.
        NasUnityPlugin.init(true, "NasHandler");
        NasUnityPlugin.open("player-1");
        NasUnityPlugin.getUserPoint("NasHandler");
        NasUnityPlugin.purchaseItem("sword", "NasHandler");
        printMessagesToTheGame();
    }
}
