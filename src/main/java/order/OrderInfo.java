package order;

/** An order found again by the order query: the game's order id and the pay channel's trade number. */
public class OrderInfo {
    private final String orderId;
    private final String tradeNo;

    public OrderInfo(String orderId, String tradeNo) {
        this.orderId = orderId;
        this.tradeNo = tradeNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
