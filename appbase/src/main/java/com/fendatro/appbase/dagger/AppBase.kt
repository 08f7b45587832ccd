/*
 * Builds the app base Dagger component once, lazily on the first getComponent call, on top of the
 * library's component.
 */
package com.fendatro.appbase.dagger

import com.fendatro.library.dagger.Library

object AppBase {

    private val appBaseComponent: AppBaseComponent by lazy {
        DaggerAppBaseComponent.builder()
            .libraryComponent(Library.getComponent())
            .build()
    }

    @JvmStatic
    fun getComponent(): AppBaseComponent = appBaseComponent
}
