/*
 * Exposes the repository's more-menu items as LiveData and looks up one item by an activity's
 * class name. The repository is field-injected from App.appComponent in init, so it is set before
 * either member is used.
 */
package com.fendatro.navigation

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.fendatro.App
import javax.inject.Inject

class MoreViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var navigationItemRepository: NavigationItemRepository

    init {
        App.appComponent.inject(this)
    }

    val moreNavigationItems: LiveData<List<NavigationItemRepository.NavigationItem>>
        get() = navigationItemRepository.getMoreNavigationItems()

    fun getNavigationItem(activity: Activity) =
        navigationItemRepository.getNavigationItem(activity.javaClass.name)
}
