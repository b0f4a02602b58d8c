/*
 * Draws one pollen row: a header with the condition's name at the start and its level name at the
 * end, tinted by level, and under it the sources when there are any. The whole column is the tap
 * target, and a tap passes the name and sources on for navigation.
 */
package com.cymetor.app.ui.screen.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.domain.model.PollenSource
import com.cymetor.shared.ui.screen.dashboard.asPollenLevelName

/**
 * One pollen condition of the dashboard list: its name and level, then its sources. A tap opens
 * the pollen details of this condition.
 */
@Composable
internal fun PollenConditionItem(
    condition: PollenCondition,
    navigateToPollenDetails: (String, List<PollenSource>) -> Unit
) {
    // padding comes before noRippleClickable in the chain, so the outer spacing is not part of the
    // tap area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Size.SPACING)
            .noRippleClickable {
                // A null name is passed as an empty string, matching the empty title shown in the
                // header.
                navigateToPollenDetails(condition.name ?: "", condition.pollenSources)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = condition.name ?: "",
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onPrimary
            )
            // The weighted spacer fills the row between the two texts, pushing the level to the
            // end edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = condition.value.asPollenLevelName(),
                style = MaterialTheme.typography.titleSmall,
                color = condition.value.asPollenLevelColor()
            )
        }
        // With no sources, nothing is drawn below the header.
        if (condition.pollenSources.isNotEmpty()) {
            PollenSources(condition.pollenSources)
        }
    }
}
