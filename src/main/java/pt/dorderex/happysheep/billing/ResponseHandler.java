package pt.dorderex.happysheep.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.utils.Consts;

/**
 * This is a pseudo-static class for handling purchase responses.
 * <p>
 * It updates the stored credits when a purchase changes state and forwards the purchase
 * information to the {@link PurchaseObserver} that has been registered.
 */
public class ResponseHandler {
    /*
     * The single registered observer that receives the purchase responses.
     */
    private static PurchaseObserver sPurchaseObserver;
    private static final String TAG = "ResponseHandler";
    /**
     * Registers an observer that tracks purchase state and pending requests.
     * @param observer the PurchaseObserver used to display UI.
     */
    public static synchronized void register(PurchaseObserver observer) {
        // Only one observer is kept; registering another replaces it, so only the most recent one
        // receives responses.
        sPurchaseObserver = observer;
    }

    /**
     * Unregisters an observer so that it is no longer used for purchase state tracking.
     * @param observer the PurchaseObserver to unregister.
     */
    public static synchronized void unregister(PurchaseObserver observer) {
        sPurchaseObserver = null;
    }

    /**
     * Notifies the observer about the status of checking for billing support.
     * @param supported
     */
    public static void checkBillingSupportedResponse(boolean supported) {
        // When no observer is registered, the notification is dropped. Nothing is queued for an
        // observer that registers later.
        if (sPurchaseObserver != null) {
            sPurchaseObserver.onBillingSupported(supported);
        }
    }

