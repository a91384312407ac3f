/*
 * Describes one image record: a uuid, image and thumbnail strings, the uuid of a related review,
 * creation and last-modified dates, and a Uri. Gson maps the annotated fields from JSON, and
 * ImageTable stores the record in gh_image through the getters and setters. A Parcel carries all
 * seven fields between components.
 */
package nl.selsaren.gohere.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

import nl.selsaren.gohere.util.ParcelDates;

public class Image extends BaseModel implements Parcelable, Identifiable {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("image")
    private String image;

    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * This field has no SerializedName, so Gson uses the field name reviewUuid as the JSON key,
     * while the table column is reviewUUID.
     */
    private String reviewUuid;

    @SerializedName("creation_date")
    private Date creationDate;

    @SerializedName("last_modified_date")
    private Date lastModifiedDate;

    /**
     * Gson reads and writes this Uri under the JSON key base64, while the table keeps it as text
     * in the uri column.
     */
    @SerializedName("base64")
    private Uri uri;

    public Image() {
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getReviewUuid() {
        return reviewUuid;
    }

    public void setReviewUuid(String reviewUuid) {
        this.reviewUuid = reviewUuid;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them. The Uri comes last and is
     * read with the Uri class loader.
     */
    protected Image(Parcel in) {
        uuid = in.readString();
        image = in.readString();
        thumbnail = in.readString();
        reviewUuid = in.readString();
        creationDate = ParcelDates.readDate(in);
        lastModifiedDate = ParcelDates.readDate(in);
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are passed on only to the Uri write. A new field must be written here at the same
     * position the Parcel constructor reads it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(image);
        dest.writeString(thumbnail);
        dest.writeString(reviewUuid);
        ParcelDates.writeDate(dest, creationDate);
        ParcelDates.writeDate(dest, lastModifiedDate);
        dest.writeParcelable(uri, flags);
    }

}
