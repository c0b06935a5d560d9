/*
 * Robolectric tests of the app-list screens, the store-page screen, the fixed update list, the
 * phone OS screen and the file size text. Before each test, twelve user apps and one system app
 * are installed into the shadow package manager, each backed by a real 1536-byte temp file so that
 * size and date come from disk. AsyncTask work runs inline. Lists are opened by clicking dashboard
 * rows so they get the same extras as in use, and navigation, offline state and looper idling come
 * from HomeTest's helpers.
 */
package mtools.appupdate;

import static mtools.appupdate.HomeTest.goOffline;
import static mtools.appupdate.HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvara.softwareupdate.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /** Twelve user apps, so that the lists hold ad slots at rows 2 and 12. */
    private static final String[] USER_APPS = {"Alpha", "alpine", "Beta", "Camera", "Delta", "Echo",
            "Fox", "Golf", "Hotel", "India", "Juliet", "Kilo"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void installApps() throws Exception {
        // An inline executor runs each doInBackground during execute instead of on a pool thread,
        // so loading needs no waiting on other threads.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String name : USER_APPS) {
            install("test." + name.toLowerCase(), name, 0);
        }
        // Together with the package under test itself, which is also a user app, the user lists
        // hold thirteen apps.
        install("test.system", "System UI", ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(String pkgName, String label, int flags) throws Exception {
        File apk = folder.newFile(pkgName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // 1536 bytes is 1.5 × 1024, which the size text shows as "1.5 KB".
            out.write(new byte[1536]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkgName;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkgName;
        // getApplicationLabel returns this label, which becomes the row name.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // Both paths point at the temp file: the loader takes its length from publicSourceDir and
        // its date from sourceDir.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the list of a dashboard row as the home screen does. */
    private static Activity openList(int row) throws Exception {
        MainActivity home = StartApp.launch();
        ((ListView) home.findViewById(R.id.listViewdashbord)).performItemClick(null, row, 0);
        // next takes the intent the row click started, so the list screen gets the same "_data"
        // extra as in use.
        return StartApp.open(next(home));
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.appList);
    }

    private static List<String> appNames(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Type 1 marks app rows; ad slots report type 0 and are skipped.
            if (adapter.getItemViewType(i) == 1) {
                names.add(((AppDetail) adapter.getItem(i)).getAppName());
            }
        }
        return names;
    }

    /** The filter works on its own thread and publishes through the main looper. */
    private static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.searchApp)).setText(text);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                // Background loopers are drained before the main one, so the filter result is
                // already queued when the main looper runs.
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachListShowsItsInstalledApps() throws Exception {
        // Row 0 opens "Update Found" and row 1 opens "Downloaded Apps"; their row buttons read
        // these texts.
        String[] buttons = {"Update Now", "View"};
        for (int row = 0; row < 2; row++) {
            Activity screen = openList(row);
            ListAdapter adapter = list(screen).getAdapter();
            List<String> names = appNames(adapter);
            List<String> expected = new ArrayList<>(Arrays.asList(USER_APPS));
            expected.add(screen.getString(R.string.app_name));
            assertEquals(new HashSet<>(expected), new HashSet<>(names));
            assertEquals(0, adapter.getItemViewType(2));
            assertEquals(0, adapter.getItemViewType(12));
            // Thirteen app rows plus the two ad slots at rows 2 and 12 give 15.
            assertEquals(names.size() + 2, adapter.getCount());

            int alpha = 0;
            // Alpha's row is searched for rather than assumed from install order.
            while (!"Alpha".equals(((AppDetail) adapter.getItem(alpha)).getAppName())) {
                alpha++;
            }
            View first = adapter.getView(alpha, null, list(screen));
            assertEquals("Alpha", ((TextView) first.findViewById(R.id.listViewAppDisplay)).getText().toString());
            assertEquals("1.5 KB", ((TextView) first.findViewById(R.id.listViewApkSize)).getText().toString());
            // The temp file was just written, so its last-modified date, and thus the shown date,
            // is today.
            assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                    ((TextView) first.findViewById(R.id.listViewInstallationDate)).getText().toString());
            assertEquals(buttons[row], ((TextView) first.findViewById(R.id.listViewClickUpdate)).getText().toString());
        }
        Activity system = openList(2);
        assertEquals("System Apps", system.getTitle().toString());
        assertEquals(Arrays.asList("System UI"), appNames(list(system).getAdapter()));
    }

    @Test
    public void searchKeepsMatchingAppsAndClearingBringsAllBack() throws Exception {
        Activity screen = openList(1);
        int all = list(screen).getAdapter().getCount();
        search(screen, "AL");
        // "alpine" matching "AL" shows that case is ignored.
        assertEquals(Arrays.asList("Alpha", "alpine"), appNames(list(screen).getAdapter()));
        search(screen, "zz");
        // A count of 0 shows that no ad slot is left when no app matches.
        assertEquals(0, list(screen).getAdapter().getCount());
        search(screen, "");
        assertEquals(all, list(screen).getAdapter().getCount());
        // Clearing the text restores every row, the ad slot at 12 included.
        assertEquals(0, list(screen).getAdapter().getItemViewType(12));
    }

    @Test
    public void rowTapOpensStorePageOnlineAndWarnsOffline() throws Exception {
        Activity screen = openList(1);
        // Row 3 is an app row, since the ad slots sit at 2 and 12.
        String pkgName = ((AppDetail) list(screen).getAdapter().getItem(3)).getPkgName();
        assertTrue(pkgName.startsWith("test."));
        View row = list(screen).getAdapter().getView(3, null, list(screen));
        row.findViewById(R.id.holeLayoutClick).performClick();
        Intent details = next(screen);
        assertEquals(DownLoadAppDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(pkgName, details.getStringExtra("PackageName"));
        row.findViewById(R.id.listViewClickUpdate).performClick();
        // The update button also starts an intent carrying the row's package name.
        assertEquals(pkgName, next(screen).getStringExtra("PackageName"));

        goOffline();
        row.findViewById(R.id.listViewClickUpdate).performClick();
        // Offline, the button starts nothing and shows the connection toast instead.
        assertNull(next(screen));
        assertEquals(screen.getString(R.string.internetConnetion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsOpenStorePageOfGivenPackage() throws Exception {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), DownLoadAppDetails.class)
                .putExtra("PackageName", "test.echo");
        Activity noStore = StartApp.open(details);
        // No activity resolves market: URIs yet, so the screen falls back to the web store URL.
        assertEquals("https://play.google.com/store/apps/details?id=test.echo", next(noStore).getDataString());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=test.echo"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "test.store";
        store.activityInfo.name = "Store";
        // Registering an activity for the market intent lets resolveActivity find it, so the
        // market URI is kept.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        Activity withStore = StartApp.open(details);
        assertEquals(market.getData(), next(withStore).getData());
        assertTrue(withStore.isFinishing());
    }

    @Test
    public void fixedListShowsOnlyInstalledPackages() throws Exception {
        install("com.whatsapp", "WhatsApp", 0);
        install("com.skype.m2", "Skype Lite", 0);
        Activity screen = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), CheckForUpdateApp.class));
        ListView list = (ListView) screen.findViewById(R.id.checkForUpdateList);
        // Only the two installed packages appear, so listed packages that are not installed are
        // left out.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Skype Lite", ((TextView) row.findViewById(R.id.listAppName)).getText().toString());
        assertEquals("1.5 KB", ((TextView) row.findViewById(R.id.listApkSize)).getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                ((TextView) row.findViewById(R.id.listInstallAppDate)).getText().toString());
    }

    @Test
    public void listsCloseTheirLoadingDialogWhenTheScreenGoes() throws Exception {
        install("com.whatsapp", "WhatsApp", 0);
        Class<?>[] screens = {CheckForUpdateApp.class, UpdateForDownLoadedApp.class};
        int[] lists = {R.id.checkForUpdateList, R.id.appList};
        for (int i = 0; i < screens.length; i++) {
            // create alone runs onCreate, which starts the load, so its dialog is showing before
            // the screen is destroyed.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).create();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            screen.destroy();
            assertFalse(loading.isShowing());
            // Idling after destroy shows that no late result sets an adapter on the destroyed
            // screen.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(((ListView) screen.get().findViewById(lists[i])).getAdapter());
        }
    }

    @Test
    public void phoneOsScreenShowsItsText() throws Exception {
        Activity screen = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), UpdateForPhoneOS.class));
        // The text view is the first child of the content frame.
        TextView text = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.phoneOsText), text.getText().toString());
    }

    @Test
    public void fileSizeUsesBinaryUnitsUpToTerabytes() {
        assertEquals("0", CheckForUpdateApp.getFileSize(0));
        assertEquals("1.5 KB", CheckForUpdateApp.getFileSize(1536));
        // 2L << 40 is 2 × 1024⁴ bytes, which is shown as "2 TB"; zero gives a bare "0" without a
        // unit.
        assertEquals("2 TB", CheckForUpdateApp.getFileSize(2L << 40));
    }
}
