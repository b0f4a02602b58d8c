/*
 * Declares suspending calls to observe, fetch once and update a device's screen preview
 * configuration, chosen by account and serial number.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.model.UpdateInsightConfigResponse
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.DisplayPreviewOption
import kotlinx.coroutines.flow.Flow

interface DeviceScreenConfigRepository {
  suspend fun getDeviceScreenConfigurationFlow(
    accountId: AccountId, serialNumber: String
  ): Flow<DisplayPreviewConfig>

  suspend fun fetchDeviceScreenConfiguration(
    accountId: AccountId, serialNumber: String
  ): DisplayPreviewConfig

  /**
   * Failures reach the caller as thrown errors, and the annotation makes this visible to callers
   * outside Kotlin.
   */
  @Throws(Throwable::class)
  suspend fun updateDeviceScreenConfiguration(
    accountId: AccountId,
    serialNumber: String,
    selectedOptions: List<DisplayPreviewOption>
  ): UpdateInsightConfigResponse
}
