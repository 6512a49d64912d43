package order;

/** What the order query found: whether the order was paid. */
public class OrderResult {
    private final boolean success;

    public OrderResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
