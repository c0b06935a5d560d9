/*
 * Robolectric tests of the reminder path. They cover the settings screen that stores the on/off
 * switch and the interval and starts or stops NotificationService, the service's timed check and
 * the notification it posts, the boot receiver, and MapperActivity's routing of each key to its
 * screen or action. Screens are reached the way the app reaches them: through dashboard clicks,
 * notification intents or mapper keys.
 */
package mtools.appupdate;

import static mtools.appupdate.HomeTest.idle;
import static mtools.appupdate.HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import app.fcm.MapperUtils;

import com.zenvara.softwareupdate.R;

import mapper.MapperActivity;
import receiver.BootReceiver;
import services.NotificationService;
import services.NotificationValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static ActivityController<ActivitySetting> openSettings() throws Exception {
        MainActivity home = StartApp.launch();
        ((ListView) home.findViewById(R.id.listViewdashbord)).performItemClick(null, 4, 0);
        // setup runs the settings screen through create, start and resume with the intent that
        // dashboard row 4 started.
        return Robolectric.buildActivity(ActivitySetting.class, next(home)).setup();
    }

    private static String serviceOf(Intent intent) {
        // Null-safe, so a missing start or stop compares as null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void settingsSwitchAndIntervalAreStoredAndApplied() throws Exception {
        Activity settings = openSettings().get();
        Preference preference = new Preference(settings);
        SwitchCompat toggle = settings.findViewById(R.id.toggleButton);
        View group = settings.findViewById(R.id.radioGroup);
        assertTrue(toggle.isChecked());
        assertEquals(View.VISIBLE, group.getVisibility());
        // Defaults: switch on, interval group visible and the first interval chosen.
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton)).isChecked());

        toggle.setChecked(false);
        assertFalse(preference.isKeyChecked());
        // Off hides the group with INVISIBLE, which keeps its layout space, and stops the service.
        assertEquals(View.INVISIBLE, group.getVisibility());
        assertEquals(NotificationService.class.getName(), serviceOf(shadowOf(settings).getNextStoppedService()));

        settings.findViewById(R.id.radioButton3).performClick();
        assertEquals(3, preference.getRadioSelected());
        // radioButton3 stores index 3 and NOTIFICATIOM_FIFTEENDAY as the service time.
        assertEquals(NotificationValue.NOTIFICATIOM_FIFTEENDAY, preference.getServiceTime());

        // Earlier starts are cleared so that the next started service must come from turning the
        // switch back on.
        shadowOf(settings).clearStartedServices();
        toggle.setChecked(true);
        assertTrue(preference.isKeyChecked());
        assertEquals(View.VISIBLE, group.getVisibility());
        // The interval chosen while off survives turning the switch back on.
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton3)).isChecked());
        assertEquals(NotificationService.class.getName(), serviceOf(shadowOf(settings).getNextStartedService()));

        ActivityController<ActivitySetting> reopened = openSettings();
        assertTrue(((RadioButton) reopened.get().findViewById(R.id.radioButton3)).isChecked());
        reopened.get().findViewById(R.id.radioButton4).performClick();
        // A full pause-to-resume cycle keeps the new choice.
        reopened.pause().stop().restart().start().resume();
        assertTrue(((RadioButton) reopened.get().findViewById(R.id.radioButton4)).isChecked());
        shadowOf(reopened.get()).clickMenuItem(android.R.id.home);
        // The home button finishes settings.
        assertTrue(reopened.get().isFinishing());
    }

    @Test
    public void reminderIsPostedOnceIntervalPassedAndRoutesToUpdateList() throws Exception {
        MainActivity home = StartApp.launch();
        // The service is built from the intent home started at launch, and one start command
        // schedules its first check.
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        Preference preference = new Preference(home);
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        preference.setLastNotificationTime(System.currentTimeMillis());
        idle(NotificationValue.DELAY_TIME);
        // With the last reminder set to now, nothing is posted one check period later.
        assertEquals(0, shadowOf(manager).size());

        preference.setLastNotificationTime(0);
        idle(NotificationValue.DELAY_TIME);
        // With the time at 0, the next check is due, posts one reminder and stores a new time.
        assertEquals(1, shadowOf(manager).size());
        assertTrue(preference.getLastNotificationTime() > 0);
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.app_name), shadowOf(reminder).getContentTitle().toString());
        // The notification's saved intent is run through MapperActivity, which must open the
        // "Update Found" list.
        Activity mapper = StartApp.open(shadowOf(reminder.contentIntent).getSavedIntent());
        Intent list = next(mapper);
        assertEquals(UpdateForDownLoadedApp.class.getName(), list.getComponent().getClassName());
        assertEquals("Update Found", list.getStringExtra("_data"));

        manager.cancelAll();
        service.destroy();
        preference.setLastNotificationTime(0);
        idle(NotificationValue.DELAY_TIME);
        // After destroy no check is pending, so even a due time posts nothing.
        assertEquals("stopped service checks no more", 0, shadowOf(manager).size());
    }

    @Test
    public void bootStartsServiceOnlyWhileSettingIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches BootReceiver through the main looper, hence idle(0).
        idle(0);
        assertEquals(NotificationService.class.getName(), serviceOf(shadowOf(app).getNextStartedService()));

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        // Other actions start nothing.
        assertNull(shadowOf(app).getNextStartedService());

        new Preference(app).setKeyChecked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        // With the setting off, boot starts nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static Activity route(String key) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapperActivity.class);
        // A null key sends an intent with no key extra at all.
        return StartApp.open(key == null ? intent : intent.putExtra(MapperUtils.keyValue, key));
    }

    @Test
    public void mapperRoutesEachKey() throws Exception {
        // The splash key is sent upper-cased and still reaches the splash screen, and an unknown
        // key falls back to home. List routes carry their title in "_data"; other routes carry
        // none.
        String[][] screens = {
                {MapperUtils.LAUNCH_SPLASH.toUpperCase(), SplashActivityV3.class.getName(), null},
                {MapperUtils.gcmAppLaunch, MainActivity.class.getName(), null},
                {MapperUtils.DL_KEY_UPDATE_FOUND, UpdateForDownLoadedApp.class.getName(), "Update Found"},
                {MapperUtils.DL_KEY_SYSTEM_APP, UpdateForDownLoadedApp.class.getName(), "System Apps"},
                {MapperUtils.DL_KEY_DOWNLOAD_APP, UpdateForDownLoadedApp.class.getName(), "Downloaded Apps"},
                {MapperUtils.DL_SETTING, ActivitySetting.class.getName(), null},
                {"unknown", MainActivity.class.getName(), null}};
        for (String[] screen : screens) {
            Activity mapper = route(screen[0]);
            Intent opened = next(mapper);
            assertEquals(screen[0], screen[1], opened.getComponent().getClassName());
            assertEquals(screen[0], screen[2], opened.getStringExtra("_data"));
            // Every key in this table finishes the mapper after starting its screen.
            assertTrue(mapper.isFinishing());
        }
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, next(route(MapperUtils.DL_OS_Update)).getAction());
        assertEquals(Intent.ACTION_SENDTO, next(route(MapperUtils.gcmFeedbackApp)).getAction());
        assertTrue(next(route(MapperUtils.gcmMoreApp)).getDataString().startsWith("market://search"));
        assertEquals(Intent.ACTION_CHOOSER, next(route(MapperUtils.gcmShareApp)).getAction());
        // Remove-ads shows the same unavailable-purchase toast as the menu upgrade item.
        route(MapperUtils.gcmRemoveAds);
        assertEquals("Purchase is not available", ShadowToast.getTextOfLatestToast());

        Activity rate = route(MapperUtils.gcmRateApp);
        // The rate route keeps the mapper open until its dialog is answered, then opens the store
        // page and finishes.
        assertFalse(rate.isFinishing());
        HomeTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=" + rate.getPackageName(), next(rate).getDataString());
        assertTrue(rate.isFinishing());

        Activity none = route(null);
        assertTrue(none.isFinishing());
        // Without a key, the mapper finishes without starting anything.
        assertNull(next(none));
    }
}
