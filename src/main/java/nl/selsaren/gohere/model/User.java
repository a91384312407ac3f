/*
 * Holds a user profile filled from JSON, from a database row by UserTable, or from a Parcel. The
 * consent setting is an int, where exactly 1 means given; setAddedConsentFlag and isAddedConsent
 * translate it to and from a boolean. Unlike Category, equals and hashCode compare every field,
 * dates and counters included, and accept nulls. The Parcel constructor and writeToParcel share
 * one fixed field order.
 */
package nl.selsaren.gohere.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

import nl.selsaren.gohere.util.ParcelDates;

/**
 * Represents a GoHere user.
 */
public class User extends BaseModel implements Parcelable, Identifiable {

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("creation_date")
    private Date creationDate;

    @Expose
    @SerializedName("last_modified_date")
    private Date lastModifiedDate;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("mail")
    private String mail;

    @Expose
    @SerializedName("facebook_id")
    private String facebookId;

    @Expose
    @SerializedName("hometown")
    private String hometown;

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * The Gson keys for both counters are the same names UserTable uses for their INTEGER columns.
     */
    @Expose
    @SerializedName("number_of_facebook_friends")
    private int facebookFriendCount;

    @Expose
    @SerializedName("number_of_go_here_friends")
    private int goHereFriendCount;

    @SerializedName("added_consent")
    private int addedConsent;


    public User() {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public int getFacebookFriendCount() {
        return facebookFriendCount;
    }

    public void setFacebookFriendCount(int facebookFriendCount) {
        this.facebookFriendCount = facebookFriendCount;
    }

    public int getGoHereFriendCount() {
        return goHereFriendCount;
    }

    public void setGoHereFriendCount(int goHereFriendCount) {
        this.goHereFriendCount = goHereFriendCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Stores true as 1 and false as 0, so values written here always read back correctly through
     * isAddedConsent.
     */
    public void setAddedConsentFlag(boolean addedConsent) {
        if (addedConsent) {
            setAddedConsent(1);
        } else {
            setAddedConsent(0);
        }
    }

    public boolean isAddedConsent() {
        // Only exactly 1 counts as consent; 0, 2 or -1, as could arrive from JSON or a database
        // row, all return false.
        return getAddedConsent()==1;
    }

    public int getAddedConsent() {
        return addedConsent;
    }

    public void setAddedConsent(int addedConsent) {
        this.addedConsent = addedConsent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // Compares all fields, so two users with the same uuid but a different name, count or date
        // are unequal; hashCode below mixes the same fields so equal objects hash alike.
        if (getAddedConsent() != user.getAddedConsent()) return false;
        if (facebookFriendCount != user.facebookFriendCount) return false;
        if (goHereFriendCount != user.goHereFriendCount) return false;
        if (uuid != null ? !uuid.equals(user.uuid) : user.uuid != null) return false;
        if (creationDate != null ? !creationDate.equals(user.creationDate) : user.creationDate != null)
            return false;
        if (lastModifiedDate != null ? !lastModifiedDate.equals(user.lastModifiedDate) : user.lastModifiedDate != null)
            return false;
        if (name != null ? !name.equals(user.name) : user.name != null) return false;
        if (image != null ? !image.equals(user.image) : user.image != null) return false;
        if (mail != null ? !mail.equals(user.mail) : user.mail != null) return false;
        if (facebookId != null ? !facebookId.equals(user.facebookId) : user.facebookId != null)
            return false;
        if (hometown != null ? !hometown.equals(user.hometown) : user.hometown != null)
            return false;
        return location != null ? location.equals(user.location) : user.location == null;

    }

    @Override
    public int hashCode() {
        // Folds each field in as 31 times the running result plus its hash, with 0 for null and
        // int overflow wrapping; with only uuid set to hash h and every other field null or 0, the
        // result is h times 31 to the power 11.
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + (creationDate != null ? creationDate.hashCode() : 0);
        result = 31 * result + (lastModifiedDate != null ? lastModifiedDate.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (mail != null ? mail.hashCode() : 0);
        result = 31 * result + (facebookId != null ? facebookId.hashCode() : 0);
        result = 31 * result + (hometown != null ? hometown.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + facebookFriendCount;
        result = 31 * result + goHereFriendCount;
        result = 31 * result + getAddedConsent();
        return result;
    }

    /**
     * Reads uuid, two dates, six strings and then three ints, in the order writeToParcel writes
     * them; the last int passes unchanged into setAddedConsent.
     */
    protected User(Parcel in) {
        uuid = in.readString();
        creationDate = ParcelDates.readDate(in);
        lastModifiedDate = ParcelDates.readDate(in);
        name = in.readString();
        image = in.readString();
        mail = in.readString();
        facebookId = in.readString();
        hometown = in.readString();
        location = in.readString();
        facebookFriendCount = in.readInt();
        goHereFriendCount = in.readInt();
        this.setAddedConsent(in.readInt());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        ParcelDates.writeDate(dest, creationDate);
        ParcelDates.writeDate(dest, lastModifiedDate);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(mail);
        dest.writeString(facebookId);
        dest.writeString(hometown);
        dest.writeString(location);
        dest.writeInt(facebookFriendCount);
        dest.writeInt(goHereFriendCount);
        // Written last to match the final readInt in the Parcel constructor.
        dest.writeInt(getAddedConsent());
    }
}
