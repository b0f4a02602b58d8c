/*
 * Builds a DeviceSensorScreenState whose visible range is start..end and asks it for a
 * DateFormatterType, using a fixed clock at noon UTC and the UTC zone. Every case therefore
 * depends only on its offset from now. A start equal to end gives a single point in time; any
 * other range gives an interval. The other state fields hold fixed values that these tests do not
 * vary.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.util.dateTime.DateFormatterType
import com.cymetor.shared.util.dateTime.DateFormatterType.Absolute
import com.cymetor.shared.util.dateTime.DateFormatterType.Constant
import com.cymetor.shared.util.dateTime.DateFormatterType.DateInterval
import com.cymetor.shared.util.dateTime.DateFormatterType.Relative
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which kind of date text the sensor screen's header gets (DeviceSensorScreenState.asDateFormatterType). */
class DateFormatterTypeTest {

    private val now = Instant.parse("2026-03-12T12:00:00Z")
    /**
     * The fixed clock makes each expected type independent of when the test runs.
     */
    private val clock = object : Clock { override fun now() = now }

    private fun typeOf(start: Instant, end: Instant = start): DateFormatterType =
        DeviceSensorScreenState(
            graphTimeSpan = GraphTimeSpan.DAY,
            sensorType = SensorType.entries.first(),
            visibleRange = start..end,
            graphState = DeviceSensorGraphState(
                graphTimeRange = start..end, visibleTimePeriod = 0, dateFormat = "", maxValueTimeGap = Duration.ZERO,
                showColors = true, annotations = emptyList(), unavailableAreas = emptyList(), collectingAreas = emptyList(),
            ),
            previousSensorType = null,
            nextSensorType = null,
            isAirRatingSensor = false,
        ).asDateFormatterType(clock, TimeZone.UTC)

    @Test
    fun rangesAreIntervalsInHoursUnderADayAndInDaysFromADay() {
        // Three hours is under a day, so the interval is in hours; two days is at least a day, so
        // it is in days.
        assertEquals(DateInterval.Type.HOURS_INTERVAL, (typeOf(now - 3.hours, now) as DateInterval).type)
        assertEquals(DateInterval.Type.DAYS_INTERVAL, (typeOf(now - 2.days, now) as DateInterval).type)
    }

    @Test
    fun pointsInTimeAreNamedByHowFarFromNowTheyAre() {
        assertEquals(Constant(Constant.Type.JUST_NOW), typeOf(now - 1.minutes))
        assertEquals(Relative.Type.MINUTES_AGO, (typeOf(now - 10.minutes) as Relative).type)
        assertEquals(Relative.Type.HOURS_AGO, (typeOf(now - 5.hours) as Relative).type)
        // Twenty hours before noon is 16:00 on the previous day in UTC, so the point is YESTERDAY.
        // Five hours before noon is 07:00 on the same day, which gives HOURS_AGO above.
        assertEquals(Absolute.Type.YESTERDAY, (typeOf(now - 20.hours) as Absolute).type)
        assertEquals(Absolute.Type.BETWEEN_TWO_AND_SIX_DAYS_AGO, (typeOf(now - 3.days) as Absolute).type)
        assertEquals(Absolute.Type.MORE_THAN_SIX_DAYS_AGO, (typeOf(now - 8.days) as Absolute).type)
        // Only this one future case is checked: a point five hours after now.
        assertEquals(Absolute.Type.MORE_THAN_TWO_HOURS_LATER, (typeOf(now + 5.hours) as Absolute).type)
    }
}
