/*
 * Edits a new absence request and submits it. The absence from the intent seeds the type, days,
 * half-day flags and note. The first and last day live in fields, survive recreation through the
 * saved state and are shown on the labels by applyDays after each change. Absence types load from
 * the local database in a coroutine, which fills the spinner and preselects the start's type.
 * submit validates the input, disables the button, creates the absence on the server, stores the
 * returned copy and sets it as the result; on failure it shows the error inline and re-enables the
 * button.
 */
package com.fendatro.appbase.leavemanagement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.pickers.DayPicker
import com.fendatro.appbase.pickers.PickerHost
import com.fendatro.commons.appbase.R
import com.fendatro.commons.appbase.databinding.AppbaseActivityAbsenceFormBinding
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.AbsenceType
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Requests an absence: its type, first and last day (each possibly a half day) and a note. The
 * request is sent to the server, stored, and handed back as the activity's result.
 */
open class AbsenceFormActivity : AbstractFendaTroActivity(), PickerHost {

    /**
     * Opens the form for an [Absence] to start from (its user and days); the result is the
     * requested absence, or null if none was sent. [origin] names the screen it was opened from.
     */
    class AbsenceFormContract : ActivityResultContract<Absence, Absence?>() {
        /**
         * Set before launching; it travels in the intent and is used only for the log line after a
         * successful submit.
         */
        var origin: String? = null

        override fun createIntent(context: Context, input: Absence): Intent =
            Intent(context, AbsenceFormActivity::class.java)
                .putExtra(EXTRA_ABSENCE, input)
                .putExtra(EXTRA_ORIGIN, origin)

