/*
 * Shrinks a bitmap so its longer side is at most 500 pixels, JPEG-encodes it at quality 90 and
 * uploads the bytes for userId through the injected repository, then pulls that user again. busy
 * stays true while the coroutine runs, and result fires once with success or the caught exception.
 * The init injection must run before uploadImage touches userRepository.
 */
package com.fendatro.utils.profileimage

import android.graphics.Bitmap
import androidx.core.graphics.scale
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlin.math.max

class ProfileImageEditorViewModel(val userId: Int) : ViewModel() {
    @Inject
    lateinit var userRepository: UserRepository

    init {
        App.appComponent.inject(this)
    }

    private val _busy = MutableLiveData<Boolean>(false)

    val busy: LiveData<Boolean>
        get() = _busy

    val result = LiveEvent<UploadResult>()

    fun uploadImage(bitmap: Bitmap?) {
        viewModelScope.launch {
            try {
                _busy.value = true
                val byteArrayOutputStream = ByteArrayOutputStream()
                // With a null bitmap nothing is written, so an empty byte array is uploaded;
                // resetImage sends exactly that.
                byteArrayOutputStream.use { stream ->
                    bitmap
                        ?.downsize(500)
                        ?.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                }
                val imageData = byteArrayOutputStream.toByteArray()
                userRepository.uploadUserProfilePicture(userId, imageData)
                // Reached only if the upload returned without throwing.
                userRepository.pullUser(userId)
                result.eventValue = UploadResult(true)
            } catch(e: Exception) {
                result.eventValue = UploadResult(false, e)
            } finally {
                _busy.value = false
            }
        }
    }

    fun resetImage() = uploadImage(null)

    private fun Bitmap.downsize(thresholdSize: Int): Bitmap {
        val maxDimension = max(width, height)

        return when {
            maxDimension <= thresholdSize -> this
            else -> {
                // Example: 1000 by 750 gives scale 0.5 and 500 by 375; toInt truncates, so a side
                // can lose a fraction.
                val scale = thresholdSize.toFloat() / maxDimension
                val newWidth = (width * scale).toInt()
                val newHeight = (height * scale).toInt()
                scale(newWidth, newHeight)
            }
        }
    }

    data class UploadResult(val isSucceeded: Boolean = true, val exception: Exception? = null)
}
