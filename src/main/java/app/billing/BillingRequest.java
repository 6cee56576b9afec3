package app.billing;

import billing.BillingClientCore;

/** A pending billing call and the client it went through (billing internals). */
public class BillingRequest {
    public final BillingClientCore connection;
    public Object result;

    public BillingRequest(BillingClientCore connection) {
        this.connection = connection;
    }

    public void deliver(Object result) {
        this.result = result;
    }
}
