/*
 * Holds the string keys used to read and write stored preferences.
 */
package com.sybenex.authenticator.common

object PrefKey {
    val COUNT = "COUNT"
    val RATE_NECESSARY = "RATE_NECESSARY"
}
