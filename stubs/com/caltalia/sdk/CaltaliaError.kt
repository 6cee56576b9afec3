// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk

/** errorCode is the store's response code when there is one. */
data class CaltaliaError(val errorCode: Int?, val message: String?)
