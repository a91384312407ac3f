/*
 * Drives a RecyclerView that shows the profile header at position 0, a reviews header with a count
 * label and edit/delete buttons at position 1, and reviews from position 2 onward. All of these
 * live in one list of ProfileFilter entries, which is also handed to the sticky header handler.
 * New lists are applied through ListUpdater.dispatchUpdates with the diff callback passed in. Edit
 * and delete modes are adapter-wide flags switched from the header buttons; rebinding the review
 * rows then puts an edit or delete button in place of the image or the rating. Clicks on rows and
 * their buttons go to the ReviewCallback and ReviewChangeListener given to the constructor.
 */
package nl.selsaren.gohere.ui.reviews;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.radr.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.ui.profile.ProfileActions;
import nl.selsaren.gohere.ui.profile.ProfileFilter;
import nl.selsaren.gohere.util.ListUpdater;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHandler {

    /**
     * Holds every entry, headers included, so an adapter position is a direct index. Entries from
     * index 2 are cast to Review in onBindViewHolder, so the two header entries must come first.
     */
    private final List<ProfileFilter> items = new ArrayList<>();
    /**
     * Layout inflated for review rows (view type 0); it must contain the ids that ReviewViewHolder
     * binds.
     */
    private final int itemLayoutRes;
    private final ReviewCallback clickListener;
    private final ReviewChangeListener actionListener;
    private final boolean showReviewText;
    private final ProfileActions profileActions;
    private final User profile;
    /**
     * When false, the reviews header hides both buttons and the friend count click does nothing.
     */
    private final boolean canEdit;
    /**
     * The header makes the other button invisible while one mode is on, so the UI can turn on only
     * one of editing and deleting at a time.
     */
    private boolean editing = false;
    private boolean deleting = false;
    /**
     * Shown in the reviews header label and changed through setReviewCount.
     */
    private int reviewCount = 0;
    private final ListUpdater.ItemCallback<ProfileFilter> diffCallback;

    public ReviewAdapter(int itemLayoutRes, boolean showReviewText, ReviewCallback clickListener, ReviewChangeListener actionListener, ProfileActions profileActions, User profile, boolean canEdit, ListUpdater.ItemCallback<ProfileFilter> diffCallback) {
        this.itemLayoutRes = itemLayoutRes;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
        this.showReviewText = showReviewText;
        this.profileActions = profileActions;
        this.profile = profile;
        this.canEdit = canEdit;
        this.diffCallback = diffCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The view type values come from getItemViewType: 2 is the profile header, 1 the reviews
        // header, 0 a review row.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_profile_header, parent, false);
            viewHolder = new ProfileHeaderViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_profile_review_header, parent, false);
            viewHolder = new ProfileReviewHeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
            viewHolder = new ReviewViewHolder(v, clickListener, actionListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The profile header fills itself from profile once, in its constructor, so a rebind
        // leaves it unchanged.
        if (holder instanceof ProfileHeaderViewHolder) {
            // There's nothing to bind here
        } else if (holder instanceof ProfileReviewHeaderViewHolder) {
            ProfileReviewHeaderViewHolder headerViewHolder = (ProfileReviewHeaderViewHolder) holder;
            // Buttons and label are refreshed on every bind, so a notifyItemChanged(1) after a
            // mode or count change shows the new state.
            headerViewHolder.updateButtons();
            headerViewHolder.bindLabel();
        } else {
            ReviewViewHolder reviewHolder = (ReviewViewHolder) holder;
            // This cast works only because rows from position 2 are review rows, and their entries
            // are Reviews.
            reviewHolder.bind((Review) items.get(position), showReviewText);
            // Every bind applies both mode flags again, so a range notification after a toggle
            // updates all visible rows.
            reviewHolder.setEditVisible(editing);
            reviewHolder.setDeleteVisible(deleting);
        }
    }

    public void setItems(List<ProfileFilter> newEntries) {
        // Passes the live items list, the new entries, this adapter for change notifications and
        // the diff callback.
        ListUpdater.dispatchUpdates(items, newEntries, this, diffCallback);
    }

    /**
     * Position 1 is the reviews header, so only that row rebinds and bindLabel picks up the new
     * count; for example, setReviewCount(3) makes the label format R.string.my_reviews with 3.
     */
    public void setReviewCount(int amountOfReviews) {
        reviewCount = amountOfReviews;
        notifyItemChanged(1);
    }

    /**
     * The range starts at 2 to skip both headers. The header's own buttons are updated directly by
     * updateButtons in its click handler.
     */
    private void toggleEditMode() {
        editing = !editing;
        notifyItemRangeChanged(2, getItemCount());
    }

    private void toggleDeleteMode() {
        deleting = !deleting;
        notifyItemRangeChanged(2, getItemCount());
    }

    /**
     * Turns off whichever mode is on, checking edit first, then rebinds the reviews header so its
     * buttons return to the normal edit and delete labels. With neither mode on, only the header
     * is refreshed.
     */
    public void exitModes() {
        if (editing) {
            toggleEditMode();
        } else if (deleting) {
            toggleDeleteMode();
        }
        notifyItemChanged(1);
    }

    /**
     * True while either mode flag is set.
     */
    public boolean isInEditOrDeleteMode() {
        return editing || deleting;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Gives the sticky header handler the same list the adapter binds from, headers included.
     */
    @Override
    public List<?> getAdapterData() {
        return items;
    }

    // position 0 holds the profile header, position 1 the reviews header, the rest are reviews
    @Override
    public int getItemViewType(int position) {
        // These values must match the checks in onCreateViewHolder.
        switch (position) {
            case 0:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Reviews header: a label showing reviewCount and two buttons that switch the adapter's edit
     * and delete modes. It reads canEdit, editing, deleting and reviewCount from the enclosing
     * adapter.
     */
    class ProfileReviewHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profileReviewsEditButton)
        TextView editButton;
        @BindView(R.id.profileReviewsDeleteButton)
        TextView deleteButton;
        @BindView(R.id.label_my_reviews)
        TextView reviewsLabel;

        public ProfileReviewHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The label is also set here, so it shows text before the first bind.
            bindLabel();
            if (!canEdit) {
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        }

        private void bindLabel() {
            reviewsLabel.setText(itemView.getContext().getString(R.string.my_reviews, reviewCount));
        }

        /**
         * There are four states. With canEdit false, both buttons are gone. In edit mode the
         * delete button is invisible and the edit button reads ready, and delete mode is the
         * reverse. Otherwise both buttons are visible with their normal labels. The last branch
         * resets both visibilities and both texts because the mode branches changed them.
         */
        private void updateButtons() {
            if (!canEdit) {
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else if (editing || deleting) {
                if (editing) {
                    deleteButton.setVisibility(View.INVISIBLE);
                    editButton.setText(itemView.getContext().getString(R.string.ready));
                } else if (deleting) {
                    editButton.setVisibility(View.INVISIBLE);
                    deleteButton.setText(itemView.getContext().getString(R.string.ready));
                }
            } else {
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setText(itemView.getContext().getString(R.string.option_edit));
                deleteButton.setText(itemView.getContext().getString(R.string.option_delete));
            }
        }

        /**
         * The adapter flag is toggled first so updateButtons sees the new state; from normal, one
         * click turns the edit button into ready, and a second click returns it.
         */
        @OnClick(R.id.profileReviewsEditButton)
        void onEditButtonClicked() {
            toggleEditMode();
            updateButtons();
        }

        @OnClick(R.id.profileReviewsDeleteButton)
        void onDeleteButtonClicked() {
            toggleDeleteMode();
            updateButtons();
        }

    }

    /**
     * Profile header filled once from the adapter's profile when the holder is created.
     * onBindViewHolder does nothing for it, so it shows profile as it was at creation.
     */
    class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profile_pic)
        ImageView profilePic;
        @BindView(R.id.profile_name)
        TextView profileName;
        @BindView(R.id.hometown)
        TextView hometown;
        @BindView(R.id.amount_of_friends)
        TextView amountOfFriends;

        public ProfileHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            Context context = itemView.getContext();


            profileName.setText(profile.getName());

            Resources resources = context.getResources();
            // The friend count is passed twice, once to pick the plural form and once as the
            // format argument; a count of 1 selects the singular form with 1 filled in.
            amountOfFriends.setText(resources.getQuantityString(R.plurals.friend_count, profile.getGoHereFriendCount(), profile.getGoHereFriendCount()));

            // A null or empty location hides the hometown line rather than leaving it blank.
            if (profile.getLocation() != null && !profile.getLocation().isEmpty()) {
                hometown.setText(profile.getLocation());
            } else {
                hometown.setVisibility(View.GONE);
            }

            Picasso picasso = Picasso.with(context);
            int bgColor = ContextCompat.getColor(context, R.color.goHereLightGray);
            PicassoExtensionsKt.loadUserImage(picasso, profile, bgColor)
                    .resizeDimen(R.dimen.profile_header_icon_size, R.dimen.profile_header_icon_size)
                    .into(profilePic);

            // The friends screen opens only when canEdit is true, while a picture click opens the
            // pictures in every case.
            amountOfFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canEdit) {
                        profileActions.openFriends();
                    }
                }
            });

            profilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileActions.openPictures();
                }
            });
        }
    }
}
