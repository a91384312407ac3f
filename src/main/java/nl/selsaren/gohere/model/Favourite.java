/*
 * Holds a favourite record with a uuid and creation and last-modified dates. Gson maps it from
 * snake_case JSON keys, the FavouriteTable adapter stores it as a table row, and an Android Parcel
 * carries it between components. Equality and hashing use the uuid alone.
 */
package nl.selsaren.gohere.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

import nl.selsaren.gohere.util.ParcelDates;

public class Favourite extends BaseModel implements Parcelable, Identifiable {

    /**
     * The fields are package-private, so FavouriteTable, in the same package, reads and writes
     * them directly.
     */
    @SerializedName("uuid")
    String uuid;

    @SerializedName("creation_date")
    Date creationDate;

    @SerializedName("last_modified_date")
    Date lastModifiedDate;

    public Favourite() {
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    /**
     * Two favourites with the same uuid are equal whatever their dates are, which keeps equals
     * consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Favourite place = (Favourite) o;

        return uuid.equals(place.uuid);

    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    public static final Creator<Favourite> CREATOR = new Creator<Favourite>() {
        @Override
        public Favourite createFromParcel(Parcel in) {
            return new Favourite(in);
        }

        @Override
        public Favourite[] newArray(int size) {
            return new Favourite[size];
        }
    };

    /**
     * This reads in exactly the order writeToParcel writes: uuid, then creation date, then
     * last-modified date. Changing either order shifts every later field.
     */
    protected Favourite(Parcel in) {
        uuid = in.readString();
        creationDate = ParcelDates.readDate(in);
        lastModifiedDate = ParcelDates.readDate(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        ParcelDates.writeDate(dest, creationDate);
        ParcelDates.writeDate(dest, lastModifiedDate);
    }

}
