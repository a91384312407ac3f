/*
 * Applies inline annotation markup from string resources to a TextView: each annotation with key
 * font, size or color becomes a matching span over the same characters. Only the values listed
 * below are recognized; any other value for these keys throws IllegalStateException.
 */
package nl.selsaren.text

import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.radr.app.R
import nl.selsaren.gohere.util.CustomTypefaceSpan

/**
 * Sets the string resource [resid] as text and turns its font, size and color
 * annotations into spans. Unknown annotation values throw an [IllegalStateException].
 */
fun TextView.setStyledText(resid: Int) {
    // getText returns styled text only when the resource contains markup. A plain string comes
    // back as String, and this cast then throws ClassCastException.
    val text = context.getText(resid) as SpannedString
    val spans = text.getSpans(0, text.length, Annotation::class.java)
    // The copy keeps the characters and existing spans, so offsets read from text below also match
    // positions in spannableString.
    val spannableString = SpannableString(text)
    for (annotation in spans) {
        var style: CharacterStyle? = null
        when (annotation.key) {
            "font" -> {
                // Each font name maps to a Raleway resource; for example, font="font_bold" selects
                // raleway_extrabold.
                val typeface: Typeface? = when(annotation.value) {
                    "font_regular" -> ResourcesCompat.getFont(rootView.context, R.font.raleway_regular)
                    "font_bold" -> ResourcesCompat.getFont(rootView.context, R.font.raleway_extrabold)
                    "font_bolditalic" -> ResourcesCompat.getFont(rootView.context, R.font.raleway_extrabolditalic)
                    else -> {
                        throw IllegalStateException("FontName not found: ${annotation.value}")
                    }
                }
                typeface?.let {
                    style = CustomTypefaceSpan(typeface)
                }
            }
            "size" -> {
                // "small" scales text to 0.7 of the view's size, so 20sp text renders at 14sp.
                when(annotation.value) {
                    "small" -> style = RelativeSizeSpan(0.7f)
                    else -> throw IllegalStateException("SizeName not found: ${annotation.value}")
                }
            }
            "color" -> {
                when(annotation.value) {
                    "color_accent" -> {
                        val color = ContextCompat.getColor(rootView.context, R.color.colorAccent)
                        style = ForegroundColorSpan(color)
                    }
                    else -> throw IllegalStateException("ColorName not found: ${annotation.value}")
                }
            }
        }
        // Example: in "Go <annotation color=\"color_accent\">here</annotation>" the annotation
        // spans 3 to 7, so the ForegroundColorSpan covers only "here". EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge outside the span.
        spannableString.setSpan(style, text.getSpanStart(annotation), text.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spannableString)
}
