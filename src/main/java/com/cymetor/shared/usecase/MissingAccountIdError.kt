package com.cymetor.shared.usecase

/**
 * Exception signalling that the account id is missing.
 */
class MissingAccountIdError : Exception()
