package com.fendatro.library.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the code runs work on; replaceable as a whole, e.g. by tests. */
object CoroutineDispatchers {

    @JvmStatic
    var IO: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    var default: CoroutineDispatcher = Dispatchers.Default
}
