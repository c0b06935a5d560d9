/*
 * Builds a list of details for a fixed set of package names and shows them in a ListView. onCreate
 * fills the package list and starts a LoadApplications task. Its background step looks up each
 * package's icon, label, APK modification date, APK size and version name, and collects the
 * results into installedApps. onPostExecute then hands that list to CheckForUpdateAppAdapter.
 * Packages that are not installed are skipped, so the list can be shorter than the input.
 * onDestroy cancels a running load and closes its progress dialog.
 */
package mtools.appupdate;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.zenvara.softwareupdate.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckForUpdateApp extends AppCompatActivity{


    ListView listView;
    private PackageManager pm;
    /**
     * Written only by the background step and read by onPostExecute after it finishes, so the two
     * never touch the list at the same time.
     */
    List<AppDetail> installedApps = new ArrayList<AppDetail>();
    CheckForUpdateAppAdapter adapter;
    ArrayList<String> data;
    private LoadApplications loadApplications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkforupdateapp);


        listView = (ListView)findViewById(R.id.checkForUpdateList);
        pm = getApplicationContext().getPackageManager();

        // Rows appear in this order, minus any package that is not installed on the device.
        data = new ArrayList<>();
        data.add("com.whatsapp");
        data.add("pnd.app2.vault5");
        data.add("mtools.appupdate");
        data.add("com.zenvara.acr");
        data.add("com.zenvara.pnr");
        data.add("com.speedsoftware.explorer");
        data.add("product.clicklabs.jugnoo");
        data.add("com.commsource.beautyplus");
        data.add("com.skype.m2");
        data.add("app.pnd.speedmeter");

        System.out.println("size of array " + data.size());

        // Start loading only once the package list is filled in
        loadApplications = new LoadApplications();
        loadApplications.execute();

    }

    /**
     * Picks the unit from the base-1024 logarithm. For example, 1536 gives log10(1536)/log10(1024)
     * ≈ 1.06, truncated to 1, so 1536/1024 = 1.5 is formatted as "1.5 KB". A size of 1000 gives
     * group 0, which formats as "1,000 B". Zero or a negative size returns "0".
     */
    public static String getFileSize(long size) {
        if(size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    protected void onDestroy() {
        // A load still running is cancelled, so onPostExecute does not run for a gone window, and
        // its dialog closes with the screen.
        loadApplications.cancel(false);
        // progress is assigned in onPreExecute, which runs on the UI thread during execute() in
        // onCreate, so it is set by the time the screen is destroyed.
        loadApplications.progress.dismiss();
        super.onDestroy();
    }

    /**
     * Reads package data off the UI thread. The progress dialog shown in onPreExecute is dismissed
     * in onPostExecute, or in onDestroy when the screen goes first.
     */
    private class LoadApplications extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;
        @Override
        protected Void doInBackground(Void... params) {
            System.out.println("Size of List "+ installedApps.size());

            for (int i = 0; i < data.size(); i++) {

                AppDetail app = new AppDetail();
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed. The catch below then skips the package, and nothing partial is
                    // added.
                    Drawable icon = pm.getApplicationIcon(pm.getApplicationInfo(data.get(i), PackageManager.GET_META_DATA));
                    app.setImage(icon);
                    String AppName = (String) pm.getApplicationLabel(pm.getApplicationInfo(data.get(i), PackageManager.GET_META_DATA));
                    System.out.println("data is App Name "+ AppName);
                    app.setAppName(AppName);
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(data.get(i), 0);
                    System.out.println("date is application "+ data.get(i));

                    System.out.println("date is package name "+  applicationInfo);
                    String dir = applicationInfo.sourceDir;
                    System.out.println("date string directory "+ dir);
                    // The source APK's modification time stands in for the install date.
                    // File.lastModified returns 0 if the file cannot be read, which formats as the
                    // epoch.
                    long milliSeconds = new File(dir).lastModified();
                    System.out.println("date and time "+ milliSeconds);
                    // The formatter uses the device's default time zone, so the same timestamp can
                    // show a different day on different devices.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    String AppDates = formatter.format(new Date(milliSeconds));
                    app.setInstallDate(AppDates);
                    ApplicationInfo applicationInfos = pm.getApplicationInfo(data.get(i), 0);
                    File apk = new File(applicationInfos.publicSourceDir);
                    // Size in bytes of the public APK. A missing file gives 0, which getFileSize
                    // renders as "0".
                    long apklength = apk.length();

                    System.out.println("Size of APP "+apklength);
                    app.setApklength(apklength);
                    app.setAppSize(getFileSize(apklength));
                    app.setPkgName(data.get(i));

                    System.out.println("package name is here "+ data.get(i));

                    PackageInfo pInfo = getPackageManager().getPackageInfo(data.get(i), 0);
                    String version = pInfo.versionName;
                    System.out.println("this is version name "+version);

                    app.setVersion(version);
                    // Reached only when every lookup above succeeds, so each stored AppDetail has
                    // all its fields filled.
                    installedApps.add(app);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns, so the list is complete before
            // the adapter reads it.
            adapter = new CheckForUpdateAppAdapter(CheckForUpdateApp.this,installedApps);
            listView.setAdapter(adapter);
            progress.dismiss();
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(CheckForUpdateApp.this, null,
                    "Loading application info...");
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }





}
