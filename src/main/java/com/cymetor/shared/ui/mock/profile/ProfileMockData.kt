/*
 * Fixed sample user with placeholder id, contact details and support hash.
 */
package com.cymetor.shared.ui.mock.profile

import com.cymetor.shared.domain.model.PressureUnit
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.TemperatureUnit
import com.cymetor.shared.domain.model.User
import com.cymetor.shared.domain.model.UserId
import com.cymetor.shared.domain.model.UserUnits

object ProfileMockData {
    /**
     * Units are becquerel for radon, Celsius for temperature and hectopascal for pressure.
     */
    val user = User(
        userId = UserId.fromCloudId("user-id"),
        name = "John Doe",
        email = "john.doe@example.com",
        units = UserUnits(
            radon = RadonUnit.BQ,
            temperature = TemperatureUnit.C,
            pressure = PressureUnit.HPA
        ),
        supportHash = "support-hash"
    )
}
