// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk.domain

/** The SDK's user record; none is loaded here. */
class CaltaliaUser
