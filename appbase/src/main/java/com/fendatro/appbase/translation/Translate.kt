package com.fendatro.appbase.translation

import android.content.Context
import com.fendatro.appbase.AbstractFendaTroApplication

/**
 * The server's translation of [key] in the user's language; null if there is none.
 */
fun Context.translate(key: String?): String? =
    (applicationContext as AbstractFendaTroApplication).translationUtil.translate(key)
