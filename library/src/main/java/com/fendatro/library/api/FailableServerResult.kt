package com.fendatro.library.api

/**
 * An item sent to the server in a batch, which the server may accept or refuse one by one. An
 * item the server refused carries what it answered in [serverError].
 */
interface FailableServerResult {
    var serverError: String?

    val isSuccess: Boolean
        get() = serverError == null
}

fun <T : FailableServerResult> List<T>.getFirstFailed(): T? = firstOrNull { !it.isSuccess }
