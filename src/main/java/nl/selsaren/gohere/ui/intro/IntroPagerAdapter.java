/*
 * Supplies the six intro pages to the pager, creating each fragment lazily and caching it in an
 * array, while a page limit caps how many the pager may show. getCount reports limit + 1 pages, at
 * most six. getItemPosition marks cached pages beyond the limit as POSITION_NONE, so the pager
 * drops them when the limit shrinks.
 */
package nl.selsaren.gohere.ui.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.radr.app.R;

class IntroPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments = new Fragment[6]; // add fragments here...
    private int pageLimit = 3; // but hide them beyond this number

    IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // position must be 0 to 5; a larger value throws at the array access before createItem's
        // own check.
        Fragment item = fragments[position];
        if (item == null) {
            item = createItem(position);
            fragments[position] = item;
        }
        return item;
    }

    private Fragment createItem(int position) {
        switch (position) {
            case 0: return IntroInfoFragment.newInstance(R.layout.fragment_intro_info_welcome);
            case 1: return IntroInfoFragment.newInstance(R.layout.fragment_intro_info_timeline);
            case 2: return IntroInfoFragment.newInstance(R.layout.fragment_intro_info_default_tips);
            case 3: return new IntroLoginFragment();
            case 4: return new IntroInviteFriendsFragment();
            case 5: return new IntroWriteTipFragment();
            default: throw new IllegalArgumentException("Invalid position. No item available for position: " + position + ". No position greater than " + (fragmentCount() - 1) + " is allowed.");
        }
    }

    @Override
    public int getCount() {
        // Example: a limit of 3 gives four pages (0 to 3), and a limit of 7 still gives six.
        return Math.min(pageLimit + 1, fragmentCount());
    }

    @Override
    public int getItemPosition(Object object) {
        for (int position = 0; position < fragments.length; position++) {
            // Example: with limit 3 the fragment at 4 maps to POSITION_NONE, so after
            // resetPageLimit the pager removes pages 4 and 5.
            if (fragments[position] == object) return position > pageLimit ? POSITION_NONE : position;
        }
        return POSITION_NONE;
    }

    int fragmentCount() {
        return fragments.length;
    }

    void expandPageLimit() {
        setPageLimit(pageLimit + 1);
    }

    void resetPageLimit() {
        setPageLimit(3);
    }

    void setPageLimit(int pageLimit) {
        if (this.pageLimit != pageLimit) {
            this.pageLimit = pageLimit;
            // Only a real change notifies the pager, which then recounts the pages and rechecks
            // their positions.
            notifyDataSetChanged();
        }
    }

    int getPageLimit() {
        return pageLimit;
    }

    /**
     * From position 3 on, the next page lies beyond the default limit of 3, so the limit must grow
     * before advancing.
     */
    boolean canAdvancePast(int position) {
        return position >= 3;
    }
}
