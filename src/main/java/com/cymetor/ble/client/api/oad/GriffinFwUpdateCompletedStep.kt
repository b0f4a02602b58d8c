/*
 * Each Griffin subclass fixes its step number: Ble 1, Sub1 2, Msp 3.
 */
package com.cymetor.ble.client.api.oad

sealed class GriffinFwUpdateCompletedStep(override val step: Int) : FirmwareUpdateCompletedStep {
    class Ble: GriffinFwUpdateCompletedStep(1)
    class Sub1: GriffinFwUpdateCompletedStep(2)
    class Msp: GriffinFwUpdateCompletedStep(3)
}
