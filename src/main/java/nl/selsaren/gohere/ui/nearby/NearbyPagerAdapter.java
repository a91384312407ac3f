/*
 * Supplies the two Nearby pages, the map at position 0 and the list at position 1, with titles
 * taken from the string array at the same index. Both fragments are created once in the
 * constructor, and getItem hands back those same instances.
 */
package nl.selsaren.gohere.ui.nearby;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.radr.app.R;

class NearbyPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    private final String[] titles;

    NearbyPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // This order is the one NearbyFragment's page tracking assumes: 0 for the map and 1 for
        // the list.
        fragments = new Fragment[] { new NearbyMapFragment(), new NearbyListFragment() };
        titles = context.getResources().getStringArray(R.array.titles_nearby);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array needs at least two entries, or asking for position 1 throws an
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
