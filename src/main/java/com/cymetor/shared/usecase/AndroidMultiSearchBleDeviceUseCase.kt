/*
 * Scans for several instruments by serial number and returns the ones seen, stopping once every
 * requested serial has been found or after five seconds. Two coroutines are launched in the
 * caller's context: one collects scan results into the shared devices list, and a timer cancels
 * that search through the job field. run waits on the search, then stops the timer.
 */
package com.cymetor.shared.usecase

import com.cymetor.ble.ScanInteractor
import com.cymetor.ble.model.ScanResult
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AndroidMultiSearchBleDeviceUseCase : MultiSearchBleDeviceUseCase, KoinComponent {

    private val scanInteractor: ScanInteractor by inject()
    /**
     * Both the timer and the collector cancel the search through this field, so it must point at
     * the search job.
     */
    var job: Job? = null
    val devices = mutableListOf<String>()

    override suspend fun run(serialNumbers: List<String>): List<String> {
        // The same list instance is reused and returned, so each run empties the list from the
        // previous call.
        devices.clear()

        // Stops the search after 5 seconds if not all devices were found.
        val timeoutJob = CoroutineScope(coroutineContext).launch {
            delay(5000)
            job?.cancel()
        }

        val searchJob = CoroutineScope(coroutineContext).launch {
            // For example, requesting ["5", "7"] stops the search as soon as 7 and 5 have both
            // been seen. A duplicated request such as ["5", "5"] can never reach a size of 2, so
            // it ends only on the timeout.
            scanInteractor.search(serialNumbers.map { it.toLong() }).collect {
                when (it) {
                    is ScanResult.InstrumentFound -> {
                        val serialNumber = it.instrument.serialNumber.toString()
                        if (!devices.contains(serialNumber)) {
                            devices.add(serialNumber)
                            if (devices.size == serialNumbers.size) {
                                job?.cancel()
                            }
                        }
                    }
                    is ScanResult.ScanFailed -> Unit
                }
            }
        }

        // Assigned before join so that the timeout can cancel the running search.
        this.job = searchJob
        searchJob.join()

        // Cancelling the timer keeps it from firing after run has returned.
        timeoutJob.cancel()

        return devices
    }
}
