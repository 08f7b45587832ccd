package com.fendatro.library.dagger

/**
 * Holds the library's component, built once from the [LibraryHost] given to [init].
 */
object Library {

    @Volatile
    private var host: LibraryHost? = null

    private val libraryComponent: LibraryComponent by lazy {
        val libraryHost = checkNotNull(host) { "Library.init(host) must be called before Library.getComponent()" }
        DaggerLibraryComponent.factory().create(libraryHost)
    }

    @JvmStatic
    fun init(host: LibraryHost) {
        this.host = host
    }

    @JvmStatic
    fun getComponent(): LibraryComponent = libraryComponent
}
