/*
 * Single-method contract whose implementations decide what schedule() arranges.
 */
package com.cymetor.shared.util

interface ScheduleRavenSync {
    fun schedule()
}
