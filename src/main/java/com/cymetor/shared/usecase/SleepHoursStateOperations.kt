/*
 * Sleep-schedule actions; setSleepSchedule takes both old and new begin hour, end hour and
 * notification flag.
 */
package com.cymetor.shared.usecase

interface SleepHoursStateOperations {
    fun onResume()
    fun requestSetSleepSchedule(beginHour: Int, endHour: Int)
    fun setSleepSchedule(oldBeginHour: Int, oldEndHour: Int, oldIsNotificationEnabled: Boolean, newBeginHour: Int, newEndHour: Int, newIsNotificationEnabled: Boolean)
    fun dismissSetSleepSchedule()
}
