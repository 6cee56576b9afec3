/*
 * Permission strategy that forbids every permission not in its allowed set. The set starts empty,
 * so all permissions are forbidden until a(Set) supplies one.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import io.appmetrica.analytics.coreapi.internal.permission.PermissionStrategy;

import java.util.Collections;
import java.util.Set;

public final class e_2 implements PermissionStrategy {
    public Set a = Collections.emptySet();

    public final synchronized void a(Set<String> allowedPermissions) {
        // The set is stored as given, not copied.
        this.a = allowedPermissions;
    }

    @Override
    public final synchronized boolean forbidUsePermission(String permission) {
        return !this.a.contains(permission);
    }
}
