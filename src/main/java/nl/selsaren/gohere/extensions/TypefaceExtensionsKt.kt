/*
 * Applies a Typeface either to a whole TextView or as a CustomTypefaceSpan over a range of text.
 * Null or empty text is returned unchanged.
 */
@file:JvmName("TypefaceExtensionsKt")
package nl.selsaren.gohere.extensions

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import nl.selsaren.gohere.util.CustomTypefaceSpan

fun Typeface.applyTypeface(target: TextView) {
    // Adds the subpixel and anti-alias flags while keeping any flags already set.
    target.paintFlags = target.paintFlags or Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    target.typeface = this
}

fun Typeface.applyTypefaceToText(target: CharSequence?): CharSequence? {
    return when {
        target != null && target.isNotEmpty() -> applyTypefaceSpan(target, 0, target.length)
        else -> target
    }
}

fun Typeface.applyTypefaceSpan(target: CharSequence?, start: Int, end: Int): CharSequence? {
    if (target != null && target.isNotEmpty()) {
        // A Spannable argument is changed in place and returned, while other text is copied into a
        // new SpannableString. start and end must lie within the text, for example 0 and 5 for
        // "Hello", or setSpan throws.
        val spannableString = if (target is Spannable) target else SpannableString(target)
        spannableString.setSpan(CustomTypefaceSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
    return target
}
