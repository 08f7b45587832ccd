package com.fendatro.library.api.response

/** The items the server stored, as it stored them (with their ids and modification times). */
class ResourceResponse<T>(val resources: List<T>) : BaseResponse() {
    val singleResource: T?
        get() = resources.singleOrNull()
}
