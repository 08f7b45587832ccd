/*
 * Keeps the OpenDocument contract's intent and nullable Uri result unchanged and only adds a
 * starting-location hint to the intent it builds.
 */
package com.fendatro.utils.profileimage

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri

/**
 * Document picker for images that starts in the app's external pictures directory where supported.
 */
class PickImageContract : ActivityResultContracts.OpenDocument() {

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return super.createIntent(context, input).apply {
            // EXTRA_INITIAL_URI exists from API 26 on; older devices get the plain picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getExternalFilesDir may return null, and then the extra is null.
                putExtra(
                    DocumentsContract.EXTRA_INITIAL_URI,
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path?.toUri()
                )
            }
        }
    }

}
