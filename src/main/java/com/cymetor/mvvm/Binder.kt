/*
 * Declares Binder, an empty class with no members; every StateHolder exposes one through its
 * binder property.
 */
package com.cymetor.mvvm

class Binder
