package com.fendatro.library.annotations

/** The name under which a screen's views are logged, instead of its class name. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenName(val value: String)
