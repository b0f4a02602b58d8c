/*
 * Renders a Material 3 card for the insights screen that shows a radon reading, with an optional
 * device header, an optional data-gap warning and an optional action button. RadonCard builds the
 * column top to bottom: header row, title, description, warning, then a button pushed to the
 * bottom edge. It hands the device fields to CardTitleContent, which lays out the icon, the name
 * and location, and a day badge. Each optional section is switched on only by the parameters the
 * caller passes, so the card holds no state of its own.
 */
package com.cymetor.app.ui.screen.insights

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.LoadingDotsIndicator
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.title
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * A section appears only when its inputs are present: the header needs both deviceName and
 * deviceIcon, the warning needs dataGapWarningText, and the button needs onButtonClick. While
 * isButtonLoading is true, the button shows loading dots instead of its content and ignores
 * clicks.
 */
@Composable
fun RadonCard(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    borderColor: Color = MaterialTheme.colorScheme.surface,
    title: String,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    description: String,
    descriptionColor: Color = MaterialTheme.colorScheme.onSurface,
    dataGapWarningText: String?,
    buttonText: String = String(),
    buttonTextColor: Color = MaterialTheme.colorScheme.onPrimary,
    isButtonLoading: Boolean,
    @DrawableRes buttonIcon: Int? = null,
    onButtonClick: (() -> Unit)? = null,
    buttonBackgroundColor: Color = CymetorColors.SUNLIGHT,
    locationName: String?,
    deviceName: String? = null,
    daySinceCreated: String? = null,
    dayTextColor: Color? = null,
    deviceNameTextColor: Color = MaterialTheme.colorScheme.onPrimary,
    dayCardBackgroundColor: Color = MaterialTheme.colorScheme.onSurface,
    @DrawableRes deviceIcon: Int? = null,
    deviceIconColor: Color = MaterialTheme.colorScheme.surfaceTint,
) {
    // fillMaxHeight lets the card stretch to its parent's height, which gives the weighted spacer
    // below room to push the button down.
    Card(
        modifier = modifier.fillMaxHeight(),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(containerColor = containerColor),
        border = BorderStroke(width = Size.HALF_SPACING, color = borderColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Size.TRIPLE_SPACING)
        ) {
            // If either deviceName or deviceIcon is null, the whole header is skipped, even when
            // locationName or daySinceCreated are set.
            if (deviceName != null && deviceIcon != null) {
                CardTitleContent(
                    deviceIcon = deviceIcon,
                    deviceName = deviceName,
                    locationName = locationName,
                    dayCardBackgroundColor = dayCardBackgroundColor,
                    deviceIconColor = deviceIconColor,
                    dayTextColor = dayTextColor,
                    daySinceCreated = daySinceCreated,
                    deviceNameTextColor = deviceNameTextColor,
                )
            }
            // The title is always drawn; its top padding matches the horizontal padding so the
            // text sits the same distance from the top edge and the sides.
            Text(
                modifier = Modifier
                    .padding(top = Size.TRIPLE_SPACING),
                text = title,
                color = titleColor,
                style = MaterialTheme.typography.headlineSmall.copy(
                    fontSize = Size.InsightsScreen.RadonCard.TITLE_FONT_SIZE,
                    fontWeight = FontWeight(600),
                    lineHeight = Size.InsightsScreen.RadonCard.TITLE_LINE_HEIGHT
                )
            )
            // This spacer is drawn even when the description is empty, so the gap below the title
            // stays the same either way.
            Spacer(modifier = Modifier.size(Size.DOUBLE_SPACING))
            // An empty description adds nothing, so a caller can hide the line by passing "".
            if (description.isNotEmpty()) {
                Text(
                    text = description,
                    color = descriptionColor,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = Size.InsightsScreen.RadonCard.DIAGNOSIS_FONT_SIZE,
                        fontWeight = FontWeight(600),
                        lineHeight = Size.InsightsScreen.RadonCard.DIAGNOSIS_LINE_HEIGHT
                    )
                )
            }

            // Here the gap is SPACING + HALF_SPACING, tighter than the TRIPLE_SPACING used before
            // the button.
            dataGapWarningText?.let {
                Spacer(modifier = Modifier.size(Size.SPACING + Size.HALF_SPACING))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = it,
                    color = when (LocalTheme.current) {
                        Theme.LIGHT -> CymetorColors.EARTHBOUND
                        Theme.DARK -> CymetorColors.CHABLIS
                    },
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = Size.InsightsScreen.RadonCard.DATA_GAPS_WARNING_FONT_SIZE,
                        fontWeight = FontWeight.W400,
                        lineHeight = Size.InsightsScreen.RadonCard.DATA_GAPS_WARNING_LINE_HEIGHT
                    )
                )
            }
            // The button section depends only on onButtonClick; buttonText defaults to an empty
            // string, so a caller that passes only a click handler gets a button with no text.
            if (onButtonClick != null) {
                // This fixed spacer keeps a minimum gap above the button when the weighted spacer
                // has no spare height to fill.
                Spacer(modifier = Modifier.size(Size.TRIPLE_SPACING))
                // Pushes the button to the bottom of the card
                Spacer(modifier = Modifier.weight(1f))
                // The bottom padding gives the button the same inset from the card's bottom edge
                // as the title has from the top.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = Size.TRIPLE_SPACING),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // Disabling the button during loading blocks repeat clicks. Setting
                    // disabledContainerColor to the same background colour keeps the button from
                    // changing colour while it is disabled.
                    Button(
                        onClick = onButtonClick,
                        enabled = isButtonLoading.not(),
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = buttonBackgroundColor,
                            disabledContainerColor = buttonBackgroundColor
                        ),
                    ) {
                        // The loading dots take the place of both the icon and the text, so the
                        // button's content changes while a request is in progress.
                        if (isButtonLoading) {
                            LoadingDotsIndicator()
                        } else {
                            // The icon is loaded as a vector resource and tinted with the text
                            // colour, so it follows buttonTextColor.
                            buttonIcon?.let {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = it),
                                    contentDescription = null,
                                    tint = buttonTextColor,
                                )
                                Spacer(modifier = Modifier.width(Size.SPACING))
                            }
                            // The label stays on one line and is cut with an ellipsis instead of
                            // wrapping, so a long label cannot make the button taller.
                            Text(
                                text = buttonText,
                                color = buttonTextColor,
                                style = MaterialTheme.typography.title.copy(
                                    fontSize = Size.InsightsScreen.RadonCard.BUTTON_FONT_SIZE,
                                    lineHeight = Size.InsightsScreen.RadonCard.BUTTON_LINE_HEIGHT
                                ),
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the header row: the tinted device icon next to the device name and optional location on
 * the left, and an optional rounded day badge on the right. RadonCard passes every argument, so
 * the defaults here are overridden on that path. A null dayTextColor falls back to onPrimary when
 * the badge is drawn.
 */
@Composable
private fun CardTitleContent(
    @DrawableRes deviceIcon: Int = R.drawable.ic_contact,
    deviceIconColor: Color = MaterialTheme.colorScheme.surfaceTint,
    dayTextColor: Color? = MaterialTheme.colorScheme.onPrimary,
    deviceName: String,
    deviceNameTextColor: Color,
    locationName: String?,
    dayCardBackgroundColor: Color,
    daySinceCreated: String? = null,
) {
    // The top padding is TRIPLE_SPACING + HALF_SPACING, slightly more than the title's top padding
    // used further down.
    Row(modifier = Modifier.padding(top = Size.TRIPLE_SPACING + Size.HALF_SPACING)) {
        // weight(1f) gives the icon and name block all width the badge does not need, which pushes
        // the badge to the right edge.
        Box(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(deviceIcon),
                    contentDescription = null,
                    tint = deviceIconColor
                )
                Spacer(modifier = Modifier.size(Size.SPACING))
                Column {
                    Text(
                        text = deviceName,
                        color = deviceNameTextColor,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = Size.InsightsScreen.RadonCard.DEVICE_NAME_FONT_SIZE,
                            fontWeight = FontWeight(600),
                            lineHeight = Size.InsightsScreen.RadonCard.DEVICE_NAME_LINE_HEIGHT
                        )
                    )
                    // The location line appears only when locationName is non-null and uses the
                    // same colour as the device name.
                    locationName?.let {
                        Text(
                            text = it,
                            color = deviceNameTextColor,
                            style = MaterialTheme.typography.titleSmall.copy(
                                fontSize = Size.InsightsScreen.RadonCard.LOCATION_NAME_FONT_SIZE,
                                fontWeight = FontWeight.W400,
                                lineHeight = Size.InsightsScreen.RadonCard.LOCATION_NAME_LINE_HEIGHT
                            )
                        )
                    }
                }
            }
        }
        // The badge is drawn only when daySinceCreated is non-null; its text is shown exactly as
        // given.
        daySinceCreated?.let { dayValue ->
            Card(
                shape = RoundedCornerShape(Size.SPACING),
                colors = CardDefaults.cardColors(
                    containerColor = dayCardBackgroundColor
                )
            ) {
                // The badge text reuses the device-name font size and line height, so the badge
                // lines up with the name beside it.
                Text(
                    modifier = Modifier.padding(
                        horizontal = Size.SPACING,
                        vertical = Size.HALF_SPACING
                    ),
                    text = dayValue,
                    color = dayTextColor ?: MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = Size.InsightsScreen.RadonCard.DEVICE_NAME_FONT_SIZE,
                        fontWeight = FontWeight(600),
                        lineHeight = Size.InsightsScreen.RadonCard.DEVICE_NAME_LINE_HEIGHT
                    )
                )
            }
        }
    }
}

/**
 * No deviceIcon is passed here, so the header is skipped despite deviceName, and with no
 * onButtonClick the card shows only the title and description.
 */
@Preview
@Composable
private fun RadonCardPreview() {
    CymetorTheme {
        RadonCard(
            deviceName = "Ap Atmo",
            locationName = "New location",
            title = "An unhealthy radon level",
            description = "Radon level 18.7 pCi/L",
            dataGapWarningText = null,
            dayCardBackgroundColor = MaterialTheme.colorScheme.onSurface,
            dayTextColor = MaterialTheme.colorScheme.onPrimary,
            isButtonLoading = false,
        )
    }
}
