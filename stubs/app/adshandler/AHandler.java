/*
 * Stand-in for the maker's ad and billing engine, which no registry serves. Ads are empty views
 * and hooks that do nothing; billing is not available here, so it answers unpaid and changes
 * nothing.
 */
package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

public class AHandler {

    public View showNativeLarge(Activity activity) {
        return new View(activity);
    }

    public View showNativeMedium(Activity activity) {
        return new View(activity);
    }

    public void showFullAds(Activity activity, boolean flag) {
    }

    public void v2CallOnBGLaunch(Activity activity) {
    }

    public void v2CallonAppLaunch(Activity activity) {
    }

    public void v2ManageAppExit(Activity activity) {
    }

    public void openBillingPage(Activity activity) {
        Toast.makeText(activity, "Purchase is not available", Toast.LENGTH_SHORT).show();
    }

    public void showRemoveAdsPrompt(Activity activity) {
        openBillingPage(activity);
    }

    public void showAboutUs(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        String version;
        try {
            version = pm.getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(pm))
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
