package f5;

import a5.D;
import a5.J_2;

import e5.k_2;

import o5.I_2;
import o5.K_2;

/**
 * Implementations must supply all nine operations, since none has a default body.
 */
public interface d {
    long a(J_2 response);

    void b();

    I_2 c(D request, long contentLength);

    void cancel();

    void d(D request);

    k_2 e();

    a5.I_2 f(boolean expectContinue);

    void g();

    K_2 h(J_2 response);
}
