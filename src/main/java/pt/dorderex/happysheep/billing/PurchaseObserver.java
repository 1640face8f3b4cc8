package pt.dorderex.happysheep.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import pt.dorderex.happysheep.utils.Consts;

/**
 * The callbacks of the billing answers, which an activity overrides and registers with
 * {@link ResponseHandler}.
 */
public abstract class PurchaseObserver {
    private static final String TAG = "PurchaseObserver";
    private final Activity mActivity;
    private final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /** Called with the answer to {@link BillingService#checkBillingSupported()}. */
    public abstract void onBillingSupported(boolean supported);

    /** Called on the handler's thread when the market reports a purchase state change. */
    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
            int quantity, long purchaseTime, String developerPayload);

    /** Called with the market's response code for a purchase request. */
    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    /** Called with the market's response code for a restore of the transactions. */
    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);

    /**
     * Starts the market's buy page from the activity.
     * @param pendingIntent the intent that launches the buy page
     * @param intent the intent passed along to the buy page
     */
    void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        try {
            mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "error starting the buy page", e);
        }
    }

    /**
     * Runs {@link #onPurchaseStateChange} through the handler, since ResponseHandler calls this
     * from its own thread.
     */
    void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
            final int quantity, final long purchaseTime, final String developerPayload) {
        mHandler.post(new Runnable() {
            public void run() {
                onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
            }
        });
    }
}
