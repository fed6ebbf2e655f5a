// Stand-in for the short-video SDK demo modules (not served): the folder pictures are saved in.
package com.aliyun.svideo.base;

import android.content.Context;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;

public class Constants {
    public static class SDCardConstants {
        public static String getDir(Context context) {
            File dir = new File(StorageUtils.getCacheDirectory(context), "AliyunDemo");
            dir.mkdirs();
            return dir.getAbsolutePath() + File.separator;
        }
    }
}
