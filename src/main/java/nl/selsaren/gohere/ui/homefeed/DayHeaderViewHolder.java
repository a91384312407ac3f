/*
 * Holder for the feed's day header row, built through the static create method, which inflates the
 * header layout without attaching it to the parent.
 */
package nl.selsaren.gohere.ui.homefeed;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.radr.app.R;

class DayHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.header_text)
    TextView headerText;
    @BindDimen(R.dimen.toolbar_elevation)
    float mElevation;

    static DayHeaderViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_header_review_day, parent, false);
        return new DayHeaderViewHolder(view);
    }

    private DayHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Must come after ButterKnife.bind, which sets both headerText and mElevation; before that
        // the view is null and the elevation is still 0.
        ViewCompat.setElevation(headerText, mElevation);
    }
}
