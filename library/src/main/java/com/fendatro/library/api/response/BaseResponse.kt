/*
 * Marks a server response as succeeded or failed; defaults mean success with no error text.
 */
package com.fendatro.library.api.response

open class BaseResponse(
    val isSuccess: Boolean = true,
    val error: String? = null
)
