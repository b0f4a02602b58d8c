/*
 * Each Albatross subclass fixes its step number: Bundle 1, EInk 2, Ble 3, Sub1 4.
 */
package com.cymetor.ble.client.api.oad

sealed class AlbatrossFwUpdateCompletedStep(override val step: Int) : FirmwareUpdateCompletedStep {
    class Bundle: AlbatrossFwUpdateCompletedStep(1)
    class EInk: AlbatrossFwUpdateCompletedStep(2)
    class Ble: AlbatrossFwUpdateCompletedStep(3)
    class Sub1: AlbatrossFwUpdateCompletedStep(4)
}
