/*
 * Builds the JSON sent to JS callbacks: {code, msg} for a result and {type, data} for an event.
 * Keep-alive events go through invokeAndKeepAlive so the same callback can fire again, and every
 * method skips a null callback.
 */
package com.velrotor.asvsnap.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

/**
 * 回调JS: a null callback is skipped.
 */
public class CallbackUtil {
    public static void onCallback(int code, String msg, JSCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            callback.invoke(result);
        }
    }

    public static void onCallback(String type, String msg, JSCallback callback) {
        if (callback != null) {
            callback.invoke(event(type, msg));
        }
    }

    public static void onKeepAliveCallback(String type, Object msg, JSCallback callback) {
        if (callback != null) {
            callback.invokeAndKeepAlive(event(type, msg));
        }
    }

    /**
     * Shared by both event senders, so the type and data keys are the same for one-shot and
     * kept-alive events.
     */
    private static JSONObject event(String type, Object data) {
        JSONObject result = new JSONObject();
        result.put("type", type);
        result.put("data", data);
        return result;
    }
}
