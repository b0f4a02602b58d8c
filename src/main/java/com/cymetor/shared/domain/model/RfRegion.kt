/*
 * Lists the regions an RfConfiguration can carry, including an UNSUPPORTED value.
 */
package com.cymetor.shared.domain.model

enum class RfRegion { NORTH_AMERICA, EUROPE, ASIA_1, OCEANIA_JAPAN, INDIA, EU, US, UNSUPPORTED }
