/*
 * Turns a list of AppDetail objects into ListView rows. Each row inflates the
 * checkforupdateappview layout once, caches its child views in a ViewHolder stored as the view's
 * tag, and reuses it when the view is recycled. On every getView call, the icon, app name, size
 * and install date are copied from the entry at that position.
 */
package mtools.appupdate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvara.softwareupdate.R;

import java.util.ArrayList;
import java.util.List;

public class CheckForUpdateAppAdapter extends BaseAdapter{

    Context context;
    LayoutInflater inflater;
    private List<AppDetail> arrayLists;
    private ArrayList<String> arrayList;

    /**
     * The list is kept by reference, so later changes to it show up on the next redraw.
     */
    public CheckForUpdateAppAdapter(Context context, List<AppDetail> arrayLists) {
        this.context = context;
        this.arrayLists = arrayLists;
    }

    @Override
    public int getCount() {
        return arrayLists.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    private class ViewHolder {
        TextView AppName, ApkSize, AppDate, pkgName;
        ImageView icon;
        Button button;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The layout is inflated and looked up only when no recycled view is supplied. Recycled
        // views get their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.checkforupdateappview, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.iconImage);
            holder.AppName = (TextView) convertView.findViewById(R.id.listAppName);
            holder.ApkSize = (TextView) convertView.findViewById(R.id.listApkSize);
            holder.AppDate = (TextView) convertView.findViewById(R.id.listInstallAppDate);
            holder.button = (Button)convertView.findViewById(R.id.listUpdateButton);
            holder.pkgName = (TextView)convertView.findViewById(R.id.listAppName);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every call rebinds these four fields, so a recycled row never keeps values from its
        // previous position. The button is not touched here.
        holder.icon.setImageDrawable(arrayLists.get(position).getImage());
        holder.AppName.setText(arrayLists.get(position).getAppName());
        holder.ApkSize.setText(arrayLists.get(position).getAppSize());
        holder.AppDate.setText(arrayLists.get(position).getInstallDate());


        return convertView;
    }
}
