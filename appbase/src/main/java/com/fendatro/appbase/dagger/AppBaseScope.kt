package com.fendatro.appbase.dagger

import javax.inject.Scope

/**
 * One instance per app base component. The library's component holds the AppScope, and Dagger
 * does not let a component share the scope of one it depends on.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppBaseScope
