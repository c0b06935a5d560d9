/*
 * Supplies the home pager with one centered text page for each entry of the promo string array.
 * Each page is built on demand, added to the container, and removed when the pager discards it. A
 * tap on any page calls Utils.moreApps with the adapter's context.
 */
package mtools.appupdate;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvara.softwareupdate.R;

/**
 * Promo pages of the home pager. A tap on a page opens more apps, as the default banner does.
 */
public class HomePagerAdapter extends PagerAdapter {
    private Context context;
    private String[] pages;

    public HomePagerAdapter(Context context) {
        this.context = context;
        pages = context.getResources().getStringArray(R.array.promo);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setText(pages[position]);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(22);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new app.serviceprovider.Utils().moreApps(context);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; without it, discarded pages would stay in the
        // container.
        container.removeView((View) object);
    }
}
