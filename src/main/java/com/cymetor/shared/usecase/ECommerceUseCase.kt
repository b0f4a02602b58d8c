/*
 * Declares how to build a shop product link, using VIEW_PLUS when no device type is given.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceType

interface ECommerceUseCase {
    fun url(deviceType: DeviceType = DeviceType.VIEW_PLUS): String

    companion object {
        const val SHOP_REDIRECT = "shop."
    }
}
