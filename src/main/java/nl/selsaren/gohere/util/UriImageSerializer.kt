/*
 * Gson serializer that turns an image Uri into a Base64 JPEG string. serialize calls
 * encodeImageBase64, which loads the image with Picasso and scales it down to fit the
 * review_max_upload_size square. It then compresses the image at JPEG quality 80 through a
 * Base64OutputStream into memory and returns the text. A null Uri, failed compression or
 * IOException produce JsonNull.
 */
package nl.selsaren.gohere.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.util.Base64OutputStream
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.radr.app.R
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Type

/**
 * Gson image serializer that compresses and Base64 encodes an image.
 */
class UriImageSerializer(private val context: Context) : JsonSerializer<Uri> {
    override fun serialize(src: Uri?, typeOfSrc: Type, serializationContext: JsonSerializationContext): JsonElement =
        src?.let { this.context.encodeImageBase64(it)?.let { JsonPrimitive(it) } } ?: JsonNull.INSTANCE

    private fun Context.encodeImageBase64(imageUri: Uri) =
        try {
            // Picasso's get() loads synchronously and refuses to run on the main thread, so
            // serialization must happen on a background thread.
            Picasso
                .with(this)
                .load(imageUri)
                .resizeDimen(R.dimen.review_max_upload_size, R.dimen.review_max_upload_size)
                .centerInside()
                .onlyScaleDown()
                .get()
                .let { bitmap ->
                    val localByteArrayOutputStream =
                            ByteArrayOutputStream(bitmap.byteCount)
                    // NO_WRAP keeps the encoded text on a single line without line breaks.
                    val os = Base64OutputStream(localByteArrayOutputStream, Base64.NO_WRAP)
                    // use closes the Base64 stream, which flushes the final bytes and padding
                    // before the buffer is read.
                    val isSuccess = os.use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
                    }
                    when (isSuccess) {
                        true -> {
                            bitmap.recycle()
                            // Base64 output is plain ASCII, so reading it as UTF-8 loses nothing.
                            localByteArrayOutputStream.use { it.toString(Charsets.UTF_8.name()) }
                        }
                        else -> null
                    }
                }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
}
