// Stands in for the physical monitor, on the phone's side of the radio: the monitors in range as RxAndroidBle
// (com.polidea.rxandroidble2) shows them to the app. An RxBleClient whose scan reports the advertisements of the
// StandInMonitors in range (matched by the library's own ScanFilter), and whose devices connect to them: service
// discovery lists the monitor's GATT table, reads and writes go to the monitor, its replies come back as
// notifications. Only the library calls the app makes are implemented. ShadowRxBleClient hands this client to
// RxBleClient.create under Robolectric. Not real Bluetooth.
package com.cymetor.stubmonitor

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.os.ParcelUuid
import android.util.SparseArray
import com.cymetor.ble.model.BleCharacteristicType
import com.polidea.rxandroidble2.ConnectionParameters
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import com.polidea.rxandroidble2.RxBleCustomOperation
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.RxBleScanResult
import com.polidea.rxandroidble2.Timeout
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattException
import com.polidea.rxandroidble2.exceptions.BleGattOperationType
import com.polidea.rxandroidble2.internal.Priority
import com.polidea.rxandroidble2.internal.ScanResultInterface
import com.polidea.rxandroidble2.scan.BackgroundScanner
import com.polidea.rxandroidble2.scan.IsConnectable
import com.polidea.rxandroidble2.scan.ScanCallbackType
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanRecord
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The monitors in range of the phone. Tests bring monitors in range and clear them after. */
object StandInBluetooth {
    val monitors: MutableList<StandInMonitor> = CopyOnWriteArrayList()
    val client: RxBleClient by lazy { StandInBleClient(monitors) }

    fun inRange(vararg monitor: StandInMonitor) {
        monitors += monitor
    }

    fun clear() = monitors.clear()
}

/** How often a monitor advertises. */
private const val ADVERTISING_INTERVAL_MS = 100L
/** How long a monitor takes to answer a read, or a write with its notifications. */
private const val REPLY_DELAY_MS = 15L

private fun unused(): Nothing = throw UnsupportedOperationException("Not called by the app; the stand-in does not implement it.")

class StandInBleClient(private val monitors: List<StandInMonitor>) : RxBleClient() {
    private val devices = ConcurrentHashMap<String, RxBleDevice>()

    override fun getBleDevice(macAddress: String): RxBleDevice =
        devices.getOrPut(macAddress) { StandInBleDevice(macAddress) { monitors.firstOrNull { it.macAddress == macAddress } } }

    // scanSettings is ignored, and every monitor in range is reported again every 100 ms as
    // ALL_MATCHES. RxAndroidBle instead applies the settings through the platform scanner.
    override fun scanBleDevices(scanSettings: ScanSettings, vararg scanFilters: ScanFilter): Observable<ScanResult> =
        Observable.interval(0, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS)
            .flatMapIterable { monitors.map { Advertisement(it) } }
            .filter { ad -> scanFilters.isEmpty() || scanFilters.any { it.matches(ad) } }
            .map { ScanResult(getBleDevice(it.address), it.rssi, it.timestampNanos, it.scanCallbackType, it.scanRecord, IsConnectable.CONNECTABLE) }

    // This is always READY, and observeStateChanges never emits. RxAndroidBle reports the real
    // adapter state, such as BLUETOOTH_NOT_ENABLED or LOCATION_PERMISSION_NOT_GRANTED, and emits
    // when it changes.
    override fun getState(): State = State.READY
    override fun observeStateChanges(): Observable<State> = Observable.never()

    override fun getBondedDevices(): MutableSet<RxBleDevice> = unused()
    override fun getConnectedPeripherals(): MutableSet<RxBleDevice> = unused()
    @Deprecated("RxAndroidBle's legacy scan") override fun scanBleDevices(vararg filterServiceUUIDs: UUID): Observable<RxBleScanResult> = unused()
    override fun getBackgroundScanner(): BackgroundScanner = unused()
    // Permissions always count as granted and none are recommended, whereas the library checks the
    // app's runtime permissions.
    override fun isScanRuntimePermissionGranted(): Boolean = true
    override fun isConnectRuntimePermissionGranted(): Boolean = true
    override fun getRecommendedScanRuntimePermissions(): Array<String> = emptyArray()
    override fun getRecommendedConnectRuntimePermissions(): Array<String> = emptyArray()
}

/** One advertisement of a monitor: flags, then the manufacturer data, zero-padded to the 31 bytes of a legacy advertisement. */
private class Advertisement(monitor: StandInMonitor) : ScanResultInterface {
    private val address = monitor.macAddress
    private val rssi = monitor.rssi
    private val record = StandInScanRecord(monitor.manufacturerData)

