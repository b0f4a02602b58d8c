/*
 * Looks up pollen data for a coordinate rounded to three decimals, using the fresh or the regular
 * repository call depending on the flag. When pollens are present, each condition's sources are
 * reordered highest value first; a null pollen list returns the repository result unchanged.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.PollenData
import com.cymetor.shared.domain.PollenRepository
import kotlin.math.roundToInt

class GetPollenDataUseCaseImpl(
  private val pollenRepository: PollenRepository,
) : GetPollenDataUseCase {
  override suspend fun run(
    lat: Float,
    lng: Float,
    fresh: Boolean,
  ): PollenData {
    // Example: 51.50749 times 1000 is 51507.49, which rounds to 51507 and divides back to 51.507.
    val roundedLat = roundToThreeDecimalPlaces(lat)
    val roundedLng = roundToThreeDecimalPlaces(lng)

    val pollenData =
      if (fresh) {
        pollenRepository.getFreshPollens(roundedLat, roundedLng)
      } else {
        pollenRepository.getPollens(roundedLat, roundedLng)
      }

    return pollenData.pollens?.let { pollens ->
      val modifiedPollens =
        pollens.asSequence().map { pollen ->
          val modifiedPollenConditions =
            pollen.pollenConditions.map { pollenCondition ->
              val modifiedPollenSources = pollenCondition.pollenSources.sortedBy { it.value }.reversed()
              pollenCondition.copy(pollenSources = modifiedPollenSources)
            }
          pollen.copy(pollenConditions = modifiedPollenConditions)
        }
      PollenData(modifiedPollens.toList())
    } ?: pollenData
  }

  private fun roundToThreeDecimalPlaces(value: Float): Float {
    return (value * 1000.0).roundToInt() / 1000.0f
  }
}
