package mtools.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the store page of the "PackageName" extra, or its web page where no store app is
 * installed, then closes.
 */
public class DownLoadAppDetails extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkgName = getIntent().getStringExtra("PackageName");
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        if (store.resolveActivity(getPackageManager()) == null) {
            store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
        }
        startActivity(store);
        finish();
    }
}
