/*
 * Stand-in for the maker's store and sharing helpers, which no registry serves: each opens the
 * store, a share chooser or a mail app through a plain intent.
 */
package app.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public void moreApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Zenvara")));
    }

    public void shareUrl(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + context.getPackageName());
        context.startActivity(Intent.createChooser(send, "Share"));
    }

    public void sendFeedback(Context context) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback: "
                + context.getApplicationInfo().loadLabel(context.getPackageManager()));
        context.startActivity(mail);
    }
}
