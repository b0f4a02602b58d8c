/*
 * Describes one bottom-navigation tab: its destination, label string and two icon drawables, plus
 * whether it is selected.
 */
package com.cymetor.app.ui.screen.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cymetor.app.R
import com.cymetor.app.ui.Destination

/**
 * Each subclass fixes every field except isSelected, so a tab's kind alone determines its
 * destination and resources.
 */
sealed class TabState constructor(
    val destination: Destination,
    @StringRes val labelId: Int,
    @DrawableRes val unselectedIconId: Int,
    @DrawableRes val selectedIconId: Int,
    open val isSelected: Boolean
) {
    /**
     * As a data class, equality and copy cover only isSelected, so two Devices values differ only
     * by selection.
     */
    data class Devices(override val isSelected: Boolean) : TabState(
        destination = Destination.DEVICES,
        labelId = R.string.devicesTitle,
        unselectedIconId = R.drawable.ic_nav_devices,
        selectedIconId = R.drawable.ic_nav_devices_selected,
        isSelected = isSelected
    )

    /**
     * Routes to Destination.INSIGHTS, which HomeViewModel checks when it tracks Insights
     * selection.
     */
    data class Dashboard(override val isSelected: Boolean) : TabState(
        destination = Destination.INSIGHTS,
        labelId = R.string.insightsTitle,
        unselectedIconId = R.drawable.ic_nav_insights_unselected,
        selectedIconId = R.drawable.ic_nav_insights_selected,
        isSelected = isSelected
    )

    data class Settings(override val isSelected: Boolean) : TabState(
        destination = Destination.SETTINGS,
        labelId = R.string.settingsTitle,
        unselectedIconId = R.drawable.ic_nav_account,
        selectedIconId = R.drawable.ic_nav_account_selected,
        isSelected = isSelected
    )
}
