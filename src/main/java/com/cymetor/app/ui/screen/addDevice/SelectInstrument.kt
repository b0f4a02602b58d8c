package com.cymetor.app.ui.screen.addDevice

import androidx.compose.runtime.MutableState

/*
        Stores the chosen instrument in the selected instrument state.
     */

internal class SelectInstrument(
    private val selectedInstrument: MutableState<Instrument>
) : (Instrument) -> Unit {

    override fun invoke(instrument: Instrument) {
        // Writing the state makes Compose recompose whatever reads the selected instrument.
        selectedInstrument.value = instrument
    }
}
