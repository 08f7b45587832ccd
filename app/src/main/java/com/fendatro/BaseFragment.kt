/*
 * Base fragment that injects shared app services when it is constructed, logs a screen view on
 * each resume, and keeps at most one note popup, which is replaced by each showNote call and
 * dismissed on pause. The live time tracking view model is scoped to the host activity, so every
 * fragment in that activity shares one instance.
 */
package com.fendatro

import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.fendatro.appbase.AbstractFendaTroFragment
import com.fendatro.appbase.pickers.PickerHelper
import com.fendatro.appbase.utils.NotePopupFactory
import com.fendatro.library.logging.Analytics
import com.fendatro.library.util.Configuration
import com.fendatro.livetimetracking.LiveTimetrackingViewModel
import com.fendatro.onboarding.OnboardingPrefs
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.launch

open class BaseFragment : AbstractFendaTroFragment() {
    @Inject lateinit var appPrefs: AppPrefs
    @Inject lateinit var configuration: Configuration
    @Inject lateinit var onboardingPrefs: Lazy<OnboardingPrefs>
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var pickerHelper: PickerHelper

    val liveTimetrackingViewModel by activityViewModels<LiveTimetrackingViewModel>()

    init {
        // Injecting in the constructor sets every injected field before any lifecycle callback can
        // read it.
        App.appComponent.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // The coroutine runs in lifecycleScope, so logging that has not finished is cancelled when
        // the fragment is destroyed.
        lifecycleScope.launch {
            analytics.logScreenView(this@BaseFragment)
        }
    }

    private var notePopupWindow: PopupWindow? = null

    override fun onPause() {
        super.onPause()
        // The reference is kept after dismissal, so a later showNote dismisses it again before it
        // creates the next popup.
        notePopupWindow?.dismiss()
    }

    fun showNote(anchor: View, text: String, xoff: Int = 0, yoff: Int = 0) {
        // Dismissing the previous popup first keeps only one note visible at a time.
        notePopupWindow?.dismiss()
        val newPopup = NotePopupFactory(this).createNotePopup(text)
        newPopup.showAsDropDown(anchor, xoff, yoff)
        notePopupWindow = newPopup
    }

}
