package com.cymetor.shared.domain.model

/**
 * toString returns the HomeId's raw value, so this is a plain string comparison.
 */
infix fun Home.hasSameIdAs(homeId: HomeId): Boolean = id == homeId.toString()

infix fun Home.hasSameIdAs(home: Home): Boolean = id == home.id

infix fun Home.hasSameIdAs(id: String): Boolean = this.id == id
