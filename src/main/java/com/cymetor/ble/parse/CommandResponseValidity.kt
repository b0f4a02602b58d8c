/*
 * Outcome of a command response check: the singleton Valid, or Invalid whose reason appears in
 * toString.
 */
package com.cymetor.ble.parse

interface CommandResponseValidity {

    object Valid : CommandResponseValidity {
        override fun toString(): String = "CommandResponseValidity.Valid"
    }

    data class Invalid(val reason: String) : CommandResponseValidity {
        override fun toString(): String = "CommandResponseValidity.Invalid{reason=$reason}"
    }
}
