package billing;

/** Billing client core (billing internals): connection state and result logging. */
public class BillingClientCore {
    public int state;

    public void updateState(int state) {
        this.state = state;
    }

    public void report(int reason, int operation, Object result) {
    }

    public void logResult(int reason, int operation, Object result) {
    }
}
