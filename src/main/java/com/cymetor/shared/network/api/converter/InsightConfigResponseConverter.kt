package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.InsightConfigResponse
import com.cymetor.shared.domain.model.DisplayPreviewConfig

internal fun InsightConfigResponse.asDomainModel(): DisplayPreviewConfig {
    // Only options offered on screen 0 are kept. Absent options give an empty list.
    val shownSensors = insightOptions
        ?.filter { it.optionOnScreen.contains(DEFAULT_OPTION_ON_SCREEN) }
        ?.map { it.asDomainModel() }
        ?: emptyList()
    // Selected ids are resolved against the screen 0 options in selection order, and all screen 0
    // selections are flattened into one list. An id with no matching option is skipped.
    // Null is dropped when insightOptions is absent or no option matches.
    val selectedSensors = selectedInsights
        ?.filter { it.screenIndex == DEFAULT_OPTION_ON_SCREEN }
        ?.map { selectedInsight ->
            selectedInsight.insights
                .mapNotNull { insight ->
                    insightOptions
                        ?.filter { it.optionOnScreen.contains(DEFAULT_OPTION_ON_SCREEN) }
                        ?.firstOrNull { insight == it.id }
                        ?.asDomainModel()
                }
        }?.flatten()
        ?: emptyList()
    // A missing count becomes 0.
    val numberOfSupportedSensors: Int = supportedNumberOfInsights ?: 0

    return DisplayPreviewConfig(
        displayOptions = shownSensors,
        selectedDisplayOptions = selectedSensors,
        supportedNumberOfSensors = numberOfSupportedSensors,
    )
}

// Only the options and selections of the first screen are converted
private const val DEFAULT_OPTION_ON_SCREEN = 0
