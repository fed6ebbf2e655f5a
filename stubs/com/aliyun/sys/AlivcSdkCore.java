// Stand-in for the short-video SDK (not served): its core registration and log level.
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {
    public enum AlivcLogLevel { AlivcLogDebug, AlivcLogInfo, AlivcLogWarn, AlivcLogError }

    public static void register(Context ctx) {
    }

    public static void setLogLevel(AlivcLogLevel level) {
    }
}
