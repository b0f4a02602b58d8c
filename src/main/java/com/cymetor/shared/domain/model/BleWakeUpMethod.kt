/*
 * Lists the ways a device can be woken over Bluetooth, each paired with a lowercase string key.
 */
package com.cymetor.shared.domain.model

public enum class BleWakeUpMethod(private val value: String) {
    PRESS_ON_FRONT_BUTTON("press_on_front_button"),
    PRESS_ON_BACK_BUTTON("press_on_back_button"),
    WAVE_OVER("wave_over"),
    REINSERT_BATTERIES("reinsert_batteries"),
    RECONNECT_POWER_CABLE("reconnect_power_cable"),
    DISCONNECT_POWER_CABLE("disconnect_power_cable"),
    NONE("none");

    /**
     * Returns the snake-case key rather than the constant name, so WAVE_OVER prints "wave_over".
     */
    override fun toString(): String {
        return value
    }
}
