/*
 * Plain holder for a download's apk image, package, file name and path, with a getter and setter
 * per field.
 */
package com.seldebex.box.aria;

public class Down {
    /**
     * The fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String ApkImg, ApkPackage, FileName, DownloadPath;

    public String getApkImg() {
        return ApkImg;
    }

    public void setApkImg(String apkImg) {
        ApkImg = apkImg;
    }

    public String getApkPackage() {
        return ApkPackage;
    }

    public void setApkPackage(String apkPackage) {
        ApkPackage = apkPackage;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getDownloadPath() {
        return DownloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        DownloadPath = downloadPath;
    }
}
