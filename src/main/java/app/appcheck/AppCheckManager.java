/*
 * Builds the app-check manager from a component registry and a storage provider, wiring
 * persistence, background tracking and startup work in a fixed order. The registry and provider
 * are checked first. A PersistenceHolder then gets a LazyValue over a StoreSupplier of kind 0,
 * which yields the private shared preferences whose name joins a prefix with the registry's
 * storage key. A RefreshScheduler goes to a BackgroundListener registered with the Play services
 * BackgroundDetector. Only after every field is assigned is an ActionRunnable queued on the
 * background executor, so work it does with this manager finds all fields set.
 */
package app.appcheck;

import app.appcheck.api.AppCheck;
import app.components.ComponentRegistry;
import app.inject.Provider;
import app.lazy.LazyValue;
import app.scheduling.ScheduledRefresher;
import app.tasks.ActionRunnable;
import app.time.ClockSource;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AppCheckManager implements AppCheck {
    public final ComponentRegistry firebaseApp;
    public final Provider storageSupplier;
    public final RefreshScheduler listeners;
    public final PersistenceHolder storeHolder;
    public final Executor blockingExecutor;
    public final Executor lightweightExecutor;
    public final Executor backgroundExecutor;

    public AppCheckManager(ComponentRegistry firebaseApp, Provider storageSupplier, Executor blockingExecutor, Executor lightweightExecutor, Executor backgroundExecutor, ScheduledExecutorService scheduledExecutor) {
        // Both checks throw NullPointerException on a null argument before anything is stored.
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(storageSupplier);
        this.firebaseApp = firebaseApp;
        this.storageSupplier = storageSupplier;
        new ArrayList<>();
        new ArrayList<>();
        PersistenceHolder.logger.getClass();
        firebaseApp.ensureActive();
        String storageKey = firebaseApp.getStorageKey();
        PersistenceHolder storeSupplier = new PersistenceHolder();
        Preconditions.checkNotNull(firebaseApp.context);
        // A null or empty storage key is rejected here, so the store name never ends in an empty
        // key.
        Preconditions.checkNotEmpty(storageKey);
        // the store is named after the app's storage key
        StoreSupplier firebaseAppName = new StoreSupplier(firebaseApp.context, "com.google.firebase.appcheck.store." + storageKey, 0);
        storeSupplier.store = new LazyValue(firebaseAppName);
        this.storeHolder = storeSupplier;
        firebaseApp.ensureActive();
        Context context = Preconditions.checkNotNull(firebaseApp.context);
        AppCheckManager defaultAppCheckTokenResult = Preconditions.checkNotNull(this);
        ScheduledRefresher backgroundStateChangeListener = new ScheduledRefresher(defaultAppCheckTokenResult, lightweightExecutor, scheduledExecutor);
        RefreshScheduler tokenRefreshScheduler = new RefreshScheduler();
        // The application context must be an Application or this cast throws; the detector is
        // initialized before the listener is added.
        BackgroundDetector.initialize((Application)context.getApplicationContext());
        // The listener gets the same RefreshScheduler that is stored in listeners below, so
        // background-state changes reach that scheduler.
        BackgroundDetector.getInstance().addListener(new BackgroundListener(tokenRefreshScheduler, backgroundStateChangeListener, new ClockSource(16)));
        this.listeners = tokenRefreshScheduler;
        this.blockingExecutor = blockingExecutor;
        this.lightweightExecutor = lightweightExecutor;
        this.backgroundExecutor = backgroundExecutor;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // The constructor only queues this runnable of kind 1 and does not wait on the completion
        // source's task.
        backgroundExecutor.execute(new ActionRunnable(1, this, taskCompletionSource));
        taskCompletionSource.getTask();
    }
}
