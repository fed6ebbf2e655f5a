// Stand-in for the short-video SDK (not served): a filter, given by its folder.
package com.aliyun.svideosdk.common.struct.effect;

public class EffectFilter {
    private final String path;

    public EffectFilter(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
