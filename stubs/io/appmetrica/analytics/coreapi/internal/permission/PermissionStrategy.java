// Stand-in for part of the AppMetrica SDK (io.appmetrica.analytics), which is not served here and
// which the app reaches only from library internals. Written from the app's calls only; it sends
// nothing.
package io.appmetrica.analytics.coreapi.internal.permission;

public interface PermissionStrategy {
    boolean forbidUsePermission(String permission);
}
