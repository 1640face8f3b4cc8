/*
 * Drives StoreActivity under Robolectric, with the MarketBillingService stub bound where the app
 * looks for the market's billing service. Each test seeds the database, builds the activity and
 * clicks buttons and dialog buttons, idling the main looper after each step. It then checks the
 * credits both as the own_item text shows them and as HighScoreDbAdapter stores them.
 */
package pt.dorderex.happysheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.dorderex.happysheep.TestSupport.*;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import com.android.vending.billing.MarketBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.dorderex.happysheep.billing.BillingService;
import pt.dorderex.happysheep.billing.ResponseHandler;
import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.utils.Consts;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MarketBillingService market;

	@Before
	public void wireTheMarket() throws Exception {
		// ResponseHandler and BillingService keep static state that outlives a test. sSentRequests
		// is read with get(null) as a static field and emptied, so an earlier test's requests are
		// gone.
		ResponseHandler.unregister(null);
		Field sent = BillingService.class.getDeclaredField("sSentRequests");
		sent.setAccessible(true);
		((Map<?, ?>) sent.get(null)).clear();
		market = new MarketBillingService(app);
		// Binding the market's billing action, scoped to the market package, now yields the stub
		// binder, so the app's billing requests reach market.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), market);
	}

	@Test
	public void storeShowsCreditsAndTheFacebookOfferAddsTenUntilTaken() {
		HighScoreDbAdapter db = db();
		// Seven credits are seeded before the activity exists, so its first screen must show them.
		db.updatePreferenceTimesTen(7);
		db.close();
		StoreActivity first = Robolectric.buildActivity(StoreActivity.class).setup().get();
		assertEquals("Time credits : 7", shown(first));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.fbmessage), shadowOf(offer).getMessage());
		click(offer, DialogInterface.BUTTON_NEGATIVE);
		first.findViewById(R.id.back).performClick();
		assertTrue(first.isFinishing());

		ActivityController<StoreActivity> again = Robolectric.buildActivity(StoreActivity.class).setup();
		AlertDialog offerAgain = ShadowAlertDialog.getLatestAlertDialog();
		// Declining and going back does not end the offer: a new build shows a new dialog.
		assertNotSame(offer, offerAgain);
		assertTrue(offerAgain.isShowing());
		// Accepting opens a view intent and adds ten credits, so 7 becomes 17, and the restarted
		// activity shows that total.
		click(offerAgain, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, shadowOf(again.get()).getNextStartedActivity().getAction());
		assertEquals(17, credits());
		again.pause().stop().restart().start().resume();
		assertEquals("Time credits : 17", shown(again.get()));

		// Once the offer is taken, a third build leaves no dialog showing.
		Robolectric.buildActivity(StoreActivity.class).setup();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void onlyAReportedPurchaseAddsItsCreditsAndARefundTakesThemBack() throws Exception {
		takeTheFacebookOffer();
		ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).setup();
		StoreActivity store = controller.get();
		store.findViewById(R.id.btn_buy2).performClick();
		idle(100);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.gotomarket), shadowOf(buy).getMessage());
		// Going to the market hands the buy page to the activity as an intent sender. The stub
		// answers the purchase as RESULT_USER_CANCELED, so the credits stay at 5.
		click(buy, DialogInterface.BUTTON_POSITIVE);
		assertNotNull(shadowOf(store).getLastIntentSenderRequest());
		assertEquals(5, credits());

		// A PURCHASED report for sheep_time_25 adds 25, so 5 becomes 30. The REFUNDED report below
		// takes the 25 back, to 5.
		report(Consts.PurchaseState.PURCHASED);
		assertEquals(30, credits());
		controller.pause().resume();
		assertEquals("Time credits : 30", shown(store));
		report(Consts.PurchaseState.REFUNDED);
		assertEquals(5, credits());
	}

	@Test
	public void theFirstBillingCheckRestoresTransactionsOnce() {
		takeTheFacebookOffer();
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		// The stub broadcasts ACTION_RESPONSE_CODE only for purchase and restore requests, and
		// both presses are declined. One broadcast therefore means the restore ran on the first
		// check only.
		for (int press = 0; press < 2; press++) {
			store.findViewById(R.id.btn_buy1).performClick();
			idle(100);
			click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		}
		long restores = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> Consts.ACTION_RESPONSE_CODE.equals(i.getAction())).count();
		assertEquals(1, restores);
		assertTrue(store.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));
	}

	private static void takeTheFacebookOffer() {
		HighScoreDbAdapter db = db();
		db.updateFacebook(1);
		db.close();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(100);
	}

	private static String shown(StoreActivity store) {
		return ((TextView) store.findViewById(R.id.own_item)).getText().toString();
	}

	private static int credits() {
		HighScoreDbAdapter db = db();
		int credits = db.fetchTimesTen();
		db.close();
		return credits;
	}

	/** The market reports sheep_time_25; waits for ResponseHandler's thread, then for its post. */
	private void report(Consts.PurchaseState state) {
		// The receiving side starts a thread, which awaitThreadsOf joins. The last idle then runs
		// what that thread posted to the main looper.
		awaitThreadsOf(() -> {
			market.report("sheep_time_25", state);
			idle(100);
		});
		idle(100);
	}
}
