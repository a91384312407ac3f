/*
 * Loads a font resource and applies it through applyTypeface when it resolves. Otherwise the view
 * is left unchanged.
 */
@file:JvmName("TextViewExtensionsKt")
package nl.selsaren.gohere.extensions

import android.support.annotation.FontRes
import android.support.v4.content.res.ResourcesCompat
import android.widget.TextView

fun TextView.setFontResource(@FontRes fontResId: Int) {
    ResourcesCompat.getFont(context, fontResId)?.let { it.applyTypeface(this) }
}
