package com.fendatro.library.logging

import android.app.Activity
import com.fendatro.library.dagger.Library

/** Logs a screen view for this activity through the library's [Analytics]. */
fun Activity.logScreenView() {
    Library.getComponent().analytics().logScreenView(this)
}
