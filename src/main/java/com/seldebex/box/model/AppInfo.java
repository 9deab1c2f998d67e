/*
 * Holds one app's package name, total size, state and path, all as strings. Only the package name
 * has a getter and setter, so the other three are fixed once the object is constructed.
 */
package com.seldebex.box.model;

public class AppInfo {
    private String PackageName;
    private String TotalSize;
    private String State;
    private String PathName;

    public AppInfo(String packageName, String totalSize, String state, String pathName) {
        PackageName = packageName;
        TotalSize = totalSize;
        State = state;
        PathName = pathName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }
}
