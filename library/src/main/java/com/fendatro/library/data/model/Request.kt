package com.fendatro.library.data.model

import org.joda.time.DateTime

/** A request listed on the requests screen: an absence or a change of a timetracking. */
interface Request : IdProvider {
    val requestDate: DateTime

    /** The same request (kind and id). */
    fun isSameAs(other: Request): Boolean = other.javaClass == javaClass && other.provideId() == provideId()

    /** The same request with the same content. */
    fun isContentSameAs(other: Request): Boolean = this == other
}
