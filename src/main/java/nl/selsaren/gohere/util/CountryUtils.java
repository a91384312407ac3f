/*
 * Reads the country of the app's current configuration locale as a lower-case code, through one
 * static call that keeps no state.
 */
package nl.selsaren.gohere.util;

import android.content.Context;

import java.util.Locale;

public class CountryUtils {

    /**
     * The country of the context's locale, in lower case like TelephonyManager's country codes;
     * empty when the locale names no country.
     */
    public static String getCountryCode(Context context) {
        // Locale.US keeps the lower-casing independent of the device's own language rules.
        return context.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.US);
    }
}
