package com.fendatro.library.annotations

/** A screen (usually a part of another one) whose views are not logged. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SuppressScreenViewEvent
