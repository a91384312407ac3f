/*
 * Persists the anonymous flag in the app's default shared preferences. Reads default to false, and
 * writes are applied asynchronously through apply().
 */
package nl.selsaren.gohere.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class AppPreferences(private val context: Context) {

   companion object {
      private const val IS_ANONYMOUS = "is_anonymous"
   }

   /**
    * Opened on first access.
    */
   private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

   var isAnonymous: Boolean
      get() = preferences.getBoolean(IS_ANONYMOUS, false)
      set(value) = preferences.edit().putBoolean(IS_ANONYMOUS, value).apply()
}
