/*
 * Routes the launching intent to a destination without showing a screen of its own. The window is
 * made transparent, the intent's string extra keyed by MapperUtils.keyValue is compared
 * case-insensitively against a chain of MapperUtils keys, and the first match opens an activity or
 * runs a helper action. Most branches call finish first, so only the destination remains. An
 * unmatched key, or a failed launch, falls back to MainActivity. A missing extra just closes the
 * activity.
 */
package mapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.fcm.MapperUtils;
import app.serviceprovider.Utils;

import com.zenvara.softwareupdate.R;

import mtools.appupdate.ActivitySetting;
import mtools.appupdate.MainActivity;
import mtools.appupdate.SplashActivityV3;
import mtools.appupdate.UpdateForDownLoadedApp;

public class MapperActivity extends Activity {

	private String value = " ";

	private AHandler aHandler;
	
	Intent intent;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // The transparent background keeps this routing activity from flashing a visible window
        // before it finishes.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        aHandler = new AHandler();
        aHandler.v2CallOnBGLaunch(this);
    
    	intent = getIntent();

		// getStringExtra returns null when the extra is absent, which the null check below handles
		// by finishing with no destination.
		value = intent.getStringExtra(MapperUtils.keyValue);

		System.out.println("0643 key value " + value);
        try {
        	if (value != null) {
    			if (value.equalsIgnoreCase(MapperUtils.LAUNCH_SPLASH)) {
    				// finish only schedules the teardown, so the startActivity call after it still
    				// launches the next screen.
    				this.finish();
    				startActivity(new Intent(this, SplashActivityV3.class));
    			} else if (value.equalsIgnoreCase(MapperUtils.gcmAppLaunch)) {
    				this.finish();
    				startActivity(new Intent(this, MainActivity.class));
    			} else if (value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
    				this.finish();
                    aHandler.showRemoveAdsPrompt(this);
    			} else if (value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)) {
    				this.finish();
                    new Utils().sendFeedback(this);
    			} else if (value.equalsIgnoreCase(MapperUtils.gcmMoreApp)) {
    				this.finish();
    				new Utils().moreApps(this);
    			} else if (value.equalsIgnoreCase(MapperUtils.gcmRateApp)) {
                    // This is the only matched branch that does not call finish, so this activity
                    // stays open while the rating prompt is shown.
                    new PromptHander().ratee(this,this.getResources().getDrawable(R.drawable.appiconnew),true);
    			} else if (value.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
    				this.finish();
                    new Utils().shareUrl(this);
    			}else if (value.equalsIgnoreCase(MapperUtils.DL_KEY_UPDATE_FOUND)) {
    				// If the update screen cannot be started, the catch falls back to MainActivity
    				// rather than leaving the user with nothing.
    				try {
    					this.finish();
    					startActivityForResult(new Intent(this, UpdateForDownLoadedApp.class).putExtra("_data", "Update Found"), 73);
    				} catch (Exception e) {
    					this.finish();
    					startActivity(new Intent(this, MainActivity.class));
    				}

    			} else if (value.equalsIgnoreCase(MapperUtils.DL_KEY_SYSTEM_APP)) {
    				try {
    					Intent intent1;
    					this.finish();
    					intent1 = new Intent(MapperActivity.this, UpdateForDownLoadedApp.class);
    					intent1.putExtra("_data", "System Apps");
    					intent1.putExtra("_data", "System Apps");
    					startActivity(intent1);
    				}catch (Exception e){
    					this.finish();
    					startActivity(new Intent(this, MainActivity.class));
    				}
    			} else if (value.equalsIgnoreCase(MapperUtils.DL_KEY_DOWNLOAD_APP)) {
    				try {
    					Intent intent;
    					this.finish();
    					intent = new Intent(this, UpdateForDownLoadedApp.class);
    					intent.putExtra("_data", "Downloaded Apps");
    					intent.putExtra("_data", "Downloaded Apps");
    					startActivityForResult(intent, 73);
    				} catch (Exception e) {
    					this.finish();
    					startActivity(new Intent(this, MainActivity.class));
    				}

    			} else if (value.equalsIgnoreCase(MapperUtils.DL_SETTING)) {
    				try {
    					this.finish();
    					startActivity(new Intent(this, ActivitySetting.class));
    				} catch (Exception e) {
    					this.finish();
    					startActivity(new Intent(this, MainActivity.class));
    				}
    			} else if (value.equalsIgnoreCase(MapperUtils.DL_OS_Update)) {
    				try {
    					this.finish();
    					// This opens the system device-info settings page; if no activity handles
    					// that action, the catch opens MainActivity instead.
    					startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
    				} catch (Exception e) {
    					this.finish();
    					startActivity(new Intent(this, MainActivity.class));
    				}
    			} else {
    				this.finish();
    				startActivity(new Intent(this, MainActivity.class));
    			}
    		} else {
    			this.finish();
    		}
        } catch (Exception e){
        	this.finish();
			startActivity(new Intent(this, MainActivity.class));

        }
    }

}
