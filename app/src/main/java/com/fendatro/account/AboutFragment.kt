/*
 * Shows the About screen: app and backend version, account, user id and the on-disk size of the
 * fendatro.db database, with buttons for the what's-new page, the licenses list and a system dump
 * export. The export button asks the view model to build a dump. Progress arrives through
 * systemDumpProgress and updates the button. The finished File arrives through systemDumpCreated
 * and is offered to other apps as a zip. Seven quick taps on the version row turn on extended
 * settings.
 */
package com.fendatro.account

import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.CustomTabsUtil
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentAboutBinding
import com.fendatro.library.annotations.ScreenName

import java.io.File

@ScreenName("About")
class AboutFragment : BaseFragment() {

    private var _views : FragmentAboutBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, because _views is null there.
     */
    private val views get() = _views!!

    private val viewModel: AboutViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _views = FragmentAboutBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy; any later
        // use of views throws.
        _views = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        views.appVersion.text = "${viewModel.versionName} - ${viewModel.backendCodeversion}"
        views.account.text = viewModel.account
        views.userId.text = viewModel.userId.toString()

        // File.length() returns 0 for a missing file, so an absent database shows as a zero size
        // rather than failing.
        views.databaseSize.text = Formatter.formatShortFileSize(requireContext(), requireContext().getDatabasePath("fendatro.db")?.length() ?: 0L)

        // The tap counter is only attached while extended settings are off; after activation it
        // detaches itself.
        if (!viewModel.appPrefs.isExtendedSettingsEnabled) {
            views.versionContainer.setOnClickListener(continuousClickListener)
        }

        views.btWhatsnew.onClick { showWhatsNew() }
        views.btLicenses.onClick { showLicenses() }
        views.btExport.onClick { viewModel.createSystemDump() }

        viewModel.systemDumpProgress.observe(viewLifecycleOwner) { applySystemDumpProgress(it) }
        viewModel.systemDumpCreated.handle(viewLifecycleOwner) { shareSystemDump(it) }
    }


    /**
     * Counter state lives in this fragment instance, so it survives view recreation but not a new
     * fragment.
     */
    private val continuousClickListener = object : View.OnClickListener {
        private val activateCount = 7 // app will activate extended settings on the 7th consecutive tap
        private var clickCount = 0
        private var lastTimeMs = 0L

        override fun onClick(v: View) {
            val newTime = System.currentTimeMillis()
            // A gap of 500 ms or more resets the count and this tap does not count. For taps at 0,
            // 300 and 900 ms, the third tap resets the count to 0.
            if (lastTimeMs != 0L && newTime - lastTimeMs >= 500) {
                // tapped too slowly: start over
                lastTimeMs = 0L
                clickCount = 0
                cancelToast()
                return
            }
            // The first tap after a reset always counts, since lastTimeMs is 0 then.
            lastTimeMs = newTime
            clickCount += 1

            // app will activate extended settings on the 7th consecutive tap
            if (clickCount >= activateCount) {
                viewModel.appPrefs.isExtendedSettingsEnabled = true
                // Further taps do nothing once the listener is removed.
                views.versionContainer.setOnClickListener(null)
                showToastLong(R.string.extendedsettings_activated_message)
            } else if (clickCount > 2) {
                // user has to tap another $remaining times for activation
                showToastShort(R.string.extendedsettings_activation_progress_message, activateCount - clickCount)
            }
        }
    }


    private fun showWhatsNew() {
        CustomTabsUtil.launchUrl(requireContext(), getString(R.string.whatsnew_url))
    }

    private fun showLicenses() {
        startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
    }

    @VisibleForTesting
    internal fun applySystemDumpProgress(value: Float) {
        // A value of 0.456 gives percent 45 and a disabled button showing progress. Only exactly 0
        // re-enables the button and restores the export label.
        val percent = (100f * value).toInt()
        views.btExport.isEnabled = value == 0f
        views.btExport.text = if (value > 0) {
            getString(R.string.about_systemdump_create_label, percent) }
        else {
            getString(R.string.about_systemdump_export_action) }
    }

    @VisibleForTesting
    internal fun shareSystemDump(file: File) {
        val intent = Intent()
        intent.type = "application/zip"
        intent.action = Intent.ACTION_SEND
        // FileProvider builds a content URI for the receiving app; the file must lie under a path
        // configured for this authority, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), viewModel.environment.fileProviderAuthority, file))
        intent.putExtra(Intent.EXTRA_SUBJECT, file.name)
        // EXTRA_EMAIL takes an array of addresses, not a single string.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_MAIL))
        startActivity(Intent.createChooser(intent, "Send system dump"))
    }

    companion object {
        private const val SUPPORT_MAIL = "support@helpdesk.example"
    }
}
