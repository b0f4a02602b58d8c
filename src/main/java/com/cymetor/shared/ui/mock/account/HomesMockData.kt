/*
 * Two sample homes with distinct ids and names that share one identical coordinate.
 */
package com.cymetor.shared.ui.mock.account

import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.Home

object HomesMockData {
    val homes = listOf(
        Home("id-1", "Home", Coordinate(latitude = 59.91F, 10.73F)),
        Home("id-2", "Cabin", Coordinate(latitude = 59.91F, 10.73F))
    )
}
