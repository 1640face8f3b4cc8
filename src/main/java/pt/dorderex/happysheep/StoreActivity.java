/*
 * Runs an in-app store screen that sells item packs through a billing service and shows the
 * player's stored count read from a local database. Each buy button first calls callBuyItem, which
 * builds a new observer and billing service, checks billing support and registers the observer
 * with ResponseHandler; showBuy then opens a confirmation dialog that sends the purchase request.
 * Billing results come back through the inner observer class, which restores past transactions
 * once, tracked by a shared-preferences flag, and dismisses the confirmation dialog on a
 * successful purchase. The lifecycle methods reload the count on start and resume, and unbind the
 * service and unregister the observer on pause, stop and destroy.
 */
package pt.dorderex.happysheep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import pt.dorderex.happysheep.billing.BillingService;
import pt.dorderex.happysheep.billing.PurchaseObserver;
import pt.dorderex.happysheep.billing.ResponseHandler;
import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.utils.Consts;

/**
 * Class to store relevant elements of the online shop
 * 
 */
public class StoreActivity extends Activity 
{
	private static final String TAG = "StoreActivity";
	private Button mBuy_item10;
	private Button mBuy_item25;
	private Button mBuy_item50;
	
	private BillingService mBillingService = null;
	private Handler mHandler;
	private StorePurchaseObserver mStorePurchaseObserver;
	private HighScoreDbAdapter mDbHelper;
	/**
	 * Count read with fetchTimesTen and shown in mYouHave; it is re-read in onCreate, onStart and
	 * onResume so a change made elsewhere shows when the screen returns.
	 */
	private int timesTenActual;
	/**
	 * Flag read with fetchFacebook; a value of zero makes onCreate show the callFacebook dialog,
	 * whose confirm button stores 1.
	 */
	private int facebook;
	
	private TextView mYouHave;
	/**
	 * Key in this activity's private preferences; it is set to true only after a
	 * RestoreTransactions request answers RESULT_OK, so restoreDatabase skips later requests.
	 */
	private static final String DB_INITIALIZED = "db_initialized";
	private TextView mItem10, mItem25,mItem50;
	/**
	 * Id passed to showDialog; onCreateDialog builds the matching billing-not-supported dialog for
	 * it.
	 */
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	/**
	 * Holds the latest confirmation dialog created by showBuy; the observer dismisses it when the
	 * purchase succeeds.
	 */
	public AlertDialog alert;

