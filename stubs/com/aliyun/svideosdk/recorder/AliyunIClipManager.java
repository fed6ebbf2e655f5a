// Stand-in for the short-video SDK (not served): the recorded parts, each a file with its duration in ms.
package com.aliyun.svideosdk.recorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AliyunIClipManager {
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();
    private int maxDuration = 15000;
    private int minDuration = 2000;

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    void addPart(String path, int duration) {
        paths.add(path);
        durations.add(duration);
    }

    public int getDuration() {
        int sum = 0;
        for (int d : durations) {
            sum += d;
        }
        return sum;
    }

    public int getPartCount() {
        return paths.size();
    }

    public List<String> getVideoPathList() {
        return new ArrayList<>(paths);
    }

    public void deletePart() {
        deletePart(paths.size() - 1);
    }

    public void deletePart(int index) {
        if (index >= 0 && index < paths.size()) {
            new File(paths.remove(index)).delete();
            durations.remove(index);
        }
    }

    public void deleteAllPart() {
        while (!paths.isEmpty()) {
            deletePart();
        }
    }
}
