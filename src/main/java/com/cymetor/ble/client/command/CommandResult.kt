/*
 * Holds a command's outcome as either a value or a CommandError; the on* helpers return the same
 * instance so calls can be chained, while map and flatMapSuccess carry a Failure's error unchanged
 * into the new result type.
 */
package com.cymetor.ble.client.command

sealed class CommandResult<out R> {
    data class Success<out R>(val result: R) : CommandResult<R>()
    data class Failure<out R>(val error: CommandError) : CommandResult<R>()

    inline fun onSuccess(action: (R) -> Unit) = this.apply {
        if (this is Success) {
            action(result)
        }
    }

    inline fun onFailure(action: (CommandError) -> Unit) = this.apply {
        if (this is Failure) {
            action(error)
        }
    }

    /**
     * Runs for both Success and Failure.
     */
    inline fun onComplete(action: () -> Unit) = this.apply {
        action()
    }

    fun <T> map(transform: (R) -> T): CommandResult<T> = when (this) {
        is Success -> Success(transform(result))
        is Failure -> Failure(error)
    }

    /**
     * Like map, but transform gives a CommandResult of its own, so its Failure is passed on.
     */
    inline fun <T> flatMapSuccess(transform: (R) -> CommandResult<T>): CommandResult<T> = when (this) {
        is Success -> transform(result)
        is Failure -> Failure(error)
    }

    /**
     * Returns null for any Failure, so a Success holding null looks the same to callers.
     */
    fun resultOrNull(): R? {
        return when (this) {
            is Success -> result
            is Failure -> null
        }
    }
}
