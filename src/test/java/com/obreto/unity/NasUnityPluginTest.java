/*
 * Checks that NasUnityPlugin passes NASWall results back to a game object as messages, read
 * through lastMessage from the Unity log tag. setUp resets the NASWall stub and gives UnityPlayer
 * a fresh activity, so points and init state from one test do not carry over to the next.
 */
package com.obreto.unity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nextapps.naswall.NASWall;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NasUnityPluginTest {

    @Before
    public void setUp() {
        NASWall.resetForTest();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The last message that reached a game object: "object method message". */
    static String lastMessage() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void openReportsTheCloseToTheGameObjectGivenAtInit() {
        NasUnityPlugin.init(true, "user-1", "NasHandler");
        NasUnityPlugin.open("publisher-user", 20, 1);
        // Closing the wall is reported with 0 to the object named at init, not to any object named
        // in open.
        assertEquals("NasHandler OnNASWallCloseBinding 0", lastMessage());
    }

    @Test
    public void userPointSendsItsSuccessOrError() {
        NasUnityPlugin.getUserPoint("PointHandler");
        // Without init, a point query fails with code -1 to the object it names.
        assertEquals("PointHandler OnUserPointErrorBinding {\"code\":-1}", lastMessage());

        NasUnityPlugin.init(false, "NasHandler");
        NASWall.addTestPoint(35);
        NasUnityPlugin.getUserPoint("PointHandler");
        assertEquals("PointHandler OnUserPointSuccessBinding {\"point\":35,\"unit\":\"P\"}", lastMessage());
    }

    @Test
    public void purchaseSendsSuccessNotEnoughPointOrError() {
        // The two-argument purchaseItem buys a count of 1; without init it fails with errorCode
        // -1.
        NasUnityPlugin.purchaseItem("a1", "Shop");
        assertEquals("Shop OnPurchaseItemErrorBinding {\"itemId\":\"a1\",\"purchaseCount\":1,\"errorCode\":-1}",
                lastMessage());

        NasUnityPlugin.init(false, "NasHandler");
        // With 0 points, buying 2 gives NotEnoughPoint.
        NasUnityPlugin.purchaseItem("a1", 2, "Shop");
        assertEquals("Shop OnPurchaseItemNotEnoughPointBinding {\"itemId\":\"a1\",\"purchaseCount\":2}", lastMessage());

        NASWall.addTestPoint(110);
        // From 110 points, 90 are left, so buying 2 cost 20 in all.
        NasUnityPlugin.purchaseItem("a1", 2, "Shop");
        assertEquals("Shop OnPurchaseItemSuccessBinding {\"itemId\":\"a1\",\"purchaseCount\":2,\"point\":90,\"unit\":\"P\"}",
                lastMessage());
    }
}
