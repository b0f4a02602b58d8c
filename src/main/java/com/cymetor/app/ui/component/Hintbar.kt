package com.cymetor.app.ui.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.hintbarText

/**
 * Component that displays a hintbar with optional icons and custom styling.
 *
 * @param textRes The string resource id for the text to display in the hintbar
 * @param modifier Modifier for the hintbar.
 * @param leadingIconRes Optional icon resource id to display at the start of the hintbar
 * @param trailingIconRes Optional icon resource id to display in the middle of the hintbar
 * @param endIconRes Optional icon resource id to display at the end of the hintbar
 * @param trailingIconDescriptionRes Optional string resource id for accessibility description of the trailing icon
 * @param textColor Optional color for the text
 * @param leadingIconTint Optional tint for the leading icon. If not provided, uses MaterialTheme.colorScheme.surfaceTint
 * @param iconTint Optional tint for the trailing and end icons
 * @param backgroundColor Optional background color for the hintbar
 * @param onClick Optional callback when the hintbar is clicked
 */
@Composable
public fun HintBar(
  @StringRes textRes: Int,
  modifier: Modifier = Modifier,
  @DrawableRes leadingIconRes: Int? = null,
  @DrawableRes trailingIconRes: Int? = null,
  @DrawableRes endIconRes: Int? = null,
  @StringRes trailingIconDescriptionRes: Int? = null,
  textColor: Color? = null,
  leadingIconTint: Color? = null,
  iconTint: Color? = null,
  backgroundColor: Color? = null,
  onClick: (() -> Unit)? = null,
) {
  // Resolves the string in composition and passes every other argument through unchanged, so the
  // defaults are set only in the String overload.
  HintBar(
    text = textRes.asString(),
    modifier = modifier,
    leadingIconRes = leadingIconRes,
    trailingIconRes = trailingIconRes,
    endIconRes = endIconRes,
    trailingIconDescriptionRes = trailingIconDescriptionRes,
    textColor = textColor,
    leadingIconTint = leadingIconTint,
    iconTint = iconTint,
    backgroundColor = backgroundColor,
    onClick = onClick,
  )
}

/**
 * Component that displays a hintbar with optional icons and custom styling.
 *
 * @param text The text to display in the hintbar
 * @param modifier Modifier for the hintbar.
 * @param leadingIconRes Optional icon resource id to display at the start of the hintbar
 * @param trailingIconRes Optional icon resource id to display in the middle of the hintbar
 * @param endIconRes Optional icon resource id to display at the end of the hintbar
 * @param trailingIconDescriptionRes Optional string resource id for accessibility description of the trailing icon
 * @param textColor Optional color for the text
 * @param leadingIconTint Optional tint for the leading icon. If not provided, uses MaterialTheme.colorScheme.surfaceTint
 * @param iconTint Optional tint for the trailing and end icons
 * @param backgroundColor Optional background color for the hintbar
 * @param onClick Optional callback when the hintbar is clicked
 */
@Composable
public fun HintBar(
  text: String,
  modifier: Modifier = Modifier,
  @DrawableRes leadingIconRes: Int? = null,
  @DrawableRes trailingIconRes: Int? = null,
  @DrawableRes endIconRes: Int? = null,
  @StringRes trailingIconDescriptionRes: Int? = null,
  textColor: Color? = null,
  leadingIconTint: Color? = null,
  iconTint: Color? = null,
  backgroundColor: Color? = null,
  onClick: (() -> Unit)? = null,
) {
  // Set defaults only here. Optional nullable parameters for overriding default values.
  val textColorValue = textColor ?: MaterialTheme.colorScheme.onSecondary
  val leadingIconTintValue = leadingIconTint ?: MaterialTheme.colorScheme.surfaceTint
  // The trailing and end icons share one tint. Only the leading icon has its own tint.
  val iconTintValue = iconTint ?: CymetorColors.OSLO_GREY
  val backgroundColorValue = backgroundColor ?: Color.Transparent

  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    HorizontalDivider()
    // The divider sits outside this Row, so it is not part of the click target and takes no
    // background colour.
    Row(
      modifier =
        Modifier.fillMaxWidth()
          .background(backgroundColorValue)
          .clickable(enabled = onClick != null, onClick = { onClick?.invoke() }),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // weight(1f) gives the text section all width left over after the icon row. Long text then
      // wraps instead of pushing the trailing and end icons off screen.
      Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The icon slot is ICON_SIZE plus TRIPLE_SPACING on each side, with the icon centred. With
        // no leading icon, the Spacer keeps a TRIPLE_SPACING start inset for the text. Box returns
        // Unit, so the Spacer is added only when leadingIconRes is null.
        leadingIconRes?.let { iconRes ->
          Box(
            modifier =
              Modifier.width(
                Size.TRIPLE_SPACING.times(2) + Size.HintBar.ICON_SIZE,
              ),
            contentAlignment = Alignment.TopStart,
          ) {
            // The leading icon is decorative and has no content description.
            Image(
              imageVector = ImageVector.vectorResource(iconRes),
              contentDescription = null,
              modifier = Modifier.align(Alignment.Center),
              colorFilter = ColorFilter.tint(leadingIconTintValue),
            )
          }
        } ?: Spacer(Modifier.width(Size.TRIPLE_SPACING))
        // Vertical padding of SPACING + HALF_SPACING on the text sets the height of the bar.
        ListItemSecondaryText(
          text = text,
          modifier = Modifier.padding(vertical = Size.SPACING + Size.HALF_SPACING),
          color = textColorValue,
          style = MaterialTheme.typography.hintbarText,
        )
      }
      Row(
        modifier = Modifier.padding(end = Size.HALF_SPACING + Size.EXTRA_SMALL_SPACING),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // This is the only icon that can carry an accessibility description, taken from
        // trailingIconDescriptionRes. If that is null, the description is null too.
        trailingIconRes?.let { iconRes ->
          Image(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = trailingIconDescriptionRes?.asString(),
            modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
            colorFilter = ColorFilter.tint(iconTintValue),
          )
        }
        // The end icon has no content description.
        endIconRes?.let { iconRes ->
          Image(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = Size.SPACING + Size.HALF_SPACING),
            colorFilter = ColorFilter.tint(iconTintValue),
          )
        }
      }
    }
  }
}

@Preview(showBackground = true)
@Composable
private fun HintBarPreview() {
  CymetorTheme {
    PreviewScaffold {
      // Clickable variant with all three icons.
      HintBar(
        textRes = R.string.sample_text_short,
        modifier = Modifier.padding(Size.PADDING_ZERO),
        leadingIconRes = R.drawable.ic_info,
        trailingIconRes = R.drawable.ic_chevron_forward,
        endIconRes = R.drawable.ic_close,
        trailingIconDescriptionRes = R.string.cd_more_information,
        onClick = {},
      )
      // Same content without onClick, so this bar is not clickable.
      HintBar(
        textRes = R.string.sample_text_short,
        modifier = Modifier.padding(Size.PADDING_ZERO),
        leadingIconRes = R.drawable.ic_info,
        trailingIconRes = R.drawable.ic_chevron_forward,
        endIconRes = R.drawable.ic_close,
        trailingIconDescriptionRes = R.string.cd_more_information,
      )
    }
  }
}
