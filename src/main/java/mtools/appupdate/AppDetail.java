/*
 * Holds the values for one installed-app row. UpdateForDownLoadedApp's loader fills them through
 * the setters, and they are read back through getters, as AppListTest does with adapter items;
 * version is the only field with no getter.
 */
package mtools.appupdate;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app lists show it.
 */
public class AppDetail {
    private Drawable image;
    private String appName;
    private String appSize;
    /**
     * Raw byte length of the public APK. appSize carries the same length already formatted for
     * display, e.g. 1536 and "1.5 KB".
     */
    private long apklength;
    /**
     * Already formatted text, day/month/year as the loader writes it.
     */
    private String installDate;
    private String pkgName;
    private String version;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public long getApklength() {
        return apklength;
    }

    public void setApklength(long apklength) {
        this.apklength = apklength;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
