package com.fendatro.library.exceptions

import com.fendatro.library.api.FailableServerResult

/** A call to the server that failed: refused by the server or not completed. */
class RetrofitException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {

    companion object {
        /** The failure of an item the server refused, with the server's answer as message. */
        @JvmStatic
        fun unsuccessfulResult(result: FailableServerResult): RetrofitException =
            RetrofitException(result.serverError ?: "The server refused the request")
    }
}
