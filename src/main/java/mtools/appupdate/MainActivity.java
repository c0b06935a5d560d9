/*
 * Runs the app's home screen. It applies the saved language, builds the toolbar and a dashboard
 * list, and shows an auto-scrolling banner pager for users without a purchase. It also adds ad
 * calls to user actions. Each row tap and menu item calls aHandler.showFullAds before opening its
 * screen, so doEngineWork must already have run at the end of onCreate. Language names and codes
 * come from getStringArray and getLangCode, which share indices. The chosen index is stored in
 * Preference and reapplied by setLaunguage whenever the activity is created. The back key is
 * caught to show an exit prompt.
 */
package mtools.appupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.adshandler.DataHub;
import app.adshandler.PromptHander;
import app.campaign.CampaignHandler;
import app.server.v2.Slave;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zenvara.softwareupdate.R;

import java.util.Locale;

import services.NotificationService;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static String App_PID = "MTOOL_SoftwareUpdate";
    public static String PID_CP = "MTOOL_CP";
    /**
     * Assigned only in doEngineWork at the end of onCreate. The list, menu and key callbacks read
     * it, and they can only fire after onCreate returns.
     */
    private AHandler aHandler;
    private PromptHander promptHander;
    /**
     * Also assigned in doEngineWork. The more-apps, share and feedback menu items use it.
     */
    private app.serviceprovider.Utils utils;
    private LinearLayout adslayout1;
    private HomeActivityAdapter homeActivityAdapter;
    private ListView listView;
    private CampaignHandler handler;
    private Preference preference;
    private Toolbar toolbar;
    private HomePagerAdapter adapter;
    private Button downloadedApp, systemApp, systemOs, appUi, selectedApp, updateAll;
    private AutoScrollViewPager homePager;
    private FrameLayout frameLayout;
    private ImageView default_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the next line, because setLaunguage reads the stored language index
        // from it.
        preference = new Preference(MainActivity.this);
        // Applies the saved language index to the shared Resources before the layout and the rows
        // read their texts. Index 0 maps to the device's default language.
        MainActivity.setLaunguage(MainActivity.this, preference.getPosition());
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        adapter = new HomePagerAdapter(this);
        frameLayout = (FrameLayout) findViewById(R.id.topFrame);
        homePager = (AutoScrollViewPager) findViewById(R.id.homePager);
        // Clicking this banner opens the more-apps page. When a connection exists it is hidden two
        // seconds after creation; offline it stays visible.
        default_banner = (ImageView)findViewById(com.smaato.soma.R.id.image);
        listView = (ListView) findViewById(R.id.listViewdashbord);
        handler = CampaignHandler.getInstance();

        // For purchasers the top frame is hidden and the pager never gets an adapter. The list is
        // resized to match-parent with weight 2.0 so it takes the freed space.
        if (!Slave.hasPurchased(MainActivity.this)) {
            homePager.setAdapter(adapter);
        } else {
            frameLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
            listView.setLayoutParams(param);

        }
         default_banner.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 new app.serviceprovider.Utils().moreApps(MainActivity.this);
             }
         });
        // Connectivity is checked only once, at creation. If the device is offline, the pager
        // never starts auto-scrolling and the default banner is never hidden.
        if (isInternetConnected()) {
            // The Handler is created on the main thread here, so the runnable runs on the UI
            // thread after 2000 ms and can touch the view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                     default_banner.setVisibility(View.GONE);
                }
            },2000);
            try {
                System.out.println("here is the time 0 "+DataHub.ETC_2);
                // Values of 5000 ms or more are used as the scroll interval; anything smaller
                // falls back to 10000 ms. For example, "8000" gives 8000, while "3000" gives
                // 10000.
                if (Integer.parseInt(DataHub.ETC_2) >= 5000) {
                    homePager.setInterval(Integer.parseInt(DataHub.ETC_2));
                    System.out.println("here is the time 1 " + DataHub.ETC_2);

                } else {
                    System.out.println("here is the time 2 " + DataHub.ETC_2);
                    homePager.setInterval(10000);
                }
            } catch (Exception e) {
                System.out.println("here is the time 3 " + DataHub.ETC_2);
                homePager.setInterval(10000);
            }
            homePager.setDirection(1);
            homePager.startAutoScroll();
            homePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // When any page other than the first scrolls, the pager's background is
                    // cleared, and nothing restores it. View.setBackground exists only from API
                    // 16, so older devices skip the call.
                    if (position != 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            homePager.setBackground(null);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


        // isKeyChecked defaults to true, so the notification service starts on first launch. When
        // it is false, stopService ends any instance that is already running.
        if (preference.isKeyChecked()) {
            MainActivity.this.startService(new Intent(MainActivity.this, NotificationService.class));
        } else {
            MainActivity.this.stopService(new Intent(MainActivity.this, NotificationService.class));
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aHandler.showFullAds(MainActivity.this, false);
                // position is the tapped row's index. Only row 0 checks for a connection; the
                // other rows open their screen regardless.
                switch (position) {
                    case 0:
                        if (isInternetConnected()) {
                            // Rows 0 and 1 open the same screen with different "_data" texts and
                            // request code 73. Row 2 uses plain startActivity, so it expects no
                            // result.
                            startActivityForResult(new Intent(MainActivity.this, UpdateForDownLoadedApp.class).putExtra("_data", "Update Found"), 73);
                        } else {
                            Toast.makeText(MainActivity.this, getApplicationContext().getResources().getString(R.string.internetConnetion), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        Intent downloadAppIntent = new Intent(MainActivity.this, UpdateForDownLoadedApp.class);
                        downloadAppIntent.putExtra("_data", "Downloaded Apps");
                        downloadAppIntent.putExtra("_data", "Downloaded Apps");
                        startActivityForResult(downloadAppIntent, 73);

                        break;
                    case 2:
                        Intent systemAppIntent = new Intent(MainActivity.this, UpdateForDownLoadedApp.class);
                        systemAppIntent.putExtra("_data", "System Apps");
                        systemAppIntent.putExtra("_data", "System Apps");
                        startActivity(systemAppIntent);
                        break;
                    case 3:
                        // Row 3 opens the system's device-information settings screen rather than
                        // an in-app screen.
                        startActivity(new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS));
                        break;
                    case 4:
                        startActivity(new Intent(MainActivity.this, ActivitySetting.class));
                        break;
                }
            }
        });
        homeActivityAdapter = new HomeActivityAdapter(MainActivity.this);
        listView.setAdapter(homeActivityAdapter);
        // Uses a separate AHandler instance, not the aHandler field, which is created afterwards
        // in doEngineWork.
        new AHandler().v2CallonAppLaunch(MainActivity.this);
        // Must follow setContentView, because doEngineWork looks up the adsbanner view.
        doEngineWork();
    }

    /**
     * Has ten names in the same order as getLangCode, so a dialog position indexes both arrays.
     */
    public static String[] getStringArray() {
        return new String[]{"English(US)", "Spanish", "Arabic", "French", "Hindi", "Russian", "Thai", "German", "Persian", "Indonasian"};
    }

    /**
     * Index 0 is never used as a locale by setLaunguage or the language dialog, which substitute
     * the device default instead.
     */
    public static String[] getLangCode() {
        return new String[]{"system", "es", "ar", "fr", "hi", "ru", "th", "de", "fa", "id"};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_item_activity, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item first asks for a full-screen ad. The method then returns whatever the
        // superclass returns, for handled items as well.
        switch (item.getItemId()) {
            case R.id.upgrade:
                aHandler.showFullAds(MainActivity.this, false);
                if (isInternetConnected()) {
                    new AHandler().openBillingPage(MainActivity.this);
                } else {
                    Toast.makeText(MainActivity.this, getApplicationContext().getResources().getString(R.string.internetConnetion), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.moreapp:
                aHandler.showFullAds(MainActivity.this, false);
                utils.moreApps(MainActivity.this);
                break;
            case R.id.rateapp:
                aHandler.showFullAds(MainActivity.this, false);
                new PromptHander().ratee(MainActivity.this, (getResources().getDrawable(R.drawable.appiconnew)), false);
                break;
            case R.id.shareapp:
                aHandler.showFullAds(MainActivity.this, false);
                utils.shareUrl(MainActivity.this);
                break;
            case R.id.feedback:
                aHandler.showFullAds(MainActivity.this, false);
                utils.sendFeedback(MainActivity.this);
                break;
            case R.id.setting:
                aHandler.showFullAds(MainActivity.this, false);
                startActivity(new Intent(MainActivity.this, ActivitySetting.class));
                break;
            case R.id.changelanguage:
                aHandler.showFullAds(MainActivity.this, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.titleInLanguage));
                // The dialog rows come from getStringArray, so pos indexes getLangCode directly,
                // apart from 0.
                // Each branch shows its own confirmation string.
                builder.setItems(MainActivity.getStringArray(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        aHandler.showFullAds(MainActivity.this, false);
                        // Positions 1 to 9 pass getLangCode()[pos] to changeLang; for example,
                        // position 3 passes "fr". Position 0 uses the device language.
                        if (pos == 0) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position0), Toast.LENGTH_SHORT).show();
                            // As in setLaunguage, index 0 is the device's default language.
                            changeLang(Locale.getDefault().getLanguage());
                        } else if (pos == 1) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position1), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        } else if (pos == 2) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position2), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        } else if (pos == 3) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position3), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        } else if (pos == 4) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position4), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        } else if (pos == 5) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position5), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        } else if (pos == 6) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position6), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        } else if (pos == 7) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position7), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        } else if (pos == 8) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position8), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        } else if (pos == 9) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.position9), Toast.LENGTH_SHORT).show();
                            changeLang(getLangCode()[pos]);
                        }
                        // commit is synchronous. The restarted activity is created only after this
                        // handler returns, so its onCreate reads the new index. The index is
                        // stored even when changeLang finds the language unchanged and does not
                        // restart.
                        preference.setPosition(pos);
                        System.out.println("preference value is " + pos);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.aboutus:
                aHandler.showFullAds(MainActivity.this, false);
                new AHandler().showAboutUs(MainActivity.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Creates the ad handler, prompt helper and utilities, then adds the large native ad view
     * returned by the handler into the adsbanner layout. It runs once, at the end of onCreate,
     * after the layout exists.
     */
    public void doEngineWork() {
        aHandler = new AHandler();
        adslayout1 = (LinearLayout) findViewById(R.id.adsbanner);

        promptHander = new PromptHander();
        utils = new app.serviceprovider.Utils();
        adslayout1.addView(aHandler.showNativeLarge(MainActivity.this));
    }


    /**
     * Back shows the exit prompt and notifies the ad handler, and is consumed, so the prompt
     * decides whether the app closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            newprompt();
            // Showing the dialog does not block, so the exit handler is called while the prompt is
            // still on screen.
            aHandler.v2ManageAppExit(MainActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void newprompt() {
        // The positive button finishes this activity. The negative button opens the more-apps page
        // and dismisses the prompt.
        AlertDialog.Builder dia = new AlertDialog.Builder(
                MainActivity.this)
                .setTitle(
                        getApplicationContext().getResources().getString(R.string.app_name))
                .setMessage(
                        getApplicationContext().getResources().getString(R.string.forAlert))
                .setPositiveButton(
                        getApplicationContext().getResources().getString(R.string.forOption),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        })
                .setNegativeButton(getApplicationContext().getResources().getString(R.string.forMoreOption),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int arg1) {
                                new app.serviceprovider.Utils()
                                        .moreApps(MainActivity.this);
                                dialog.dismiss();
                            }
                        }).setIcon(R.drawable.appiconnew)
                .setCancelable(false);
        // This call comes after setCancelable(false) and overrides it, so the back key can still
        // cancel the prompt.
        dia.setCancelable(true);
        dia.show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active. True requires a network that is
     * both present and connected.
     */
    private boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;

    }

    /**
     * Compares the requested code with the current locale's language and does nothing when they
     * match. For example, with "en" active, "en" is ignored, but "fr" updates the configuration
     * and restarts the screen so every text is reloaded.
     */
    public void changeLang(String lang) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (!conf.locale.getLanguage().equals(lang)) {
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, dm);
            Intent refresh = new Intent(this, MainActivity.class);
            // CLEAR_TASK works only together with NEW_TASK; the pair clears the whole task before
            // the new instance starts.
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(refresh);
        }

    }

    /**
     * Unlike changeLang, this always updates the configuration and never restarts. which must be 0
     * to 9, or the array lookup throws ArrayIndexOutOfBoundsException. For example, which = 7
     * gives "de", and which = 0 gives the device's language.
     */
    public static void setLaunguage(Context context, int which) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        conf.locale = new Locale(which == 0 ? Locale.getDefault().getLanguage() : getLangCode()[which]);
        res.updateConfiguration(conf, dm);
    }

}
