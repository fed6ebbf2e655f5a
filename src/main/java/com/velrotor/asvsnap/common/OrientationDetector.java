/*
 * Keeps the latest angle reported by Android's OrientationEventListener and pings an optional
 * listener on each change. The listener receives no value, so it reads getOrientation(), which
 * holds raw degrees or ORIENTATION_UNKNOWN.
 */
package com.velrotor.asvsnap.common;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 陀螺仪感应器
 */
public class OrientationDetector extends OrientationEventListener {
    int orientation;//方向
    private OrientationChangedListener listener;

    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    public OrientationDetector(Context context) {
        super(context);

    }




    @Override
    public void onOrientationChanged(int orientation) {
        // The angle is stored before notifying, so a getOrientation() call made inside the
        // listener already sees the new value.
        this.orientation = orientation;
        if (null != listener) {
            listener.onOrientationChanged();
        }
    }

    public int getOrientation() {
        return orientation;
    }


    public interface OrientationChangedListener {
        void onOrientationChanged();
    }

}
