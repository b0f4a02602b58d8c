/*
 * Translates threshold levels between the two API generations and the domain enum, always to the
 * constant of the same name. The openapiApp enum is imported under the alias ThresholdLevelV1 so
 * that it does not clash with the openapiApp2 and domain ThresholdLevel types, which are therefore
 * written fully qualified throughout. Inbound conversion exists for both API generations, but
 * outbound conversion targets only openapiApp2. Each function is an exhaustive `when` with no
 * `else`, so the return type is inferred as the target enum, and a constant added on either side
 * fails compilation until it is mapped here.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.ThresholdLevel as ThresholdLevelV1

/**
 * Used for openapiApp levels; all six constants map one to one.
 */
fun ThresholdLevelV1.asDomainModel() = when (this) {
  ThresholdLevelV1.HIGH -> com.cymetor.shared.domain.model.ThresholdLevel.HIGH
  ThresholdLevelV1.LOW -> com.cymetor.shared.domain.model.ThresholdLevel.LOW
  ThresholdLevelV1.NORMAL -> com.cymetor.shared.domain.model.ThresholdLevel.NORMAL
  ThresholdLevelV1.LOW_WARN -> com.cymetor.shared.domain.model.ThresholdLevel.LOW_WARN
  ThresholdLevelV1.HIGH_WARN -> com.cymetor.shared.domain.model.ThresholdLevel.HIGH_WARN
  ThresholdLevelV1.UNKNOWN -> com.cymetor.shared.domain.model.ThresholdLevel.UNKNOWN
}

/**
 * The openapiApp2 counterpart of the function above, with identical branches.
 */
fun com.cymetor.openapiApp2.model.ThresholdLevel.asDomainModel() = when (this) {
  com.cymetor.openapiApp2.model.ThresholdLevel.HIGH -> com.cymetor.shared.domain.model.ThresholdLevel.HIGH
  com.cymetor.openapiApp2.model.ThresholdLevel.LOW -> com.cymetor.shared.domain.model.ThresholdLevel.LOW
  com.cymetor.openapiApp2.model.ThresholdLevel.NORMAL -> com.cymetor.shared.domain.model.ThresholdLevel.NORMAL
  com.cymetor.openapiApp2.model.ThresholdLevel.LOW_WARN -> com.cymetor.shared.domain.model.ThresholdLevel.LOW_WARN
  com.cymetor.openapiApp2.model.ThresholdLevel.HIGH_WARN -> com.cymetor.shared.domain.model.ThresholdLevel.HIGH_WARN
  com.cymetor.openapiApp2.model.ThresholdLevel.UNKNOWN -> com.cymetor.shared.domain.model.ThresholdLevel.UNKNOWN
}

/**
 * Inverse of the openapiApp2 mapping, so a round trip through both returns the starting constant.
 */
fun com.cymetor.shared.domain.model.ThresholdLevel.asApiModel() = when (this) {
  com.cymetor.shared.domain.model.ThresholdLevel.HIGH -> com.cymetor.openapiApp2.model.ThresholdLevel.HIGH
  com.cymetor.shared.domain.model.ThresholdLevel.LOW -> com.cymetor.openapiApp2.model.ThresholdLevel.LOW
  com.cymetor.shared.domain.model.ThresholdLevel.NORMAL -> com.cymetor.openapiApp2.model.ThresholdLevel.NORMAL
  com.cymetor.shared.domain.model.ThresholdLevel.LOW_WARN -> com.cymetor.openapiApp2.model.ThresholdLevel.LOW_WARN
  com.cymetor.shared.domain.model.ThresholdLevel.HIGH_WARN -> com.cymetor.openapiApp2.model.ThresholdLevel.HIGH_WARN
  com.cymetor.shared.domain.model.ThresholdLevel.UNKNOWN -> com.cymetor.openapiApp2.model.ThresholdLevel.UNKNOWN
}
