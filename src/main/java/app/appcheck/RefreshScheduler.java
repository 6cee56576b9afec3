package app.appcheck;

/**
 * Token refresh scheduler of the app-check role; the manager and the background listener only
 * hold it.
 */
public final class RefreshScheduler {
}
