/*
 * Makes a radio button square by trimming the measured size to its shorter side after the normal
 * pass; for example, 40 by 56 becomes 40 by 40.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.content.Context
import android.support.v7.widget.AppCompatRadioButton
import android.util.AttributeSet

class SquareRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatRadioButton(context, attrs, defStyleAttr){

   override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      val squareSize = Math.min(measuredWidth, measuredHeight)
      setMeasuredDimension(squareSize, squareSize)
   }
}
