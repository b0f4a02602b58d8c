/*
 * Wraps the RfRegion a configuration assigns; it carries no other settings.
 */
package com.cymetor.shared.domain.model

data class RfConfiguration(
    val rfRegion: RfRegion,
)