    override fun getAddress(): String = address
    override fun getDeviceName(): String? = null
    override fun getRssi(): Int = rssi
    override fun getScanRecord(): ScanRecord = record
    override fun getTimestampNanos(): Long = System.nanoTime()
    override fun getScanCallbackType(): ScanCallbackType = ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES
}

private class StandInScanRecord(private val manufacturerData: ByteArray) : ScanRecord {
    private val manufacturerId = (manufacturerData[0].toInt() and 0xFF) or ((manufacturerData[1].toInt() and 0xFF) shl 8)
    private val bytes = (byteArrayOf(2, 1, 6, (manufacturerData.size + 1).toByte(), -1) + manufacturerData).copyOf(31)

    override fun getAdvertiseFlags(): Int = 6
    override fun getServiceUuids(): List<ParcelUuid> = emptyList()
    override fun getServiceSolicitationUuids(): List<ParcelUuid> = emptyList()
    override fun getManufacturerSpecificData(): SparseArray<ByteArray> = SparseArray<ByteArray>().apply { put(manufacturerId, getManufacturerSpecificData(manufacturerId)) }
    override fun getManufacturerSpecificData(manufacturerId: Int): ByteArray? =
        if (manufacturerId == this.manufacturerId) manufacturerData.copyOfRange(2, manufacturerData.size) else null
    override fun getServiceData(): Map<ParcelUuid, ByteArray> = emptyMap()
    override fun getServiceData(serviceDataUuid: ParcelUuid): ByteArray? = null
    override fun getTxPowerLevel(): Int = Int.MIN_VALUE
    override fun getDeviceName(): String? = null
    override fun getBytes(): ByteArray = bytes
}

/** A device by MAC address; connecting reaches the monitor with that address if it is in range at that moment. */
private class StandInBleDevice(private val macAddress: String, private val monitor: () -> StandInMonitor?) : RxBleDevice {
    private val state = BehaviorSubject.createDefault(RxBleConnectionState.DISCONNECTED)

    /**
     * autoConnect is ignored, and a device that is already connected can be connected again.
     * RxAndroidBle instead fails the second connection with BleAlreadyConnectedException.
     */
    override fun establishConnection(autoConnect: Boolean): Observable<RxBleConnection> = Observable.defer {
        val found = monitor() ?: return@defer Observable.error<RxBleConnection>(BleDisconnectedException(macAddress, BleDisconnectedException.UNKNOWN_STATUS))
        val connection = StandInConnection(found)
        state.onNext(RxBleConnectionState.CONNECTING)
        Observable.concat(Observable.just<RxBleConnection>(connection), Observable.never())
            .delaySubscription(REPLY_DELAY_MS, TimeUnit.MILLISECONDS)
            .doOnNext { state.onNext(RxBleConnectionState.CONNECTED) }
            .doFinally {
                connection.close()
                state.onNext(RxBleConnectionState.DISCONNECTED)
            }
    }

    /**
     * The operation timeout is ignored, as is the discoverServices timeout below. The library
     * fails operations that run past them.
     */
    override fun establishConnection(autoConnect: Boolean, operationTimeout: Timeout): Observable<RxBleConnection> = establishConnection(autoConnect)
    override fun observeConnectionStateChanges(): Observable<RxBleConnectionState> = state.distinctUntilChanged()
    override fun getConnectionState(): RxBleConnectionState = state.value!!
    override fun getName(): String? = null
    override fun getMacAddress(): String = macAddress
    override fun getBluetoothDevice(): BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)
}

private class StandInConnection(private val monitor: StandInMonitor) : RxBleConnection {
    // By BleCharacteristicType, or by UUID for the OAD service's characteristics.
    private val notifications = mutableMapOf<Any, PublishSubject<ByteArray>>()
    @Volatile private var mtu = RxBleConnection.GATT_MTU_MINIMUM
    @Volatile private var open = true

    fun close() = synchronized(notifications) {
        open = false
        notifications.values.forEach { it.onError(BleDisconnectedException(monitor.macAddress, BleDisconnectedException.UNKNOWN_STATUS)) }
    }

    private fun notifier(type: Any) = synchronized(notifications) { notifications.getOrPut(type) { PublishSubject.create() } }

    private fun <T> whileOpen(block: () -> T): Single<T> = ifOpen(block).subscribeOn(Schedulers.io())

    private fun <T> ifOpen(block: () -> T): Single<T> = Single.fromCallable {
        if (!open) throw BleDisconnectedException(monitor.macAddress, BleDisconnectedException.UNKNOWN_STATUS)
        block()
    }

    private fun typeOf(uuid: UUID): BleCharacteristicType = monitor.typeOf(uuid) ?: throw BleCharacteristicNotFoundException(uuid)

