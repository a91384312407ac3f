/*
 * Holds one category tied to a review through reviewUuid, filled from JSON by the Gson key names,
 * from a database row by CategoryTable, or from a Parcel. Identity rests on uuid alone: equals and
 * hashCode look only at it, so two copies with different names or icons count as equal. The Parcel
 * constructor reads fields in the exact order writeToParcel writes them, and both dates go through
 * ParcelDates in both directions.
 */
package nl.selsaren.gohere.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

import nl.selsaren.gohere.util.ParcelDates;

/**
 * A category, linked to a review.
 */
public class Category extends BaseModel implements Parcelable, Identifiable {
    @SerializedName("uuid")
    private String uuid;

    @SerializedName("creation_date")
    private Date creationDate;

    @SerializedName("last_modified_date")
    private Date lastModifiedDate;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    /**
     * The JSON key is the camel-case reviewUUID, unlike the snake-case keys above, while
     * CategoryTable keeps the value in a column named review_uuid.
     */
    @SerializedName("reviewUUID")
    private String reviewUuid;

    public Category() {
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns null when icon is null; otherwise parses the icon string as HTML, using the overload
     * that takes a mode on API level 24 (N) and above and the single-argument form on older
     * releases.
     */
    public CharSequence getIconHtml() {
        return icon == null ? null : Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(icon, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getReviewUuid() {
        return reviewUuid;
    }

    public void setReviewUuid(String reviewUuid) {
        this.reviewUuid = reviewUuid;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        // Both equals and hashCode dereference uuid directly, so each requires uuid to be set; a
        // null uuid here throws NullPointerException.
        return uuid.equals(category.uuid);

    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    /**
     * Reads uuid, both dates, name, icon and reviewUuid in the same order writeToParcel writes
     * them, so a new field must be added at the same place in both methods.
     */
    protected Category(Parcel in) {
        uuid = in.readString();
        creationDate = ParcelDates.readDate(in);
        lastModifiedDate = ParcelDates.readDate(in);
        name = in.readString();
        icon = in.readString();
        reviewUuid = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        // Dates are written through ParcelDates, which the constructor above mirrors with readDate
        // in the same position.
        ParcelDates.writeDate(dest, creationDate);
        ParcelDates.writeDate(dest, lastModifiedDate);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(reviewUuid);
    }
}
