package mtools.appupdate;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenvara.softwareupdate.R;

/**
 * Dashboard rows, in the order that MainActivity's click handler expects.
 */
public class HomeActivityAdapter extends ArrayAdapter<String> {

    public HomeActivityAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.dashboard));
    }
}
