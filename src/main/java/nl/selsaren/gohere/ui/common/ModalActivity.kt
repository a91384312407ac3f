/*
 * Hosts any fragment as a full-screen modal. start() passes the fragment's class name and a title
 * in the intent and slides the screen up. onCreate() shows the title in a toolbar with a close
 * icon and creates the fragment, and finish() slides the screen back down.
 */
package nl.selsaren.gohere.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.radr.app.R
import kotlinx.android.synthetic.main.activity_modal.*

class ModalActivity : BaseActivity() {

   companion object {
      private const val EXTRA_TITLE = "extra_title"
      private const val EXTRA_FRAGMENT_CLASS = "extra_fragment_class"

      @JvmStatic
      fun <T : Fragment> start(
            activity: Activity,
            clazz: Class<T>,
            title: String) {
         activity.run {
            startActivity(Intent(this, ModalActivity::class.java)
                  .putExtra(EXTRA_FRAGMENT_CLASS, clazz.name)
                  .putExtra(EXTRA_TITLE, title))
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still)
         }
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_modal)

      title = intent.getStringExtra(EXTRA_TITLE)
      setSupportActionBar(toolbar)

      supportActionBar?.apply {
         setDisplayHomeAsUpEnabled(true)
         setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
      }

      // On recreation the fragment manager restores the fragment itself, so the fragment is only
      // created on first launch.
      if (savedInstanceState == null) {
         val fragmentClassName = intent.getStringExtra(EXTRA_FRAGMENT_CLASS)
         // Reflection needs a public no-argument constructor; the class name also serves as the
         // fragment tag.
         val fragment = Class.forName(fragmentClassName).newInstance() as Fragment
         supportFragmentManager.beginTransaction()
               .add(R.id.content, fragment, fragmentClassName).commitNow()
      }
   }

   override fun finish() {
      super.finish()
      overridePendingTransition(R.anim.stay_still, R.anim.slide_out_down)
   }
}
