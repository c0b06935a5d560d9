/*
 * Stand-in for the maker's rate prompt, which no registry serves: rating opens this app's page
 * in the store.
 */
package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class PromptHander {

    public void ratee(final Activity activity, Drawable icon, final boolean finishOnDismiss) {
        new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (finishOnDismiss) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
