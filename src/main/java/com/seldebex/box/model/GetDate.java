/*
 * Carries one snapshot of a download's progress, keyed by package name: its state, total size,
 * completed size and speed. Each value is kept as a string, so callers format the numbers before
 * building the object.
 */
package com.seldebex.box.model;

public class GetDate {
    public String PackageName;
    public String State;
    public String TotalSize;
    public String CompletedSize;
    public String Speed;

    /**
     * Arguments go in the order package, state, total, completed, speed. This differs from
     * AppInfo, where size comes before state.
     */
    public GetDate(String packageName, String state, String totalSize, String completedSize, String speed) {
        PackageName = packageName;
        State = state;
        TotalSize = totalSize;
        CompletedSize = completedSize;
        Speed = speed;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTotalSize() {
        return TotalSize;
    }

    public void setTotalSize(String totalSize) {
        TotalSize = totalSize;
    }

    public String getCompletedSize() {
        return CompletedSize;
    }

    public void setCompletedSize(String completedSize) {
        CompletedSize = completedSize;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }
}
