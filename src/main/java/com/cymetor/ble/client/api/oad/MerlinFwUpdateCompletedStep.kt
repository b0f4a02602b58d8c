/*
 * Merlin has two steps: Ble is 1 and Sub1 is 2.
 */
package com.cymetor.ble.client.api.oad

sealed class MerlinFwUpdateCompletedStep(override val step: Int) : FirmwareUpdateCompletedStep {
    class Ble: MerlinFwUpdateCompletedStep(1)
    class Sub1: MerlinFwUpdateCompletedStep(2)
}
