/*
 * Keeps one managed connection per instrument serial number and drives its state through scan,
 * connect and disconnect. connect launches, under a mutex, a flow that scans for the device,
 * connects through the connector and turns each result into a state update. Cancelling that flow's
 * job is how a disconnect happens: its completion handler clears the job and publishes
 * Disconnected. Task counting ties the connection's lifetime to active work. When a serial
 * number's count falls to zero, a timer disconnects it after autoDisconnectTimeoutMillis, and a
 * new task cancels that timer.
 */
package com.cymetor.ble

import com.cymetor.ble.client.BleConnector
import com.cymetor.ble.client.model.BleConnectionResult
import com.cymetor.ble.convert.isValid
import com.cymetor.ble.model.ConnectionState
import com.cymetor.ble.model.SearchResult
import com.cymetor.lib.logging.Logger
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal class ConnectionManagerImpl(private val logger: Logger, private val scanInteractor: ScanInteractor, private val bleConnector: BleConnector) : ConnectionManager {

    /**
     * SupervisorJob keeps a failure in one launched coroutine, such as one instrument's connection
     * flow, from cancelling the others in this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val mutex = Mutex()

    @Volatile
    private var autoDisconnectTimers = ConcurrentHashMap<Long, TimerTask>()

    @Volatile
    private var taskCounter = ConcurrentHashMap<Long, Int>()

    override fun onTaskAdded(serialNumber: Long) {
        // A serial number seen for the first time starts at 0, so its first task stores 1.
        taskCounter[serialNumber] = (taskCounter[serialNumber] ?: 0).inc()

        // A task is active, so any pending auto-disconnect is cancelled.
        autoDisconnectTimers.remove(serialNumber)?.cancel()
    }

    override fun onTaskRemoved(serialNumber: Long) {
        // A serial number with no counter returns without scheduling anything. Otherwise the
        // decremented value is stored: a count of 2 becomes 1 and only logs, while 1 becomes 0 and
        // schedules the auto-disconnect.
        val counter = taskCounter[serialNumber]?.dec()
        taskCounter[serialNumber] = counter ?: return

        if (counter > 0) {
            logger.info(message = "Task counter decremented. No need to auto-disconnect.", "sn" to serialNumber, "task_counter" to counter)
            return
        }

        val disconnectTask = object : TimerTask() {
            override fun run() {
                logger.info(message = "Attempt to auto-disconnect from a device.", "sn" to serialNumber)
                disconnect(serialNumber)
            }
        }

        // The task runs once after the timeout. It is stored so onTaskAdded or disconnect can
        // cancel it before it fires.
        Timer("AutoDisconnectTimer").schedule(disconnectTask, autoDisconnectTimeoutMillis)
        autoDisconnectTimers[serialNumber] = disconnectTask
    }

    override fun observeConnectionState(serialNumber: Long): StateFlow<ConnectionState> {
        val managedConnection = getOrCreateManagedConnection(serialNumber)
        return managedConnection.state
    }

    override fun connect(serialNumber: Long) {
        coroutineScope.launchAndLockIn(mutex) {
            val connection = getOrCreateManagedConnection(serialNumber)
            // A non-null job means a connection flow is already running for this serial number, so
            // repeated connect calls do nothing.
            if (connection.updateStateJob != null) {
                return@launchAndLockIn
            }

            // onStart publishes Connecting before the scan begins. Each connector result then sets
            // Connected or Failed. onCompletion runs on normal end, error or cancellation.
            connection.updateStateJob = flow { scanForDevice(serialNumber, connection) }
                .onStart { connect(serialNumber, connection) }
                .onEach { result ->
                    when (result) {
                        is BleConnectionResult.Success -> handleSuccessfulConnection(serialNumber, connection, result)
                        is BleConnectionResult.Failure -> handleConnectError(serialNumber, result, connection)
                    }
                }
                .onCompletion { handleDisconnect(serialNumber, connection) }
                .launchIn(coroutineScope)
        }
    }

    private suspend fun FlowCollector<BleConnectionResult>.scanForDevice(
        serialNumber: Long,
        connection: ManagedConnection
    ) {
        // Invalid serial numbers fail with InstrumentNotSupported without scanning; the flow then
        // ends and onCompletion runs.
        if (!serialNumber.isValid()) {
            connection.updateState(ConnectionState.Failed(ConnectionState.Reason.InstrumentNotSupported))
            return
        }

        when (val result = scanInteractor.search(serialNumber)) {
            is SearchResult.InstrumentFound -> emitAll(bleConnector.connect(serialNumber, result.instrument.macAddress))
            SearchResult.InstrumentNotFound -> {
                connection.updateState(ConnectionState.Failed(ConnectionState.Reason.ScannedInstrumentNotFound))
                // Cancelling the running job ends this flow, which triggers handleDisconnect
                // through onCompletion.
                disconnect(connection, serialNumber)
            }

            is SearchResult.SearchFailed -> {
                connection.updateState(ConnectionState.Failed(ConnectionState.Reason.ScanError(result.error)))
                disconnect(connection, serialNumber)
            }
        }
    }

    /**
     * The connection held in the Connected state is what establishConnection hands back to
     * callers.
     */
    private fun handleSuccessfulConnection(serialNumber: Long, connection: ManagedConnection, result: BleConnectionResult.Success) {
        logger.info("Connected to instrument.", "sn" to serialNumber)
        connection.updateState(ConnectionState.Connected(result.connection))
    }

    private suspend fun handleConnectError(
        serialNumber: Long,
        result: BleConnectionResult.Failure,
        connection: ManagedConnection
    ) {
        logger.error("Unable to connect to instrument.", "sn" to serialNumber, throwable = result.error.cause)
        connection.updateState(ConnectionState.Failed(ConnectionState.Reason.ConnectionError(result.error)))
        // A connect failure tears down the flow just like a failed scan.
        disconnect(connection, serialNumber)
    }

    private fun connect(serialNumber: Long, connection: ManagedConnection) {
        logger.info("Connecting to instrument.", "sn" to serialNumber)
        connection.updateState(ConnectionState.Connecting)
    }

    private fun handleDisconnect(serialNumber: Long, connection: ManagedConnection) {
        logger.info("Disconnected from instrument.", "sn" to serialNumber)
        // Clearing the job lets a later connect call start a new flow for this serial number.
        connection.updateStateJob = null
        coroutineScope.launch {
            // This delay starts only after the job has completed, so it ends later than the 300 ms
            // delay that disconnect launches before cancelling. As a result, Disconnected is set
            // after Disconnecting.
            delay(300L)
            connection.updateState(ConnectionState.Disconnected)
        }
    }
    override fun disconnect(serialNumber: Long) {
        coroutineScope.launchAndLockIn(mutex) {
            // An explicit disconnect also drops any pending auto-disconnect. An unknown serial
            // number stops here.
            autoDisconnectTimers.remove(serialNumber)?.cancel()
            val managedConnection = managedConnections[serialNumber] ?: return@launchAndLockIn
            disconnect(managedConnection, serialNumber)
        }
    }

    override fun disconnectAll() {
        coroutineScope.launchAndLockIn(mutex) {
            // Connections with no running job only log that they are already disconnected.
            managedConnections.forEach { (serialNumber, connection) ->
                autoDisconnectTimers.remove(serialNumber)?.cancel()
                disconnect(connection, serialNumber)
            }
        }
    }

    override suspend fun establishConnection(serialNumber: Long): EstablishConnectionResult {
        // connect only launches work and returns at once, so the result comes from watching the
        // state.
        connect(serialNumber)
        val stateFlow = observeConnectionState(serialNumber)
        return flow {
            // first() stops collecting at the first Connected or Failed value. Connecting and
            // Disconnected values are skipped.
            stateFlow.collect {
                if (it is ConnectionState.Connected) {
                    emit(EstablishConnectionResult.Success(it.bleConnection))
                } else if (it is ConnectionState.Failed) {
                    emit(EstablishConnectionResult.Failure(it.reason.asEstablishConnectionError()))
                }
            }
        }.first()
    }

    private suspend fun disconnect(connection: ManagedConnection, serialNumber: Long) {
        // Without a job there is nothing to cancel, so this only logs. With one, Disconnecting is
        // published after 300 ms and the cancel sends control to handleDisconnect.
        connection.updateStateJob?.also {
            logger.info("Disconnecting from instrument.", "sn" to serialNumber)
            coroutineScope.launch {
                delay(300L)
                connection.updateState(ConnectionState.Disconnecting)
            }
            it.cancel()
        } ?: logger.info("The instrument is already disconnected.", "sn" to serialNumber)
    }
}
