/*
 * Shows the pollen sources of one PollenCondition as a screen with a title bar, whose close icon
 * calls closeBottomSheet, above a scrollable card with one row per source. Each row has the source
 * name, a level line and, when the data allows, a value bar coloured from the source value.
 * getPollenLevel builds the level line by calling getDustLevel and adding the level name for the
 * value.
 */
package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.ValueBar
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.domain.model.PollenSource

/**
 * A null condition name becomes an empty string, so the title resource is still formatted with an
 * argument.
 */
@Composable
fun PollenDetailsScreen(pollenCondition: PollenCondition, closeBottomSheet: () -> Unit, modifier: Modifier = Modifier) {
  Scaffold(
    modifier = modifier,
    topBar = {
      TitleAppBar(
        title = asString(R.string.pollenDetailsTitle, pollenCondition.name.orEmpty()),
        action = TitleAppBarAction.IconAction(
          iconResId = R.drawable.ic_close,
          iconDescription = asString(R.string.closeButtonTitle),
        ) {
          closeBottomSheet()
        })
    },
    containerColor = MaterialTheme.colorScheme.secondaryContainer,
  ) { contentPadding ->
    Column(
      modifier = Modifier.padding(contentPadding),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The weight of 1 makes this column fill the height left in the outer column, so its
      // vertical scroll works inside a bounded space.
      Column(
        modifier = Modifier
          .weight(1f)
          .padding(horizontal = Size.DOUBLE_SPACING)
          .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
      ) {
        Card(
          modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
          shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
          colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onSecondaryContainer
          ),
          border = BorderStroke(
            Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline
          ),
        ) {
          // One row per pollen source, separated by dividers
          pollenCondition.pollenSources.forEachIndexed { index, source ->
            DustItem(source, showTopDivider = index > 0)
          }
        }
      }
    }
  }
}

@Composable
private fun DustItem(dust: PollenSource, showTopDivider: Boolean) {
  // The caller passes true for every index above zero, so dividers appear only between rows and
  // never above the first one.
  if (showTopDivider) {
    Divider()
  }
  val theme = LocalTheme.current
  // Keyed on the theme ordinal, so the dark check runs again only when the theme changes. It picks
  // the secondary text colour below.
  val isDarkTheme = remember(theme.ordinal) {
    theme == Theme.DARK
  }
  Row(
    modifier = Modifier.padding(Size.DOUBLE_SPACING),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Column(
      modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = dust.name.orEmpty(),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.headlineSmall,
        overflow = TextOverflow.Clip,
        maxLines = 1,
      )
      ListItemSecondaryText(
        getPollenLevel(dust),
        color = if (isDarkTheme) CymetorColors.PURITY else CymetorColors.GREY_NEVADA,
      )
    }
    // Takes up the free width, which pushes the value bar to the end of the row.
    Spacer(Modifier.weight(1f))
    Row(
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
    ) {
      val pollenValue = dust.value
      val pollenLevel = dust.level
      // The bar needs both the value, which sets its colours, and the level, which sets the fill.
      // If either is null, the inner row stays empty.
      if (pollenValue != null && pollenLevel != null) {
        ValueBar(
          value = pollenLevel,
          thresholdMarkColor = pollenValue.asPollenLevelThresholdMarkColor(LocalTheme.current),
          valueColor = pollenValue.asPollenLevelColor(),
          backgroundColor = pollenValue.asPollenLevelBackgroundColor(LocalTheme.current),
        )
      }
    }
  }

}

@Composable
private fun getPollenLevel(data: PollenSource): String {
  // The result is the label, a space, the getDustLevel text and then the level name, joined with
  // no separator. For example, with a value of 3 it is the label, a space, the ratio text for 3, a
  // space and the level name. With a null value it is the label followed by two spaces.
  val pollenLevelText = asString(R.string.pollenLevel)
  val dustLevel = getDustLevel(data)
  val dustIndex = data.value?.asPollenLevelName().orEmpty()
  return "$pollenLevelText $dustLevel$dustIndex"
}

@Composable
private fun getDustLevel(data: PollenSource): String {
  // Only a positive value is formatted into the ratio string. Zero and negative values give an
  // empty string, and a null value becomes empty through orEmpty.
  val greaterDustThan = data.value?.let { value ->
    if (value > 0) {
      asString(R.string.pollenLevelRatio, value)
    } else {
      ""
    }
  }.orEmpty() + " "
  // A space is always appended, even when the ratio text is empty, so it separates the ratio from
  // the level name that getPollenLevel adds.
  return greaterDustThan
}
