/*
 * Declares operations on OkHttp requests and responses that yield an okio Sink, a Source, a
 * Response.Builder and a RealConnection.
 */
package f5;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

public interface d {
    long a(Response response);

    void b();

    Sink c(Request request, long contentLength);

    void cancel();

    void d(Request request);

    RealConnection e();

    Response.Builder f(boolean expectContinue);

    void g();

    Source h(Response response);
}
