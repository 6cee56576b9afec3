/*
 * Declares a callback with two methods: one takes a result of any Object type and the other takes
 * no arguments.
 */
package ads;

public interface ResultCallback {
    void onResult(Object obj);

    void onFinished();
}
