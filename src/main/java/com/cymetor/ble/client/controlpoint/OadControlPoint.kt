/*
 * Runs a firmware over-the-air download on a BLE instrument as a chain of steps carried by an
 * RxJava subject. update suspends the caller, subscribes to four GATT characteristics and listens
 * for Sequence values. Each read or notification result is parsed into a Sequence; oadSequence
 * then asks getNextSequence for the next command and hands it to that Sequence, and each command
 * names one of the three subjects that are also given to the characteristics' writing setup.
 * Progress is counted in steps: one per transferred block, five protocol steps and one per 500 ms
 * of reboot wait. Errors end in triggerDisconnect, and success or failure reaches the suspended
 * update through the status callback.
 */
package com.cymetor.ble.client.controlpoint

import android.bluetooth.BluetoothGattCharacteristic

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.asHexString
import com.cymetor.ble.shortString
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt32
import com.cymetor.ble.client.model.CharacteristicType
import com.cymetor.ble.client.model.FirmwareImage
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.model.firmware.oad.BleEvent
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.ble.model.firmware.oad.OadEvent
import com.cymetor.ble.model.firmware.oad.PublishSubjectValue
import com.cymetor.ble.model.firmware.oad.Sequence
import com.cymetor.ble.model.firmware.oad.TiControlPointCommand
import com.cymetor.ble.parse.firmware.Failure
import com.cymetor.ble.parse.firmware.FirmwareVersionParseResult
import com.cymetor.ble.parse.firmware.FirmwareVersionParser
import com.cymetor.ble.parse.firmware.Success
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.concurrent.fixedRateTimer
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Allows to run OAD (over the air download) procedure.
 */
class OadControlPoint(private val logger: Logger, private val serialNumber: Long, private val rxBleConnection: RxBleConnection): FirmwareUpdateControlPoint {
    /**
     * Set while an update is in progress, so a second update call during that time only reports
     * Ongoing. It is cleared on cancel, on a Failure sequence and after the reboot wait.
     */
    internal var isBusy = false
        private set
    /**
     * Both callbacks are lateinit and are set only inside update, so every use first checks
     * isInitialized. cancel or a failure can run before any update has started.
     */
    private lateinit var firmwareUpdateStatus: (FirmwareUpdateStatus) -> Unit
    private lateinit var transferProgressListener: (Float) -> Unit
    private lateinit var firmwareImage: FirmwareImage
    /**
     * One container holds the characteristic subscriptions and the other the sequence
     * subscription, and triggerDisconnect disposes both.
     */
    private val connectionDisposable = CompositeDisposable()
    private val sequenceDisposable = CompositeDisposable()
    /**
     * Event bus of the update: handlers push each completed step here and subscribeToOadSequence
     * reacts to it. A PublishSubject does not replay, so a value pushed while nothing is
     * subscribed is dropped, and after the first onError it stays terminated.
     */
    private val oadSequenceSubject = PublishSubject.create<Sequence>()
    /**
     * Emits once per triggerDisconnect call. The characteristic chain stops on its first value
     * through takeUntil, and setupDisconnectionTrigger also receives it.
     */
    private val disconnectTriggerSubject = PublishSubject.create<LogMessage>()
    /**
     * Outgoing bytes for the block write, control and header characteristics. They are internal so
     * that the commands built in getNextSequence can name them.
     */
    internal val blockWriteCharacteristicSubject = PublishSubject.create<ByteArray>()
    internal val controlCharacteristicSubject = PublishSubject.create<ByteArray>()
    internal val headerNotifyCharacteristicSubject = PublishSubject.create<ByteArray>()
    /**
     * Looks up the write subject for a paired characteristic by its UUID. The CC version
     * characteristic has no entry, so it gets no writing behaviour.
     */
    private val characteristicWriteSubjectMap: Map<UUID, PublishSubject<ByteArray>> = mapOf(
        CharacteristicUUID.BlockWrite.uuid to blockWriteCharacteristicSubject,
        CharacteristicUUID.Control.uuid to controlCharacteristicSubject,
        CharacteristicUUID.HeaderNotify.uuid to headerNotifyCharacteristicSubject
    )
    /**
     * Set when the device reports its block size; getBlockData throws while it is still null.
     */
    private var oadImageBlockSize: Int? = null
    /**
     * Reboot wait in milliseconds, counted against the 500 ms timer period; zero or a negative
     * value skips the wait.
     */
    private var rebootTime: Long = 0
    private var deviceId: ByteArray? = null
    /**
     * A count of finished steps, not a percentage. Every assignment pushes the recomputed
     * percentage to the progress listener, for example when updateProgress moves it from 10 to 11.
     */
    private var totalProgress = 0.0f
        set(value) {
            field = value
            if (::transferProgressListener.isInitialized) {
                transferProgressListener(totalTransferPercentage)
            }
        }
    private var totalNumberOfBlocksToTransfer: Long = 0

