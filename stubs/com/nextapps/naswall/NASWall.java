// Stand-in for the NAS offerwall SDK, a service these machines lack: the wall shows nothing and
// closes at once. Points are like billing: the balance is 0 and only a test's own call raises it.
package com.nextapps.naswall;

import android.app.Activity;

public class NASWall {
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ITEM_PRICE = 10;
    public static final String POINT_UNIT = "P";

    private static boolean initialized;
    private static String userId;
    private static int userPoint;
    private static OnCloseListener closeListener;

    public enum SEX {
        SEX_UNKNOWN,
        SEX_MALE,
        SEX_FEMALE
    }

    public interface OnCloseListener {
        void OnClose();
    }

    public interface OnUserPointListener {
        void OnSuccess(String userData, int currentPoint, String pointUnit);

        void OnError(String userData, int code);
    }

    public interface OnPurchaseItemListener {
        void OnSuccess(String userId, String itemId, int purchaseCount, int currentPoint, String pointUnit);

        void OnNotEnoughPoint(String userId, String itemId, int purchaseCount);

        void OnError(String userId, String itemId, int purchaseCount, int errorCode);
    }

    public static void init(Activity activity, boolean testMode) {
        init(activity, testMode, null);
    }

    public static void init(Activity activity, boolean testMode, String id) {
        initialized = true;
        userId = id;
    }

    /** For tests only: the points that the user earned on the wall. */
    public static void addTestPoint(int point) {
        userPoint += point;
    }

    /** For tests only: back to a fresh install, not initialized and without points. */
    public static void resetForTest() {
        initialized = false;
        userId = null;
        userPoint = 0;
        closeListener = null;
    }

    public static void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public static void open(Activity activity, String userData) {
        if (closeListener != null) {
            closeListener.OnClose();
        }
    }

    public static void open(Activity activity, String userData, int age, SEX sex) {
        open(activity, userData);
    }

    public static void getUserPoint(Activity activity, OnUserPointListener listener) {
        if (!initialized) {
            listener.OnError(userId, ERROR_NOT_INITIALIZED);
            return;
        }
        listener.OnSuccess(userId, userPoint, POINT_UNIT);
    }

    public static void purchaseItem(Activity activity, String itemId, OnPurchaseItemListener listener) {
        purchaseItem(activity, itemId, 1, listener);
    }

    public static void purchaseItem(Activity activity, String itemId, int count, OnPurchaseItemListener listener) {
        if (!initialized) {
            listener.OnError(userId, itemId, count, ERROR_NOT_INITIALIZED);
        } else if (userPoint < ITEM_PRICE * count) {
            listener.OnNotEnoughPoint(userId, itemId, count);
        } else {
            userPoint -= ITEM_PRICE * count;
            listener.OnSuccess(userId, itemId, count, userPoint, POINT_UNIT);
        }
    }
}
