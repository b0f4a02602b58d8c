/*
 * Turns a serial number into a platform-specific API object and returns it only if it implements
 * the interface the caller asks for. The serial number is mapped to an instrument type and then a
 * platform. A matching API class is built around a connection manager, and the result is cast to
 * the requested BleApi subtype. Each call builds a new API object. Each failed step logs a warning
 * carrying the serial, instrument and platform, and returns null instead of throwing.
 */
package com.cymetor.ble.client.api

import android.app.Application
import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.client.BondInteractor
import com.cymetor.ble.client.api.platform.albatross.AlbatrossBleApi
import com.cymetor.ble.client.api.platform.albatross.UnsafeAlbatrossBleApi
import com.cymetor.ble.client.api.platform.gen1.Gen1BleApi
import com.cymetor.ble.client.api.platform.griffin.GriffinBleApi
import com.cymetor.ble.client.api.platform.hummingbird.HummingbirdBleApi
import com.cymetor.ble.client.api.platform.merlin.MerlinBleApi
import com.cymetor.ble.client.api.platform.raven.RavenBleApi
import com.cymetor.ble.client.api.platform.tern.TernBleApi
import com.cymetor.ble.convert.asInstrumentType
import com.cymetor.ble.model.platform.Platform
import com.cymetor.ble.singleConnectionManager
import com.cymetor.lib.logging.LogMessage
import kotlin.reflect.KClass
import kotlin.reflect.safeCast

public class BleApiProvider(
    internal val application: Application,
    private val bleClient: BleClient,
) {
    /**
     * Reified form: the caller names the interface as a type argument, e.g.
     * getOrNull<BleWifiSyncApi>(sn), and its KClass is passed to the overload below.
     */
    public inline fun <reified Api : BleApi> getOrNull(
        serialNumber: Long,
        safeApi: Boolean = true,
    ): Api? {
        return getOrNull(serialNumber, safeApi, Api::class)
    }

    public fun <Api : BleApi> getOrNull(
        serialNumber: Long,
        safeApi: Boolean,
        kClass: KClass<Api>,
    ): Api? {
        // Obtained before any check, so it is fetched even on calls that end up returning null.
        val connectionManager = application.singleConnectionManager(bleClient)
        val instrumentType = serialNumber.asInstrumentType()
        val platform = instrumentType?.platform

        // instrumentType and platform may be null here; the same map is attached to every warning
        // below.
        val logData = mapOf("sn" to serialNumber, "instrument" to instrumentType, "platform" to platform)

        if (platform == null) {
            logger.warning(LogMessage("Instrument type is not supported.", logData))
            return null
        }
        // The return inside run leaves getOrNull itself, so a null API never reaches the cast.
        val bleApi = asBleApiOrNull(platform, serialNumber, connectionManager, safeApi)
            ?: run {
                logger.warning(LogMessage("Instrument is not supported.", logData))
                return null
            }

        // safeCast gives null rather than throwing when the built object is not an instance of
        // kClass, e.g. asking for SmartlinkDatapathApi from an object that does not implement it.
        return kClass.safeCast(bleApi)
            ?: run {
                logger.warning(LogMessage("Instrument does not support the requested API.", logData))
                return null
            }
    }

    /**
     * With no else branch the compiler requires every Platform case, so a new platform must be
     * added here. Only Albatross reads safeApi.
     */
    private fun asBleApiOrNull(
        platform: Platform,
        serialNumber: Long,
        connectionManager: ConnectionManager,
        safeApi: Boolean,
    ): BleApi? = when (platform) {
        Platform.Albatross -> {
            // true builds AlbatrossBleApi with a BondInteractor created from the application;
            // false builds UnsafeAlbatrossBleApi without one.
            if (safeApi) {
                AlbatrossBleApi(
                    serialNumber = serialNumber,
                    connectionManager = connectionManager,
                    bondInteractor = BondInteractor.create(application)
                )
            } else {
                UnsafeAlbatrossBleApi(
                    serialNumber = serialNumber,
                    connectionManager = connectionManager
                )
            }
        }
        // Hummingbird also gets a BondInteractor; the platforms below get only the serial number
        // and connection manager.
        Platform.Hummingbird -> HummingbirdBleApi(
            serialNumber = serialNumber,
            connectionManager = connectionManager,
            bondInteractor = BondInteractor.create(application)
        )
        Platform.Merlin -> MerlinBleApi(
            serialNumber = serialNumber,
            connectionManager = connectionManager,
        )
        Platform.Tern -> TernBleApi(
            serialNumber = serialNumber,
            connectionManager = connectionManager,
        )
        Platform.Raven -> RavenBleApi(
            serialNumber = serialNumber,
            connectionManager = connectionManager,
        )
        Platform.Griffin -> GriffinBleApi(
            serialNumber = serialNumber,
            connectionManager = connectionManager,
        )
        Platform.Gen1Platform -> Gen1BleApi(
            serialNumber = serialNumber,
            connectionManager = connectionManager,
        )
        // Puffin has no API class, so getOrNull logs "Instrument is not supported." and returns
        // null.
        Platform.Puffin -> null
    }
}
