/*
 * Walks a newly signed-up user through five pages (role, goals, size, country, password) shown in
 * a ViewPager with swiping turned off, so pages change only through the Previous and Next buttons
 * and the page LiveData of SignupCompletionViewModel. Each page binding is inflated once and kept,
 * so selections live in the views and are read back from view tags only on submit. Next checks the
 * current page, while Submit rechecks all five and sends the values to the view model, whose
 * result either opens MainActivity or shows an alert. A second view model checks the password as
 * it is typed and fills the rules list.
 */
package com.fendatro.signup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.RadioGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.App
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.password.ChangePasswordViewModel
import com.fendatro.appbase.password.PasswordRulesAdapter
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.ActivitySignupCompletionBinding
import com.fendatro.databinding.DialogSettingsTextBinding
import com.fendatro.databinding.LayoutAccountActivationCountryBinding
import com.fendatro.databinding.LayoutAccountActivationGoalsBinding
import com.fendatro.databinding.LayoutAccountActivationPasswordBinding
import com.fendatro.databinding.LayoutAccountActivationRoleBinding
import com.fendatro.databinding.LayoutAccountActivationSizeBinding
import com.fendatro.library.logging.Analytics
import javax.inject.Inject
import kotlinx.coroutines.launch

class SignupCompletionActivity : AbstractFendaTroActivity() {

    @Inject
    lateinit var analytics: Analytics