    /**
     * Matches the five updateProgress calls in getNextSequence that sit outside block transfer:
     * block size, device id, header written, transfer complete and image enabled.
     */
    private val additionalStepForSuccessfulFwTransfer: Int = 5
    private val totalSteps: Float
        get() = (totalNumberOfBlocksToTransfer + additionalStepForSuccessfulFwTransfer + rebootTimeAsSteps).toFloat()

    private val rebootTimerProgressTimeInterval = 500L
    /**
     * Integer division: a rebootTime of 3000 ms gives 6 steps, 1200 ms gives 2, and anything at or
     * below zero gives 0.
     */
    private val rebootTimeAsSteps: Long
        get() {
            if (rebootTime <= 0) return 0

            return rebootTime / rebootTimerProgressTimeInterval
        }
    /**
     * Example: 100 blocks and a 3000 ms reboot give 100 + 5 + 6 = 111 steps, so a totalProgress of
     * 37 reports about 33.33%. While the block count is non-negative the divisor is at least 5, so
     * it is never zero.
     */
    private val totalTransferPercentage: Float
        get() = (totalProgress / totalSteps) * 100.0f
    private val totalTransferPercentageLogArg: LogArgument
        get() = LogArg("progress_percentage", "$totalTransferPercentage%")

    /**
     * Suspends until the status callback built below receives Success or Failure. Failure makes
     * this call throw its error, and the other statuses leave it suspended.
     */
    override suspend fun update(connection: ConnectionManager, firmware: FirmwareImage, rebootTime: Long, logArgs: List<LogArgument>, progress: (Float) -> Unit, status: suspend (FirmwareUpdateStatus) -> Unit) {
        // The busy check runs before suspending, so a concurrent call returns at once instead of
        // overwriting the callbacks of the running update.
        if (isBusy) {
            status(FirmwareUpdateStatus.Ongoing)
            return
        }

        suspendCancellableCoroutine<Unit> { continuation ->
            isBusy = true
            this.transferProgressListener = progress
            this.firmwareUpdateStatus = {
                when(it) {
                    is FirmwareUpdateStatus.Started  -> {}
                    is FirmwareUpdateStatus.Ongoing  -> {}
                    is FirmwareUpdateStatus.Success -> {
                        // A continuation may be resumed only once; isActive skips the resume when
                        // it has already completed or been cancelled.
                        if (continuation.isActive) continuation.resume(Unit, null)
                    }
                    is FirmwareUpdateStatus.NoImageToUpdate -> {}
                    is FirmwareUpdateStatus.NoImagesToUpdate -> {}
                    is FirmwareUpdateStatus.Failure -> {
                        if (continuation.isActive) continuation.resumeWithException(it.error)
                    }
                }
            }
            this.firmwareImage = firmware
            this.rebootTime = rebootTime
            logger.info(LogMessage("Request to update firmware.", listOf(
                LogArg("firmware", firmwareImage)
            )))

            // Runs inside the suspend block, so every callback above is in place before the first
            // BLE event can report through it.
            setup(connection, logArgs)
        }
    }

    /**
     * Stops the subscriptions first. Then, only if an update is running, it clears isBusy and
     * reports Failure, which makes the suspended update throw.
     */
    override fun cancel() {
        logger.info(LogMessage("Request to cancel firmware update.",
            mapOf("sn" to serialNumber, "progress" to totalTransferPercentage)))

        triggerDisconnect(logMessage = LogMessage("Request to cancel firmware update."))
        if (isBusy && ::firmwareUpdateStatus.isInitialized) {
            isBusy = false
            firmwareUpdateStatus(FirmwareUpdateStatus.Failure(Throwable("Firmware update cancelled.")))
        }

        logger.info(LogMessage("Disconnected instrument while transferring firmware image.",
            mapOf("sn" to serialNumber, "progress" to totalTransferPercentage)))
    }

