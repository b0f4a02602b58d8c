/*
 * Builds the shop product link from the configured base URI, a product slug and the system
 * language.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.util.SystemLocale

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class ECommerceUseCaseImpl : ECommerceUseCase, KoinComponent {
    private val systemLocale: SystemLocale = get()
    override fun url(deviceType: DeviceType): String {
        val locale = systemLocale.language()
        // Only WAVE_ENHANCE gets its own slug, and every other type, VIEW_PLUS included, links to
        // view-plus.
        val slug = if (deviceType == DeviceType.WAVE_ENHANCE) "wave-enhance" else "view-plus"
        return "${BuildKonfig.E_COMMERCE_BASE_URI}/products/$slug?lng=$locale"
    }
}
