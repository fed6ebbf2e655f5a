// Stand-in for the short-video SDK (not served): the effect service's app info.
package com.aliyun.svideo.base.http;

public class EffectService {
    public static void setAppInfo(String name, String pkg, String version, long code) {
    }
}
