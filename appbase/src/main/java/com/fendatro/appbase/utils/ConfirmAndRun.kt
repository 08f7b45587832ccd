package com.fendatro.appbase.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.commons.appbase.R

/*
 * Asks for confirmation and runs the action only if the user confirms. The app's screens name the
 * button parameters in several ways; each overload below takes one of these spellings, and their
 * parameter types differ so that positional calls resolve to the most specific one.
 */

private fun showConfirmation(
    context: Context,
    title: CharSequence?,
    message: CharSequence,
    @StringRes positiveButton: Int,
    @StringRes negativeButton: Int,
    action: () -> Unit
) {
    MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButton) { _, _ -> action() }
        .setNegativeButton(negativeButton, null)
        .show()
}

fun Fragment.confirmAndRun(
    title: String?,
    message: String,
    @StringRes positiveButtonText: Int = R.string.appbase_ok_action,
    action: () -> Unit
) = showConfirmation(requireContext(), title, message, positiveButtonText, R.string.appbase_cancel_action, action)

fun Fragment.confirmAndRun(
    title: CharSequence?,
    message: CharSequence,
    @StringRes positiveButtonTextResId: Int = R.string.appbase_ok_action,
    onConfirm: () -> Unit
) = showConfirmation(requireContext(), title, message, positiveButtonTextResId, R.string.appbase_cancel_action, onConfirm)

fun Fragment.confirmAndRun(
    title: String?,
    message: CharSequence,
    @StringRes positiveButton: Int = R.string.appbase_ok_action,
    action: () -> Unit
) = showConfirmation(requireContext(), title, message, positiveButton, R.string.appbase_cancel_action, action)

fun Fragment.confirmAndRun(
    title: CharSequence?,
    message: String,
    @StringRes positiveButtonTextId: Int = R.string.appbase_ok_action,
    action: () -> Unit
) = showConfirmation(requireContext(), title, message, positiveButtonTextId, R.string.appbase_cancel_action, action)

fun Fragment.confirmAndRun(
    @StringRes title: Int? = null,
    @StringRes message: Int,
    @StringRes positiveButton: Int = R.string.appbase_ok_action,
    @StringRes negativeButton: Int = R.string.appbase_cancel_action,
    action: () -> Unit
) = showConfirmation(
    requireContext(), title?.let { getString(it) }, getString(message), positiveButton, negativeButton, action
)

fun Fragment.confirmAndRun(
    @StringRes message: Int,
    @StringRes confirmActionResId: Int,
    @StringRes cancelActionResId: Int = R.string.appbase_cancel_action,
    action: () -> Unit
) = showConfirmation(requireContext(), null, getString(message), confirmActionResId, cancelActionResId, action)

fun FragmentActivity.confirmAndRun(
    @StringRes title: Int? = null,
    @StringRes message: Int,
    @StringRes positiveButtonId: Int = R.string.appbase_ok_action,
    @StringRes negativeButtonId: Int = R.string.appbase_cancel_action,
    action: () -> Unit
) = showConfirmation(this, title?.let { getString(it) }, getString(message), positiveButtonId, negativeButtonId, action)