    /**
     * Reports Success, which resumes the suspended update normally; its only caller is the
     * completion of the reboot wait.
     */
    private fun doneFirmwareUpdateSuccessfully() {
        if (::firmwareUpdateStatus.isInitialized) {
            firmwareUpdateStatus(FirmwareUpdateStatus.Success)
        }
    }

    /**
     * setupDisconnectionTrigger is wired before anything can emit a disconnect. The sequence
     * subscriber is attached last, and because oadSequenceSubject does not replay, a Sequence
     * pushed before that point would be dropped.
     */
    private fun setup(connection: ConnectionManager, logContext: List<LogArgument>) {
        setupDisconnectionTrigger(disconnectTriggerSubject, connectionDisposable, connection, serialNumber)
        setupCharacteristic(logContext)
        subscribeToOadSequence(logContext)
    }

    private fun setupCharacteristic(logContext: List<LogArgument>) {
        pairOadCharacteristics()
            .takeUntil(disconnectTriggerSubject)
            .flatMap {
                val observables = mutableListOf(
                    setupOadReadingBehaviour(it),
                    setupOadNotificationAndIndicationBehaviour(it)
                )
                characteristicWriteSubjectMap[it.characteristic.uuid]?.let { subject ->
                    observables.add(setupOadWritingBehaviour(it, subject))
                }

                return@flatMap Observable.merge(observables)
            }
            .subscribe({
                handleOadEvent(it, logContext)
            }, {
                // An exception thrown inside handleOadEvent, such as the empty-result check in
                // handleControlCharacteristic, is routed by RxJava's lambda observer to this
                // handler. It ends the whole characteristic subscription.
                handleOadFailure("Unable to set up characteristic.", it, logContext)
            })
            ?.let { connectionDisposable.add(it) }
    }

    private fun subscribeToOadSequence(logContext: List<LogArgument>) {
        // timeout fails the stream with a TimeoutException when the first Sequence, or any next
        // one, takes longer than 20 seconds, and handleOadFailure then fails the update.
        // triggerDisconnect disposes this subscription before the reboot wait, so that wait is not
        // timed.
        sequenceDisposable.add(oadSequenceSubject
            .timeout(20, TimeUnit.SECONDS)
            .subscribe({ sequence ->
                oadSequence(sequence)
            }, {
                handleOadFailure("Unable to subscribe to sequence.", it, logContext)
            }))
    }

    /**
     * The pairings are merged rather than concatenated, so all four are requested together and
     * arrive in whatever order they complete.
     */
    private fun pairOadCharacteristics(): Observable<BleConnectionCharacteristicPair> {
        return Observable.merge(
            rxBleConnection.pairWithCharacteristic(CharacteristicUUID.CcVersion.uuid).toObservable(),
            rxBleConnection.pairWithCharacteristic(CharacteristicUUID.BlockWrite.uuid).toObservable(),
            rxBleConnection.pairWithCharacteristic(CharacteristicUUID.Control.uuid).toObservable(),
            rxBleConnection.pairWithCharacteristic(CharacteristicUUID.HeaderNotify.uuid).toObservable()
        )
    }

    /**
     * Called for every Sequence value, and the returned command, if any, is passed back into that
     * Sequence's next. For DidEnableFirmwareImage, getNextSequence returns null, so only the
     * reboot branch below acts.
     */
    private fun oadSequence(sequence: Sequence) {
        getNextSequence(sequence, firmwareImage)?.let {
            sequence.next(it)
        }
        if (sequence is Sequence.DidEnableFirmwareImage) {
            logger.info(LogMessage("Instrument may reboot now.", listOf(
                LogArg("reboot_time", rebootTime)
            )))
            // The instrument will disconnect from the client as it reboots,
            // so we have to simulate a disconnect event!
            triggerDisconnect(logMessage = LogMessage("Trigger disconnect from device!!!"))

            // When the timer is used, everything in this block runs on the fixedRateTimer thread,
            // not on the thread that delivered the Sequence.
            waitUntilReboots {
                doneFirmwareUpdateSuccessfully()

                characteristicWriteSubjectMap.forEach { (_, subject) ->
                    subject.onComplete()
                }

                isBusy = false

                oadSequenceSubject.onComplete()
                logger.info(LogMessage("Firmware updated.", listOf(
                    LogArg("image", firmwareImage)
                )))
            }
        }
    }

