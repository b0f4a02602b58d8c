/*
 * Composable toggle for one instrument. Checking it selects that instrument, and unchecking hands
 * the current selection to onInstrumentClicked.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cymetor.app.ui.component.ToggleButton

internal class InstrumentToggleContent(
    private val isSupported: Boolean,
    private val onSelectedInstrumentChanged: (Instrument?) -> Unit,
    private val instrument: Instrument,
    private val selectedInstrument: Instrument?,
    private val isSelected: Boolean
) {
  @Composable
  operator fun invoke() {
    // Unsupported instruments render nothing.
    if (isSupported) {
      // The lambda is rebuilt only when the callback, the instrument or the current selection
      // changes.
      val onToggle =
          remember(onSelectedInstrumentChanged, instrument, selectedInstrument) {
            { isChecked: Boolean ->
              if (isChecked) {
                onSelectedInstrumentChanged(instrument)
              } else {
                onInstrumentClicked(selectedInstrument, onSelectedInstrumentChanged, instrument)
              }
            }
          }
      ToggleButton(onToggle, checked = isSelected)
    }
  }
}
