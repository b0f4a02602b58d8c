/*
 * Pages of the renew onboarding, each carrying the snake_case string that events send through
 * toString.
 */
package com.cymetor.analytics

enum class RenewPage(val value: String) {
    INTRODUCING_RENEW("introducing_renew"),
    THE_REMOTE_CONTROL("the_remote_control"),
    THE_PM_SENSOR("the_pm_sensor"),
    AND_THE_SETTINGS("and_the_settings");

    override fun toString(): String = value
}
