/*
 * Draws the long-term radon average part of an insights card: a row with a caption, a day count
 * and an optional rating pill on the left, an optional arc gauge on the right, then an optional
 * data-gaps warning below. It runs as an extension on BoxWithConstraintsScope so it can size the
 * gauge from the parent's maxWidth. The average is turned into text according to the given radon
 * unit before it reaches SegmentedArcIndicator, and the warning depends on a check on the insights
 * object.
 */
package com.cymetor.app.ui.screen.insights.radonInsights

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.cymetor.app.R
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.asStringRes
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.shouldShowLTAGapsWarning
import com.cymetor.app.ui.component.SegmentedArcIndicator

/**
 * Callers must invoke this inside BoxWithConstraints, since the gauge size is derived from
 * maxWidth; colours and the title style come in as arguments rather than from the theme here.
 */
@Composable
internal fun BoxWithConstraintsScope.LongTermAverageSectionContent(
    insights: RadonInsights,
    cardDataGapWarningTextColor: Color,
    radonUnit: RadonUnit,
    averageRange: Double,
    level: Double?,
    cardTitleStyle: TextStyle,
    textColor: Color,
    daysCount: Int,
    cardRatingBackgroundColor: Color,
    cardRatingTextColor: Color,
    arcColor: Color,
    arcBackgroundColor: Color
) {
    // Half of the parent's maximum width, later scaled by 0.75 for the gauge box; for example a
    // 320dp parent gives 160dp here and a 120dp square gauge.
    val halfWidth = maxWidth / 2

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.SPACING),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets this column take whatever width is left after the gauge box, so the
            // fixed-size gauge is never squeezed; single-line texts are truncated instead of
            // wrapping.
            Column(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = Size.SPACING,
                        end = Size.SPACING,
                        bottom = Size.SPACING
                    )
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(Size.HALF_SPACING / 2)
            ) {
                Text(
                    text = asString(R.string.insightsRadonLongTermAverageMeasuringFor),
                    modifier = Modifier.align(Alignment.Start),
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    style = cardTitleStyle.copy(
                        color = textColor,
                        fontSize = Size.InsightsScreen.RadonCard.TITLE_FONT_SIZE
                    )
                )
                Spacer(
                    modifier = Modifier.height(Size.EXTRA_SMALL_SPACING)
                )
                // daysCount is passed twice: first to pick the plural form, then as the format
                // argument, so 1 selects the singular string and 30 the plural one with 30
                // inserted.
                Text(
                    text = pluralStringResource(
                        R.plurals.insightsRadonLongTermAverageMeasuringDays, daysCount, daysCount
                    ),
                    modifier = Modifier.align(Alignment.Start),
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    style = cardTitleStyle.copy(
                        color = textColor,
                        fontSize = Size.InsightsScreen.RadonCard.DEVICE_NAME_LINE_HEIGHT
                    )
                )
                Spacer(
                    modifier = Modifier.height(Size.DOUBLE_SPACING)
                )

                // The pill appears only when the insights carry a rating; RoundedCornerShape(50)
                // means 50 percent corners, which gives fully rounded ends whatever the text
                // length.
                insights.rating?.let {
                    Text(
                        text = asString(it.asStringRes()),
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(cardRatingBackgroundColor)
                            .padding(
                                horizontal = 1.5 * Size.SPACING,
                                vertical = 0.75 * Size.SPACING
                            )
                            .align(Alignment.Start),
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        style = cardTitleStyle.copy(
                            color = cardRatingTextColor,
                            fontSize = Size.SegmentedArcIndicator.AVERAGE_LABEL_FONT_SIZE
                        )
                    )
                }
            }
            // Bq values are shown as whole numbers, pCi/L keeps its decimals
            val number = when (radonUnit) {
                // toInt truncates toward zero rather than rounding, so an average of 148.9 shows
                // as 148.
                RadonUnit.BQ -> averageRange.toInt()
                // Float keeps the fraction, and its toString always prints a decimal point, so 4.0
                // shows as "4.0" and 1.25 as "1.25".
                RadonUnit.PCI -> averageRange.toFloat()
            }

            // With a null level no gauge is drawn at all and the text column alone fills the row;
            // the box is aligned to the row's bottom and nudged down by three quarters of a
            // spacing unit.
            level?.let { level->
                Box(
                    modifier = Modifier
                        .padding(start = Size.SPACING + Size.HALF_SPACING)
                        .offset(x = 0.dp, y = 0.75 * Size.SPACING)
                        .size(halfWidth * 0.75f)
                        .align(Alignment.Bottom)
                ) {
                    // The number string comes from the unit-specific conversion above, while the
                    // label text is taken from the unit stored on the insights object; the level
                    // is narrowed to Float for drawing.
                    SegmentedArcIndicator(
                        modifier = Modifier.fillMaxSize(),
                        averageRange = number.toString(),
                        averageLabel = asString(insights.radonUnit.sensorUnit.asLabel()),
                        level = level.toFloat(),
                        levelColor = arcColor,
                        levelTextColor = textColor,
                        backgroundColor = arcBackgroundColor
                    )
                }
            }
        }
        // The warning sits outside the padded row so it spans the full card width under both the
        // text column and the gauge, using the detail text from the insights' data-gaps info.
        if (insights.shouldShowLTAGapsWarning()) {
            Text(
                text = insights.dataGaps.detailsPageText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = Size.DOUBLE_SPACING,
                        vertical = Size.HALF_SPACING
                    ),
                color = cardDataGapWarningTextColor,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = Size.InsightsScreen.RadonCard.DATA_GAPS_WARNING_FONT_SIZE,
                    fontWeight = FontWeight.Normal,
                    lineHeight = Size.InsightsScreen.RadonCard.DATA_GAPS_WARNING_LINE_HEIGHT
                )
            )
        }
    }
}