    /**
     * Updates the stored credits for a purchase state change and forwards it to the observer.
     * @param purchaseState the new purchase state for the item
     * @param productId the product identifier of the item
     * @param orderId an identifier for the order
     * @param purchaseTime the time the product was purchased, in milliseconds past the
     *            epoch, or 0 if not purchased
     */
    public static void purchaseResponse(final Context context, final Consts.PurchaseState purchaseState,
            final String productId, final String orderId, final long purchaseTime,
            final String developerPayload) {
        // Update the database with the purchase state
        new Thread(new Runnable() {
            // The database work runs on a new thread, so purchaseResponse returns before the
            // credits are written.
            public void run() {
            	HighScoreDbAdapter db = new HighScoreDbAdapter(context);
        	    // open() returns this same adapter, now with its database opened.
        	    db = db.open();
        	     
        	    // Product ids are compared to the three SKU constants ignoring case. Each SKU adds
        	    // its own amount: 10, 25 or 50 credits. Any other state or product leaves the
        	    // database untouched, but the observer below is still notified.
        	    Log.d(TAG, "##purchaseResponse#: " + String.valueOf(purchaseState) + " #productID#: " + productId);
        	    
        	    // If the purchase state is PURCHASED then a purchase has been confirmed and we should grant the user the entitlement. 
        	    // Since this is a consumable item, additional purchases should be possible 
            	if (purchaseState == Consts.PurchaseState.PURCHASED && productId.equalsIgnoreCase(HighScoreDbAdapter.SKU_ID_10)) {
        	        Log.d(TAG, "##Buying " + HighScoreDbAdapter.SKU_ID_10 + " - PurchaseState .l.: " + String.valueOf(purchaseState));
        			
        			//get timesTen from DB
        			int db_timesTen = db.fetchTimesTen();
        			Log.d(TAG, "##TimesTen10 b4 Buy: " + db_timesTen);
        			
        			// Example: with the initial 5 credits, a confirmed sheep_time_10 purchase
        			// stores 15.
        			db_timesTen = db_timesTen + 10;
        			
        			boolean db_res = db.updatePreferenceTimesTen(db_timesTen);
        			Log.d(TAG, "##DB updated: " + db_res + " with TimesTen10 = " + db_timesTen);
        		} else if (purchaseState == Consts.PurchaseState.PURCHASED && productId.equalsIgnoreCase(HighScoreDbAdapter.SKU_ID_25)) {
        	        Log.d(TAG, "##Buying " + HighScoreDbAdapter.SKU_ID_25 + " - PurchaseState .l.: " + String.valueOf(purchaseState));
        			
        			//get timesTen from DB
        			int db_timesTen = db.fetchTimesTen();
        			Log.d(TAG, "##TimesTen25 b4 Buy: " + db_timesTen);
        			
        			// Example: 5 credits become 30.
        			db_timesTen = db_timesTen + 25;
        			
        			boolean db_res = db.updatePreferenceTimesTen(db_timesTen);
        			Log.d(TAG, "##DB updated: " + db_res + " with TimesTen25 = " + db_timesTen);
        		} else if (purchaseState == Consts.PurchaseState.PURCHASED && productId.equalsIgnoreCase(HighScoreDbAdapter.SKU_ID_50)) {
        	        Log.d(TAG, "##Buying " + HighScoreDbAdapter.SKU_ID_50 + " - PurchaseState .l.: " + String.valueOf(purchaseState));
        			
        			//get timesTen from DB
        			int db_timesTen = db.fetchTimesTen();
        			Log.d(TAG, "##TimesTen50 b4 Buy: " + db_timesTen);
        			
        			// Example: 5 credits become 55.
        			db_timesTen = db_timesTen + 50;
        			
        			boolean db_res = db.updatePreferenceTimesTen(db_timesTen);
        			Log.d(TAG, "##DB updated: " + db_res + " with TimesTen50 = " + db_timesTen);
        		} else if ((purchaseState == Consts.PurchaseState.REFUNDED || purchaseState == Consts.PurchaseState.CANCELED) && productId.equalsIgnoreCase(HighScoreDbAdapter.SKU_ID_10)) {
        	        Log.d(TAG, "##Canceling- PurchaseState: " + String.valueOf(purchaseState) + " :OF: " + HighScoreDbAdapter.SKU_ID_10);
        			
        			//get timesTen from DB
        			int db_timesTen = db.fetchTimesTen();
        			Log.d(TAG, "##TimesTen10 b4 Canceled: " + db_timesTen);
        			
        			//only when we are sure that user is cancelling all credits are retrieved from him
        			if (db_timesTen >= 10) db_timesTen = db_timesTen - 10;
        			
        			// A balance below the refunded amount is written back unchanged rather than
        			// going negative. For example, 8 stays 8 after a sheep_time_10 refund, while
        			// 12 becomes 2.
        			boolean db_res = db.updatePreferenceTimesTen(db_timesTen);
        			Log.d(TAG, "##DB Canceled: " + db_res + " with TimesTen10 = " + db_timesTen);
        			Log.d(TAG, "#Canceled/Refunded: " + db_res);
        		} else if ((purchaseState == Consts.PurchaseState.REFUNDED || purchaseState == Consts.PurchaseState.CANCELED) && productId.equalsIgnoreCase(HighScoreDbAdapter.SKU_ID_25)) {
        	        Log.d(TAG, "##Canceling- PurchaseState: " + String.valueOf(purchaseState) + " :OF: " + HighScoreDbAdapter.SKU_ID_25);
        			
        			//get timesTen from DB
        			int db_timesTen = db.fetchTimesTen();
        			Log.d(TAG, "##TimesTen25 b4 Canceled: " + db_timesTen);
        			
        			//only when we are sure that user is cancelling all credits are retrieved from him
        			if (db_timesTen >= 25) db_timesTen = db_timesTen - 25;
        			
        			// Same rule as above with 25: 20 stays 20, 30 becomes 5.
        			boolean db_res = db.updatePreferenceTimesTen(db_timesTen);
        			Log.d(TAG, "##DB Canceled: " + db_res + " with TimesTen25 = " + db_timesTen);
        			Log.d(TAG, "#Canceled/Refunded: " + db_res);
        		} else if ((purchaseState == Consts.PurchaseState.REFUNDED || purchaseState == Consts.PurchaseState.CANCELED) && productId.equalsIgnoreCase(HighScoreDbAdapter.SKU_ID_50)) {
        	        Log.d(TAG, "##Canceling- PurchaseState: " + String.valueOf(purchaseState) + " :OF: " + HighScoreDbAdapter.SKU_ID_50);
        			
        			//get timesTen from DB
        			int db_timesTen = db.fetchTimesTen();
        			Log.d(TAG, "##TimesTen50 b4 Canceled: " + db_timesTen);
        			
        			//only when we are sure that user is cancelling all credits are retrieved from him
        			if (db_timesTen >= 50) db_timesTen = db_timesTen - 50;
        			
        			// Same rule as above with 50: 40 stays 40, 60 becomes 10.
        			boolean db_res = db.updatePreferenceTimesTen(db_timesTen);
        			Log.d(TAG, "##DB Canceled: " + db_res + " with TimesTen50 = " + db_timesTen);
        			Log.d(TAG, "#Canceled/Refunded: " + db_res);
        		}
        	    
        	    // The database is closed before the observer is notified, so a UI that rereads the
        	    // credits on the callback sees the new value.
        	    db.close();
        		
        		//UI stuff
            	synchronized(ResponseHandler.class) {
            		// The observer is read under the class lock, the same lock register and
            		// unregister take, so it cannot be swapped between the null check and the
            		// call.
            		if (sPurchaseObserver != null) {
            			// Quantity is always reported as 1, and orderId is not passed on.
            			sPurchaseObserver.postPurchaseStateChange(purchaseState,
            		            productId, 1, purchaseTime, developerPayload);
            		}
            	}
            }
		}).start();
    }

    /**
     * Notifies the specified {@link PurchaseObserver} of the
     * {@link BillingService.RequestPurchase} response code.
     * @param context the context
     * @param request
     * @param responseCode
     */
    public static void responseCodeReceived(Context context, BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode) {
        if (sPurchaseObserver != null) {
            sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
        }
    }

    /**
     * Notifies the specified {@link PurchaseObserver} of the
     * {@link BillingService.RestoreTransactions} response code.
     * @param context the context
     * @param request
     * @param responseCode
     */
    public static void responseCodeReceived(Context context, BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode) {
        if (sPurchaseObserver != null) {
            sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
        }
    }
    
    /**
     * Asks the registered {@link PurchaseObserver} to start the buy page activity.
     * @param pendingIntent the intent that launches the buy page
     * @param returnIntent the intent passed along to the buy page
     */
    public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent returnIntent) {    	
        // Without an observer, the buy page is not shown and the intents are only logged.
        if (sPurchaseObserver == null) {
            Log.d("ResponseHandler", "UI is not running");
        } else {
        	sPurchaseObserver.startBuyPageActivity(pendingIntent, returnIntent);
        }
    }
}
