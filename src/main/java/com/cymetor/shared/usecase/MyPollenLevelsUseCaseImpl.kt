/*
 * Builds the pollen levels URL by appending a fixed path to the configured base URI.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.config.BuildKonfig

import org.koin.core.component.KoinComponent

public class MyPollenLevelsUseCaseImpl : MyPollenLevelsUseCase, KoinComponent {
    override fun url(): String {
        return BuildKonfig.APP_BASE_URI + "/my-pollen-levels"
    }
}
