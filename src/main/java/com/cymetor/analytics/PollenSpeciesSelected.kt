package com.cymetor.analytics

/**
 * The species name is sent unchanged under "species".
 */
class PollenSpeciesSelected(species: String) : TrackingEvent(
    name = "pollen_species_selected",
    properties = mapOf("species" to species),
)
