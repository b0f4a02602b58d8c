/*
 * Metadata for a set of samples, holding only their firmware version.
 */
package com.cymetor.shared.domain.model

data class SamplesMetaData(val firmwareVersion: FirmwareVersion)
