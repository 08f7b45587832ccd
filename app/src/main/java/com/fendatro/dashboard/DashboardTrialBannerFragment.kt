/*
 * Shows the account's free trial status as banner text, rebuilt each time the activity-scoped
 * dashboard view model publishes an account. The binding exists only between onCreateView and
 * onDestroyView, and the observer is tied to the view lifecycle so updates never reach a missing
 * binding.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.databinding.FragmentDashboardTrialbannerBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.Account
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.library.util.fromHtml

@SuppressScreenViewEvent
class DashboardTrialBannerFragment : BaseFragment() {
	private var _views: FragmentDashboardTrialbannerBinding? = null
	/**
	 * Throws if read before onCreateView or after onDestroyView.
	 */
	private val views get() = _views!!
	private val dashboardViewModel by activityViewModels<DashboardViewModel>()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_views = FragmentDashboardTrialbannerBinding.inflate(inflater, container, false)
		return views.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_views = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Because the owner is the view lifecycle, the observer is removed at onDestroyView.
		dashboardViewModel.account.observe(viewLifecycleOwner) { applyAccount(it) }
	}

	private fun applyAccount(account: Account?) {
		// A null account leaves the previous banner text in place.
		if (account == null) return

		val today = Day.today()
		// An account without an expiry date is treated as expiring today, which shows the
		// expires-today message.
		val accountExpiration = account.demoAccountUntil ?: today
		val htmlTextMessage: CharSequence = when {
			accountExpiration < today -> {
				getString(R.string.freetrial_expired_message)
			}
			else -> {
				// The interval counts today as well, so one remaining day means it expires today.
				when (val remainingDays = DayInterval(today, accountExpiration).daysCount) {
					1 -> {
						getString(R.string.freetrial_expires_today_message).fromHtml()
					}
					2 -> {
						getString(R.string.freetrial_expires_tomorrow_message).fromHtml()
					}
					else -> {
						// Example: expiry three days after today gives a daysCount of 4, so the
						// message shows 3 days.
						getString(R.string.freetrial_expires_in_days_message, remainingDays - 1).fromHtml()
					}
				}
			}
		}

		views.trialbanner.text = htmlTextMessage

	}

}
