/*
 * Turns a pollen forecast API response into domain models, walking from the response to its days,
 * each day's conditions and each condition's plants through the private mappers below. Absent
 * lists become empty lists, and absent coordinates or dates stay null.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiOutdoorSamples.model.ForecastPollenConditionInner
import com.cymetor.openapiOutdoorSamples.model.ForecastPollenConditionInnerPlantsInner
import com.cymetor.openapiOutdoorSamples.model.ForecastPollenConditionsResponse
import com.cymetor.openapiOutdoorSamples.model.ForecastPollenDayInner
import com.cymetor.shared.domain.model.LocationWithPollens
import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.domain.model.PollenSource
import com.cymetor.shared.util.capitalize
import kotlinx.datetime.toInstant

/**
 * Public entry point; the private mappers are reached only through this call.
 */
fun ForecastPollenConditionsResponse.asDomainModel(): LocationWithPollens =
    LocationWithPollens(
        lat = lat?.toFloat(),
        lng = lng?.toFloat(),
        pollens = days?.map { it.asPollens() } ?: listOf(),
    )

private fun ForecastPollenDayInner.asPollens(): Pollen =
    Pollen(
        date = date?.toInstant(),
        pollenConditions = conditions?.map { it.asPollenCondition() } ?: listOf(),
    )

private fun ForecastPollenConditionInner.asPollenCondition(): PollenCondition =
    PollenCondition(
        name = type.capitalize(),
        inSeason = inSeason == true || (value ?: 0) > 0,
        healthRecommendations = healthRecommendations ?: listOf(),
        value = value ?: 0,
        pollenSources = plants?.map { it.asPlant() } ?: listOf(),
    )

private fun ForecastPollenConditionInnerPlantsInner.asPlant(): PollenSource =
    PollenSource(
        name = plant.capitalize(),
        inSeason = inSeason,
        value = value,
    )
