package com.fendatro.appbase.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.util.Base64
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.commons.appbase.R
import com.fendatro.appbase.dagger.AppBaseScope
import com.fendatro.library.data.model.User
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Loads users' profile pictures (a picture stored in the user as a `data:` text, or one on the
 * server) and decodes images.
 */
@AppBaseScope
class ImageUtils @Inject constructor(private val context: Context) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Decoded avatars by address and size, so a list does not fetch the same picture for every row.
     */
    private val cache = object : android.util.LruCache<String, Bitmap>(4 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    fun loadAvatar(user: User?, imageView: ImageView, @DimenRes sizeRes: Int = R.dimen.appbase_avatar_size) {
        loadAvatar(user?.profilePicture, imageView, sizeRes)
    }

    /**
     * Shows the placeholder at once and replaces it with the picture at [profilePicture] once it
     * is loaded, unless another load for the same view started in between.
     */
    fun loadAvatar(profilePicture: String?, imageView: ImageView, @DimenRes sizeRes: Int = R.dimen.appbase_avatar_size) {
        cancelLoadingAvatar(imageView)
        imageView.setImageResource(R.drawable.appbase_avatar_placeholder)
        if (profilePicture.isNullOrBlank()) return
        val sizePx = imageView.resources.getDimensionPixelSize(sizeRes)
        val job = scope.launch {
            fetch(profilePicture, sizePx)?.let { imageView.setImageBitmap(it) }
        }
        imageView.setTag(R.id.appbase_avatar_job, job)
    }

    /**
     * Loads the picture at [profilePicture] and hands it to [callback]; null if there is none or
     * it cannot be loaded.
     */
    fun loadAvatar(profilePicture: String?, callback: (Bitmap?) -> Unit) {
        if (profilePicture.isNullOrBlank()) {
            callback(null)
            return
        }
        val sizePx = context.resources.getDimensionPixelSize(R.dimen.appbase_avatar_size)
        scope.launch { callback(fetch(profilePicture, sizePx)) }
    }

    fun cancelLoadingAvatar(imageView: ImageView) {
        (imageView.getTag(R.id.appbase_avatar_job) as? Job)?.cancel()
        imageView.setTag(R.id.appbase_avatar_job, null)
    }

    private suspend fun fetch(profilePicture: String, sizePx: Int): Bitmap? {
        val address = resolve(profilePicture)
        val key = "$sizePx:$address"
        cache.get(key)?.let { return it }
        return withContext(Dispatchers.IO) {
            try {
                if (address.startsWith("data:")) return@withContext decodeSampled(Base64.decode(address.substringAfter(','), Base64.DEFAULT), sizePx)
                val connection = URL(address).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 15_000
                    connection.readTimeout = 15_000
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) return@withContext null
                    val bytes = connection.inputStream.use { it.readBytes() }
                    decodeSampled(bytes, sizePx)
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Timber.w(e, "Loading avatar $address failed")
                null
            }
        }?.also { cache.put(key, it) }
    }

    private fun resolve(profilePicture: String): String {
        if (profilePicture.startsWith("http://") || profilePicture.startsWith("https://") || profilePicture.startsWith("data:")) return profilePicture
        val app = context.applicationContext as AbstractFendaTroApplication
        return app.provideEnvironment().serverUrl + "/" + profilePicture.trimStart('/')
    }

    private fun decodeSampled(bytes: ByteArray, maxSize: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        val options = BitmapFactory.Options().apply {
            inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxSize)
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    private fun sampleSize(width: Int, height: Int, maxSize: Int): Int {
        var sample = 1
        while (maxSize > 0 && (width / (sample * 2) >= maxSize || height / (sample * 2) >= maxSize)) {
            sample *= 2
        }
        return sample
    }

    /**
     * Decodes the image at [uri], scaled down so neither side exceeds [maxSize]; null if it cannot
     * be read. Blocking: call it off the main thread.
     */
    fun getBitmapFromUri(uri: Uri, maxSize: Int): Bitmap? {
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val options = BitmapFactory.Options().apply {
                inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxSize)
            }
            val decoded = context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, options)
            } ?: return null
            val scale = maxSize.toFloat() / maxOf(decoded.width, decoded.height)
            if (scale < 1f) {
                Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
            } else {
                decoded
            }
        } catch (e: Exception) {
            Timber.w(e, "Decoding $uri failed")
            null
        }
    }

    fun getBitmapFromVectorDrawable(context: Context, @DrawableRes drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)
            ?: throw IllegalArgumentException("No drawable $drawableId")
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
