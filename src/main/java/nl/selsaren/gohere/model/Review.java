/*
 * Holds a user's review of a place, mapped from JSON by Gson, stored through DBFlow and passed
 * between Android components as a Parcelable. create builds a new review with a random uuid, empty
 * image and category lists and sharing turned on. When those lists are null, getImages and
 * getCategories fill them once from the database by this review's uuid and keep the result.
 * Identity rests on the uuid alone in equals and hashCode, while hasSameContents compares every
 * field; writeToParcel and the Parcel constructor must keep the same field order.
 */
package nl.selsaren.gohere.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import nl.selsaren.gohere.ui.profile.ProfileFilter;
import nl.selsaren.gohere.util.ParcelDates;

public class Review
		extends BaseModel
		implements Parcelable, Identifiable, ProfileFilter {

	/**
	 * Because both lists are set here, getImages and getCategories never query the database for a
	 * review built this way, and addImage can append at once. The creation and modification dates
	 * stay null.
	 */
	public static Review create(final Place place, final User user) {
		final Review review = new Review();
		review.setGooglePlace(place);
		review.setImages(new ArrayList<>());
		review.setUuid(UUID.randomUUID().toString());
		review.setCategories(new ArrayList<>());
		review.setShared(true);
		review.setUser(user);

		return review;
	}

	@SerializedName("uuid")
	private String uuid;

	@SerializedName("creation_date")
	private Date creationDate;

	@SerializedName("last_modified_date")
	private Date lastModifiedDate;

	@SerializedName("user")
	private User user;

	@SerializedName("google_place")
	private Place googlePlace;

	@SerializedName("rating")
	private int rating;

	@SerializedName("description")
	private String description;

	/**
	 * Null means the images are not loaded yet and getImages queries on first use; a non-null
	 * list, even an empty one, is never reloaded.
	 */
	@SerializedName("images")
	public List<Image> images;

	@SerializedName("categories")
	public List<Category> categories;

	@SerializedName("shared")
	private boolean shared;

	public Review() {
	}

	/**
	 * Queries Category through CategoryTable.reviewUuidProperty matched against this review's uuid
	 * and keeps the result; a later setCategories replaces it.
	 */
	public List<Category> getCategories() {
		if (categories == null) {
			categories = com.raizlabs.android.dbflow.sql.language.p.a()
					.a(Category.class)
					.a(new com.raizlabs.android.dbflow.sql.language.o[]{CategoryTable.reviewUuidProperty.a(uuid)})
					.d();
		}
		return categories;
	}

	@Override
	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(final Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(final Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public User getUser() {
		return user;
	}

	public void setUser(final User user) {
		this.user = user;
	}

	public Place getGooglePlace() {
		return googlePlace;
	}

	public void setGooglePlace(final Place googlePlace) {
		this.googlePlace = googlePlace;
	}

	public int getRating() {
		return rating;
	}

	/**
	 * A rating of 0 shows as "?"; any other value shows as its digits, so 4 gives "4".
	 */
	public String getRatingText() {
		return rating == 0 ? "?" : String.valueOf(rating);
	}

	public void setRating(final int rating) {
		this.rating = rating;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public List<Image> getImages() {
		if (images == null) {
			images = com.raizlabs.android.dbflow.sql.language.p.a()
					.a(Image.class)
					.a(new com.raizlabs.android.dbflow.sql.language.o[]{ImageTable.reviewUuid.a(uuid)})
					.d();
		}
		return images;
	}

	public void setImages(final List<Image> images) {
		this.images = images;
	}

	public void setCategories(final List<Category> categories) {
		this.categories = categories;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(final boolean shared) {
		this.shared = shared;
	}

	/**
	 * Stamps the image with this review's uuid before appending it. The field is read directly, so
	 * images must be non-null: use create, setImages or getImages first.
	 */
	public void addImage(final Image image) {
		image.setReviewUuid(this.getUuid());
		images.add(image);
	}

	/**
	 * Removes the first element equal to image by its equals, if there is one.
	 */
	public void removeImage(final Image image) {
		images.remove(image);
	}

	/**
	 * Two reviews are equal when their uuids are equal or both null, whatever their other fields
	 * hold.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Review other = (Review) obj;
		if (uuid == null) {
			if (other.uuid != null) {
				return false;
			}
		} else if (!uuid.equals(other.uuid)) {
			return false;
		}
		return true;
	}

	// Unlike equals, compares every field and not only the uuid.
	@Override
	public boolean hasSameContents(Object obj) {
		// Going through equals first makes the cast below safe and returns false for another class
		// or a different uuid.
		if (!this.equals(obj)) {
			return false;
		}
		final Review other = (Review) obj;
		return rating == other.rating
				&& shared == other.shared
				&& (uuid != null ? uuid.equals(other.uuid) : other.uuid == null)
				&& (creationDate != null ? creationDate.equals(other.creationDate)
				: other.creationDate == null)
				&& (lastModifiedDate != null ? lastModifiedDate
				.equals(other.lastModifiedDate) : other.lastModifiedDate == null)
				&& (user != null ? user.equals(other.user) : other.user == null)
				&& (googlePlace != null ? googlePlace.equals(other.googlePlace)
				: other.googlePlace == null)
				&& (description != null ? description.equals(other.description)
				: other.description == null) && (images != null ? images
				.equals(other.images) : other.images == null)
				&& (categories != null ? categories.equals(other.categories)
				: other.categories == null);
	}

	/**
	 * Hashes the uuid only, consistent with equals; a null uuid hashes to 0.
	 */
	@Override
	public int hashCode() {
		return uuid != null ? uuid.hashCode() : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uuid);
		ParcelDates.writeDate(dest, this.creationDate);
		ParcelDates.writeDate(dest, this.lastModifiedDate);
		dest.writeParcelable(this.user, flags);
		dest.writeParcelable(this.googlePlace, flags);
		dest.writeInt(this.rating);
		dest.writeString(this.description);
		dest.writeTypedList(images);
		dest.writeTypedList(categories);
		dest.writeByte((byte) (shared ? 1 : 0));
	}

	protected Review(Parcel in) {
		this.uuid = in.readString();
		this.creationDate = ParcelDates.readDate(in);
		this.lastModifiedDate = ParcelDates.readDate(in);
		this.user = in.readParcelable(User.class.getClassLoader());
		this.googlePlace = in.readParcelable(Place.class.getClassLoader());
		this.rating = in.readInt();
		this.description = in.readString();
		this.images = in.createTypedArrayList(Image.CREATOR);
		this.categories = in.createTypedArrayList(Category.CREATOR);
		// Any nonzero byte reads as shared, matching the 1 written for true.
		this.shared = in.readByte() != 0;
	}

	/**
	 * Lets Android rebuild Review objects, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {
		public Review createFromParcel(Parcel source) {
			return new Review(source);
		}

		public Review[] newArray(int size) {
			return new Review[size];
		}
	};
}
