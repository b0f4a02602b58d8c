/*
 * Converts one device's diagnostics advice from the generated API model into the domain model. The
 * device converter drives the rest: it always converts the data gaps, and it converts the content
 * only when present. The content converter in turn maps its state, sensor unit, articles and
 * optional trend through the other extensions here and in sibling files.
 */
package com.cymetor.shared.domain.advice.converter

import com.cymetor.openapiApp2.model.DeviceDiagnosticsAdvice
import com.cymetor.openapiApp2.model.DiagnosticsAdviceArticle
import com.cymetor.openapiApp2.model.DiagnosticsAdviceContent
import com.cymetor.openapiApp2.model.DiagnosticsAdviceDataGaps as PublicApiDataGaps
import com.cymetor.openapiApp2.model.RangeRating
import com.cymetor.shared.domain.advice.model.DiagnosticsAdvice
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceContent as DomainDiagnosticsAdviceContent
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceDataGaps
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.network.api.converter.asDomainModel

/**
 * Null content stays null instead of failing, and days since update is copied as is, so it may be
 * absent.
 */
fun DeviceDiagnosticsAdvice.asDomainModel() =
    DiagnosticsAdvice(
        serialNumber = serialNumber,
        deviceName = deviceName,
        locationId = locationId,
        daysSinceCreated = daysSinceCreated,
        daysSinceUpdated = daysSinceUpdated,
        hasError = hasError,
        anomaly = anomaly,
        dataGaps = dataGaps.asDomainModel(),
        content = content?.asDomainModel()
    )

fun PublicApiDataGaps.asDomainModel() =
    DiagnosticsAdviceDataGaps(
        hasDataGaps = hasDataGaps,
        insightCardText = insightCardText,
        detailsPageText = detailsPageText
    )

/**
 * Arguments are positional, so their order must match the domain constructor, and the third is
 * always passed as null.
 */
fun DiagnosticsAdviceContent.asDomainModel() =
    DomainDiagnosticsAdviceContent(
        state.asDomainModel(),
        value,
        null,
        sensorUnit.asDomainModel(),
        title,
        diagnostics,
        advice,
        articles.map { it.asDomainModel() },
        recentTrend?.asDomainModel()
    )

/**
 * There is no else branch, so a new API rating stops compilation until it is mapped here.
 */
fun RangeRating.asDomainModel() =
    when (this) {
        RangeRating.POOR -> ThresholdRangeRating.POOR
        RangeRating.FAIR -> ThresholdRangeRating.FAIR
        RangeRating.GOOD -> ThresholdRangeRating.GOOD
    }

fun DiagnosticsAdviceArticle.asDomainModel() =
    com.cymetor.shared.domain.advice.model.DiagnosticsAdviceArticle(
        text = text,
        url = url,
        darkThemeImageUrl = darkThemeImageUrl,
        lightThemeImageUrl = lightThemeImageUrl
    )
