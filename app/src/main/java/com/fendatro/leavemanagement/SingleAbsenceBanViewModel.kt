/*
 * Holds one absence ban, read once from AbsenceManager while the view model is built, and exposes
 * it as read-only LiveData.
 */
package com.fendatro.leavemanagement

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.App
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.managers.AbsenceManager
import javax.inject.Inject

class SingleAbsenceBanViewModel(application: Application, absenceBanId: Int, val compositeTypeId: Int) : AndroidViewModel(application) {

    /**
     * Must stay above _absenceBan, because initializers run in order and absenceManager must be
     * injected before it is used.
     */
    init {
        App.appComponent.inject(this)
    }

    @Inject
    lateinit var absenceManager: AbsenceManager

    /**
     * Filled once at construction; nothing here sets it again.
     */
    private val _absenceBan = MutableLiveData<AbsenceBan?>(absenceManager.getAbsenceBan(absenceBanId))
    val absenceBan: LiveData<AbsenceBan?> get() = _absenceBan
}
