// Stand-in for the short-video SDK's crop screen (not served): one Crop button that writes a blank
// output file and finishes OK with result_type 4001 and crop_path; Back finishes cancelled.
package com.aliyun.svideo.snap.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;

import java.io.File;
import java.io.IOException;

public class AliyunVideoCropActivity extends Activity {
    public static final String VIDEO_PARAM = "video_param";
    public static final int RESULT_TYPE_CROP = 4001;

    public static void startCropForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, AliyunVideoCropActivity.class);
        intent.putExtra(VIDEO_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        setContentView(crop);
    }

    /**
     * Writes an empty file and skips the source video entirely, unlike the SDK's crop screen,
     * which produces an actually cropped video.
     */
    private void crop() {
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".mp4");
        try {
            out.createNewFile();
        } catch (IOException e) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result_type", RESULT_TYPE_CROP)
                .putExtra("crop_path", out.getAbsolutePath()));
        finish();
    }
}
