/*
 * Stand-in for Microsoft Clarity's session analytics, which no registry serves: it only records
 * that it was started and with which configuration, and sends nothing anywhere.
 */
package com.microsoft.clarity

import android.content.Context

object Clarity {
    @Volatile
    var config: ClarityConfig? = null
        private set

    @JvmStatic
    fun initialize(context: Context, config: ClarityConfig): Boolean {
        this.config = config
        return true
    }
}
