/*
 * Implements Picasso's Transformation contract. transform receives the decoded bitmap, must return
 * a new one and recycle any input it does not return, and key names the transformation for
 * Picasso's cache.
 */
package nl.selsaren.gohere.ui.common.widgets

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that crops the image to a centred circle and draws a ring of
 * [borderColor], [borderWidth] pixels wide, around it.
 */
class BorderTransformation(private val borderColor: Int, private val borderWidth: Int) : Transformation {

   override fun transform(source: Bitmap): Bitmap {
      // Centre crop: a 300×200 image gives size 200, x 50 and y 0.
      val size = Math.min(source.width, source.height)
      val x = (source.width - size) / 2
      val y = (source.height - size) / 2

      val squared = Bitmap.createBitmap(source, x, y, size, size)
      // createBitmap may return the source itself when the crop covers the whole bitmap, so the
      // source is recycled only when a copy was made.
      if (squared != source) {
         source.recycle()
      }

      val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(result)
      val radius = size / 2f

      val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
      imagePaint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
      // The clamped shader paints the square image, so a circle of radius size/2 shows exactly the
      // largest disc that fits.
      canvas.drawCircle(radius, radius, radius, imagePaint)

      if (borderWidth > 0) {
         val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
         borderPaint.style = Paint.Style.STROKE
         borderPaint.color = borderColor
         borderPaint.strokeWidth = borderWidth.toFloat()
         // A stroke straddles its path, so insetting by half the width keeps the ring inside the
         // bitmap. For example, size 200 and width 10 draw at radius 95, covering 90 to 100.
         canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint)
      }

      // Recycled only after drawing, since the shader reads its pixels. When no crop copy was
      // made, this is the source itself.
      squared.recycle()
      return result
   }

   /**
    * Colour and width are both in the key, so a cached image with a different ring is never
    * reused.
    */
   override fun key() = "border(color=$borderColor,width=$borderWidth)"
}
