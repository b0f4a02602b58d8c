/*
 * Wraps a list of MitigationSpecialist entries under the one serialized key mitigationSpecialists.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class MitigationSpecialistsResponse(
  val mitigationSpecialists: List<MitigationSpecialist>,
)