    /**
     * With a rebootTime of 3000 ms there are 6 steps. The ticks at 500 to 3000 ms each add one
     * progress step, and the 7th tick at 3500 ms stops the timer and calls then. Without a
     * positive rebootTime, then runs at once on the calling thread.
     */
    private fun waitUntilReboots(then: () -> Unit) {
        if (rebootTime > 0) {
            logger.info(LogMessage("Rebooting...", listOf(
                LogArg("reboot_time", rebootTime)
            )))

            var rebootCounter = 0
            fixedRateTimer(initialDelay = rebootTimerProgressTimeInterval, period = rebootTimerProgressTimeInterval) {
                rebootCounter += 1
                if (rebootCounter > rebootTimeAsSteps) {
                    // Inside the timer lambda the receiver is a TimerTask, so this cancel stops
                    // the timer task and does not call the class's own cancel.
                    cancel()
                    then()
                    return@fixedRateTimer
                }
                updateProgress()
            }
        } else {
            then()
        }
    }

    /**
     * Only successful read and notify events move the update on. Errors become a sequence failure,
     * and the other cases are only logged.
     */
    private fun handleOadEvent(event: BleEvent, logContext: List<LogArgument>) {
        val errorLogArg = LogArg("oad_event", event)

        when (event) {
            is BleEvent.Success -> {
                // Using the when as an expression makes the compiler require every
                // CharacteristicType; the resulting value is never read.
                @Suppress("UNUSED_VARIABLE")
                val exhaustiveType = when (event.type) {
                    CharacteristicType.READ -> handleReadCharacteristic(event.characteristic, event.result, logContext + errorLogArg)
                    CharacteristicType.NOTIFY -> handleNotifyCharacteristic(event.characteristic, event.result, logContext + errorLogArg)
                    CharacteristicType.INDICATE -> logger.warning(LogMessage("Unused TI property ignored.", logContext))
                    // Write results are ignored here; the device's answers arrive as
                    // notifications, which are handled above.
                    CharacteristicType.WRITE -> {}
                }
            }
            is BleEvent.UnsupportedPropertyType -> {
                logger.warning(LogMessage("Unsupported property type.", logContext + LogArg("event", "$event")))
            }
            is BleEvent.Error -> {
                notifyErrorListeners(LogMessage("Detected an OAD error.",
                    logContext + errorLogArg), event.error)
            }
        }
    }

    /**
     * Only the first error terminates oadSequenceSubject and is logged as an error, and its
     * subscriber then runs handleOadFailure. Later errors find the subject already terminated and
     * are logged as warnings, since the subject accepts no second onError.
     */
    private fun notifyErrorListeners(logMessage: LogMessage, error: Throwable? = null) {
        // Without a given error, one is built from the log message, so onError always has a cause.
        val cause = error ?: Throwable(logMessage.toString())

        if (!oadSequenceSubject.hasThrowable()) {
            logger.error(logMessage, cause)
            oadSequenceSubject.onError(cause)
        } else {
            logger.warning(logMessage, cause)
        }
    }

    /**
     * Only the CC version read matters here. A parsed version starts the chain with IsReady, a
     * parse failure ends it, and reads of other characteristics are ignored.
     */
    private fun handleReadCharacteristic(characteristic: BluetoothGattCharacteristic, result: ByteArray, logContext: List<LogArgument>) {
        when {
            CharacteristicUUID.CcVersion.equals(characteristic) -> {
                when (val ccVersionResult = getCcVersionFrom(result)) {
                    is Success -> {
                        oadSequenceSubject.onNext(Sequence.IsReady(ccVersionResult.version))
                    }
                    is Failure -> {
                        notifyErrorListeners(LogMessage("",
                            logContext), ccVersionResult.error)
                    }
                }
            }
            else -> {}
        }
    }

