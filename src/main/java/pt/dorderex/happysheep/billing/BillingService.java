package pt.dorderex.happysheep.billing;

import java.util.HashMap;
import java.util.LinkedList;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.MarketBillingService;

import pt.dorderex.happysheep.utils.Consts;

/**
 * The client of the market's in-app billing service. A request binds the market's service first
 * when it is not bound, and is sent once the service is connected. The market answers a request
 * at once with its request id, and later by broadcast to {@link Receiver}; every answer goes on
 * through {@link ResponseHandler}.
 */
public class BillingService extends Service implements ServiceConnection {
    private static final String TAG = "BillingService";

    /* The requests sent and not yet answered with a response code, by their request id. */
    private static final HashMap<Long, BillingRequest> sSentRequests = new HashMap<Long, BillingRequest>();

    /* The requests waiting for the market's service to connect. */
    private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
    private MarketBillingService mService;

    /**
     * A request to the market's billing service.
     */
    abstract class BillingRequest {
        private final String mMethod;

        BillingRequest(String method) {
            mMethod = method;
        }

        /**
         * Sends the request, binding the market's service first when it is not bound.
         * @return false if the market's service could not be bound
         */
        boolean runRequest() {
            if (mService != null) {
                run();
                return true;
            }
            Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
            if (bindService(intent, BillingService.this, Context.BIND_AUTO_CREATE)) {
                mPendingRequests.add(this);
                return true;
            }
            Log.e(TAG, "could not bind to the market's billing service");
            return false;
        }

        void run() {
            Bundle request = new Bundle();
            request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
            request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
            addParams(request);
            Bundle response = mService.sendBillingRequest(request);
            Consts.ResponseCode responseCode = Consts.ResponseCode.valueOf(
                    response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE));
            Log.d(TAG, mMethod + " answered " + responseCode);
            if (response.containsKey(Consts.BILLING_RESPONSE_REQUEST_ID)) {
                sSentRequests.put(response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID), this);
            }
            responseReceived(responseCode, response);
        }

        protected void addParams(Bundle request) {
        }

        /** Handles the answer given at once; an error is this request's response code. */
        protected void responseReceived(Consts.ResponseCode responseCode, Bundle response) {
            if (responseCode != Consts.ResponseCode.RESULT_OK) {
                responseCodeReceived(responseCode);
            }
        }

        /** Handles the response code that the market broadcasts later. */
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
        }
    }

    class CheckBillingSupported extends BillingRequest {
        CheckBillingSupported() {
            super(Consts.CHECK_BILLING_SUPPORTED);
        }

        @Override
        protected void responseReceived(Consts.ResponseCode responseCode, Bundle response) {
            ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK);
        }
    }

    public class RequestPurchase extends BillingRequest {
        public final String mProductId;
        private final String mDeveloperPayload;

        RequestPurchase(String productId, String developerPayload) {
            super(Consts.REQUEST_PURCHASE);
            mProductId = productId;
            mDeveloperPayload = developerPayload;
        }

        @Override
        protected void addParams(Bundle request) {
            request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
            request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
        }

        @Override
        protected void responseReceived(Consts.ResponseCode responseCode, Bundle response) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                PendingIntent pendingIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
                ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
            } else {
                responseCodeReceived(responseCode);
            }
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
            ResponseHandler.responseCodeReceived(BillingService.this, this, responseCode);
        }
    }

    public class RestoreTransactions extends BillingRequest {
        RestoreTransactions() {
            super(Consts.RESTORE_TRANSACTIONS);
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
            ResponseHandler.responseCodeReceived(BillingService.this, this, responseCode);
        }
    }

    /**
     * Receives the answers that the market broadcasts to this package.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
                BillingRequest request = sSentRequests.remove(intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1));
                if (request != null) {
                    request.responseCodeReceived(Consts.ResponseCode.valueOf(
                            intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, -1)));
                }
            } else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
                ResponseHandler.purchaseResponse(context,
                        Consts.PurchaseState.valueOf(intent.getIntExtra(Consts.INAPP_PURCHASE_STATE, -1)),
                        intent.getStringExtra(Consts.INAPP_PRODUCT_ID),
                        intent.getStringExtra(Consts.INAPP_ORDER_ID),
                        intent.getLongExtra(Consts.INAPP_PURCHASE_TIME, 0),
                        intent.getStringExtra(Consts.INAPP_DEVELOPER_PAYLOAD));
            }
        }
    }

    /** The requests go out through the given context, the activity that makes this service. */
    public void setContext(Context context) {
        attachBaseContext(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Asks the market whether in-app billing is supported; the answer goes to
     * {@link ResponseHandler#checkBillingSupportedResponse(boolean)}.
     * @return false if the request could not be sent
     */
    public boolean checkBillingSupported() {
        return new CheckBillingSupported().runRequest();
    }

    /**
     * Asks the market to show the buy page for a product.
     * @return false if the request could not be sent
     */
    public boolean requestPurchase(String productId, String developerPayload) {
        return new RequestPurchase(productId, developerPayload).runRequest();
    }

    /**
     * Asks the market to report again every purchase this user made.
     * @return false if the request could not be sent
     */
    public boolean restoreTransactions() {
        return new RestoreTransactions().runRequest();
    }

    /** Sends the waiting requests once the market's service is connected. */
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "Billing service connected");
        mService = (MarketBillingService) service;
        BillingRequest request;
        while (mService != null && (request = mPendingRequests.poll()) != null) {
            request.run();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.w(TAG, "Billing service disconnected");
        mService = null;
    }

    /** Lets the market's service go; the next request binds it again. */
    public void unbind() {
        try {
            unbindService(this);
        } catch (IllegalArgumentException e) {
            // It was not bound.
        }
        mService = null;
    }
}
