// Stand-in for the market's in-app billing service: it answers every request unpaid, and reports a purchase only when a test calls report().
package com.android.vending.billing;

import java.util.HashMap;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import pt.dorderex.happysheep.utils.Consts;

/**
 * The binder that the market's service hands to the app that binds it. A request is answered at
 * once with its request id; its outcome is broadcast to the app's package afterwards.
 */
public class MarketBillingService extends Binder {
	private final Context mContext;
	private final HashMap<String, String> mPayloads = new HashMap<String, String>();
	private String mPackageName;
	private long mNextRequestId = 1;
	private int mNextOrderId = 1;

	/** The context sends the market's broadcasts and makes the buy page. */
	public MarketBillingService(Context context) {
		mContext = context;
	}

	/**
	 * Billing is supported; a restore is done at once with nothing to restore; a purchase gets a
	 * buy page, which the user leaves without paying, so it ends in RESULT_USER_CANCELED.
	 */
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString(Consts.BILLING_REQUEST_METHOD);
		mPackageName = request.getString(Consts.BILLING_REQUEST_PACKAGE_NAME);
		Bundle response = new Bundle();
		response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_OK.ordinal());
		if (Consts.CHECK_BILLING_SUPPORTED.equals(method)) {
			return response;
		}
		Consts.ResponseCode outcome = Consts.ResponseCode.RESULT_OK;
		if (Consts.REQUEST_PURCHASE.equals(method)) {
			mPayloads.put(request.getString(Consts.BILLING_REQUEST_ITEM_ID),
					request.getString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD));
			response.putParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT,
					PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			outcome = Consts.ResponseCode.RESULT_USER_CANCELED;
		} else if (!Consts.RESTORE_TRANSACTIONS.equals(method)) {
			response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_DEVELOPER_ERROR.ordinal());
			return response;
		}
		long requestId = mNextRequestId++;
		response.putLong(Consts.BILLING_RESPONSE_REQUEST_ID, requestId);
		send(new Intent(Consts.ACTION_RESPONSE_CODE)
				.putExtra(Consts.INAPP_REQUEST_ID, requestId)
				.putExtra(Consts.INAPP_RESPONSE_CODE, outcome.ordinal()));
		return response;
	}

	/**
	 * Reports that a product's purchase is now in the given state, as the market does once it is
	 * paid for, refunded or cancelled. Only a test calls this.
	 */
	public void report(String productId, Consts.PurchaseState state) {
		send(new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED)
				.putExtra(Consts.INAPP_PURCHASE_STATE, state.ordinal())
				.putExtra(Consts.INAPP_PRODUCT_ID, productId)
				.putExtra(Consts.INAPP_ORDER_ID, String.valueOf(mNextOrderId++))
				.putExtra(Consts.INAPP_PURCHASE_TIME, System.currentTimeMillis())
				.putExtra(Consts.INAPP_DEVELOPER_PAYLOAD, mPayloads.get(productId)));
	}

	private void send(Intent intent) {
		mContext.sendBroadcast(intent.setPackage(mPackageName));
	}
}
