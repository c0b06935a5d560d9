/*
 * Loads the installed packages on a background AsyncTask behind a progress dialog. It keeps either
 * only the packages flagged FLAG_SYSTEM or only those not flagged, depending on whether the
 * "_data" extra is "System Apps" in any case. Each kept package becomes an AppDetail with icon,
 * label, APK size, file date, package and version. When the task ends, onPostExecute builds the
 * list adapter, which the search box then filters as the text changes. onDestroy cancels the task
 * and closes its dialog.
 */
package mtools.appupdate;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvara.softwareupdate.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists installed apps: the system apps for "System Apps", the user-installed apps for "Update
 * Found" and "Downloaded Apps". The "_data" extra picks the list and is shown as the title.
 */
public class UpdateForDownLoadedApp extends AppCompatActivity {

    private ListView listView;
    /**
     * Value of the "_data" extra. When the extra is absent this is null, equalsIgnoreCase then
     * gives false, and the user-app list loads.
     */
    private String type;
    private DownloadedAppListViewAdapter adapter;
    private LoadApplications loadApplications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedownloadedapp);
        type = getIntent().getStringExtra("_data");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        setTitle(type);
        listView = (ListView) findViewById(R.id.appList);

        EditText search = (EditText) findViewById(R.id.searchApp);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only once loading ends, so text typed earlier filters nothing
                // and is not replayed onto the new adapter.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadApplications = new LoadApplications();
        loadApplications.execute();
    }

    @Override
    protected void onDestroy() {
        // As in CheckForUpdateApp: a load still running is cancelled and its dialog closes with the
        // screen.
        loadApplications.cancel(false);
        // execute runs onPreExecute before it returns, so progress is already set here. A task
        // cancelled before finishing gets onCancelled instead of onPostExecute, which leaves the
        // list without an adapter.
        loadApplications.progress.dismiss();
        super.onDestroy();
    }

    private class LoadApplications extends AsyncTask<Void, Void, List<AppDetail>> {
        private ProgressDialog progress = null;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(UpdateForDownLoadedApp.this, null,
                    "Loading application info...");
        }

        @Override
        protected List<AppDetail> doInBackground(Void... params) {
            PackageManager pm = getPackageManager();
            boolean systemApps = "System Apps".equalsIgnoreCase(type);
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            List<AppDetail> apps = new ArrayList<AppDetail>();
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                ApplicationInfo applicationInfo = info.applicationInfo;
                // Keeps a package only when its system bit matches the wanted side. For
                // "Downloaded Apps", systemApps is false, and a FLAG_SYSTEM package gives true !=
                // false, so it is skipped.
                if (((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) != systemApps) {
                    continue;
                }
                AppDetail app = new AppDetail();
                app.setImage(pm.getApplicationIcon(applicationInfo));
                app.setAppName(String.valueOf(pm.getApplicationLabel(applicationInfo)));
                // File.length gives 0 for a missing file, which getFileSize shows as "0".
                long apklength = new File(applicationInfo.publicSourceDir).length();
                app.setApklength(apklength);
                app.setAppSize(CheckForUpdateApp.getFileSize(apklength));
                // The date shown is the APK file's last-modified time, not a recorded install
                // time.
                app.setInstallDate(formatter.format(new Date(new File(applicationInfo.sourceDir).lastModified())));
                app.setPkgName(info.packageName);
                app.setVersion(info.versionName);
                apps.add(app);
            }
            return apps;
        }

        @Override
        protected void onPostExecute(List<AppDetail> apps) {
            adapter = new DownloadedAppListViewAdapter(UpdateForDownLoadedApp.this, apps, type);
            listView.setAdapter(adapter);
            progress.dismiss();
        }
    }
}
