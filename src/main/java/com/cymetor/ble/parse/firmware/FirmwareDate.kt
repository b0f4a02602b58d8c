/*
 * Decodes a packed firmware build date, given as an Int or a hex string, into a "yyyy-M-d" string
 * in GMT. Bits 8 to 15 hold the day, bits 4 to 7 the month, and bits 0 to 3 the number of years
 * after 2010.
 */
package com.cymetor.ble.parse.firmware

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class FirmwareDate(private val fwDate: Int) {

    /**
     * Parses base 16; e.g. "1523" gives day 0x15 = 21, month 2 and year 2013, formatted as
     * "2013-2-21".
     */
    constructor(fwDateHexString: String) : this(fwDateHexString.toInt(16))

    private val firmwareDay: Int
        get() = fwDate.shr(8).and(0xFF)

    private val firmwareMonth: Int
        get() = fwDate.shr(4).and(0x0F)

    private val firmwareYear: Int
        get() = 2010.plus(fwDate.and(0x0F))

    fun getDateString(): String = makeFwDateString(this)

    private fun makeFwDateString(fwDate: FirmwareDate): String {

        val gmtCal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        gmtCal.set(Calendar.YEAR, fwDate.firmwareYear)
        // Calendar months count from zero, hence the minus one.
        gmtCal.set(Calendar.MONTH, fwDate.firmwareMonth.minus(1))
        gmtCal.set(Calendar.DAY_OF_MONTH, fwDate.firmwareDay)
        gmtCal.set(Calendar.HOUR_OF_DAY, 0)
        gmtCal.set(Calendar.MINUTE, 0)
        gmtCal.set(Calendar.SECOND, 0)
        gmtCal.set(Calendar.MILLISECOND, 0)

        val sdFmt = SimpleDateFormat("yyyy-M-d", Locale.ENGLISH)
        sdFmt.timeZone = TimeZone.getTimeZone("GMT")
        return sdFmt.format(gmtCal.getTimeInMillis())
    }
}