    private val views by lazy { ActivitySignupCompletionBinding.inflate(layoutInflater) }
    private val viewModel: SignupCompletionViewModel by viewModels()
    /**
     * Built through a factory because its constructor takes more than the application; the
     * application comes from the creation extras, and checkNotNull throws at creation if it is
     * missing.
     */
    private val changePasswordViewModel: ChangePasswordViewModel by viewModels {
        viewModelFactory {
            initializer {
                ChangePasswordViewModel(checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]), null, null, true)
            }
        }
    }

    /**
     * Inflated with the pager as parent so layout params resolve, but not attached; the pager's
     * holders attach each root.
     */
    private val rolePage by lazy { LayoutAccountActivationRoleBinding.inflate(layoutInflater, views.viewpager, false) }
    private val goalsPage by lazy { LayoutAccountActivationGoalsBinding.inflate(layoutInflater, views.viewpager, false) }
    private val sizePage by lazy { LayoutAccountActivationSizeBinding.inflate(layoutInflater, views.viewpager, false) }
    private val countryPage by lazy { LayoutAccountActivationCountryBinding.inflate(layoutInflater, views.viewpager, false) }
    private val passwordPage by lazy { LayoutAccountActivationPasswordBinding.inflate(layoutInflater, views.viewpager, false) }
    /**
     * The order here fixes the page indices 0 to 4 that applyPage, ensureDataProvided and
     * validateAndSubmit hard-code.
     */
    private val pages: List<ViewBinding> by lazy { listOf(rolePage, goalsPage, sizePage, countryPage, passwordPage) }
    private val rulesAdapter = PasswordRulesAdapter()

    /**
     * Injection runs at construction, before onCreate, so analytics is set by the time onResume
     * logs the screen.
     */
    init {
        App.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // once the user has reached this activity the pending signup hash is no longer kept
        SignupPrefs.deletePendingSignupHash(this)

        enableEdgeToEdge()
        setContentView(views.root)

        views.viewpager.adapter = PageAdapter()
        views.viewpager.isUserInputEnabled = false // disable finger swipes between pages
        views.circleIndicator.setViewPager(views.viewpager)

        // With no logged-in user the name argument is null, and the title is formatted with that
        // null.
        rolePage.title.text = getString(R.string.account_activation_role_title, viewModel.loggedInUser?.fullName)
        rolePage.roleOther.onClick { pickOtherRole() }

        countryPage.other.onClick { pickOtherCountry() }
        // Labels come from the view model's country map; a code missing from it leaves that option
        // without text.
        countryPage.germany.text = viewModel.countriesByCode["DE"]?.name
        countryPage.austria.text = viewModel.countriesByCode["AT"]?.name
        countryPage.switzerland.text = viewModel.countriesByCode["CH"]?.name
        countryPage.spain.text = viewModel.countriesByCode["ES"]?.name

        // Without an animator, the rule rows update at once when setItems replaces them on each
        // keystroke.
        passwordPage.policyRules.itemAnimator = null
        passwordPage.policyRules.adapter = rulesAdapter
        passwordPage.policyRules.layoutManager = LinearLayoutManager(this)

        views.btPrevious.onClick {
            viewModel.goPreviousPage()
        }
        views.btNext.onClick {
            // Assumes the view model always holds a page value; a null value here throws.
            val page = viewModel.page.value!!
            if (ensureDataProvided(page)) {
                viewModel.goNextPage()
            }
        }
        views.btSubmit.onClick {
            validateAndSubmit()
        }

        // LiveData resends the current page after recreation, so the pager and buttons return to
        // where the user was.
        viewModel.page.observe(this) {
            applyPage(it)
        }
        viewModel.busy.observe(this) {
            showBusyIndicator(it)
        }
        viewModel.result.observe(this) {
            applyResult(it)
        }

        changePasswordViewModel.newPassword.bind(this, passwordPage.password)
        changePasswordViewModel.newPasswordValidation.observe(this) {
            rulesAdapter.setItems(it)
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            analytics.logScreenView(this@SignupCompletionActivity)
        }
    }

    /**
     * For example, page 0 disables Previous and page 4 hides Next and shows Submit; pages 1 to 3
     * show Next with Previous enabled.
     */
    private fun applyPage(page: Int) {
        views.viewpager.setCurrentItem(page, true)
        views.btPrevious.isEnabled = page > 0
        views.btNext.visibility = if (page < 4) View.VISIBLE else View.GONE
        views.btSubmit.visibility = if (page == 4) View.VISIBLE else View.GONE
    }

    /**
     * A failure whose exception is null shows nothing.
     */
    private fun applyResult(result: SignupCompletionViewModel.ActionResult) {
        if (result.isSuccess) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            result.exception?.let { showAlert(it) }
        }
    }

    /**
     * Returns true only when the page has input, showing a toast naming what is missing otherwise;
     * any index outside 0 to 4 is false.
     */
    private fun ensureDataProvided(page: Int): Boolean = when (page) {
        0 -> {
            (rolePage.role.getSelectedView() != null).also {
                if (!it) showToastShort(R.string.account_activation_role_required_message)
            }
        }

        1 -> {
            (goalsPage.root.getCheckedViews().isNotEmpty()).also {
                if (!it) showToastShort(R.string.account_activation_goal_required_message)
            }
        }

        2 -> {
            (sizePage.size.getSelectedView() != null).also {
                if (!it) showToastShort(R.string.account_activation_size_required_message)
            }
        }

        3 -> {
            (countryPage.country.getSelectedView() != null).also {
                if (!it) showToastShort(R.string.account_activation_country_required_message)
            }
        }

        4 -> {
            // Only checks that the password is not empty; the policy rules list is shown but not
            // enforced here.
            val password = passwordPage.password.text?.toString() ?: ""
            (password.isNotEmpty()).also {
                if (!it) showToastShort(R.string.account_activation_password_required_message)
            }
        }

        else -> false
    }

    private fun pickOtherRole() {
        val binding = DialogSettingsTextBinding.inflate(layoutInflater)
        binding.layout.hint = getString(R.string.account_activation_role_subtitle)
        // The tag holds the raw text last entered, so the dialog opens prefilled; before any entry
        // it is null and the field starts empty.
        binding.edittext.setText(rolePage.roleOther.tag as String?)

        MaterialAlertDialogBuilder(this)
            .setView(binding.root)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                val newValue = binding.edittext.text.toString()
                rolePage.roleOther.text =
                    getString(R.string.account_activation_role_other_label, newValue)
                // The raw entry is kept apart from the formatted label so the next dialog can show
                // it unformatted.
                rolePage.roleOther.tag = newValue
            }
            .show()
    }

    private fun pickOtherCountry() {
        // When the lookup finds no country, -1 opens the list with nothing preselected.
        val currentCode = countryPage.other.tag?.toString() ?: ""
        val initialCountry = viewModel.countriesByCode[currentCode]

        MaterialAlertDialogBuilder(this)
            .setSingleChoiceItems(
                viewModel.countries.map { it.name }.toTypedArray(),
                initialCountry?.let { viewModel.countries.indexOf(it) } ?: -1
            ) { dialog, which ->
                dialog.dismiss()
                // which indexes the same list the names were built from, so the picked row and
                // country always match.
                val country = viewModel.countries[which]
                countryPage.other.text =
                    getString(R.string.account_activation_country_other_label, country.name)
                // The code goes in the tag, and validateAndSubmit reads tags, not labels, as the
                // submitted values.
                countryPage.other.tag = country.code
            }
            .show()
    }

    /**
     * Stops at the first incomplete page and shows only its toast; the pager does not move to that
     * page.
     */
    private fun validateAndSubmit() {
        (0..4).forEach {
            if (!ensureDataProvided(it))
                return
        }

        // A selected view with no tag gives an empty value rather than being skipped.
        val role = rolePage.role.getSelectedView()?.tag?.toString() ?: ""
        // Checked goals without a tag are dropped from the list.
        val goals = goalsPage.root.getCheckedViews().mapNotNull { it.tag?.toString() }
        val size = sizePage.size.getSelectedView()?.tag?.toString() ?: ""
        val country = countryPage.country.getSelectedView()?.tag?.toString() ?: ""
        val password = passwordPage.password.text?.toString() ?: ""

        viewModel.submit(role, goals, size, country, password)
    }

    /**
     * With nothing checked, checkedRadioButtonId is View.NO_ID, and findViewById returns null for
     * it, which the callers treat as "no selection".
     */
    private fun RadioGroup.getSelectedView(): View? =
        this.findViewById(this.checkedRadioButtonId)

    /**
     * Looks at direct children only and keeps those that are Checkable and checked.
     */
    private fun ViewGroup.getCheckedViews(): List<View> =
        this.children.filter { it is Checkable && it.isChecked }.toList()

    inner class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {

        // Since the view type equals the position, each page gets its own holder built around its
        // kept view, and no holder is ever reused for another page.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder = PageHolder(pages[viewType].root)

        override fun getItemCount(): Int = pages.size

        override fun getItemViewType(position: Int): Int = position

        // Nothing to bind, because each page view keeps its own state from when it was inflated.
        override fun onBindViewHolder(holder: PageHolder, position: Int) {
        }

        inner class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