        /**
         * Back or cancel leaves RESULT_CANCELED, which yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Absence? =
            if (resultCode == Activity.RESULT_OK) intent?.absenceExtra() else null
    }

    private lateinit var views: AppbaseActivityAbsenceFormBinding
    private var absenceTypes: List<AbsenceType> = emptyList()
    private lateinit var start: Absence
    private var firstDay: Day = Day.today()
    private var lastDay: Day = Day.today()

    override fun getHostFragmentManager(): FragmentManager = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        views = AppbaseActivityAbsenceFormBinding.inflate(layoutInflater)
        setContentView(views.root)
        views.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        views.toolbar.setNavigationOnClickListener { finish() }

        // Without an absence extra a fallback absence is built, so the form still opens.
        start = intent.absenceExtra() ?: Absence(0, null, null, null)
        // Saved state wins over the start absence, which wins over today. The last day falls back
        // to the first day, so a fresh form covers a single day.
        firstDay = (savedInstanceState?.getSerializable(STATE_FIRST) as Day?) ?: start.fromDate ?: Day.today()
        lastDay = (savedInstanceState?.getSerializable(STATE_LAST) as Day?) ?: start.toDate ?: firstDay
        views.halfDayStart.isChecked = start.isHalfDayStart
        views.halfDayEnd.isChecked = start.isHalfDayEnd
        views.note.setText(start.requestComment)
        applyDays()

        views.fromDate.setOnClickListener {
            DayPicker.pickDay(this, firstDay) { day ->
                firstDay = day
                // Moving the first day past the last drags the last day along: picking the 10th
                // when the last day is the 8th sets both to the 10th.
                if (lastDay.isBefore(day)) lastDay = day
                applyDays()
            }
        }
        views.toDate.setOnClickListener {
            DayPicker.pickDay(this, lastDay, firstDay) { day ->
                lastDay = day
                applyDays()
            }
        }
        views.btSubmit.setOnClickListener { submit() }

        // The spinner has no adapter until this finishes. A submit before then gets position -1,
        // finds no type and shows the no-type error.
        lifecycleScope.launch {
            absenceTypes = withContext(Dispatchers.IO) {
                Library.getComponent().appDatabase().absenceTypeDAO().findAll()
            }
            views.absenceType.adapter = ArrayAdapter(
                this@AbsenceFormActivity, android.R.layout.simple_spinner_dropdown_item,
                absenceTypes.map { it.name ?: it.nameConst.orEmpty() }
            )
            // indexOfFirst gives -1 when the start's type is not listed; the spinner then keeps
            // its first entry.
            absenceTypes.indexOfFirst { it.id == start.absenceTypeId }.takeIf { it >= 0 }?.let {
                views.absenceType.setSelection(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STATE_FIRST, firstDay)
        outState.putSerializable(STATE_LAST, lastDay)
    }

    private fun applyDays() {
        views.fromDate.text = getString(R.string.appbase_absenceform_from_label, DateUtils.formatDate(this, firstDay))
        views.toDate.text = getString(R.string.appbase_absenceform_to_label, DateUtils.formatDate(this, lastDay))
    }

    private fun showError(message: String?) {
        views.error.text = message
        views.error.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    private fun submit() {
        val type = absenceTypes.getOrNull(views.absenceType.selectedItemPosition)
        if (type == null) {
            showError(getString(R.string.appbase_absenceform_notype_error))
            return
        }
        // An inverted range is rejected here; the first-day picker keeps the days in order only
        // when the first day moves.
        if (lastDay.isBefore(firstDay)) {
            showError(getString(R.string.appbase_absenceform_dates_error))
            return
        }
        showError(null)
        // The user falls back to the logged-in user when the start absence names none, and a blank
        // note is sent as null.
        val absence = Absence(
            id = 0,
            userId = start.userId ?: userRepository.getLoggedInUserId(),
            absenceTypeId = type.id,
            fromDate = firstDay,
            toDate = lastDay,
            isHalfDayStart = views.halfDayStart.isChecked,
            isHalfDayEnd = views.halfDayEnd.isChecked,
            status = Absence.STATUS_PENDING,
            requestComment = views.note.text?.toString()?.takeIf { it.isNotBlank() },
            requestTimestamp = DateTime.now(),
        )
        // Disabling the button stops a second request while this one runs. It is re-enabled only
        // on failure, since success finishes the activity.
        views.btSubmit.isEnabled = false
        showBusyIndicator(true)
        lifecycleScope.launch {
            try {
                // The network call and the database write both run on the IO dispatcher, and the
                // database receives the object the server returned, not the local draft.
                val stored = withContext(Dispatchers.IO) {
                    val component = Library.getComponent()
                    val response = component.fendaTroClient().createResources(SyncResource.ABSENCES, listOf(absence), Absence::class.java)
                    // A response without a single resource becomes an IllegalStateException whose
                    // message is the server error or a fixed text; it lands in the catch below.
                    val created = checkNotNull(response.singleResource) { response.error ?: "The absence was not stored" }
                    component.appDatabase().absenceDAO().insertOrUpdate(created)
                    created
                }
                Timber.i("Absence %d requested from %s", stored.id, intent.getStringExtra(EXTRA_ORIGIN))
                showToastShort(R.string.appbase_absenceform_sent)
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ABSENCE, stored))
                finish()
            } catch (e: Exception) {
                Timber.w(e, "Requesting the absence failed")
                showError(translationUtil.buildErrorMessage(e))
                views.btSubmit.isEnabled = true
            } finally {
                // Hides the overlay on both the success and the failure path.
                showBusyIndicator(false)
            }
        }
    }

    companion object {
        private const val EXTRA_ABSENCE = "absence"
        private const val EXTRA_ORIGIN = "origin"
        private const val STATE_FIRST = "firstDay"
        private const val STATE_LAST = "lastDay"

        /**
         * The typed getSerializableExtra exists from API 33; older versions use the deprecated
         * untyped call with a cast.
         */
        private fun Intent.absenceExtra(): Absence? =
            if (Build.VERSION.SDK_INT >= 33) getSerializableExtra(EXTRA_ABSENCE, Absence::class.java)
            else @Suppress("DEPRECATION") (getSerializableExtra(EXTRA_ABSENCE) as Absence?)
    }
}
