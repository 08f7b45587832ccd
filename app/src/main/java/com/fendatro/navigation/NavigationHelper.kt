/*
 * Supplies shared NavOptions for normal and full-screen-dialog transitions, plus a debug helper
 * that logs a NavController's back stack through Timber.
 */
package com.fendatro.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import com.fendatro.R
import timber.log.Timber

object NavigationHelper {

    /**
     * A getter, not a stored value, so each read builds a new NavOptions.
     */
    val defaultTransitionAnimOptions: NavOptions
        get() = NavOptions.Builder()
            .setEnterAnim(R.animator.nav_default_enter_anim)
            .setExitAnim(R.animator.nav_default_exit_anim)
            .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
            .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
            .build()

    /**
     * Only the enter and pop-exit animations differ from the defaults. The dialog animates itself
     * in and out, while the screen beneath uses the default animations.
     */
    val fullscreenDialogTransitionAnimOptions: NavOptions
        get() = NavOptions.Builder()
            .setEnterAnim(R.animator.fullscreen_dialog_enter)
            .setExitAnim(R.animator.nav_default_exit_anim)
            .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
            .setPopExitAnim(R.animator.fullscreen_dialog_exit)
            .build()

    /**
     * Logs every back-stack destination except NavGraph entries, one per line, as its id and the
     * second '/'-separated part of displayName. For example, "pkg:id/home" logs "home". A
     * displayName with no '/' gives a one-element split, so index 1 throws.
     */
    fun NavController.printBackStack(prefix: String) {
        Timber.d(
            "$prefix\n${
                currentBackStack.value
                    .map { it.destination }
                    .filterNot { it is NavGraph }
                    .joinToString("\n") { "${it.id} : ${it.displayName.split('/')[1]}" }
            }"
        )
    }
}