    private fun handleNotifyCharacteristic(characteristic: BluetoothGattCharacteristic, result: ByteArray, logContext: List<LogArgument>) {

        val characteristicUUID = characteristic.uuid
        val resultLogArgs = listOf(LogArg("characteristic_uuid", characteristicUUID.shortString()),
            LogArg("result", result.asHexString()))

        when (characteristic.uuid) {
            CharacteristicUUID.Control.uuid -> {
                handleControlCharacteristic(result, logContext)
            }
            CharacteristicUUID.HeaderNotify.uuid -> {
                handleHeaderNotifyCharacteristic(result, logContext)
            }
            // Block responses are expected on Control, so any notification from BlockWrite itself
            // fails the update through notifyErrorListeners.
            CharacteristicUUID.BlockWrite.uuid -> {
                handleBlockWriteCharacteristic(result, logContext)
            }
            else -> {
                notifyErrorListeners(LogMessage("Undefined BLE characteristic UUID.", logContext + resultLogArgs))
            }
        }
    }

    /**
     * Byte 0 is the command code and chooses the branch. Later bytes are read by fixed index, so a
     * result shorter than the branch expects throws IndexOutOfBoundsException.
     */
    private fun handleControlCharacteristic(result: ByteArray, logContext: List<LogArgument>) {
        // Throwing here ends the characteristic subscription through its error handler. The header
        // handler, by contrast, skips an empty result.
        val oadResultFirstByte = result.firstOrNull() ?: throw IllegalStateException("controlCharacteristicUUID got empty result")
        val oadCommand = TiControlPointCommand.fromCode(oadResultFirstByte)

        val oadCommandLogArgs = listOf(LogArg("oad_result", result.asHexString()),
            LogArg("oad_command", oadCommand))

        when(oadCommand) {
            is TiControlPointCommand.GetBlockSize -> {
                // The block size comes from bytes 1 and 2, passed to uInt16 in the same reversed
                // order as the block number below.
                val blockSize = uInt16(result[2], result[1])
                oadSequenceSubject.onNext(Sequence.DidGetBlockSize(blockSize))
            }
            is TiControlPointCommand.DeviceType -> {
                // IntRange(1, 4) is inclusive, so the id is the four bytes at indices 1 to 4.
                val deviceId = result.sliceArray(IntRange(1, 4))
                oadSequenceSubject.onNext(Sequence.DidGetDeviceId(deviceId))
            }
            is TiControlPointCommand.ImageBlockWriteResponse -> {
                // Byte 1 holds the transfer status. DownloadComplete and Success move the update
                // on, and any other status is treated as a device error.
                val blockTransferEvent = OadEvent.fromCode(result[1])
                val blockTransferEventLogArg = LogArg("oad_event", blockTransferEvent)
                when (blockTransferEvent) {
                    is OadEvent.DownloadComplete -> {
                        oadSequenceSubject.onNext(Sequence.DidCompleteBlockTransfer)
                    }
                    is OadEvent.Success -> {
                        // The image block number is stored least significant byte first at indices 2-5.
                        val imageBlockNo = uInt32(result[5], result[4], result[3], result[2])
                        // The device names the block it wants next, and getNextSequence sends
                        // exactly that block.
                        oadSequenceSubject.onNext(Sequence.DidTransferBlock(imageBlockNo, totalNumberOfBlocksToTransfer))
                    }
                    else -> {
                        handleOadStateException(result, logContext + oadCommandLogArgs + listOf(blockTransferEventLogArg))
                    }
                }
            }
            is TiControlPointCommand.EnableImage -> {
                oadSequenceSubject.onNext(Sequence.DidEnableFirmwareImage)
            }
            else -> {
                handleOadStateException(result, logContext + oadCommandLogArgs)
            }
        }
    }

    /**
     * Byte 0 is a status: Success means the header was accepted and the transfer can start. An
     * empty notification is skipped without any error.
     */
    private fun handleHeaderNotifyCharacteristic(result: ByteArray, logContext: List<LogArgument>) {
        val oadWriteFirmwareHeaderRawCommand = result.firstOrNull()
        if (oadWriteFirmwareHeaderRawCommand == null) return
        val oadCommand = OadEvent.fromCode(oadWriteFirmwareHeaderRawCommand)

        when (oadCommand) {
            is OadEvent.Success -> {
                oadSequenceSubject.onNext(Sequence.DidWriteFirmwareHeader)
            }
            else -> {
                val logArgs = listOf(LogArg("result", result.asHexString()),
                    LogArg("oad_event", oadCommand))
                notifyErrorListeners(LogMessage("Unable to write OAD firmware header.", logContext + logArgs))
            }
        }
    }

