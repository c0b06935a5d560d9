/*
 * Robolectric tests of the home screen: dashboard rows, options menu, language switch, exit
 * prompt, default banner, promo pager, purchase state and the reminder service start. It also
 * provides helpers that AppListTest and ReminderTest import for going offline, taking the next
 * started activity, advancing the main looper clock and clicking dialog buttons. After each test
 * the server interval value and the purchase flag are reset, since both are static and would
 * otherwise carry into the next test.
 */
package mtools.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.adshandler.DataHub;
import app.server.v2.Slave;

import com.zenvara.softwareupdate.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import services.NotificationService;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void resetStandIns() throws Exception {
        // DataHub.ETC_2 is static and is set by the promo pager test.
        DataHub.ETC_2 = null;
        setPurchased(false);
    }

    /** Only a test may make the billing stand-in answer paid. */
    static void setPurchased(boolean purchased) throws Exception {
        Field field = Slave.class.getDeclaredField("purchased");
        field.setAccessible(true);
        // The field is static, so set takes a null receiver.
        field.set(null, purchased);
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the app's connection checks read as offline; it holds
        // until the test ends.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static Intent next(Activity activity) {
        // Each call removes the returned intent from the shadow's queue, so successive calls walk
        // through the started activities; null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle(long millis) {
        // The main looper is paused, so posted work runs only when this clock reaches its time;
        // idle(0) runs just what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void clickRow(MainActivity home, int position) {
        ((ListView) home.findViewById(R.id.listViewdashbord)).performItemClick(null, position, 0);
    }

    @Test
    public void launcherStartReachesHome() throws Exception {
        MainActivity home = StartApp.launch();
        // Five rows: three app lists, the device info settings and the app's settings screen.
        assertEquals(5, ((ListView) home.findViewById(R.id.listViewdashbord)).getAdapter().getCount());
    }

    @Test
    public void dashboardRowsOpenTheirScreens() throws Exception {
        MainActivity home = StartApp.launch();
        String[] lists = {"Update Found", "Downloaded Apps", "System Apps"};
        // Rows 0 to 2 open the same list screen, told apart only by the "_data" extra.
        for (int row = 0; row < 3; row++) {
            clickRow(home, row);
            Intent intent = next(home);
            assertEquals(UpdateForDownLoadedApp.class.getName(), intent.getComponent().getClassName());
            assertEquals(lists[row], intent.getStringExtra("_data"));
        }
        clickRow(home, 3);
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, next(home).getAction());
        clickRow(home, 4);
        assertEquals(ActivitySetting.class.getName(), next(home).getComponent().getClassName());

        goOffline();
        clickRow(home, 0);
        // Offline, a list row opens nothing and shows the connection toast.
        assertNull(next(home));
        assertEquals(home.getString(R.string.internetConnetion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuItemsReachTheirActions() throws Exception {
        MainActivity home = StartApp.launch();
        shadowOf(home).clickMenuItem(R.id.upgrade);
        assertEquals("Purchase is not available", ShadowToast.getTextOfLatestToast());
        // Purchase is unavailable here, so the flag stays unpaid.
        assertFalse(Slave.hasPurchased(home));

        shadowOf(home).clickMenuItem(R.id.moreapp);
        assertTrue(next(home).getDataString().startsWith("market://search"));
        shadowOf(home).clickMenuItem(R.id.shareapp);
        // Share goes through a chooser; the share intent itself is carried in EXTRA_INTENT.
        Intent share = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
        shadowOf(home).clickMenuItem(R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, next(home).getAction());
        shadowOf(home).clickMenuItem(R.id.setting);
        assertEquals(ActivitySetting.class.getName(), next(home).getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.rateapp);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=" + home.getPackageName(), next(home).getDataString());
        // Rating from the menu opens the store page but keeps home open, unlike the rate route in
        // ReminderTest, which finishes.
        assertFalse(home.isFinishing());

        shadowOf(home).clickMenuItem(R.id.aboutus);
        assertEquals("Version 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void languagePickSetsLocaleRestartsAndIsAppliedOnNextStart() throws Exception {
        MainActivity home = StartApp.launch();
        shadowOf(home).clickMenuItem(R.id.changelanguage);
        ListView languages = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(10, languages.getAdapter().getCount());
        // Position 7 of the ten choices stands for German. The test checks its toast, the "de"
        // locale, the stored position, and that home finishes and restarts itself.
        languages.performItemClick(null, 7, 7);

        assertEquals(home.getString(R.string.position7), ShadowToast.getTextOfLatestToast());
        assertEquals("de", home.getResources().getConfiguration().locale.getLanguage());
        assertEquals(7, new Preference(home).getPosition());
        assertTrue(home.isFinishing());
        Intent restart = next(home);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Switching the current locale back to position 0 first makes sure the "de" seen after
        // restart comes from the stored position, read at start.
        MainActivity.setLaunguage(home, 0);
        assertEquals("de", StartApp.open(restart).getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void backShowsExitPrompt() throws Exception {
        MainActivity home = StartApp.launch();
        pressBack(home);
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(home.isFinishing());
        click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative button opens more apps and leaves home running.
        assertTrue(next(home).getDataString().startsWith("market://search"));
        assertFalse(home.isFinishing());

        pressBack(home);
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button finishes home.
        assertTrue(home.isFinishing());
    }

    /** Dialog buttons deliver their clicks through the main looper. */
    static void click(Button button) {
        button.performClick();
        idle(0);
    }

    private static void pressBack(Activity activity) {
        // A full down-up pair, as a real back press sends.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void defaultBannerOpensMoreAppsAndHidesWhenOnline() throws Exception {
        MainActivity home = StartApp.launch();
        View banner = home.findViewById(com.smaato.soma.R.id.image);
        banner.performClick();
        assertTrue(next(home).getDataString().startsWith("market://search"));
        idle(2000);
        // Online, the banner is hidden by two seconds after launch.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void promoPagerScrollsByServerIntervalWhileOnlineAndUnpaid() throws Exception {
        // Pairs of the server value in ETC_2 and the expected scroll interval: "8000" is taken as
        // is, while "3000" and the unparsable "soon" both lead to 10000 ms.
        String[][] cases = {{"8000", "8000"}, {"3000", "10000"}, {"soon", "10000"}};
        for (String[] intervalCase : cases) {
            DataHub.ETC_2 = intervalCase[0];
            long interval = Long.parseLong(intervalCase[1]);
            AutoScrollViewPager pager = StartApp.launch().findViewById(R.id.homePager);
            idle(interval - 1000);
            assertEquals(intervalCase[0], 0, pager.getCurrentItem());
            idle(1000);
            // For 8000, nothing moves at 7000 ms and page 1 shows at 8000 ms.
            assertEquals(1, pager.getCurrentItem());
            idle(interval);
            idle(interval);
            // Two more intervals bring page 0 back, so the pager cycles through three pages.
            assertEquals("wraps at the end", 0, pager.getCurrentItem());
        }

        goOffline();
        MainActivity home = StartApp.launch();
        AutoScrollViewPager offline = home.findViewById(R.id.homePager);
        idle(20000);
        // Offline, the pager stays on page 0 even after 20 seconds, yet its pages still open more
        // apps.
        assertEquals(0, offline.getCurrentItem());
        offline.getChildAt(0).performClick();
        assertTrue("a page opens more apps", next(home).getDataString().startsWith("market://search"));
    }

    @Test
    public void purchaseHidesPromoFrame() throws Exception {
        setPurchased(true);
        MainActivity home = StartApp.launch();
        // When paid, the promo frame is hidden and the pager gets no adapter.
        assertEquals(View.GONE, home.findViewById(R.id.topFrame).getVisibility());
        assertNull(((AutoScrollViewPager) home.findViewById(R.id.homePager)).getAdapter());
    }

    @Test
    public void launchStartsReminderServiceOnlyWhileSettingIsOn() throws Exception {
        MainActivity home = StartApp.launch();
        assertEquals(NotificationService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

        new Preference(home).setKeyChecked(false);
        home = StartApp.launch();
        assertNull(shadowOf(home).getNextStartedService());
        // With the setting off, a launch starts no service and asks for the service to stop.
        assertEquals(NotificationService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
    }
}
