/*
 * Activity-level view model that gets its repositories and loggers by field injection when it is
 * constructed. It passes bottom navigation items straight through from the repository. It logs
 * analytics consent choices in viewModelScope, so that work is cancelled when the view model is
 * cleared.
 */
package com.fendatro

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fendatro.library.logging.UserEventLogger
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import com.fendatro.navigation.NavigationItemRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class MainViewModel(
    application: Application
) : AndroidViewModel(application) {
    @Inject lateinit var configuration: Configuration
    @Inject lateinit var navigationItemRepository: NavigationItemRepository
    @Inject lateinit var userEventLogger: UserEventLogger
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    init {
        // Injection in init sets every field before any method of this view model can run.
        App.appComponent.inject(this)
    }

    fun getBottomNavigation() = navigationItemRepository.getBottomNavigationItems()

    fun logAnalyticsConsent(action: String) {
        // Every consent action logged here is recorded with the fixed source "banner".
        viewModelScope.launch { userEventLogger.logAnalyticsConsent(action, "banner") }
    }
}