    private fun handleBlockWriteCharacteristic(result: ByteArray, logContext: List<LogArgument>) {
        val logArgs = listOf(LogArg("result", result.asHexString()))
        notifyErrorListeners(LogMessage("Response of CharacteristicUUID.BlockWrite must be received in CharacteristicUUID.Control.", logContext + logArgs))
    }

    /**
     * Reads the status from byte 1 for the log, fails the sequence, and then disconnects with the
     * same message logged as an error. The failure comes first so the sequence subscriber is still
     * attached when onError arrives.
     */
    private fun handleOadStateException(value: ByteArray, logContext: List<LogArgument>) {
        val oadTransferState = OadEvent.fromCode(value[1])

        val logMessage = LogMessage("Error occurred while OAD update.",
            logContext + listOf(LogArg("oad_event", oadTransferState)))

        notifyErrorListeners(logMessage)
        triggerDisconnect(logMessage, Throwable(logMessage.message))
    }

    /**
     * Adds one step and returns the count from before the increment; the totalProgress setter
     * reports the new percentage.
     */
    private fun updateProgress(): Float {
        val progressPercentage = totalProgress
        totalProgress += 1
        return progressPercentage
    }

    /**
     * Failure is reported only below 100 percent. Errors that arrive after every step has been
     * counted still disconnect but leave the status alone.
     */
    private fun handleOadFailure(reason: String, error: Throwable, logContext: List<LogArgument>) {
        if (::firmwareUpdateStatus.isInitialized && totalTransferPercentage < 100.0f) {
            firmwareUpdateStatus(FirmwareUpdateStatus.Failure(error))
        }
        triggerDisconnect(LogMessage(reason, logContext), error)
    }

