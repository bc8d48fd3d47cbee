package com.torvenix.chongya.basecommons.constants

object ApiConstants {
    /** The status of a successful reply. */
    const val NET_RESPONSE_SUCCESS = 1
}
