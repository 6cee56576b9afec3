// Stand-in for part of the AppMetrica SDK (io.appmetrica.analytics), which is not served here and
// which the app reaches only from library internals. Written from the app's calls only; it sends
// nothing.
package io.appmetrica.analytics.coreapi.internal.data;

/** Turns a model into its stored form (fromModel) and back (toModel). */
public interface Converter<M, S> {
    S fromModel(M model);

    M toModel(S stored);
}
