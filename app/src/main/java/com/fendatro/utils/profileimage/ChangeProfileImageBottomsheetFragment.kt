/*
 * Shows a bottom-sheet menu with three ways to change a user's profile image: take a photo, pick
 * an image, or reset. Each way ends by opening ProfileImageEditorActivity with a "uri" extra and
 * the user id from the arguments, then dismissing the sheet. The camera way first creates a
 * temporary JPEG and stores it in tempPhotoFile. It then hands the camera a FileProvider URI for
 * that file, and the result callback reopens the same file by its file URI. Both result launchers
 * are registered as fields, so they exist before the fragment is started.
 */
package com.fendatro.utils.profileimage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendatro.R
import com.fendatro.appbase.bottomsheets.AbstractBottomSheetMenuFragment
import com.fendatro.databinding.FragmentChangeuserprofileBottomsheetBinding
import timber.log.Timber
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class ChangeProfileImageBottomsheetFragment: AbstractBottomSheetMenuFragment() {

    companion object {
        const val ARG_USER_ID = "userId"

        /**
         * Build the sheet through this factory, since launchProfileEditor reads the user id back
         * from the arguments it sets.
         */
        fun newInstance(userId: Int): ChangeProfileImageBottomsheetFragment {
            return ChangeProfileImageBottomsheetFragment().apply {
                arguments = bundleOf(
                    ARG_MENU_RES to R.menu.menu_change_profile_image,
                    ARG_USER_ID to userId,
                )
            }
        }
    }

    private var _views: FragmentChangeuserprofileBottomsheetBinding? = null
    private val views get() = _views!!

    /**
     * Set just before the camera launches and read in its result callback. It stays null if file
     * creation fails.
     */
    private var tempPhotoFile: File? = null

    /**
     * A true result means the camera wrote into tempPhotoFile. The sheet is dismissed whether the
     * capture succeeded or was cancelled.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it) {
            tempPhotoFile?.let {
                launchProfileEditor(Uri.fromFile(it))
            }
        }
        dismiss()
    }

    /**
     * The picker returns null when the user backs out without choosing a document.
     */
    private val pickImageLauncher = registerForActivityResult(PickImageContract()) {
        if (it != null) {
            launchProfileEditor(it)
        }
        dismiss()
    }

    init {
        setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.mi_take_photo -> {
                    dispatchTakePhotoIntent()
                }
                R.id.mi_pick_image -> {
                    pickImageLauncher.launch(arrayOf("image/*"))
                }
                R.id.mi_reset -> {
                    // A null uri tells the editor to reset the image rather than edit a new one.
                    launchProfileEditor(null)
                    dismiss()
                }
                else -> { /* noop */ }
            }
            return@setOnMenuItemClickListener false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _views = FragmentChangeuserprofileBottomsheetBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view isn't held. `views` would throw until
        // onCreateView runs again.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.listview.adapter = buildMenu(null)
    }

    override fun onStart() {
        super.onStart()

        val dialog = this.dialog
        // Opens the sheet fully expanded so every menu row shows without dragging.
        if (dialog is BottomSheetDialog) dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun launchProfileEditor(uri: Uri?) {
        startActivity(Intent(requireContext(), ProfileImageEditorActivity::class.java).apply {
            putExtra("uri", uri)
            // The Serializable cast picks the Serializable putExtra overload. When arguments are
            // null the extra is null.
            putExtra(ARG_USER_ID, arguments?.getInt(ARG_USER_ID) as Serializable?)
        })
    }

    private fun dispatchTakePhotoIntent() {
        // Cleared first so a failed attempt cannot leave an older file for the result callback.
        tempPhotoFile = null
        try {
            // createTempFile appends random characters to the timestamped prefix, so two shots in
            // the same second still get distinct files.
            File.createTempFile(
                "camera_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()),
                ".jpg",
                requireContext().getExternalCacheDir(),
            )?.also {
                tempPhotoFile = it
                // The URI exists only for files under paths the provider is configured for;
                // otherwise getUriForFile throws and the catch below handles it.
                takePictureLauncher.launch(
                    FileProvider.getUriForFile(
                        requireContext(),
                        "com.fendatro.fileprovider.TT_NATIVE_MOBILE_ANDROID_APP",
                        it
                    )
                )
            }
        } catch (e: Exception) {
            // Any failure to create the file or its URI is logged, and the sheet closes without
            // opening the editor.
            Timber.e(e)
            dismiss()
        }
    }

}
