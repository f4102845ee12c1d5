/*
 * Runs the store screen, which offers a rewarded video worth 20 coins and three coin packs sold
 * through in-app billing. Tapping a pack stores its SKU in product and calls startBuyProcess,
 * which builds a new IabHelper and starts setup. onIabSetupFinished then launches the purchase
 * flow for that SKU, and onIabPurchaseFinished consumes a successful purchase. The video is
 * created and preloaded in onCreate. adReceived and failedToReceiveAd keep videoReceived in step
 * with the load result, so the click handler only shows an ad that has loaded. The shown total is
 * Global.sp_coins, which the video reward raises and saves.
 */
package com.valriria.ethnioquiz.view.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.view.utils.inapp.IabHelper;
import com.valriria.ethnioquiz.view.utils.inapp.IabResult;
import com.valriria.ethnioquiz.view.utils.inapp.Purchase;

public class MarketActivity extends BaseActivity implements IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener, AppLovinAdLoadListener {

	private ImageView back;

	private Context context;

	private View freeAds, coins_low, coins_mid, coins_high;

	private TextView txtCoins;

	private IabHelper billingHelper;

	/**
	 * SKU of the pack tapped last. It starts empty, so startBuyProcess takes its error branch
	 * until a pack has been chosen.
	 */
	private String product = "";

	private AppLovinIncentivizedInterstitial rewardedVideo;

	/**
	 * Written only by the load-listener callbacks and read in the freeAds click check.
	 */
	private boolean videoReceived = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);

		context = this;

		freeAds = findViewById(R.id.freeAds);

		coins_low = findViewById(R.id.coins_low);
		coins_mid = findViewById(R.id.coins_mid);
		coins_high = findViewById(R.id.coins_high);

		txtCoins = (TextView) findViewById(R.id.txtCoins);

		back = (ImageView) findViewById(R.id.back);

		txtCoins.setText(String.valueOf(Global.sp_coins));

		preLoadAd();

		freeAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks must pass: the flag comes from this activity's load callbacks, and
				// isAdReadyToDisplay asks the SDK itself. Otherwise a "not loaded" toast is shown.
				if (videoReceived && rewardedVideo.isAdReadyToDisplay()) {
					rewardedVideo.show(context, null, null, new AppLovinAdDisplayListener() {
						@Override
						public void adDisplayed(AppLovinAd appLovinAd) {
							// Video ad is being shown
							startCountAnimation(Global.sp_coins, 20);
							// The animation above took the old total as its start, so the field is
							// raised only afterwards. For example, with 150 coins the text counts
							// from 150 to 170, and 170 is then stored and saved. The reward is
							// given when the ad starts showing, not when it is closed.
							Global.sp_coins += 20;
							Global.saveSettings();
						}

						@Override
						public void adHidden(AppLovinAd appLovinAd) {
							// Loads the next ad once this one is closed, so a later tap can show
							// it. It passes no listener, so videoReceived keeps its current value.
							rewardedVideo.preload(null);
						}
					});
				}
				else
					Toast.makeText(getApplicationContext(), getString(R.string.video_not_loaded), Toast.LENGTH_SHORT).show();
			}
		});

		coins_low.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each pack's SKU comes from a string resource; the mid and high buttons follow
				// the same pattern.
				product = getString(R.string.coins_low);
				startBuyProcess();
			}
		});

		coins_mid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				product = getString(R.string.coins_mid);
				startBuyProcess();
			}
		});

		coins_high.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				product = getString(R.string.coins_high);
				startBuyProcess();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * Starts the process to buy a product.
	 * First is started the connection with the billing helper service.
	 * When the set up of the helper service finishes successfully, the purchase pop up is shown.
	 */
	private void startBuyProcess() {
		if (!product.isEmpty()){
			// Setup is asynchronous, and this activity is its listener, so the flow continues in
			// onIabSetupFinished.
			billingHelper = new IabHelper(this, getString(R.string.license_key));
			billingHelper.startSetup(this);
		}
		else {
			Toast.makeText(context, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called when the billing helper service is set up completed
	 */
	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			// product is read when setup ends, so the SKU bought is that of the most recent tap.
			purchaseItem(product);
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
			// The result arrives in onIabPurchaseFinished. If another async billing operation is
			// running, the exception is printed and no purchase flow starts.
			billingHelper.launchPurchaseFlow(this, sku, 123, this);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the purchase is finished.
	 */
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if (result.isFailure()) {
			Toast.makeText(context, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show();
		}
		else {
			compraCorrecta(result, info);
		}
	}

	/**
	 * The purchase is correct and it is consumed
	 */
	protected void compraCorrecta(IabResult result, Purchase info) {
		try {
			// Consuming the purchase lets the same pack be bought again. No listener is passed, so
			// nothing runs when consumption ends.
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
		// The billing helper is released before the superclass teardown runs.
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

		// Cleared even when dispose threw, so later code sees no helper.
		billingHelper = null;
	}

	private void startCountAnimation(int maxValue, int incValue) {
		ValueAnimator animator = new ValueAnimator();
		// The Integer values animate from maxValue to maxValue + incValue over 700 ms, and each
		// frame writes the current value into txtCoins.
		animator.setObjectValues(maxValue, maxValue + incValue);
		animator.setDuration(700);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				txtCoins.setText("" + animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void preLoadAd(){
		rewardedVideo = AppLovinIncentivizedInterstitial.create(this);

		rewardedVideo.preload(null);

		// Only this call registers the activity as load listener, which is what sets videoReceived
		// through adReceived and failedToReceiveAd.
		rewardedVideo.preload(this);
	}

	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		videoReceived = true;
	}

	@Override
	public void failedToReceiveAd(int i) {
		// The error code is not used; the flag alone blocks showing the ad.
		videoReceived = false;
	}
}
