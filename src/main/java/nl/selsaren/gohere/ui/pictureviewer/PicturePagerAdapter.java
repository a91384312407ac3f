/*
 * Supplies the pager with one picture fragment per image, creating a fresh fragment for a position
 * when the pager asks; the page count is the list's size.
 */
package nl.selsaren.gohere.ui.pictureviewer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import nl.selsaren.gohere.model.Image;

class PicturePagerAdapter extends FragmentStatePagerAdapter {
    private final List<Image> pictures;

    PicturePagerAdapter(FragmentManager fm, List<Image> pictures) {
        super(fm);
        this.pictures = pictures;
    }

    @Override
    public Fragment getItem(int position) {
        return PictureFragment.newInstance(pictures.get(position));
    }

    @Override
    public int getCount() {
        return pictures.size();
    }
}
