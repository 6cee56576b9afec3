// Stand-in for the Caltalia subscription SDK (com.caltalia.sdk), which is not served here. Written
// from the app's calls only; it answers unpaid.
package com.caltalia.sdk

/** error is null when the purchase went through. */
class CaltaliaPurchaseResult(val error: CaltaliaError?)
