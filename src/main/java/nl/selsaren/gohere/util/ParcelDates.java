/*
 * Pairs a writer and a reader that carry a nullable Date through a Parcel as one long, with -1
 * meaning null. The reader must be called at the same position the writer was.
 */
package nl.selsaren.gohere.util;

import android.os.Parcel;

import java.util.Date;

/**
 * Writes a Date to a Parcel as its time in milliseconds, -1 for null, and reads it back.
 */
public class ParcelDates {

    public static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date != null ? date.getTime() : -1);
    }

    public static Date readDate(Parcel in) {
        long time = in.readLong();
        return time != -1 ? new Date(time) : null;
    }
}
