/*
 * Adds StateHolder to the library ViewModel by delegation; StateHolder() runs once per instance,
 * so each one gets its own Binder.
 */
package com.cymetor.mvvm

abstract class StatefulViewModel : ViewModel(), StateHolder by StateHolder()
