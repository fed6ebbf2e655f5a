package com.velrotor.asvsnap.http;

import android.content.Context;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 授权验证: asks the licence server whether this app may crop and record.
 */
public class YamCheckManager {
    /**
     * Set from the check's answer at start; crop and recording run only while it is true.
     */
    public static boolean enable = false;

    public interface OnResultListener {
        void onResult(boolean enable, String e);
    }

    /**
     * Sends GET check?packageName=... ; a failure (no server, non-2xx, unreadable answer) gives
     * onResult(false, error text).
     */
    public static void check(Context context, final OnResultListener listener) {
        HttpRequest request = new HttpRequest();
        request.setMethod(0);
        request.setUrl("check");
        request.getParams().put("packageName", context.getPackageName());
        HttpClient.getInstance().send(request, new HttpResponseListener<CheckResult>() {
            @Override
            public void onResponse(CheckResult result, Headers headers) {
                if (result == null) {
                    listener.onResult(false, "empty answer");
                } else {
                    listener.onResult(result.enable, result.msg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onResult(false, String.valueOf(t));
            }
        });
    }

    private static class CheckResult {
        boolean enable;
        String msg;
    }
}
