/*
 * Builds a single event from the type, message, optional device serial and current account, then
 * uploads it as a one-element batch through the event repository.
 */
package com.cymetor.shared.usecase

import com.cymetor.openapiApp.model.BatchEvents
import com.cymetor.openapiApp.model.Event
import com.cymetor.openapiApp.model.EventType
import com.cymetor.shared.converter.asUtcDateTime
import com.cymetor.shared.domain.EventRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Each event is stamped with the time at which run is called.
 */
public class LogEventUseCaseImpl(
    private val eventRepository: EventRepository,
    private val userRepository: UserRepository,
    private val now: Instant = Clock.System.now(),
) : LogEventUseCase {

    override suspend fun run(eventType: EventType, message: String, deviceId: DeviceId?) {
        // May be null; the event then carries no account id and the same null is passed to the
        // upload.
        val accountId = userRepository.fetchAccountId()
        // The timestamp is taken at this moment, converted with asUtcDateTime and stored as its
        // string form.
        val event = Event(
            eventType = eventType,
            accountId = accountId?.toString(),
            deviceSerialNumber = deviceId?.serialNumber,
            happenedAt = Clock.System.now().asUtcDateTime().toString(),
            message = message,
        )
        eventRepository.uploadEvents(accountId, BatchEvents(listOf(event)))
    }
}
