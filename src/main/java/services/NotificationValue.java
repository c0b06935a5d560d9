/*
 * Notification intervals and a delay, all in milliseconds.
 */
package services;

public class NotificationValue {

    public static final long NOTIFICATIOM_ONEDAY = 24 * 60 * 60 * 1000;
    public static final long NOTIFICATIOM_THREEDAY = 3 * 24 * 60 * 60 * 1000;
    public static final long NOTIFICATIOM_SEVENDAY = 7 * 24 * 60 * 60 * 1000;
    public static final long NOTIFICATIOM_FIFTEENDAY = 15 * 24 * 60 * 60 * 1000;
    /**
     * The L makes this long arithmetic, since 2,592,000,000 ms exceeds int range.
     */
    public static final long NOTIFICATIOM_MONTHLYDAY = 30L * 24 * 60 * 60 * 1000;
    /**
     * 21600000 ms is six hours.
     */
    public static final long DELAY_TIME = 21600000;
}
