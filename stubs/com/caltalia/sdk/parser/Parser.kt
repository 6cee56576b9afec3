// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk.parser

/** The SDK's JSON parser; the stand-in reads no remote data, so it holds nothing. */
class Parser