    override fun discoverServices(): Single<RxBleDeviceServices> = Single.fromCallable { RxBleDeviceServices(monitor.gattServices) }
    override fun discoverServices(timeout: Long, timeUnit: TimeUnit): Single<RxBleDeviceServices> = discoverServices()

    override fun getCharacteristic(characteristicUuid: UUID): Single<BluetoothGattCharacteristic> =
        discoverServices().flatMap { it.getCharacteristic(characteristicUuid) }

    // The notification Observable is handed out at once and stays until the connection closes.
    private fun setup(uuid: UUID): Observable<Observable<ByteArray>> = Observable.defer {
        val notifier: Observable<ByteArray> = notifier(if (uuid in monitor.oadCharacteristics) uuid else typeOf(uuid))
        Observable.concat(Observable.just(notifier), Observable.never())
    }

    /**
     * Notifications and indications in any NotificationSetupMode share one subject per
     * characteristic and write no descriptor. The library writes the client configuration
     * descriptor and rejects setting up a characteristic as both a notification and an indication.
     */
    override fun setupNotification(characteristicUuid: UUID): Observable<Observable<ByteArray>> = setup(characteristicUuid)
    override fun setupNotification(characteristic: BluetoothGattCharacteristic): Observable<Observable<ByteArray>> = setup(characteristic.uuid)
    override fun setupNotification(characteristicUuid: UUID, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = setup(characteristicUuid)
    override fun setupNotification(characteristic: BluetoothGattCharacteristic, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = setup(characteristic.uuid)
    override fun setupIndication(characteristicUuid: UUID): Observable<Observable<ByteArray>> = setup(characteristicUuid)
    override fun setupIndication(characteristic: BluetoothGattCharacteristic): Observable<Observable<ByteArray>> = setup(characteristic.uuid)
    override fun setupIndication(characteristicUuid: UUID, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = setup(characteristicUuid)
    override fun setupIndication(characteristic: BluetoothGattCharacteristic, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = setup(characteristic.uuid)

    // A characteristic the monitor has no value for fails as GATT's "read not permitted" (status 2). The value
    // comes back after the monitor's reply time, as over the air.
    override fun readCharacteristic(characteristicUuid: UUID): Single<ByteArray> = whileOpen {
        monitor.read(typeOf(characteristicUuid)) ?: throw BleGattException(2, BleGattOperationType.CHARACTERISTIC_READ)
    }.delay(REPLY_DELAY_MS, TimeUnit.MILLISECONDS)

    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Single<ByteArray> = readCharacteristic(characteristic.uuid)

    // A write is confirmed with the bytes written, as RxAndroidBle does; the monitor's answer follows as notifications.
    // Writes without response (the OAD service's) reach the monitor as they are issued, before anything after them.
    override fun writeCharacteristic(characteristicUuid: UUID, data: ByteArray): Single<ByteArray> =
        if (characteristicUuid in monitor.oadCharacteristics) ifOpen { written(monitor.writeOad(characteristicUuid, data), data) }
        else whileOpen { written(monitor.write(typeOf(characteristicUuid), data), data) }

    private fun written(replies: List<Pair<Any, ByteArray>>, data: ByteArray): ByteArray {
        if (replies.isNotEmpty()) {
            Schedulers.io().scheduleDirect({ replies.forEach { (type, bytes) -> if (open) notifier(type).onNext(bytes) } }, REPLY_DELAY_MS, TimeUnit.MILLISECONDS)
        }
        return data.copyOf()
    }

    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, data: ByteArray): Single<ByteArray> = writeCharacteristic(characteristic.uuid, data)

    override fun requestMtu(mtu: Int): Single<Int> = Single.fromCallable { minOf(mtu, monitor.maxMtu).also { this.mtu = it } }
    override fun getMtu(): Int = mtu
    override fun readRssi(): Single<Int> = Single.fromCallable { monitor.rssi }

    override fun createNewLongWriteBuilder(): RxBleConnection.LongWriteOperationBuilder = unused()
    override fun readDescriptor(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID): Single<ByteArray> = unused()
    override fun readDescriptor(descriptor: android.bluetooth.BluetoothGattDescriptor): Single<ByteArray> = unused()
    override fun writeDescriptor(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID, data: ByteArray): Completable = unused()
    override fun writeDescriptor(descriptor: android.bluetooth.BluetoothGattDescriptor, data: ByteArray): Completable = unused()
    override fun requestConnectionPriority(connectionPriority: Int, delay: Long, timeUnit: TimeUnit): Completable = unused()
    override fun observeConnectionParametersUpdates(): Observable<ConnectionParameters> = unused()
    override fun <T : Any?> queue(operation: RxBleCustomOperation<T>): Observable<T> = unused()
    override fun <T : Any?> queue(operation: RxBleCustomOperation<T>, priority: Priority): Observable<T> = unused()
}
