/*
 * Holds at most one toast and one dialog, cancelling or dismissing the earlier one before showing
 * the next. Alerts are Material dialogs with a single OK button whose null listener just closes
 * them, and they pass through showSingularDialog like any other dialog. dismissDialog and
 * cancelToast also clear the stored reference, so the old objects are not kept.
 */
package com.fendatro.appbase

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.appbase.translation.TranslationUtil
import com.fendatro.commons.appbase.R

/**
 * The alerts, toasts and single dialogs that activities and fragments of the app base show. One
 * instance per screen, so a new toast or dialog replaces the screen's previous one.
 */
internal class Messages {

    private var toast: Toast? = null
    private var dialog: Dialog? = null

    fun showAlert(context: Context, message: CharSequence, title: CharSequence? = null) {
        showSingularDialog(
            MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.appbase_ok_action, null)
                .create()
        )
    }

    fun showAlert(context: Context, throwable: Throwable?, @StringRes titleRes: Int, translationUtil: TranslationUtil) {
        // Resource id 0 is never valid, so it stands for no title; the builder then gets a null
        // title and shows none.
        val title = if (titleRes != 0) context.getString(titleRes) else null
        showAlert(context, translationUtil.buildErrorMessage(throwable), title)
    }

    fun showSingularDialog(newDialog: Dialog) {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = newDialog
        newDialog.show()
    }

    fun showToast(context: Context, text: CharSequence, duration: Int) {
        toast?.cancel()
        toast = Toast.makeText(context, text, duration).also { it.show() }
    }

    fun cancelToast() {
        toast?.cancel()
        toast = null
    }

    fun dismissDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
