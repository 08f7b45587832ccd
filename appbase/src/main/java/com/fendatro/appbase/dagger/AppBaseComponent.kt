/*
 * The app base Dagger component, scoped with AppBaseScope and built on LibraryComponent, whose
 * exposed bindings such as the Context feed AppBaseModule and AppBasePrefs. The provision methods
 * hand objects to code that is not injected, and the inject methods fill the @Inject fields of the
 * listed classes.
 */
package com.fendatro.appbase.dagger

import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.appbase.AppBasePrefs
import com.fendatro.appbase.bottomsheets.AbstractBottomSheetMenuFragment
import com.fendatro.appbase.leavemanagement.BaseAbsencesViewModel
import com.fendatro.appbase.pickers.PickerHelper
import com.fendatro.appbase.translation.TranslationUtil
import com.fendatro.appbase.utils.AppBaseNotifier
import com.fendatro.appbase.utils.ImageUtils
import com.fendatro.library.dagger.LibraryComponent
import dagger.Component

@AppBaseScope
@Component(dependencies = [LibraryComponent::class], modules = [AppBaseModule::class])
interface AppBaseComponent {

    fun abstractFendaTroApplication(): AbstractFendaTroApplication

    fun appBaseNotifier(): AppBaseNotifier

    fun appBasePrefs(): AppBasePrefs

    fun imageUtils(): ImageUtils

    fun pickerHelper(): PickerHelper

    fun translationUtil(): TranslationUtil

    /**
     * Nullable because the module returns null when the application does not implement the tracker
     * interface.
     */
    fun userInteractionTracker(): AbstractFendaTroActivity.UserInteractionTracker?

    /**
     * For the screens the app's component does not inject (welcome, signup, login, logout).
     */
    fun inject(activity: AbstractFendaTroActivity)

    fun inject(viewModel: BaseAbsencesViewModel)

    fun inject(fragment: AbstractBottomSheetMenuFragment)

}
