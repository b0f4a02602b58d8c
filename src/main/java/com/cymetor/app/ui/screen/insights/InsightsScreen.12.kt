package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.PollenSource

// Shows only the pollen sources that currently have a positive level.
@Composable
private fun ActivePollenSources(list: List<PollenSource>) {
    // Null and zero levels are dropped. The filter reruns only when a different list is passed.
    val activeSources = remember(list) { list.filter { it.value.let { value -> value != null && value > 0 } } }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(Size.SPACING)) {
        for (source in activeSources) {
            SourceItem(source = source)
        }
    }
}

@Composable
private fun SourceItem(source: PollenSource) {
    // No card is drawn when the value is null or when no level color is returned for it.
    source.value?.asPollenLevelColor()?.let { color ->
        Card(
            modifier = Modifier.padding(top = Size.SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(Color.Transparent),
            border = BorderStroke(Size.Card.BORDER_WIDTH, color)
        ) {
            Row(modifier = Modifier.padding(horizontal = Size.SPACING), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    modifier = Modifier.padding(start = Size.SPACING, end = Size.SPACING),
                    text = source.name ?: "",
                    style = MaterialTheme.typography.titleSmall,
                    color = color
                )
            }
        }
    }
}

@Composable
fun DaysPreview(list: List<String>, selectedIndex: Int, onDaySelected: (Int) -> Unit) {
    // The minimum intrinsic height gives the row one shared height taken from its children.
    Row(
        modifier =
            Modifier
                .padding(
                    top = Size.InsightsScreen.DAY_TOP_PADDING,
                    bottom = Size.InsightsScreen.DAY_BOTTOM_PADDING
                )
                .height(IntrinsicSize.Min)
                .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        list.forEachIndexed { index, day ->
            val isFirst = index == 0
            // With a single day, isFirst and isLast are both true. An empty list draws nothing.
            val isLast = index == list.size - 1
            // A selectedIndex outside the list leaves every day unselected.
            val isSelected = index == selectedIndex
            // Keyed on index and the callback, so each day keeps the same click lambda across
            // recompositions until either of them changes.
            val onClick = remember(index, onDaySelected) { { onDaySelected(index) } }
            DayButton(isFirst, isLast, day, isSelected, onClick)
        }
    }
}
