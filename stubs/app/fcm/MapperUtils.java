/*
 * Stand-in for the maker's push-message keys, which no registry serves: the extra's name and the
 * value of each route that MapperActivity knows.
 */
package app.fcm;

public class MapperUtils {

    public static final String keyValue = "click_value";

    public static final String LAUNCH_SPLASH = "launch_splash";
    public static final String gcmAppLaunch = "app_launch";
    public static final String gcmRemoveAds = "remove_ads";
    public static final String gcmFeedbackApp = "feedback";
    public static final String gcmMoreApp = "more_app";
    public static final String gcmRateApp = "rate_app";
    public static final String gcmShareApp = "share_app";
    public static final String DL_KEY_UPDATE_FOUND = "update_found";
    public static final String DL_KEY_SYSTEM_APP = "system_app";
    public static final String DL_KEY_DOWNLOAD_APP = "download_app";
    public static final String DL_SETTING = "setting";
    public static final String DL_OS_Update = "os_update";
}
