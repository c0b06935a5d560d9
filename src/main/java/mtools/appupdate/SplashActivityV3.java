package mtools.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen: opens the home screen and closes.
 */
public class SplashActivityV3 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