    /**
     * Returns the next command to send for the completed OAD sequence step,
     * or null when there is nothing more to send.
     */
    internal fun getNextSequence(completedSequence: Sequence, firmwareImage: FirmwareImage): PublishSubjectValue? {
        // Each branch records the step the device has just finished and adds one progress step,
        // except IsReady and Failure. It then returns the next command together with the subject
        // it must be written to.
        val serialNumberLogArg = LogArg("serial_number", serialNumber)
        val sequenceLogArg = LogArg("sequence", completedSequence.toString())
        val logContext = listOf(serialNumberLogArg, sequenceLogArg)

        return when (completedSequence) {
            /**
             * 2. Delegate Sequence.IsReady and send the command to get the
             * block size.
             */
            is Sequence.IsReady -> {
                logger.info(LogMessage("Firmware is ready to update.", logContext))
                // IsReady adds no progress step; the five extra steps start with the block size.
                PublishSubjectValue.GetBlockSize(controlCharacteristicSubject, TiControlPointCommand.GetBlockSize.byteArray)
            }
            /**
             * 3. Read block size from the device and set total number of blocks to transfer.
             */
            is Sequence.DidGetBlockSize -> {
                // Stored first because getBlockData needs it for every block transfer.
                oadImageBlockSize = completedSequence.blockSize
                totalNumberOfBlocksToTransfer = firmwareImage.calcTotalNumberOfBlocks(completedSequence.blockSize)
                updateProgress()
                logger.info(LogMessage("Got firmware block size.", logContext + listOf(
                    LogArg("blocks_count", totalNumberOfBlocksToTransfer),
                    totalTransferPercentageLogArg)))
                PublishSubjectValue.GetDeviceId(controlCharacteristicSubject, TiControlPointCommand.DeviceType.byteArray)
            }
            /**
             * 4. Get the device identifier and send the firmware header to the device.
             */
            is Sequence.DidGetDeviceId -> {
                deviceId = completedSequence.deviceId
                updateProgress()
                logger.info(LogMessage("Got device identifier.", logContext + listOf(
                    totalTransferPercentageLogArg
                )))
                // The header comes from the image itself and goes to the header characteristic,
                // whose notification answers with DidWriteFirmwareHeader.
                PublishSubjectValue.WriteFirmwareHeader(headerNotifyCharacteristicSubject, firmwareImage.header.headerForImageNotify)
            }
            /**
             * 5. Send the start OAD command, which will initiate the process.
             */
            is Sequence.DidWriteFirmwareHeader -> {
                updateProgress()
                logger.info(LogMessage("Wrote firmware header \u2013 OAD process can be started.",
                    logContext + listOf(
                        totalTransferPercentageLogArg
                    )))
                // After this command, Control notifications that carry a block number drive the
                // transfer.
                PublishSubjectValue.StartOadProcess(controlCharacteristicSubject, TiControlPointCommand.StartProcess.byteArray)
            }
            /**
             * 6. Transfer blocks (of firmware) to the device.
             */
            is Sequence.DidTransferBlock -> {
                updateProgress()
                logger.info(LogMessage("Transferred block successfully.", logContext + listOf(
                    LogArg("block_no", completedSequence.blockNo),
                    LogArg("blocks_count", totalNumberOfBlocksToTransfer),
                    totalTransferPercentageLogArg)))
                // The block number comes from the device's response, so the device chooses which
                // block is sent. getBlockData throws if no block size has been stored.
                val blocksData = getBlockData(firmwareImage, completedSequence.blockNo)
                PublishSubjectValue.TransferBlock(blockWriteCharacteristicSubject, blocksData)
            }
            /**
             * 7. Request the device to enable the firmware image.
             */
            is Sequence.DidCompleteBlockTransfer -> {
                updateProgress()
                logger.info(LogMessage("Transferred the last block successfully.",
                    logContext + listOf(
                        LogArg("blocks_count", totalNumberOfBlocksToTransfer),
                        totalTransferPercentageLogArg)))
                PublishSubjectValue.EnableFirmwareImage(controlCharacteristicSubject, TiControlPointCommand.EnableImage.byteArray)
            }
            /**
             * 8. The process completed without errors, so disconnect.
             */
            is Sequence.DidEnableFirmwareImage -> {
                updateProgress()
                val logMessage = LogMessage("Firmware update finished successfully.", logContext)
                logger.info(logMessage)
                // Initial disconnection event
                triggerDisconnect(logMessage)
                // No command follows; returning null leaves oadSequence to run the reboot wait.
                null
            }
            /**
             * The sequence failed; report the error.
             */
            is Sequence.Failure -> {
                // isBusy is cleared here because no reboot-wait completion will run on this path.
                isBusy = false
                notifyErrorListeners(LogMessage("Unable to complete OAD update.",
                    logContext), completedSequence.error)
                null
            }
        }
    }

    /**
     * This method is used for cleaning up `PublishSubject`s for exit event and for closing disposables.
     */
    private fun triggerDisconnect(logMessage: LogMessage, error: Throwable? = null) {
        // Errors are logged only when one is given; disconnects without an error include the
        // reboot and a cancel.
        error?.let {
            logger.error(logMessage, error)
        }
        // Emitted before disposal, so listeners of the trigger still receive it. Calling this
        // twice emits twice but disposes only once.
        disconnectTriggerSubject.onNext(logMessage)
        // dispose ends each container for good: RxJava disposes anything added to a disposed
        // CompositeDisposable at once, so these containers cannot hold new subscriptions
        // afterwards.
        if (!connectionDisposable.isDisposed) {
            connectionDisposable.clear()
            connectionDisposable.dispose()
        }
        if (!sequenceDisposable.isDisposed) {
            sequenceDisposable.clear()
            sequenceDisposable.dispose()
        }
    }

    internal fun getBlockData(firmwareImage: FirmwareImage, blockNo: Long): ByteArray {
        // The block size is known only after DidGetBlockSize, so a request made earlier throws
        // IllegalStateException.
        val blockSize = oadImageBlockSize ?: throw IllegalStateException("OAD image block size is null.")
        return firmwareImage.getDataBlock(blockSize, blockNo)
    }

    /**
     * Parses the raw CC version bytes as the BLE chip's version; the Success or Failure result
     * decides whether the update starts.
     */
    private fun getCcVersionFrom(ccVersionByteArray: ByteArray): FirmwareVersionParseResult {
        return FirmwareVersionParser().parse(ccVersionByteArray, InstrumentChip.BLE)
    }
}
