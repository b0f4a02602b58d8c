package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cymetor.app.R
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.getTitle
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.getSyncedState
import com.cymetor.shared.ui.screen.insights.shouldShowLTAGapsWarning

/**
 * Maps one RadonInsights to a RadonCard, deriving colours, texts and the click handler.
 */
@Composable
private fun RadonInsightCard(
    modifier: Modifier = Modifier,
    insights: RadonInsights,
    onClick: () -> Unit,
    onAction: (RadonInsights, String) -> Unit,
) {
    // Every colour and text choice below is keyed on the anomaly flag together with the synced
    // state.
    val backgroundColor = getDiagnosisBackground(insights.anomaly, insights.getSyncedState())

    val (deviceNameTextColor, deviceNameBackgroundColor) = getDeviceNameTextAndBackground(
        insights.anomaly,
        insights.getSyncedState()
    )

    val title = getDiagnosisTitle(insights)
    val titleColor = getDiagnosisTitleColor(insights.anomaly, insights.getSyncedState())
    val message = getDiagnosisText(insights)
    val messageColor = getDiagnosisTextColor(insights.anomaly, insights.getSyncedState())
    // The contact icon appears only for an anomaly, matching the onClick route.
    val actionIcon = if (insights.anomaly) R.drawable.ic_contact else null
    val actionText = getButtonText(insights.anomaly, insights.getSyncedState())
    val actionBackgroundColor = getButtonBackground(insights.anomaly, insights.getSyncedState())
    // The button text reuses the title colour, so the two always match.
    val actionTextColor = getDiagnosisTitleColor(insights.anomaly, insights.getSyncedState())
    val deviceIcon = DeviceType.fromSerialNumber(insights.serialNumber).asAddDeviceIcon()

    // The action and the day count are only shown when there is content or an anomaly
    val showAction = insights.daysSinceCreated > 0 && insights.hasContent || insights.anomaly

    // Unsynced insights show no day count. The count is also dropped whenever showAction is false,
    // because "&&" binds tighter than "||" and an anomaly alone shows the action.
    val daysText = if (insights.isUnSynced()) {
        null
    } else {
        asString(R.string.daysCount, insights.daysSinceCreated)
    }

    RadonCard(
        modifier = modifier,
        backgroundColor = backgroundColor,
        title = title,
        titleColor = titleColor,
        message = message,
        messageColor = messageColor,
        caption = if (insights.shouldShowLTAGapsWarning()) {
            // The data-gaps caption appears only when shouldShowLTAGapsWarning holds, and is null
            // otherwise.
            insights.dataGaps.insightCardText
        } else {
            null
        },
        actionText = actionText,
        actionTextColor = actionTextColor,
        isLoading = false,
        actionIcon = actionIcon,
        onActionClick = if (showAction) {
            // Remembered so the click lambda is rebuilt only when the insights, either callback or
            // the button text changes. An anomaly routes the click to onClick, and otherwise to
            // onAction with the current button text.
            remember(insights, onClick, onAction, actionText) {
                {
                    if (insights.anomaly) onClick()
                    else onAction(insights, actionText)
                }
            }
        } else {
            null
        },
        actionBackgroundColor = actionBackgroundColor,
        dateText = if (showAction) daysText else null,
        deviceName = insights.deviceName,
        deviceNameBackgroundColor = deviceNameBackgroundColor,
        deviceNameTextColor = deviceNameTextColor,
        iconColor = titleColor,
        deviceIcon = deviceIcon,
        locationText = insights.locationName,
        locationTextColor = titleColor
    )
}

@Composable
private fun IconAndTextHeader(
    icon: Int,
    text: String,
    modifier: Modifier = Modifier
) =
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = Size.TRIPLE_SPACING
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This icon is decorative, since the text beside it carries the meaning. It is tinted
        // onPrimary to match that text.
        androidx.compose.foundation.Image(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null,
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
        )

        Spacer(Modifier.width(Size.SPACING))

        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.getTitle().copy(
                fontSize = Size.InsightsScreen.LABEL_FONT_SIZE,
                lineHeight = Size.InsightsScreen.LABEL_LINE_HEIGHT
            )
        )
    }
