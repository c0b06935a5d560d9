/*
 * Feeds a list view of installed apps, mixing native ad rows in at fixed positions and supporting
 * search by name. The constructor and setListMenu both build dataList by inserting placeholder
 * entries at positions 2, 12, 24 and so on. getItemViewType reports ad rows at exactly those
 * positions, so the two must stay in step. getView binds app rows through a cached ViewHolder and
 * takes ad rows from AHandler. The filter searches the unmodified allApps copy off the UI thread,
 * then publishResults passes the matches to setListMenu, which re-adds placeholders and refreshes
 * the list.
 */
package mtools.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.zenvara.softwareupdate.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAppListViewAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    private Context context;
    private PackageManager packageManager;
    private List<AppDetail> dataList;

    /**
     * Holds the latest filter result handed to setListMenu; performFiltering uses its own local
     * list of the same name.
     */
    private ArrayList<AppDetail> searchList;
    /**
     * Full copy without placeholders, assigned only in the constructor, so every search starts
     * from the complete set.
     */
    private List<AppDetail> allApps;

    /**
     * View type ids must run from 0 to getViewTypeCount() - 1, which is why these two are 0 and 1
     * and getViewTypeCount returns 2.
     */
    private final int TYPE_VIEW_ADS = 0;
    private final int TYPE_VIEW_LIST = 1;
    /**
     * Only the value "Update Found" (any case) has an effect, changing the row button text in
     * getView.
     */
    private String type;
    private AHandler aHandler;


    /**
     * Copies data1 into dataList (with ad placeholders) and allApps (without). Filtering always
     * searches allApps, so placeholders never match a search.
     */
    public DownloadedAppListViewAdapter(Context ctx, List<AppDetail> data1, String type1) {
        context = ctx;
        dataList = new ArrayList<AppDetail>(data1);
        allApps = new ArrayList<AppDetail>(data1);
        type = type1;
        aHandler = new AHandler();
        // placeholder entries mark the slots where native ads are shown
        for (int i = 0; i < dataList.size(); i++) {
            // The loop bound reads dataList.size() on each pass, so inserts extend it. With apps
            // A, B, C, a placeholder goes in at i = 2, giving A, B, ad, C; with two apps the loop
            // ends at i = 1 and no ad slot is added.
            if (i != 0) {
                if (i == 2) {
                    dataList.add(i, getDummyApp());
                }
            }
            if (i != 0) {
                // Matches 12, 24, 36 and so on. With twelve apps the list is 13 long after the
                // slot at 2, so i reaches 12 and a second placeholder lands there.
                if (i == 12 || (i % 12 == 0 && i > 12)) {
                    dataList.add(i, getDummyApp());
                }
            }

        }
    }

    /**
     * Replaces the visible rows with a copy of data1 plus the same placeholder slots as the
     * constructor, then redraws; allApps is left alone, so later searches still see every app.
     */
    public void setListMenu(List<AppDetail> data1) {
        this.dataList = new ArrayList<AppDetail>(data1);
        for (int i = 0; i < dataList.size(); i++) {
            if (i != 0) {
                if (i == 2) {
                    dataList.add(i, getDummyApp());
                }
            }
            if (i != 0) {
                if (i == 12 || (i % 12 == 0 && i > 12)) {
                    dataList.add(i, getDummyApp());
                }
            }

        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // Decides by position alone, mirroring the insertion rule: 2 and every multiple of 12 from
        // 12 upward are ads, and position 0 is always a list row.
        int vtype = TYPE_VIEW_LIST;
        if (position == 0) {
            vtype = TYPE_VIEW_LIST;
        } else if (position == 2) {
            vtype = TYPE_VIEW_ADS;
        } else if (position == 12 || (position % 12 == 0 && position > 12)) {
            vtype = TYPE_VIEW_ADS;
        }

        return vtype;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = null;
        // With two view types, ListView passes back a convertView only of the same type, so a
        // recycled view in the list branch always carries a ViewHolder tag.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_VIEW_LIST) {
            System.out.println("checking viewType List");
            final ViewHolder viewHolder;
            // Inflation and the findViewById lookups run only for new rows; recycled rows reuse
            // the tagged holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.updatedownloadedapplistview, parent, false);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iconList);
                viewHolder.appName = (TextView) convertView.findViewById(R.id.listViewAppDisplay);
                viewHolder.appUpdate = (TextView) convertView.findViewById(R.id.listViewClickUpdate);
                viewHolder.apkSize = (TextView) convertView.findViewById(R.id.listViewApkSize);
                viewHolder.installDate = (TextView) convertView.findViewById(R.id.listViewInstallationDate);
                viewHolder.appUpdateButton = (Button) convertView.findViewById(R.id.listViewClickUpdate);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.holeLayoutClick);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.imageView.setImageDrawable(dataList.get(position).getImage());
            viewHolder.appName.setText(dataList.get(position).getAppName());
            viewHolder.apkSize.setText(String.valueOf(dataList.get(position).getAppSize()));
            viewHolder.installDate.setText(dataList.get(position).getInstallDate());

            // type is never reassigned after construction, so a recycled row always gets the same
            // button text it had before.
            if (type.equalsIgnoreCase("Update Found")) {
                System.out.println("here is button text change " + type);
                viewHolder.appUpdateButton.setText("Update Now");
            }
            // The button and the whole row start the same flow: a full-screen ad call, then, if a
            // network is up, DownLoadAppDetails with the row's package name and request code 74;
            // otherwise a toast. The context must be an Activity for both casts.
            viewHolder.appUpdateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    aHandler.showFullAds((Activity) context,false);
                    if (isInternetConnected()) {
                        Intent intent = new Intent(context, DownLoadAppDetails.class);
                        intent.putExtra("PackageName", dataList.get(position).getPkgName());
                        System.out.println("package name is here " + dataList.get(position).getPkgName());
                        ((Activity) context).startActivityForResult(intent, 74);
                    } else {
                        Toast.makeText(context, R.string.internetConnetion, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    aHandler.showFullAds((Activity) context,false);
                    if (isInternetConnected()) {
                        Intent intent = new Intent(context, DownLoadAppDetails.class);
                        intent.putExtra("PackageName", dataList.get(position).getPkgName());
                        System.out.println("package name is here " + dataList.get(position).getPkgName());
                        ((Activity) context).startActivityForResult(intent, 74);
                    } else {
                        Toast.makeText(context, R.string.internetConnetion, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            rowView = convertView;
        } else if (viewType == TYPE_VIEW_ADS) {
            System.out.println("checking viewType ADS");
            // Ad rows ignore convertView and use whatever view AHandler returns for this call.
            rowView = aHandler.showNativeMedium((Activity) context);
        }

        return rowView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                System.out.println("constraint " + constraint);
                System.out.println("here if the final result value " + results.values);
                System.out.println("here is final  result count " + results.count);
                System.out.println("here is the final count " + results.count);
                // This case arises only when a non-empty search matched nothing, because the other
                // branch always sets values; the list is then emptied with no placeholders.
                if (results.values == null && results.count <= 0) {
                    dataList.clear();
                    notifyDataSetChanged();
                    System.out.println("here is the final count array " + dataList.size());

                } else {
                    searchList = (ArrayList<AppDetail>) results.values;
                    // setListMenu re-inserts the ad slots, so three matches are shown as match,
                    // match, ad, match.
                    setListMenu(searchList);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                System.out.println("here is the final 0432 " + constraint);
                FilterResults filterResults = new FilterResults();
                // A list of this pass alone: the fields are only swapped on the UI thread, in
                // publishResults.
                ArrayList<AppDetail> searchList = new ArrayList<AppDetail>();
                // Matching is a case-insensitive prefix test on the app name, so "cal" finds
                // "Calendar" but not "My Calendar".
                if (constraint != null && constraint.length() != 0) {
                    System.out.println("here is the final 0432  else " + constraint + "  " + dataList.size());
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allApps.size(); i++) {
                        System.out.println("here is the final dummy" + allApps.size());
                        String data = String.valueOf(allApps.get(i).getAppName());
                        if (data.toLowerCase().startsWith(constraint.toString())) {
                            // Each match becomes a new AppDetail filled from the allApps entry,
                            // not the same object.
                            AppDetail appDetail = new AppDetail();
                            appDetail.setAppName(allApps.get(i).getAppName());
                            appDetail.setAppSize(allApps.get(i).getAppSize());
                            appDetail.setApklength(allApps.get(i).getApklength());
                            appDetail.setInstallDate(allApps.get(i).getInstallDate());
                            appDetail.setPkgName(allApps.get(i).getPkgName());
                            appDetail.setImage(allApps.get(i).getImage());
                            searchList.add(appDetail);
                            System.out.println("here is the final data " + searchList.size());
                            // count and values are set only when a name matches, so a search with
                            // no match returns null values and a count of 0.
                            filterResults.count = searchList.size();
                            filterResults.values = searchList;
                        }
                    }
                } else {
                    System.out.println("here is the final 0432  if ");
                    // publishResults rebuilds the list from searchList, so an empty search brings
                    // every app back.
                    searchList.addAll(allApps);
                    filterResults.count = searchList.size();
                    filterResults.values = searchList;
                }
                return filterResults;
            }
        };
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row.
     */
    private class ViewHolder {

        private ImageView imageView;
        private TextView appName, version, installDate, appUpdate, apkSize;
        private LinearLayout layout;
        private Button appUpdateButton;
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    private boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Builds an ad-slot entry. getView never binds its "demo" fields, because the positions it
     * occupies are drawn as ad rows.
     */
    public AppDetail getDummyApp() {
        AppDetail appDetail = new AppDetail();
        appDetail.setAppName("demo");
        appDetail.setInstallDate("demo");
        appDetail.setAppSize("demo");
        appDetail.setPkgName("demo");
        appDetail.setImage(context.getResources().getDrawable(R.drawable.appiconnew));
        appDetail.setApklength(1L);
        appDetail.setVersion("demo");
        return appDetail;
    }

}
