package pt.dorderex.happysheep.utils;

/**
 * The values that the billing client ({@link pt.dorderex.happysheep.billing.BillingService}) and
 * the market's in-app billing service share: the answer codes, the purchase states and the names
 * of the requests, the answers and their fields.
 */
public class Consts {
    /**
     * The market's answer to a request. The market sends it as a number, the answer's position
     * here.
     */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        /** Reads the number the market sends; one it does not send reads as RESULT_ERROR. */
        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = values();
            return index >= 0 && index < values.length ? values[index] : RESULT_ERROR;
        }
    }

    /** The state of a purchase that the market reports, sent as its position here. */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;

        /** Reads the number the market sends; one it does not send reads as null. */
        public static PurchaseState valueOf(int index) {
            PurchaseState[] values = values();
            return index >= 0 && index < values.length ? values[index] : null;
        }
    }

    /** The market's billing service, which BillingService binds. */
    public static final String MARKET_BILLING_SERVICE_ACTION =
        "com.android.vending.billing.MarketBillingService.BIND";
    public static final String MARKET_PACKAGE = "com.android.vending";

    // The requests sent to the market's billing service, and their fields
    public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
    public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
    public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
    public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
    public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
    public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

    // The fields of the market's answer to a request, given at once
    public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
    public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";

    // The answers the market broadcasts to the app's package later, and their extras
    public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
    public static final String ACTION_PURCHASE_STATE_CHANGED =
        "com.android.vending.billing.PURCHASE_STATE_CHANGED";
    public static final String INAPP_REQUEST_ID = "request_id";
    public static final String INAPP_RESPONSE_CODE = "response_code";
    public static final String INAPP_PURCHASE_STATE = "purchase_state";
    public static final String INAPP_PRODUCT_ID = "product_id";
    public static final String INAPP_ORDER_ID = "order_id";
    public static final String INAPP_PURCHASE_TIME = "purchase_time";
    public static final String INAPP_DEVELOPER_PAYLOAD = "developer_payload";
}
