/*
 * Stand-in for the maker's server configuration, which no registry serves. No server is reached
 * here, so its values stay null.
 */
package app.adshandler;

public class DataHub {

    /** Promo pager interval in ms, as text. */
    public static String ETC_2;
}
