/*
 * Runs the settings screen, which offers a remove-ads purchase, a SessionM portal link, and share,
 * about and rate actions. The remove-ads, share, about and rate actions each log an analytics
 * event. product is fixed in onCreate to the remove-ads SKU. Tapping removeAds creates an
 * IabHelper and starts setup, and onIabSetupFinished then launches the purchase flow.
 * onIabPurchaseFinished logs and consumes the purchase only when its SKU matches product, and
 * onDestroy disposes the helper created last.
 */
package com.valriria.ethnioquiz.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sessionm.api.SessionM;
import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.domain.helper.AnalyticsHelper;
import com.valriria.ethnioquiz.view.utils.inapp.IabHelper;
import com.valriria.ethnioquiz.view.utils.inapp.IabResult;
import com.valriria.ethnioquiz.view.utils.inapp.Purchase;

/**
 * Settings screen: remove ads purchase, sharing, rating and info.
 */
public class SettingsActivity extends BaseActivity implements IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener {

	private TextView txtShare, txtAbout, txtRate;

	private View removeAds, sessionM;

	private ImageView back;

	private IabHelper billingHelper;

	private String product;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Set once here, so startBuyProcess takes its error branch only if this resource is an
		// empty string.
		product = getString(R.string.remove_ads_value);

		removeAds = findViewById(R.id.removeAds);
		sessionM = findViewById(R.id.sessionM);

		txtShare = (TextView) findViewById(R.id.txtShare);
		txtAbout = (TextView) findViewById(R.id.txtAbout);
		txtRate = (TextView) findViewById(R.id.txtRate);

		back = (ImageView) findViewById(R.id.back);

		removeAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged before billing setup starts, so it counts taps, not completed purchases.
				EthnioApp.getAnalyticsHelper().logSettingsEvent(AnalyticsHelper.REMOVE_ADS);
				startBuyProcess();
			}
		});

		sessionM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the portal through the SDK singleton; this tap logs no analytics event.
				SessionM.getInstance().presentActivity(SessionM.ActivityType.PORTAL);
			}
		});

		txtShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
				// Logged after share() has started the send intent, whether or not the user goes
				// on to send anything.
				SessionM.getInstance().logAction("Share");
			}
		});

		txtAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfo();
			}
		});

		txtRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate();
				SessionM.getInstance().logAction("RateApp");
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void share() {
		EthnioApp.getAnalyticsHelper().logSettingsEvent(AnalyticsHelper.SHARE_WITH_FRIENDS);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share));
		// The text is the slogan string, one space, then the app URL.
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.lema) + " " + getString(R.string.app_url));
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	public void showInfo() {
		EthnioApp.getAnalyticsHelper().logSettingsEvent(AnalyticsHelper.ABOUT_US);
		// The address comes from a string resource and is opened by whatever app handles
		// ACTION_VIEW for it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.valriria_web)));
		startActivity(browserIntent);
	}

	public void rate() {
		EthnioApp.getAnalyticsHelper().logSettingsEvent(AnalyticsHelper.RATE_THIS_APP);

		try {
			// The market scheme with this package's name points a store app at this app's own
			// listing.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			// NEW_TASK opens the store app in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (ActivityNotFoundException ex) {
			// If no store app handled the first intent, the store's web page is opened instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url))));
		}
	}

	/**
	 * Starts the process to buy a product.
	 * First is started the connection with the billing helper service.
	 * When the set up of the helper service finishes successfully, the purchase pop up is shown.
	 */
	private void startBuyProcess() {
		if (!product.isEmpty()){
			// Setup is asynchronous; this activity receives the result in onIabSetupFinished.
			billingHelper = new IabHelper(this, getString(R.string.license_key));
			billingHelper.startSetup(this);
		}
		else {
			Toast.makeText(context, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the purchase pop up
	 */
	protected void purchaseItem(String sku) {
		try {
			// The result comes back to onIabPurchaseFinished. If another async billing operation
			// is running, the exception is only printed.
			billingHelper.launchPurchaseFlow(this, sku, 123, this);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The purchase is correct and it is consumed
	 */
	protected void compraCorrecta(IabResult result, Purchase info){
		try {
			// Consuming the purchase lets the SKU be bought again. With a null listener, nothing
			// runs when it completes.
			billingHelper.consumeAsync(info, null);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the activity dies
	 */
	@Override
	protected void onDestroy() {
		// The billing helper is released before the superclass teardown.
		disposeBillingHelper();
		super.onDestroy();
	}

	/**
	 * Disposes the billing helper service
	 */
	private void disposeBillingHelper() {
		if (billingHelper != null) {
			try {
				billingHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}

		// Cleared even if dispose threw, so later code sees no helper.
		billingHelper = null;
	}

	/**
	 * Called when the purchase is finished.
	 */
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if (result.isFailure()) {
			Toast.makeText(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
		}
		else if (product.equals(info.getSku())) {
			EthnioApp.getAnalyticsHelper().logPurchasedEvent("ads_purchased");
			compraCorrecta(result, info);
		}
	}

	/**
	 * Called when the billing helper service is set up completed
	 */
	@Override
	public void onIabSetupFinished(IabResult result) {
		// On success the fixed remove-ads SKU is bought; any setup failure only shows a toast.
		if (result.isSuccess()) {
			purchaseItem(product);
		}
		else {
			Toast.makeText(context, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
		}
	}
}
