// Stand-in for the short-video SDK demo modules (not served): offers a saved file to MediaStore (insert, then copy).
package com.aliyun.svideo.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

public class UriUtils {
    public static Uri saveVideoToMediaStore(Context context, String path) {
        return save(context, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4");
    }

    public static Uri saveImgToMediaStore(Context context, String path) {
        return save(context, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
    }

    private static Uri save(Context context, String path, Uri collection, String mimeType) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
