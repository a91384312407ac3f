/*
 * Model of one place that serves three formats at once. Gson fills it from the server's JSON by
 * the SerializedName keys, BaseModel lets it be saved and deleted, and Parcelable lets it travel
 * between Android components. writeToParcel and the Parcel constructor must walk the same fields
 * in the same order, and the opening hours use a count-prefixed layout with -1 for absent. The
 * provider, open-ended flag, opening hours and review list have no setter and are assigned only by
 * Gson or from a Parcel.
 */
package nl.selsaren.gohere.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A place as the server sends it. GooglePlaceAdapter stores it in the gh_place table, keyed by the
 * google place id; the opening hours, provider and reviews are not stored.
 */
public class Place
		extends BaseModel
		implements Parcelable, Identifiable {

	@SerializedName("google_place_id")
	private String googlePlaceId;

	@SerializedName("uuid")
	private String uuid;

	@SerializedName("name")
	private String name;

	@SerializedName("icon")
	private String icon;

	/**
	 * A photo reference, not a url.
	 */
	@SerializedName("image")
	private String image;

	@SerializedName("vicinity")
	private String vicinity;

	@SerializedName("city")
	private String city;

	@SerializedName("country")
	private String country;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("phone_number")
	private String phoneNumber;

	@SerializedName("website")
	private String website;

	@SerializedName("email")
	private String email;

	@SerializedName("display_name")
	private String displayName;

	@SerializedName("type")
	private String type;

	@SerializedName("action_url")
	private String actionUrl;

	@SerializedName("provider")
	private String provider;

	/**
	 * The JSON key is spelled favourite while the field and its accessors say favorite; only the
	 * key decides what Gson matches.
	 */
	@SerializedName("favourite")
	private Favourite favorite;

	/**
	 * Read from average_rating into an int, so only whole-number ratings are held.
	 */
	@SerializedName("average_rating")
	private int rating;

	/**
	 * Kept on the device only.
	 */
	private transient boolean flagged;

	/**
	 * No setter: the value comes from JSON or a Parcel only.
	 */
	@SerializedName("open_ended")
	private boolean openEnded;

	@SerializedName("opening_hours")
	private OpeningHours openingHours;

	@SerializedName("reviews")
	private List<Review> reviews;

	public Place() {
	}

	public String getGooglePlaceId() {
		return googlePlaceId;
	}

	public void setGooglePlaceId(final String googlePlaceId) {
		this.googlePlaceId = googlePlaceId;
	}

	@Override
	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(final String icon) {
		this.icon = icon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(final String image) {
		this.image = image;
	}

	public String getVicinity() {
		return vicinity;
	}

	public void setVicinity(final String vicinity) {
		this.vicinity = vicinity;
	}

	public String getCity() {
		return city;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(final double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(final double longitude) {
		this.longitude = longitude;
	}

	/**
	 * A place at 0,0 counts as having no location.
	 */
	public boolean hasLocation() {
		// Either coordinate being non-zero is enough, so (0, 4.9) counts as located; only exactly
		// (0, 0) does not.
		return latitude != 0 || longitude != 0;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(final String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(final String website) {
		this.website = website;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(final String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getProvider() {
		return provider;
	}

	public Favourite getFavorite() {
		return favorite;
	}

	public void setFavorite(final Favourite favorite) {
		this.favorite = favorite;
	}

	public boolean hasFavorite() {
		return favorite != null;
	}

	/**
	 * Called once the server has confirmed the removal. Only favourite places are kept on the
	 * device, so the stored row goes too.
	 */
	public void notifyFavouriteRemoved() {
		// delete() comes from BaseModel and removes the stored row for this place's key.
		delete();
	}

	public int getRating() {
		return rating;
	}

	public void setRating(final int rating) {
		this.rating = rating;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(final boolean flagged) {
		this.flagged = flagged;
	}

	public boolean isOpenEnded() {
		return openEnded;
	}

	/**
	 * Null when the server sent no opening hours.
	 */
	public OpeningHours getOpeningHours() {
		return openingHours;
	}

	/**
	 * Never null, and changeable in place.
	 */
	public List<Review> getReviews() {
		// Created lazily and then kept, so a place whose JSON lacked reviews gets one empty list.
		// Later additions fill that list, and writeToParcel writes it.
		if (reviews == null) {
			reviews = new ArrayList<>();
		}
		return reviews;
	}

	/**
	 * Opening hours per day of the week, 0 being Sunday.
	 */
	public static class OpeningHours {

		@SerializedName("hours_per_day")
		private Map<Integer, String> hoursPerDay;

		/**
		 * A day without an entry is closed.
		 */
		public SparseArray<String> getHoursPerDay() {
			// A new SparseArray is built on every call from the Gson-filled map, so edits to the
			// result never reach the place. A missing map yields an empty array.
			final SparseArray<String> hours = new SparseArray<>();
			if (hoursPerDay != null) {
				for (Map.Entry<Integer, String> day : hoursPerDay.entrySet()) {
					hours.put(day.getKey(), day.getValue());
				}
			}
			return hours;
		}
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to report.
		return 0;
	}

	/**
	 * Write order must match the read order in Place(Parcel) exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.googlePlaceId);
		dest.writeString(this.uuid);
		dest.writeString(this.name);
		dest.writeString(this.icon);
		dest.writeString(this.image);
		dest.writeString(this.vicinity);
		dest.writeString(this.city);
		dest.writeString(this.country);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.phoneNumber);
		dest.writeString(this.website);
		dest.writeString(this.email);
		dest.writeString(this.displayName);
		dest.writeString(this.type);
		dest.writeString(this.actionUrl);
		dest.writeString(this.provider);
		// A null favourite is written as a null marker and comes back as null.
		dest.writeParcelable(this.favorite, flags);
		dest.writeInt(this.rating);
		// Booleans go out as one byte each; on reading, any non-zero byte means true.
		dest.writeByte((byte) (flagged ? 1 : 0));
		dest.writeByte((byte) (openEnded ? 1 : 0));
		// -1 stands for no opening hours, otherwise the number of days that follow.
		if (openingHours == null || openingHours.hoursPerDay == null) {
			// A holder whose map is null is written the same as no holder. After unparcelling,
			// both cases give null from getOpeningHours.
			dest.writeInt(-1);
		} else {
			// For example, {1: "9-17", 2: "9-17"} writes 2, then 1, "9-17", 2, "9-17". An empty
			// map writes 0 and comes back as a non-null holder with no days.
			dest.writeInt(openingHours.hoursPerDay.size());
			for (Map.Entry<Integer, String> day : openingHours.hoursPerDay.entrySet()) {
				dest.writeInt(day.getKey());
				dest.writeString(day.getValue());
			}
		}
		// A null list is written as a null marker, and createTypedArrayList then returns null,
		// which getReviews later replaces with an empty list.
		dest.writeTypedList(reviews);
	}

	/**
	 * Called through CREATOR. Each read must take the same type at the same position as the
	 * matching write, or every later field is misread.
	 */
	protected Place(Parcel in) {
		this.googlePlaceId = in.readString();
		this.uuid = in.readString();
		this.name = in.readString();
		this.icon = in.readString();
		this.image = in.readString();
		this.vicinity = in.readString();
		this.city = in.readString();
		this.country = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.phoneNumber = in.readString();
		this.website = in.readString();
		this.email = in.readString();
		this.displayName = in.readString();
		this.type = in.readString();
		this.actionUrl = in.readString();
		this.provider = in.readString();
		// Favourite's class loader is passed so the Favourite type can be found while reading.
		this.favorite = in.readParcelable(Favourite.class.getClassLoader());
		this.rating = in.readInt();
		this.flagged = in.readByte() != 0;
		this.openEnded = in.readByte() != 0;
		final int days = in.readInt();
		// -1 leaves openingHours null; 0 or more rebuilds the map from that many day and text
		// pairs.
		if (days >= 0) {
			this.openingHours = new OpeningHours();
			this.openingHours.hoursPerDay = new HashMap<>();
			for (int i = 0; i < days; i++) {
				this.openingHours.hoursPerDay.put(in.readInt(), in.readString());
			}
		}
		this.reviews = in.createTypedArrayList(Review.CREATOR);
	}

	/**
	 * Android looks this field up by name when reading a Place from a Parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
		public Place createFromParcel(Parcel source) {
			return new Place(source);
		}

		public Place[] newArray(int size) {
			return new Place[size];
		}
	};
}
