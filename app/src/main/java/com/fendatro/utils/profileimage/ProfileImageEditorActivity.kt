/*
 * Loads an image from a Uri passed in the intent into a crop view, and sends the cropped bitmap to
 * a view model to upload. onCreate sets up the toolbar and waits for the crop view to be laid out
 * before decoding the image. It also routes crop results to the view model. The view model's busy
 * state drives the busy indicator, and its upload result either shows a toast and closes the
 * screen or shows an alert. With no Uri, the crop view and done item are hidden and the view model
 * is asked to reset the image.
 */
package com.fendatro.utils.profileimage

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.takusemba.cropme.OnCropListener
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.utils.ImageUtils
import com.fendatro.databinding.ActivityProfileImageEditorBinding
import com.fendatro.library.logging.Analytics
import com.fendatro.library.util.CoroutineDispatchers
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileImageEditorActivity : AbstractFendaTroActivity() {

    init {
        // Injection runs at construction, so both injected fields are set before onCreate or
        // onResume read them.
        App.appComponent.inject(this)
    }

    companion object {
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_URI = "uri"
    }

    @Inject lateinit var analytics: Analytics
    @Inject lateinit var imageUtils: ImageUtils

    private val views by lazy { ActivityProfileImageEditorBinding.inflate(layoutInflater) }
    private val viewModel: ProfileImageEditorViewModel by viewModels {
        viewModelFactory {
            initializer {
                // A missing user id extra reaches the view model as 0.
                ProfileImageEditorViewModel(intent.getIntExtra(EXTRA_USER_ID, 0))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(views.root)

        views.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.mi_done) {
                // Cropping is refused while the picture is off frame, and returning true still
                // marks the done click as handled.
                if (views.picture.isOffFrame()) {
                    showToastShort("picture is off frame")
                } else {
                    views.picture.crop()
                }
                true
            } else {
                false
            }
        }
        views.toolbar.setNavigationOnClickListener {
            finish()
        }

        uri?.let { uri ->
            if (views.picture.isLaidOut && !views.picture.isLayoutRequested) {
                initPicture(uri)
            } else {
                // defer until the crop view has been laid out
                views.picture.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        views.picture.removeOnLayoutChangeListener(this)
                        initPicture(uri)
                    }
                })
            }
        } ?: run {
            views.picture.visibility = View.GONE
            views.toolbar.menu.findItem(R.id.mi_done).isVisible = false
            viewModel.resetImage()
        }

        views.picture.addOnCropListener(object : OnCropListener {
            override fun onSuccess(bitmap: Bitmap) {
                viewModel.uploadImage(bitmap)
            }

            override fun onFailure(e: Exception) {
                // runOnUiThread puts the alert on the main thread, whichever thread reports the
                // failure.
                runOnUiThread { showAlert(e) }
            }
        })

        viewModel.busy.observe(this) { busy -> showBusyIndicator(busy) }
        viewModel.result.handle(this) { result -> handleUploadResult(result) }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            analytics.logScreenView(this@ProfileImageEditorActivity)
        }
    }

    private fun handleUploadResult(result: ProfileImageEditorViewModel.UploadResult) {
        val error = result.exception
        // On success the screen closes after the toast; on error it stays open behind the alert,
        // so the user can crop again.
        if (error == null) {
            showToastShort(R.string.profileimage_upload_succeeded_message)
            finish()
        } else {
            showAlert(error)
        }
    }

    private fun initPicture(uri: Uri) {
        // decode the image off the main thread
        lifecycleScope.launch {
            // Decoding runs on the IO dispatcher; a null bitmap leaves the crop view empty and
            // shows no message.
            val bitmap = withContext(CoroutineDispatchers.IO) {
                imageUtils.getBitmapFromUri(uri, 2048)
            }
            if (bitmap != null) {
                views.picture.setBitmap(bitmap)
            }
        }
    }

    /**
     * Read from the intent on each access; it is null when the extra is absent, which selects the
     * hidden-view branch in onCreate.
     */
    private val uri: Uri?
        get() = IntentCompat.getParcelableExtra(intent, EXTRA_URI, Uri::class.java)
}
