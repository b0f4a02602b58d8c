/*
 * Lists every state the firmware update screen can show; each error state carries the data needed
 * to react to it.
 */
package com.cymetor.app.ui.screen.firmwareUpdate

import com.cymetor.app.ui.screen.bottomSheet.OnStepDone
import com.cymetor.app.ui.util.BluetoothErrorState

public sealed interface FirmwareUpdateScreenState {
  /**
   * Defaults to 0f when no value is given, and no range is enforced here.
   */
  public data class InProgress(
    public val value: Float = 0f,
  ) : FirmwareUpdateScreenState

  /**
   * Loading and Idle are data objects, so each is a single shared instance with no payload.
   */
  public data object Loading : FirmwareUpdateScreenState

  /**
   * Failed, UnexpectedError and NetworkError each carry their own retry callback for the screen to
   * invoke.
   */
  public data class Failed(
    public val onRetry: () -> Unit,
  ) : FirmwareUpdateScreenState

  public data class UnexpectedError(
    public val onRetry: () -> Unit,
  ) : FirmwareUpdateScreenState

  public data class NetworkError(
    public val onRetry: () -> Unit,
  ) : FirmwareUpdateScreenState

  public data object Idle : FirmwareUpdateScreenState

  public data class End(
    public val step: OnStepDone,
  ) : FirmwareUpdateScreenState

  public data class BluetoothNotReady(
    public val errorState: BluetoothErrorState,
  ) : FirmwareUpdateScreenState
}
