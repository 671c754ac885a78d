/*
 * Bridges static calls from Unity to the NASWall SDK and reports the SDK's results back to Unity
 * as messages. Each public method posts a Runnable to the current Unity activity's UI thread and
 * makes the SDK call there. Results come back through three listener classes that turn SDK
 * callbacks into JSON strings. They pass these, with a fixed method name, to sendUnityMessage,
 * which targets the Unity game object the caller named. Only the init overloads register a close
 * listener; open alone sets none.
 */
package com.obreto.unity;

import com.nextapps.naswall.NASWall;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NasUnityPlugin {

    /**
     * 
     * @param nasSdkTestMode
     *            :테스트 광고 여부 (boolean)
     * @param gameobject_name
     *            : 유니티의 콜백 함수를 호출하기 위한 스크립트 명
     */
    public static void init(boolean nasSdkTestMode, String gameobject_name) {
        // Posts the SDK call to the UI thread and returns at once, before the call runs. The
        // chained init copies the arguments into fields and returns this, so the configured
        // Runnable goes straight into runOnUiThread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            private boolean testMode;
            private String handler;

            public Runnable init(boolean testModeParam, String handlerParam) {
                testMode = testModeParam;
                handler = handlerParam;
                return this;
            }

            @Override
            public void run() {
                NASWall.init(UnityPlayer.currentActivity, testMode);
                // Each init call replaces the close listener with one bound to the newly given
                // game object.
                NASWall.setOnCloseListener(new UnityNasOnCloseListener(handler));
            }

        }.init(nasSdkTestMode, gameobject_name));
    }

    /**
     * 
     * @param nasSdkTestMode
     *            :테스트 광고 여부 (boolean)
     * @param nas_userId
     *            : User id 정보
     * @param gameobject_name
     *            :유니티의 콜백 함수를 호출하기 위한 스크립트 명
     */
    public static void init(boolean nasSdkTestMode, String nas_userId, String gameobject_name) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            private boolean testMode;
            private String userid;
            private String handler;

            public Runnable init(boolean testModeParam, String useridParam, String handlerParam) {
                testMode = testModeParam;
                userid = useridParam;
                handler = handlerParam;
                return this;
            }

            @Override
            public void run() {
                // Same as the two-argument init, but the user id is also passed to the SDK.
                NASWall.init(UnityPlayer.currentActivity, testMode, userid);
                NASWall.setOnCloseListener(new UnityNasOnCloseListener(handler));
            }

        }.init(nasSdkTestMode, nas_userId, gameobject_name));
    }

    /**
     * 
     * @param nas_publisherUserId
     *            : publisher가 해당 광고에 대한 Call-back 정보를 사용하는 값을 의미함
     */
    public static void open(String nas_publisherUserId) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The parameter is captured directly as an effectively final variable instead of
                // through an init method, and no result listener is attached.
                NASWall.open(UnityPlayer.currentActivity, nas_publisherUserId);
            }

        });
    }

    /**
     * 
     * @param nas_publisherUserId
     *            : publisher가 해당 광고에 대한 Call-back 정보를 사용하는 값을 의미함
     * @param nas_Age
     *            : user의 나이
     * @param nas_Gender
     *            : user의 성별, 0 = unknown, 1 = male, 2 = female
     */
    public static void open(String nas_publisherUserId, int nas_Age, int nas_Gender) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                NASWall.SEX nasSex = NASWall.SEX.SEX_UNKNOWN;
                // Gender 1 maps to male, 2 to female, and any other value, such as 0, -1 or 3, to
                // unknown. The age goes to the SDK unchanged, with no range check.
                if (nas_Gender == 1)
                    nasSex = NASWall.SEX.SEX_MALE;
                else if (nas_Gender == 2)
                    nasSex = NASWall.SEX.SEX_FEMALE;
                else
                    nasSex = NASWall.SEX.SEX_UNKNOWN;

                NASWall.open(UnityPlayer.currentActivity, nas_publisherUserId, nas_Age, nasSex);
            }

        });
    }

    /**
     * 
     * @param nas_callback_object
     *            : 유니티의 콜백 함수를 호출하기 위한 스크립트 명
     */
    public static void getUserPoint(String nas_callback_object) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            private String handler;

            public Runnable init(String handlerParam) {
                handler = handlerParam;
                return this;
            }

            @Override
            public void run() {
                // A new listener is built per call, so the reply goes to the game object named in
                // this call.
                NASWall.getUserPoint(UnityPlayer.currentActivity, new UnityNasOnUserPointListener(handler));
            }
        }.init(nas_callback_object));
    }

    /**
     * 
     * @param nas_itemId
     *            : Item ID
     * @param gameobject_name
     *            : 유니티의 콜백 함수를 호출하기 위한 스크립트 명
     */
    public static void purchaseItem(String nas_itemId, String gameobject_name) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            private String handler;
            private String itemId;

            public Runnable init(String itemIdParam, String handlerParam) {
                itemId = itemIdParam;
                handler = handlerParam;
                return this;
            }

            @Override
            public void run() {
                // Uses the same listener class as the counted overload, so Unity receives the same
                // three message names from either one.
                NASWall.purchaseItem(UnityPlayer.currentActivity, itemId, new UnityNasOnPurchaseItemListener(handler));
            }
        }.init(nas_itemId, gameobject_name));
    }

    /**
     * 
     * @param nas_itemId
     *            : Item ID
     * @param nas_purchaseCount
     *            :구매한 item 개수
     * @param gameobject_name
     *            : 유니티의 콜백 함수를 호출하기 위한 스크립트 명
     */
    public static void purchaseItem(String nas_itemId, int nas_purchaseCount, String gameobject_name) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            private String handler;
            private String itemId;
            private int purchaseCount;

            public Runnable init(String itemIdParam, int purchaseCountParam, String handlerParam) {
                handler = handlerParam;
                itemId = itemIdParam;
                purchaseCount = purchaseCountParam;
                return this;
            }

            @Override
            public void run() {
                // The purchase count is handed to the SDK as given, with no validation.
                NASWall.purchaseItem(UnityPlayer.currentActivity, itemId, purchaseCount, new UnityNasOnPurchaseItemListener(handler));
            }
        }.init(nas_itemId, nas_purchaseCount, gameobject_name));
    }

    /**
     * Catches and prints any exception from UnityPlayer.UnitySendMessage, so a failed send never
     * propagates back into the SDK callback that triggered it.
     */
    private static void sendUnityMessage(String type, String method, String data) {

        try {
            UnityPlayer.UnitySendMessage(type, method, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class UnityNasOnCloseListener implements NASWall.OnCloseListener {
        /**
         * Name of the Unity game object whose script receives the callback messages.
         */
        private String handler = null;

        public UnityNasOnCloseListener(String gameobjectName) {
            this.handler = gameobjectName;
        }

        @Override
        public void OnClose() {
            // The close event carries no data, so the fixed string 0 fills the message argument.
            sendUnityMessage(this.handler, "OnNASWallCloseBinding", "0");
        }
    }

    /**
     * Turns each purchase outcome into a JSON string sent under its own method name; the userId
     * argument of every callback is not forwarded.
     */
    private static class UnityNasOnPurchaseItemListener implements NASWall.OnPurchaseItemListener {
        private String handler = null;

        public UnityNasOnPurchaseItemListener(String gameobjectName) {
            this.handler = gameobjectName;
        }

        /**
         * Example: buying 2 of item sword that leaves 150 gold sends
         * {"itemId":"sword","purchaseCount":2,"point":150,"unit":"gold"}.
         */
        @Override
        public void OnSuccess(String userId, String itemId, int purchaseCount, int currentPoint, String pointUnit) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject();
                jsonObj.put("itemId", itemId);
                jsonObj.put("purchaseCount", purchaseCount);
                jsonObj.put("point", currentPoint);
                jsonObj.put("unit", pointUnit);
                sendUnityMessage(handler, "OnPurchaseItemSuccessBinding", jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reports only the item and the count, with no point balance.
         */
        @Override
        public void OnNotEnoughPoint(String userId, String itemId, int purchaseCount) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject();
                jsonObj.put("itemId", itemId);
                jsonObj.put("purchaseCount", purchaseCount);
                sendUnityMessage(handler, "OnPurchaseItemNotEnoughPointBinding", jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The SDK's error code is forwarded as is, under the key errorCode.
         */
        @Override
        public void OnError(String userId, String itemId, int purchaseCount, int errorCode) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject();
                jsonObj.put("itemId", itemId);
                jsonObj.put("purchaseCount", purchaseCount);
                jsonObj.put("errorCode", errorCode);
                sendUnityMessage(handler, "OnPurchaseItemErrorBinding", jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the user's point balance; the userData argument is not forwarded to Unity.
     */
    private static class UnityNasOnUserPointListener implements NASWall.OnUserPointListener {

        private String handler = null;

        public UnityNasOnUserPointListener(String gameobjectName) {
            this.handler = gameobjectName;
        }

        /**
         * Example: a balance of 150 gold sends {"point":150,"unit":"gold"}.
         */
        @Override
        public void OnSuccess(String userData, int currentPoint, String pointUnit) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject();
                jsonObj.put("point", currentPoint);
                jsonObj.put("unit", pointUnit);
                sendUnityMessage(handler, "OnUserPointSuccessBinding", jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The error key here is code, not errorCode as in the purchase listener, so Unity scripts
         * must read a different key for each.
         */
        @Override
        public void OnError(String userData, int code) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject();
                jsonObj.put("code", code);
                sendUnityMessage(handler, "OnUserPointErrorBinding", jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
