/*
 * Stand-in for the maker's campaign tracker, which no registry serves: the one instance, with
 * nothing to track here.
 */
package app.campaign;

public class CampaignHandler {

    private static final CampaignHandler INSTANCE = new CampaignHandler();

    public static CampaignHandler getInstance() {
        return INSTANCE;
    }
}