	// MENU
	private static final int BACK = Menu.FIRST;
	

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	setTheme(R.style.CustomThemeWhite);
        super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.store);        
        
        if (mDbHelper == null)
        {
			mDbHelper = new HighScoreDbAdapter(this);
        }
		// The adapter must be open before the fetch calls below read from it.
		mDbHelper.open();
        
		timesTenActual = mDbHelper.fetchTimesTen();
        facebook =  mDbHelper.fetchFacebook();
        
        if (facebook == 0)
		{
			callFacebook(); 
		}
        
        Typeface tf;
		// If loading the first font throws, the second font is used instead; a failure there is
		// not caught.
		try
		{
			// Try a custom font
			tf = Typeface.createFromAsset(getAssets(),"font/PLUMP.ttf");
		}
		catch(Exception e)
		{
			// Fall back to the alternative font
			tf = Typeface.createFromAsset(getAssets(),"font/Plok.ttf");
		}
        
        mYouHave = (TextView) findViewById(R.id.own_item);
        mYouHave.setTypeface(tf);
        
        mItem10 = (TextView) findViewById(R.id.item_10);
        mItem10.setTypeface(tf);
        
        mItem25 = (TextView) findViewById(R.id.item_25);
        mItem25.setTypeface(tf);
        
        mItem50 = (TextView) findViewById(R.id.item_50);
        mItem50.setTypeface(tf);
        
        // A throwaway TextView turns the string resource into text; with a count of 30 the label
        // reads "<own_item text> : 30".
        TextView mTmp = new TextView(this);
        mTmp.setText(R.string.own_item);                    
         String youHave = mTmp.getText().toString() + " : " + timesTenActual;
        
        mYouHave.setText(youHave);
               
        mBuy_item10 = (Button) findViewById(R.id.btn_buy1);
        mBuy_item25 = (Button) findViewById(R.id.btn_buy2);
        mBuy_item50 = (Button) findViewById(R.id.btn_buy3);
                
        mBuy_item10.setOnClickListener(new View.OnClickListener()
        {
        public void onClick(View view)
            {
            	// callBuyItem must run before showBuy because it creates the mBillingService that
            	// the dialog's confirm button uses; when billing is unsupported it returns false
            	// and no dialog opens.
            	boolean flag = callBuyItem();
            	if (flag)
		    	{
	        		showBuy("sheep_time_10");
		    	}
            }
        });  
        
        mBuy_item25.setOnClickListener(new View.OnClickListener()
        {
        public void onClick(View view)
            {
            	boolean flag = callBuyItem();
            	if (flag)
		    	{
	        		showBuy("sheep_time_25");
		    	}
            }
        });  
        
        mBuy_item50.setOnClickListener(new View.OnClickListener()
        {
        public void onClick(View view)
            {
            	boolean flag = callBuyItem();
            	if (flag)
		    	{
	        		showBuy("sheep_time_50");
		    	}
            }
        });  
    
        Button backEvent = (Button) findViewById(R.id.back);
        
        backEvent.setOnClickListener(new View.OnClickListener()
        {            
            public void onClick(View view)
            {
            	// Marks the result as cancelled and then finishes the activity through callMenu.
            	setResult(RESULT_CANCELED);
                callMenu();
            }
        });
        
    }
    
    @Override
    protected void onPause() 
    {    
        // These fields are never cleared, so onStop and onDestroy repeat the same unbind and
        // unregister calls on the same objects.
        if (mBillingService != null) 
        {
            mBillingService.unbind();
        }
        
        if (mStorePurchaseObserver != null) 
        {
            ResponseHandler.unregister(mStorePurchaseObserver);
        }

        super.onPause();
        
    }    
    
    @Override
    protected void onResume()
    {
    	if (mDbHelper == null)
        {
			mDbHelper = new HighScoreDbAdapter(StoreActivity.this);
        }
    	Log.d(TAG, "## ON RESUME STORE ");
    	
    	// onStart runs just before onResume and also reads the count, so on a normal return the
    	// database is queried twice; both reopen the adapter if it was closed.
    	if (!mDbHelper.isOpen())
		{
			mDbHelper.open();
		}
		timesTenActual = mDbHelper.fetchTimesTen();
		
		TextView mTmp = new TextView(this);
        mTmp.setText(R.string.own_item);                    
        String youHave = mTmp.getText().toString() + " : " + timesTenActual;
        
        mYouHave.setText(youHave);
    	
        super.onResume();
    }
    @Override
    protected void onRestart()
    {
    	Log.d(TAG, "## ON RESTART STORE ");
		super.onRestart();
    }
    @Override
    protected void onStart()
    {
    	Log.d(TAG, "## ON START STORE ");
    	if (mDbHelper == null)
        {
			mDbHelper = new HighScoreDbAdapter(StoreActivity.this);
        }    	
    	
    	if (!mDbHelper.isOpen())
		{
			mDbHelper.open();
		}
		timesTenActual = mDbHelper.fetchTimesTen();
		
		TextView mTmp = new TextView(this);
        mTmp.setText(R.string.own_item);                    
        String youHave = mTmp.getText().toString() + " : " + timesTenActual;
        
        mYouHave.setText(youHave);
    	
    	super.onStart();
    }
    
    @Override
    protected void onStop()
    {
    	if (mStorePurchaseObserver != null) 
        {
            ResponseHandler.unregister(mStorePurchaseObserver);
        }
    	if (mBillingService != null) 
        {
            mBillingService.unbind();
        }
    	
    	super.onStop();
    	
    	Log.d(TAG, "## ON STOP STORE ");
    }
    
    @Override
    public void onDestroy() 
    {
        // Cleanup runs after the superclass call; the database adapter is closed last, after the
        // billing objects are released.
        super.onDestroy();
        if (mBillingService != null) 
        {
            mBillingService.unbind();
        }
        
        if (mStorePurchaseObserver != null) 
        {
            ResponseHandler.unregister(mStorePurchaseObserver);
        }
        
        if (mDbHelper != null) 
        {
            mDbHelper.close();
        }
    }
    private enum Managed { MANAGED, UNMANAGED }
    
	
    /** Menu */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	super.onCreateOptionsMenu(menu);
        
        // Adds the single Back item; its id matches the case handled in onMenuItemSelected.
        menu.add(0, BACK, 0, R.string.back);
    
        return true;
    }
    
    @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)  
    {
        switch (item.getItemId()) 
        {
            // Back finishes the activity; the superclass is still called for every item
            // afterwards.
            case BACK:
            	callMenu();
            	break;
    		default:
    			//IGNORE
    			break;
        }
    
        return super.onMenuItemSelected(featureId, item);
    }
    
    /**
     * Receives billing callbacks through the Handler given at construction; an instance only gets
     * callbacks while it is registered with ResponseHandler.
     */
    private class StorePurchaseObserver extends PurchaseObserver 
	{
	    public StorePurchaseObserver(Handler handler) 
	    {
	        super(StoreActivity.this, handler);
	    }
	
	    @Override
	    public void onBillingSupported(boolean supported) 
	    {
	        // When billing works, previous transactions are restored at most once; otherwise the
	        // not-supported dialog is shown.
	        if (supported) 
	        {
	        	restoreDatabase();
	        } 
	        else 
	        {
	            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
	        }
	    }
	
	    @Override
	    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, 
	            int quantity, long purchaseTime, String developerPayload) 
	    {
	        Log.i(TAG, "#onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
	
	        // Only a PURCHASED state for sheep_time_10 shows the success toast and closes the
	        // dialog; any other item or state, including a purchased sheep_time_25 or
	        // sheep_time_50, takes the else branch and is only logged.
	        if (purchaseState == Consts.PurchaseState.PURCHASED && itemId.equalsIgnoreCase("sheep_time_10"))
	        {
	        	Toast.makeText(StoreActivity.this, R.string.success_buy,Toast.LENGTH_LONG).show();
	        	
	        	// alert was assigned by showBuy, which always runs before a purchase request can
	        	// be sent from this screen.
	        	if (alert.isShowing())
	        	{
	        		alert.dismiss();
	        	}
	        	Log.d(TAG, "##Item ID SUCESS: " + itemId);
	        }
	        else
	        {
	        	Log.d(TAG, "##Item ID FAIL: " + itemId);
	        }
	      
	    }
	
	    @Override
	    public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) 
	    {
	        Log.d(TAG, request.mProductId + ": " + responseCode);

	        // The response code is only logged here; no screen state changes for any result.
	        if (responseCode == Consts.ResponseCode.RESULT_OK) 
	        {
	            Log.i(TAG, "purchase was successfully sent to server");
	        } 
	        else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) 
	        {	            
	            Log.i(TAG, "user canceled purchase");
	        } 
	        else 
	        {	        	
	        	Log.i(TAG, "purchase failed");
	        }
	    }
	    
	    
	    @Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, 
				Consts.ResponseCode responseCode) 
		{
		    if (responseCode == Consts.ResponseCode.RESULT_OK) 
		    {
		        Log.d(TAG, "completed RestoreTransactions request");
		        
		        // Update the shared preferences so that we don't perform
		        // a RestoreTransactions again.
		        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		        // commit writes synchronously, so the flag is stored before the callback returns.
		        SharedPreferences.Editor edit = prefs.edit();
		        edit.putBoolean(DB_INITIALIZED, true);
		        edit.commit();
		    } 
		    else 
		    {
		        Log.d(TAG, "RestoreTransactions error: " + responseCode);
		    }
		}
	}
  	
  	
  	private boolean callBuyItem()
  	{
  		// Every button press replaces the handler, observer and service with new instances; the
  		// previous ones are no longer referenced by these fields.
  		mHandler = new Handler();
    	mStorePurchaseObserver = new StorePurchaseObserver(mHandler);
    	mBillingService = new BillingService();
    	mBillingService.setContext(this);
    	
    	 //Check if billing is supported.
        boolean res = mBillingService.checkBillingSupported();
      
        // The observer is registered whether or not billing is supported, so the lifecycle methods
        // still unregister it.
        ResponseHandler.register(mStorePurchaseObserver);
    
    	if (!res) 
    	{
    		Toast.makeText(this, R.string.cannot_connect, Toast.LENGTH_LONG).show();
		}
    	
    	return res;
  	}
  	
    
	private void showBuy(final String item2Buy)
	{
	    Log.d(TAG, "#SHOW BUY# Item: " + item2Buy);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    
	    builder.setMessage(R.string.gotomarket)
	           .setCancelable(false)
	           .setPositiveButton(R.string.item_buy, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) 
	               {
	            		// The request carries no developer payload; if the service cannot send it,
	            		// the not-supported dialog and a toast are both shown.
	            		if (!mBillingService.requestPurchase(item2Buy, null)) 
	                	{
	                		showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
	                		Toast.makeText(StoreActivity.this, R.string.billing_not, Toast.LENGTH_LONG).show();
	                	}
	               }
	           }
	           )
	           .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
	           {
	               public void onClick(DialogInterface dialog, int id) 
	               {
	                   dialog.cancel();
	               }
	           });
	    alert = builder.create();
	    alert.show();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Dialogs returned here are created once per id by the framework and reused on later
		// showDialog calls; any unknown id yields null.
		switch (id) 
		{
			case DIALOG_BILLING_NOT_SUPPORTED_ID:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.billing_not)
				       .setCancelable(false)
				       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
				       {
				           public void onClick(DialogInterface dialog, int id) 
				           {
				               dialog.cancel();
				           }
				       });
				return builder.create();
			default:
				return null;
		}
	}
	
	
	private void restoreDatabase() 
	{
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			
		// Defaults to false, so the first supported-billing callback on a fresh install triggers a
		// restore.
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		Log.d(TAG, "SharedPreferences initialized: " + initialized);
		 
		if (!initialized) 
		{
			// The answer arrives later in onRestoreTransactionsResponse, which sets the flag only
			// on success, so a failed restore is tried again next time.
			mBillingService.restoreTransactions();
		}
	}
  	  	
	private void callMenu()
	{
		// Finishing returns the user to whichever activity started the store.
		finish();
	}
	
	@Override
	public void onBackPressed() 
	{
		callMenu();
	}
	
	
	private boolean callFacebook()
	{	
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setTitle(R.string.ratetitle);
		 builder.setMessage(R.string.fbmessage)
		          .setCancelable(false)
		          .setPositiveButton(R.string.gofb, new DialogInterface.OnClickListener() 
		          {
		               public void onClick(DialogInterface dialog, int id) 
		               {		            	  		            	  
		            	   try
		            	   {
		            		   if (mDbHelper == null)
		           	        	{
		           				mDbHelper = new HighScoreDbAdapter(StoreActivity.this);
		           	        	}
		           	        	if (!mDbHelper.isOpen())
		           	        	{
		           	        		mDbHelper.open();
		           	        	}
		           	        	
		           	        	// The flag is stored first so the offer does not reappear, then
		           	        	// ten is added to the count: a stored 5 becomes 15.
		           	        	mDbHelper.updateFacebook(1);
		           	        	int timesTen = mDbHelper.fetchTimesTen();
		           	        	timesTen = timesTen + 10;
		           	        	mDbHelper.updatePreferenceTimesTen(timesTen);	 
		           	        	
			            		// The page opens only after both database writes have succeeded.
			            		Intent intent = new Intent(Intent.ACTION_VIEW);
			            		intent.setData(Uri.parse("https://www.facebook.com/ExampleStudio"));
			            		startActivity(intent);
		            	   }
		            	   catch (SQLException e)
		            	   {
		            		   Log.w(TAG, "SQLException go to Facebook");
		            	   }
		               }
		          }
		          )
		          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
		          {
		               public void onClick(DialogInterface dialog, int id) 
		               {
		                   dialog.cancel();	
		               }
		          });	    
		          // This local dialog shadows the alert field, so the purchase observer never
		          // dismisses it.
		          final AlertDialog alert = builder.create();
		          alert.show();	
		    
		return true;
	}
	
}
