/*
 * Shows a text followed by each category's iconHtml, joined by spaces and drawn in the icon font,
 * the accent color and 87.5% size. Without categories, the text is shown unchanged.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import com.radr.app.R
import nl.selsaren.gohere.model.Category
import nl.selsaren.gohere.util.CustomTypefaceSpan

class TextViewWithCategories @JvmOverloads constructor(
      context: Context,
      attrs: AttributeSet? = null,
      defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

   /**
    * Loaded on first use without locking; a font that cannot be loaded raises
    * IllegalStateException.
    */
   private val fontAwesome: Typeface by lazy(LazyThreadSafetyMode.NONE) {
      ResourcesCompat.getFont(context, R.font.font_awesome) ?: throw IllegalStateException()
   }

   private val categoryColor: Int by lazy(LazyThreadSafetyMode.NONE) {
      ContextCompat.getColor(context, R.color.colorAccent)
   }

   fun setCategories(text: CharSequence?, categories: Collection<Category>?) {
      if (categories.isNullOrEmpty()) {
         setText(text)
         return
      }

      val spannableStringBuilder = text.toBuilder()
      // start is taken before the separating space, so the styling also covers that space. For
      // "Cafe" with icons a and b, the result is "Cafe a b", styled from 4 to 8.
      val start = spannableStringBuilder.length
      if (start > 0) {
         spannableStringBuilder.append(" ")
      }

      categories.joinTo(spannableStringBuilder, separator = " ") {
         it.iconHtml
      }

      val end = spannableStringBuilder.length
      // Skipped when nothing was added, for example with empty text and one category whose
      // iconHtml is empty.
      if (start < end) {
         // Add the icons typeface
         spannableStringBuilder.setSpan(
               CustomTypefaceSpan(fontAwesome), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
         // Add the icons color
         spannableStringBuilder.setSpan(
               ForegroundColorSpan(categoryColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
         // Make icons smaller
         spannableStringBuilder.setSpan(
               RelativeSizeSpan(0.875f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }

      setText(spannableStringBuilder)
   }

   /**
    * A null text becomes an empty builder.
    */
   private fun CharSequence?.toBuilder() = SpannableStringBuilder(this ?: "")
}
