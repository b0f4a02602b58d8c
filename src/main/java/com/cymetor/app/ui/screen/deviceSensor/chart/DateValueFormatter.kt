/*
 * Formats axis values, read as epoch seconds, as local date and time text. The locale's best
 * pattern for the given skeleton is used, after rounding through roundMsToHour.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart

import android.text.format.DateFormat
import com.cymetor.shared.util.dateTime.roundMsToHour
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateValueFormatter(dateFormat: String) : IAxisValueFormatter {

    /**
     * Resolved once, so a later locale change is not picked up.
     */
    private val formatter = SimpleDateFormat(
        DateFormat.getBestDateTimePattern(Locale.getDefault(), dateFormat),
        Locale.getDefault()
    )

    /**
     * A Float near current epoch seconds holds only steps of 128 seconds.
     */
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return formatter.format(
            Date(
                TimeUnit.SECONDS.toMillis(value.toLong()).roundMsToHour()
            )
        )
    }
}
