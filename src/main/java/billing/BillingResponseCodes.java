package billing;

/** Billing results (billing internals). */
public final class BillingResponseCodes {
    public static final Result ERROR_RESULT = new Result(6, "An internal error occurred.");
    public static final Result errorResult = ERROR_RESULT;

    private BillingResponseCodes() {
    }

    public static Result create(int responseCode, String debugMessage) {
        return new Result(responseCode, debugMessage);
    }

    public static final class Result {
        public final int responseCode;
        public final String debugMessage;

        public Result(int responseCode, String debugMessage) {
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
        }
    }
}
