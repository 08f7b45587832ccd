/*
 * Casts the application context to AbstractFendaTroApplication and offers the same object as the
 * user interaction tracker only when it implements that interface.
 */
package com.fendatro.appbase.dagger

import android.content.Context
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.AbstractFendaTroApplication
import dagger.Module
import dagger.Provides

@Module
object AppBaseModule {

    @Provides
    fun provideApplication(context: Context): AbstractFendaTroApplication =
        context.applicationContext as AbstractFendaTroApplication

    /**
     * The application itself, if it tracks user interactions; otherwise there is no tracker.
     */
    @Provides
    fun provideUserInteractionTracker(application: AbstractFendaTroApplication): AbstractFendaTroActivity.UserInteractionTracker? =
        application as? AbstractFendaTroActivity.UserInteractionTracker
}
