/*
 * Adds a checked state to an image view. setChecked() and toggle() change it, and
 * onCreateDrawableState() exposes it as state_checked so state-list drawables can react. An
 * accessibility delegate reports the view as a checkable node. The state survives recreation
 * through a SavedState parcel that is written only while the view is checked.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.view.AccessibilityDelegateCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable

/**
 * Simple checkable [ImageView].
 */
class CheckableImageView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) :
      AppCompatImageView(context, attrs, defStyleAttr), Checkable {

   companion object {
      private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
   }

   private var checked = false

   /**
    * Accessibility events and node info read the current checked field each time, so they stay in
    * step with setChecked().
    */
   init {
      ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
         override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onInitializeAccessibilityEvent(host, event)
            event.isChecked = checked
         }

         override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setCheckable(true)
            info.setChecked(checked)
         }
      })
   }

   override fun setChecked(checked: Boolean) {
      // Setting the same value is a no-op, so no redraw or accessibility event is sent.
      if (this.checked != checked) {
         this.checked = checked
         refreshDrawableState()
         sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
      }
   }

   override fun isChecked() = checked

   override fun toggle() {
      setChecked(!checked)
   }

   public override fun onCreateDrawableState(extraSpace: Int): IntArray {
      val drawableState: IntArray
      if (isChecked) {
         // One extra slot is reserved for state_checked before merging; for example, an extraSpace
         // of 0 asks super for room for one more state.
         drawableState = View.mergeDrawableStates(super.onCreateDrawableState(
               extraSpace + DRAWABLE_STATE_CHECKED.size), DRAWABLE_STATE_CHECKED)
      } else {
         drawableState = super.onCreateDrawableState(extraSpace)
      }

      return drawableState
   }

   override fun onSaveInstanceState(): Parcelable {
      val superState = super.onSaveInstanceState()
      // When unchecked, the plain super state is returned; restore then leaves checked untouched,
      // which is false on a newly constructed view.
      return if (isChecked) SavedState(superState, isChecked) else superState
   }

   override fun onRestoreInstanceState(state: Parcelable?) {
      var ss = state
      // Only SavedState carries the flag, and it is unwrapped so the parent receives its own
      // state.
      if (state is SavedState) {
         ss = state.superState
         checked = state.isChecked
      }
      super.onRestoreInstanceState(ss)
   }

   private class SavedState : View.BaseSavedState {
      private val checked: Boolean

      private constructor(source: Parcel) : super(source) {
         // The flag is one byte, 1 for checked and 0 otherwise, matching writeToParcel().
         checked = source.readByte().toInt() != 0
      }

      internal constructor(superState: Parcelable, checked: Boolean) : super(superState) {
         this.checked = checked
      }

      override fun writeToParcel(out: Parcel, flags: Int) {
         // The parent state is written first, in the same order the Parcel constructor reads it
         // back.
         super.writeToParcel(out, flags)
         out.writeByte(if (checked) 1.toByte() else 0.toByte())
      }

      val isChecked: Boolean
         get() = checked

      companion object {
         @JvmField
         val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
               return SavedState(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
               return arrayOfNulls(size)
            }
         }
      }
   }
}
