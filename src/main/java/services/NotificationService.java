/*
 * Runs a self-repeating check on a main-thread Handler for as long as the service lives. Each
 * start command restarts the cycle. Each check compares the time since Preference's last-reminder
 * time with the chosen interval; when due, it posts a notification that opens MapperActivity with
 * the update-found key, records the time, and schedules the next check. onDestroy removes the
 * pending check, which ends the cycle.
 */
package services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.fcm.MapperUtils;

import com.zenvara.softwareupdate.R;

import mapper.MapperActivity;
import mtools.appupdate.Preference;

/**
 * Update reminder. While it runs it checks every NotificationValue.DELAY_TIME, and once the chosen
 * interval has passed since the last reminder it posts one that opens the "Update Found" list.
 */
public class NotificationService extends Service {

    /**
     * A fixed id makes a new reminder replace one still shown rather than add a second.
     */
    private static final int NOTIFICATION_ID = 1;
    private final Handler handler = new Handler();

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            Preference preference = new Preference(NotificationService.this);
            long now = System.currentTimeMillis();
            // With a stored time of 0, the gap is the whole current clock value, so the reminder
            // is due at once.
            if (now - preference.getLastNotificationTime() >= preference.getServiceTime()) {
                postReminder();
                preference.setLastNotificationTime(now);
            }
            handler.postDelayed(this, NotificationValue.DELAY_TIME);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated start commands from running parallel loops.
        handler.removeCallbacks(check);
        handler.postDelayed(check, NotificationValue.DELAY_TIME);
        return START_STICKY;
    }

    private void postReminder() {
        Intent open = new Intent(this, MapperActivity.class)
                .putExtra(MapperUtils.keyValue, MapperUtils.DL_KEY_UPDATE_FOUND);
        PendingIntent tap = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.appiconnew)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.reminderText))
                .setContentIntent(tap)
                .setAutoCancel(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
