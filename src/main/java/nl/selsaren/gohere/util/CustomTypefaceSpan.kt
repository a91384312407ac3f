/*
 * Replaces the paint's typeface for both drawing and measuring, so measured widths match the drawn
 * text. It fakes any bold or italic the old typeface had that the new one lacks.
 */
package nl.selsaren.gohere.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Custom typeface span which allows to run setSpan on a substring of TextView
 */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(drawState: TextPaint) = applyTypeface(drawState)

    override fun updateMeasureState(paint: TextPaint) = applyTypeface(paint)

    private fun applyTypeface(paint: Paint) {
        val oldStyle = paint.typeface?.style ?: 0
        // Style bits set on the old typeface but missing from the new one. For example, old
        // BOLD_ITALIC (3) and new ITALIC (2) give 3 and ~2 = 1, so only bold is faked.
        val fake = oldStyle and typeface.style.inv()

        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = typeface
    }
}
