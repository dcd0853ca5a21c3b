/*
 * Serves as a base activity that listens for local broadcasts and reacts by showing an update
 * alert, a cross-promotion alert or a rating prompt, or by finishing. One receiver is registered
 * for four actions in onCreate and removed in onDestroy. inPause, set in onPause and cleared in
 * onResume, keeps alerts from being shown while the activity is not in front. The pause timestamp
 * also drives onResume, which ends the whole process after too long a pause. Other methods
 * broadcast restart, analytics and more-games events outward.
 */
package com.melberen.iapplibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.managers.CrossPromotionDataManager;
import com.melberen.iapplibrary.managers.RatingDataManager;

import java.io.IOException;

public class IAppActivity extends Activity {
	/**
	 * Time of creation or of the last pause, in milliseconds; onResume measures the pause length
	 * from it.
	 */
	private long sleepMillis;
	/**
	 * In seconds; onResume converts it to milliseconds.
	 */
	private int maxSleepTime;
	/**
	 * The cross and update values are kept in fields because the dialog click listeners read them
	 * after the method that set them has returned; a later event overwrites them.
	 */
	private String crossText;
	private String crossTitle;
	private String crossLink;
	private String crossCode;
	private String updateLink;
	private String crossIcon;
	private boolean inPause;
	private BroadcastReceiver mMessageReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			// The default of 2 * 60 * 60 is 7200 seconds.
			maxSleepTime = intent.getIntExtra(Constants.MAX_SLEEP_TIME_IN_S, 2 * 60 * 60); // 2 hours
		}
		// Set here as well so that the onResume following onCreate measures from creation time.
		sleepMillis = System.currentTimeMillis();

		// A single receiver serves all four actions and dispatches on the intent action.
		mMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Dispatch by the action of the Intent
				if (Constants.CROSS_PROMOTION_EVENT.equals(intent.getAction())) {
					displayCrossPromotionAlert(intent);
				} else if (Constants.UPDATE_ALERT_EVENT.equals(intent.getAction())) {
					displayUpdateAlert(intent);
				} else if (Constants.ON_DESTROY_EVENT.equals(intent.getAction())) {
					finish();
				} else if (Constants.REQUEST_CHECK_RATE.equals(intent.getAction())) {
					checkRate();
				}
			}
		};

		// Each filter is registered on the same receiver, so the one unregisterReceiver call in
		// onDestroy removes all four.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.CROSS_PROMOTION_EVENT));
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.UPDATE_ALERT_EVENT));
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.ON_DESTROY_EVENT));
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.REQUEST_CHECK_RATE));

		inPause = false;

		try {
			// Any failure while loading stored rating data is ignored.
			RatingDataManager.getInstance(getApplicationContext()).loadFromStorage();
		} catch (Exception e) {
			
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Tells other local listeners that the activity came back after being stopped.
		Intent intent = new Intent(Constants.ON_RESTART_EVENT);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		sleepMillis = System.currentTimeMillis();
		inPause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// quit if the activity stayed paused longer than maxSleepTime
		if (System.currentTimeMillis() - sleepMillis > maxSleepTime * 1000) {
			System.runFinalizersOnExit(true);
			System.exit(0);
		}

		inPause = false;
		super.onResume();
	}

	/**
	 * Hands the page URL to whichever local receiver handles analytics events.
	 */
	protected void trackPageView(String url) {
		Intent intent = new Intent(Constants.ANALYTICS_EVENT);
		intent.putExtra(Constants.EXTRA_ANALYTICS_EVENT, url);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/* 
	 * Update alert
	 */

	private void displayUpdateAlert(Intent intent) {
		// While the activity is paused or finishing, the event is dropped rather than queued, so
		// no alert appears later for it.
		if (!inPause && !isFinishing()) {
			updateLink = intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_LINK);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_TEXT))
					.setCancelable(false)
					.setTitle(intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_TITLE))
					.setPositiveButton(intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_YES), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent in = new Intent(Intent.ACTION_VIEW);
							in.setData(Uri.parse(updateLink));
							// If no activity can open the link, the tap does nothing.
							try {
								startActivity(in);
							} catch (ActivityNotFoundException e) {
								
							}
						}
					})
					.setNegativeButton(intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_NO), new DialogInterface.OnClickListener() {
						// The negative button only closes the dialog.
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			builder.show();
		}
	}

	/* 
	 * Cross Promotions
	 */

	private void displayCrossPromotionAlert(Intent intent) {
		// Null or empty text suppresses the alert, even when the other extras are present.
		crossText = intent.getStringExtra(Constants.EXTRA_CROSS_TEXT);
		if (!inPause && !isFinishing() && crossText != null && crossText.length() > 0) {
			crossTitle = intent.getStringExtra(Constants.EXTRA_CROSS_TITLE);
			crossLink = intent.getStringExtra(Constants.EXTRA_CROSS_LINK);
			crossCode = intent.getStringExtra(Constants.EXTRA_CROSS_CODE);
			crossIcon = intent.getStringExtra(Constants.EXTRA_CROSS_ICON);
			// Button labels arrive as string resource ids and are resolved with getString below.
			int cpYes = intent.getIntExtra(Constants.EXTRA_CROSS_YES, 0);
			int cpNo = intent.getIntExtra(Constants.EXTRA_CROSS_NO, 0);

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(crossText)
					.setCancelable(false)
					.setTitle(crossTitle)
					.setPositiveButton(getString(cpYes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent in = new Intent(Intent.ACTION_VIEW);
							in.setData(Uri.parse(crossLink));
							try {
								startActivity(in);
							} catch (ActivityNotFoundException e) {
								
							}

							// Both buttons record the code and save, but only this one also sets
							// nExec to -1. Nothing is recorded when no cross-promotion data is
							// loaded.
							if (CrossPromotionDataManager.getInstance().getCrossPromotionData() != null) {
								CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
								CrossPromotionDataManager.getInstance().getCrossPromotionData().setnExec(-1);

								try {
									CrossPromotionDataManager.getInstance().saveToStorage();
								} catch (IOException e) {
									
								}
							}
						}
					})
					.setNegativeButton(getString(cpNo), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (CrossPromotionDataManager.getInstance().getCrossPromotionData() != null) {
								CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
								try {
									CrossPromotionDataManager.getInstance().saveToStorage();
								} catch (IOException e) {
									
								}
							}
						}
					});

			// The image replaces the text title as the dialog's custom title only when both the
			// icon extra and a bitmap are present.
			if (crossIcon != null && intent.getParcelableExtra(Constants.EXTRA_CROSS_BITMAP) != null) {
				ImageView iv = new ImageView(getApplicationContext());
				iv.setImageBitmap((Bitmap) intent.getParcelableExtra(Constants.EXTRA_CROSS_BITMAP));
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setAdjustViewBounds(true);
				builder.setCustomTitle(iv);
			}
			builder.show();
		}
	}

	/* 
	 * RatingDataManager
	 */

	protected void checkRate() {
		// The counter advances and is saved only while the rating dialog is still allowed; once a
		// button turns the dialog off, counting stops.
		boolean ask = RatingDataManager.getInstance().getRatingData().isViewDialog();

		if (ask) {
			int numAction = RatingDataManager.getInstance().getRatingData().getNumAction();
			numAction++;

			// Example with rateNext 10, leaving rateFirst aside: the dialog shows at action 10 and
			// at action 20, where the counter drops to 11. From then on the dialog returns every
			// nine actions.
			if (numAction == IAppHPActivity.rateFirst || numAction == IAppHPActivity.rateNext || numAction == IAppHPActivity.rateNext * 2) {
				if (numAction == IAppHPActivity.rateNext * 2) {
					numAction = IAppHPActivity.rateNext + 1;
				}

				createRateDialog();
			}

			RatingDataManager.getInstance().getRatingData().setNumAction(numAction);
			try {
				RatingDataManager.getInstance().saveToStorage();
			} catch (IOException e) {
				
			}
		}
	}

	private void createRateDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(IAppHPActivity.rateMessage)
				.setCancelable(false)
				.setTitle(IAppHPActivity.rateTitle)
				.setPositiveButton(getString(IAppHPActivity.rateYes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Rate and Never both turn the prompt off for good and save. Later leaves
						// it on, so checkRate keeps counting.
						RatingDataManager.getInstance().getRatingData().setViewDialog(false);
						try {
							RatingDataManager.getInstance().saveToStorage();
						} catch (IOException e) {
							
						}

						Intent in = new Intent(Intent.ACTION_VIEW);
						// NotificationResponse sets isAmazonKindle on matching devices; here it
						// selects the Kindle rating URI.
						in.setData(Uri.parse(IAppHPActivity.isAmazonKindle ? IAppHPActivity.rateUriKindle : IAppHPActivity.rateUri));
						try {
							startActivity(in);
						} catch (ActivityNotFoundException e) {
						}

						dialog.dismiss();
					}
				})
				.setNegativeButton(getString(IAppHPActivity.rateLater), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setNeutralButton(getString(IAppHPActivity.rateNever), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						RatingDataManager.getInstance().getRatingData().setViewDialog(false);
						try {
							RatingDataManager.getInstance().saveToStorage();
						} catch (IOException e) {
							
						}

						dialog.dismiss();
					}
				});
		builder.show();
	}

	protected void loadMoregamesHP() {
		// Only broadcasts the request; loading more games is left to the receiver of
		// MOREGAMES_EVENT.
		Intent intent = new Intent(Constants.MOREGAMES_EVENT);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

}
