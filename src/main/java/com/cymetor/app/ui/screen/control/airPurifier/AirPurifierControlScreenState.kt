/*
 * Models the air purifier control screen as exactly one of four states: loading, a web socket
 * error with its throwable, a presented config, or disconnected.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta

sealed interface AirPurifierControlScreenState {
    data object Loading : AirPurifierControlScreenState

    data class WebSocketErrorScreen(val throwable: Throwable) : AirPurifierControlScreenState

    data class PresentingStateScreen(val config: AirPurifierConfig) : AirPurifierControlScreenState

    /**
     * Unlike the presented state, this also carries a delta beside the config.
     */
    data class Disconnected(
        val delta: AirPurifierConfigDelta,
        val config: AirPurifierConfig
    ) : AirPurifierControlScreenState

}
