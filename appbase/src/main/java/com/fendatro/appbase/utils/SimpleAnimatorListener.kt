/*
 * Lets callers implement only the animator callbacks they need, as the background blink does with
 * its end callback.
 */
package com.fendatro.appbase.utils

import android.animation.Animator

/**
 * An AnimatorListener whose callbacks do nothing unless overridden.
 */
interface SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
