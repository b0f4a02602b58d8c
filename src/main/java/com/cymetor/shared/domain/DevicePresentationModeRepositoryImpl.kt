/*
 * Holds each device's presentation mode in an in-memory state flow, loaded from key-value storage
 * at construction and written back as a set of JSON strings after every change. Updates and
 * removals copy the current map, edit the copy and retry a compare-and-set until no other change
 * got in between, then persist what the flow holds. On load, entries that fail to decode or name
 * an unknown mode are dropped.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.converter.filterNotNull
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import com.cymetor.lib.logging.Logger

private const val KEY_VALUE_STORAGE_KEY = "device-presentation-mode"

class DevicePresentationModeRepositoryImpl
(
  private val keyValueStorage: KeyValueStorage, private val json: Json
) : DevicePresentationModeRepository, KoinComponent
{
  // Filled from storage only here; later reads come from this flow, not from storage.
  private val presentationModesFlow =
    MutableStateFlow(
      devicePresentationModes(keyValueStorage)
    )

  override val presentationModes: Map<DeviceId, DevicePresentationMode>
    get() = presentationModesFlow.value


  override fun updatePresentationMode(
    deviceId: DeviceId, mode: DevicePresentationMode
  )
  {
    var sourceOfTrueMap: MutableMap<DeviceId, DevicePresentationMode>
    do
    {
      val presentationModes = presentationModesFlow.value
      sourceOfTrueMap = presentationModes.toMutableMap()
      // Removing before putting moves the device to the end of the copy's insertion order instead
      // of keeping its old slot.
      sourceOfTrueMap.remove(deviceId)
      sourceOfTrueMap[deviceId] = mode
      // The flow is updated first, and storage is then written from the flow's latest value.

      logger.info("Setting the expected new value of $sourceOfTrueMap as source of true for presentation modes")
    }
    // Succeeds only if the flow still equals the snapshot; otherwise another writer got in, and
    // the loop rebuilds from the newer map so that change is not lost.
    while (!presentationModesFlow.compareAndSet(
        expect = presentationModes,
        update = sourceOfTrueMap
      )
    )
    // Stores the flow's current value, which may already hold later writers' changes.
    storeNewValue(presentationModesFlow.value)
  }

  private fun storeNewValue(value: Map<DeviceId, DevicePresentationMode>)
  {
    logger.info("Setting new value for presentation modes")
    // Cleared first so the set written next is not combined with earlier stored entries.
    keyValueStorage.remove(KEY_VALUE_STORAGE_KEY)
    keyValueStorage.addToStringSet(KEY_VALUE_STORAGE_KEY, value.map {
      json.encodeToString<DevicePresentation>(DevicePresentation(it.key, it.value))
    }.toSet())
  }

  private fun devicePresentationModes
  (
    storage: KeyValueStorage
  ): Map<DeviceId, DevicePresentationMode>
  {
    return storage.getStringSet(KEY_VALUE_STORAGE_KEY).orEmpty().mapNotNull {
      devicePresentationOrNull(
        json,
        it
      )
    }.associate {
      // A repeated serial number keeps its last entry; an unknown mode name gives null, which
      // filterNotNull leaves out.
      DeviceId.fromSerialNumber(it.serialNumber) to when (it.modeValueName)
      {
        PresentationModeValue.COLLAPSED.toString() -> DevicePresentationMode.Collapsed
        PresentationModeValue.EXPANDED.toString() -> DevicePresentationMode.Expanded
        else -> null
      }
    }
      .filterNotNull()

  }


  override fun removePresentationMode(deviceId: DeviceId)
  {
    var newModedResult: MutableMap<DeviceId, DevicePresentationMode>
    do
    {
      val presentationModes = presentationModesFlow.value
      newModedResult = presentationModes.toMutableMap()
      newModedResult.remove(deviceId)

      //If we fail  we need to continue out the loop to remove it again if it is a new value that contains the removed value.
    } while (!presentationModesFlow.compareAndSet(
        expect = presentationModes,
        update = newModedResult
      )
    )
    storeNewValue(presentationModesFlow.value)
  }


  private fun devicePresentationOrNull(
    json: Json, it: String
  ): DevicePresentation?
  {
    // Malformed JSON gives null instead of throwing, so one bad stored entry cannot block loading.
    return runCatching { json.decodeFromString<DevicePresentation>(it) }.getOrNull()
  }
}

private val logger = Logger("DevicePresentationModeRepository")
