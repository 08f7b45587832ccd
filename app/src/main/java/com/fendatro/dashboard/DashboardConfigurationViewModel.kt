/*
 * Builds the ordered section list for the configuration dialog from the repository's current
 * values and writes the chosen sections back.
 */
package com.fendatro.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fendatro.App
import com.fendatro.dashboard.DashboardSectionRepository.DashboardSection
import javax.inject.Inject

class DashboardConfigurationViewModel(application: Application): AndroidViewModel(application) {
	@Inject lateinit var dashboardSectionRepository: DashboardSectionRepository

	val items: List<DashboardSection>
	val activeItems: List<DashboardSection>

	init {
		// Must run before the reads below, or the lateinit repository would throw.
		App.appComponent.inject(this)

		val availableItems = dashboardSectionRepository.allowedSections.value ?: emptyList()
		// Missing values count as empty. For example, active [C,A] and allowed [A,B,C] give items
		// [C,A,B].
		activeItems = dashboardSectionRepository.activeSections.value ?: emptyList()
		// active sections first, followed by the remaining allowed ones
		items = activeItems + availableItems.minus(activeItems)
	}

	/**
	 * The list order passed in becomes the stored order.
	 */
	fun save(selected: List<DashboardSection>) {
		dashboardSectionRepository.setActiveSections(selected)
	}
}
