package com.cymetor.ble

/**
 * General purpose result type that contains either a value as [Success], or an error reason as a [Failure].
 * @param T the return type on success
 */
sealed class Result<T> {
    /** Returns true if this is a [Success] */
    abstract val isSuccess: Boolean

    /** Returns true if this is a [Failure] */
    abstract val isFailure: Boolean

    /** Contains a return [value] when successful. */
    data class Success<T>(val value: T) : Result<T>() {
        /**
         * These flags are fixed per subclass, so exactly one of isSuccess and isFailure is true
         * for any result.
         */
        override val isSuccess = true
        override val isFailure = false
    }

    /** Contains the error reason as an [Exception] when the return was unsuccessful. */
    data class Failure<T>(val e: Exception) : Result<T>() {
        /**
         * A Failure holds no value of type T, so map rewraps the same exception under the new
         * type, and getOrThrow or onFailureThrow rethrow it unchanged.
         */
        override val isSuccess = false
        override val isFailure = true
    }

    /** Returns the value when successful, or throws the error reason as an [Exception]. */
    fun getOrThrow(): T =
        when (this) {
            is Success -> value
            is Failure -> throw e
        }

    /** Throws the error reason on [Failure]. */
    fun onFailureThrow(): Result<T> =
        apply { if (this is Failure) throw e }

    /** Performs the action [block] on [Failure]. */
    fun onFailure(block: (e: Throwable) -> Unit): Result<T> =
        apply { if (this is Failure) block(e) }

    /** Performs the action [block] on [Success]. */
    fun onSuccess(block: (value: T) -> Unit): Result<T> =
        apply { if (this is Success) block(value) }

    /** Maps the internal value type of the result to the new type [R] */
    fun <R> map(block: (T) -> R): Result<R> =
        when (this) {
            is Success -> Success(block(this.value))
            is Failure -> Failure(this.e)
        }
}
