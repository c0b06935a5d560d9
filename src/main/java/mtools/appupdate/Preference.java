/*
 * Wraps the default SharedPreferences with typed getters and setters for the app's settings. These
 * cover the notification switch, a radio choice, notification timing, a deleted app name, the
 * language index and a list of app names. Every setter writes through one shared editor and
 * commits synchronously, so a value can be read back right after it is set.
 */
package mtools.appupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class Preference {
    private static final String KEY_CHECKED = "key_checked";
    private static final String KEY_SELECTED = "key_selected";
    private static final String TIME_KEY = "time_key";
    private static final String NOTIFICATION_KEY = "notification";
    private static final String KEY_APP_NAME = "_app_name";
    private static final String KEY_POSITION = "position";
    private static final String KEY_UPDATE_ARRAY = "key_update_array";

    /**
     * A single editor, created once in the constructor, is reused by every setter.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;

    public Preference(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void setRadioSelected(int value) {
        editor.putInt(KEY_SELECTED, value);
        editor.commit();
    }

    public int getRadioSelected() {
        // Returns 1 when no value has been stored.
        return preferences.getInt(KEY_SELECTED, 1);
    }

    public void setKeyChecked(boolean value) {
        editor.putBoolean(KEY_CHECKED, value);
        editor.commit();
    }

    public boolean isKeyChecked() {
        // Defaults to true, so features gated on it are on until the user turns them off.
        return preferences.getBoolean(KEY_CHECKED, true);
    }

    public long getLastNotificationTime() {
        return preferences.getLong(NOTIFICATION_KEY, 0);
    }

    public void setLastNotificationTime(long value) {
        editor.putLong(NOTIFICATION_KEY, value);
        editor.commit();
    }

    public long getServiceTime() {
        // The default is 72 * 60 * 60 * 1000 = 259,200,000 ms, which is 72 hours. This fits in an
        // int before it is widened to long.
        return preferences.getLong(TIME_KEY, (72 * 60 * 60 * 1000));
    }

    public void setServiceTime(long value) {
        editor.putLong(TIME_KEY, value);
        editor.commit();
    }

    public String getDeletedApp() {
        // Returns an empty string when no name has been stored.
        return preferences.getString(KEY_APP_NAME, "");
    }

    public void setDeleteAppName(String name) {
        editor.putString(KEY_APP_NAME, name);
        editor.commit();
    }

    public void setPosition(int position) {
        editor.putInt(KEY_POSITION, position);
        editor.commit();
    }

    public int getPosition() {
        // Defaults to 0, which MainActivity treats as the device's own language.
        return preferences.getInt(KEY_POSITION, 0);
    }
    /**
     * Reads the stored count, then the keys "val0" to "val(count-1)". An empty list comes back
     * when nothing has been saved, and a missing entry becomes a null element.
     */
    public ArrayList<String> getUpdateApps() {

        ArrayList<String> myAList=new ArrayList<>();
        int size = preferences.getInt(KEY_UPDATE_ARRAY,0);
        for(int j=0;j<size;j++)
        {
            myAList.add(preferences.getString("val"+j,null));
        }

        return myAList;
    }

//use below code for set/save array list
    public void setUpdateApps(ArrayList<String> apps) {
        // Writes each element, then the new count. Leftover keys from a longer earlier list stay
        // stored but are never read. For example, after saving [a, b, c] and then [x], the count
        // is 1 and getUpdateApps returns [x].
        for(int i=0;i<apps.size();i++)
            editor.putString("val"+ i, apps.get(i));
        editor.putInt(KEY_UPDATE_ARRAY,apps.size());
        editor.commit();
    }

}
