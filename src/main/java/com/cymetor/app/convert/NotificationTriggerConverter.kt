/*
 * Turns a notification trigger's threshold value and unit into display text, or a lone dash when
 * it has no unit.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.NotificationTrigger
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.ui.getFormattedString

@Composable
fun NotificationTrigger.formatValue(sensorType: SensorType): String {
    // A null sensorUnit returns a bare "-" without formatting; otherwise "-" is only the
    // placeholder handed to getFormattedString.
    return sensorUnit?.let { unit ->
        getFormattedString(this.value, unit, sensorType, "-") + " " + asString(unit.asLabel())
    } ?: "-"
}
