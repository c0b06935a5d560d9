/*
 * Restarts the notification service after the device finishes booting, only when the stored
 * preference flag is set.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mtools.appupdate.Preference;

import services.NotificationService;

public class BootReceiver extends BroadcastReceiver {

    Preference preference;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        preference = new Preference(context);

        // Any other broadcast action, or an unset flag, leaves the service unstarted.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) && preference.isKeyChecked()) {
            Intent serviceIntent = new Intent(context, NotificationService.class);
            context.startService(serviceIntent);
        }
    }
}
