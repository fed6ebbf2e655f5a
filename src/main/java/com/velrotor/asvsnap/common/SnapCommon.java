package com.velrotor.asvsnap.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SnapCommon {
    /**
     * 复制assets中的滤镜: copies the asset folder filter, every file beneath it, to
     * &lt;cache dir&gt;/AliyunDemo/filter.
     */
    public static void copyAll(Context context) {
        File root = new File(StorageUtils.getCacheDirectory(context), "AliyunDemo");
        copy(context.getAssets(), "filter", root);
    }

    /**
     * An entry with an empty listing is a file; its parent folder is made before the copy.
     */
    private static void copy(AssetManager assets, String path, File root) {
        try {
            String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                for (String child : children) {
                    copy(assets, path + "/" + child, root);
                }
                return;
            }
            File out = new File(root, path);
            out.getParentFile().mkdirs();
            try (InputStream in = assets.open(path); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
