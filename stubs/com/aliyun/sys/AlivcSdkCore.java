// Stand-in for the short-video SDK (not served): its core registration and log level.
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {
    public enum AlivcLogLevel { AlivcLogDebug, AlivcLogInfo, AlivcLogWarn, AlivcLogError }

    public static Context context;
    public static AlivcLogLevel logLevel = AlivcLogLevel.AlivcLogInfo;

    public static void register(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }
}
