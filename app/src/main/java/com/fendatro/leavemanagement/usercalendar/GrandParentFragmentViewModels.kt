package com.fendatro.leavemanagement.usercalendar

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel

/**
 * A view model scoped to the parent's parent fragment, so that pages nested two levels below the
 * fragment owning it (the calendar's month pages) share its instance; in the form of
 * fragment-ktx's [viewModels].
 */
@MainThread
inline fun <reified VM : ViewModel> Fragment.grandParentFragmentViewModels(): Lazy<VM> =
    viewModels(ownerProducer = { requireParentFragment().requireParentFragment() })
