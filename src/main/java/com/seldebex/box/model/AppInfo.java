package com.seldebex.box.model;

/**
 * Only the package name can be read back; size, state and path are stored once and have no
 * getters.
 */
public class AppInfo {
    private String PackageName;
    private String TotalSize;
    private String State;
    private String PathName;

    public AppInfo(String packageName, String totalSize, String state, String path_name) {
        PackageName = packageName;
        TotalSize = totalSize;
        State = state;
        PathName = path_name;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }
}
