/*
 * Lays out the pollen forecast card body as a padded, centred column: last-update line, day
 * picker, pollen condition list and a fixed data note. All inputs are held as constructor state,
 * and the class is itself a composable ColumnScope lambda, so it can be passed where such content
 * is expected. The selected day is read only from the constructor, so a tap highlights a new day
 * only after the caller rebuilds this with a new selectedDay.
 */
package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asRelativeDateString
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.converter.toRelativeDate
import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.domain.model.PollenCondition
import kotlinx.datetime.Instant

internal class PollenDetailCardContent(
    private val isNotNullPollenData: Boolean,
    private val lastUpdateForecast: Instant?,
    private val days: List<String>,
    private val selectedDay: Int,
    private val selectDay: (Int) -> Unit,
    private val pollen: Pollen,
    private val navigateToPollenDetails: (PollenCondition) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PollenForecastInfo(
                secondary = if (isNotNullPollenData) {
                    // Instant to local date-time to relative date to display string; any null
                    // along the chain leaves the secondary text null.
                    lastUpdateForecast
                        ?.asLocalDateTime()
                        ?.toRelativeDate(true)
                        ?.asRelativeDateString()
                } else {
                    null
                },
            )
            DaysPreview(
                list = days,
                selectedIndex = selectedDay,
                onDaySelected = { selectDay(it) },
            )
            // The setIsPollenSourceVisible slot gets the navigation callback, so a condition
            // picked in the list is handed to navigateToPollenDetails.
            PollenConditions(
                pollenConditions = pollen.pollenConditions,
                setIsPollenSourceVisible = navigateToPollenDetails,
                isNotNullPollenData = isNotNullPollenData,
            )
            // Shown in every state, with or without pollen data.
            ListItemSecondaryText(
                text = asString(resId = R.string.pollenDataInfo),
                color = CymetorColors.SILVER,
            )
        }
    }
}
