/*
 * Caches a list of current values bundles through UserDataCache and adds no members of its own.
 */
package com.cymetor.shared.cache

import com.cymetor.openapiApp2.model.CurrentValuesBundle

class CurrentSensorValuesCache : UserDataCache<List<CurrentValuesBundle>>()
