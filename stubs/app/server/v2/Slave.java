/*
 * Stand-in for the maker's purchase check, which no registry serves. No billing is reached here,
 * so it answers unpaid.
 */
package app.server.v2;

import android.content.Context;

public class Slave {

    private static boolean purchased;

    public static boolean hasPurchased(Context context) {
        return purchased;
    }
}
