package nl.selsaren.gohere.util;

import android.net.Uri;

/**
 * Converts between a Uri and its string form: a writes the Uri as a string, and getModelValue
 * parses a string back into a Uri.
 */
public class UriStringConverter extends com.raizlabs.android.dbflow.a.h<String, Uri> {

    @Override
    public String a(Uri model) {
        return model.toString();
    }

    public Uri getModelValue(String data) {
        return Uri.parse(data);
    }
}
