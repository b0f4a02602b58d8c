/*
 * Models the dashboard as Loading or as shown pollen data, which also carries a pending navigation
 * target and the pollen condition passed along with it.
 */
package com.cymetor.shared.ui.screen.dashboard

import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.domain.model.PollenCondition
import kotlinx.datetime.Instant

sealed interface DashboardScreenState {
    data object Loading : DashboardScreenState

    data class PresentPollen(
        val lastUpdate: Instant,
        val pollens: List<Pollen>,
        val navigation: DashboardNavigation = DashboardNavigation.None,
        val navigationArgument: PollenCondition? = null,
    ) : DashboardScreenState {

        /**
         * PollenDetails can come with a null navigationArgument when no shown condition matched
         * the tapped allergen.
         */
        enum class DashboardNavigation {
            None,
            PollenDetails,
        }
    }
}
