package com.fendatro.library.dagger

import javax.inject.Scope

/**
 * One instance per application: the scope of the library's, the app base's and the app's
 * components.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
