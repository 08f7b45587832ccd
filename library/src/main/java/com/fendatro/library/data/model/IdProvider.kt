package com.fendatro.library.data.model

/** Anything stored under an integer server id. */
interface IdProvider {
    fun provideId(): Int
}
