/*
 * Shows one saved image, named by the "uri" extra, and offers back, home, share, rate and
 * more-apps actions through one click handler keyed on view id. onCreate loads the typeface before
 * setupViews reads the extras and binds the buttons, because the rate dialog draws its text with
 * that typeface. Rating opens a chain of dialogs: yes opens this app's store listing, and no opens
 * a second dialog that can start a suggestion email.
 */
package com.belnetor.photolab.doubleexposureeffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ShareImageActivity extends Activity implements OnClickListener {

	private ImageView imageView;
	SharedPreferences prefs, pref, prefsName;
	SharedPreferences.Editor editor;
	Typeface typeface;
	private boolean hasRated = false;
	String shareWay;
	boolean removeWaterMark = false;
	/**
	 * Set from the "uri" extra; shareImage turns its path back into a File, so both a plain
	 * absolute path and a file: URI work.
	 */
	private Uri fileUri = null;
	RelativeLayout btnRemoveWatermark;
	String urifrom;

	private void shareImage() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		File imageFile = new File(fileUri.getPath());
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				getResources().getString(R.string.sharetext)
						+ " "
						+ getResources().getString(R.string.app_name)
						+ ". "
						+ getResources().getString(R.string.sharetext1)
						+ "https://play.google.com/store/apps/details?id="
						+ getPackageName());
		// The stream is a file: URI rebuilt from the path, whatever form the extra had.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		// The chooser asks the user for a target app each time, titled with share_via.
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
	}

	public void setupViews() {
		imageView = (ImageView) findViewById(R.id.image);
		// Both extras are required: Uri.parse throws on a null string, and a missing "way" fails
		// at equals.
		urifrom = getIntent().getStringExtra("uri");
		fileUri = Uri.parse(urifrom);
		imageView.setImageURI(fileUri);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_home).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_rate).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		shareWay = getIntent().getExtras().getString("way");
		btnRemoveWatermark = (RelativeLayout) findViewById(R.id.btn_remowatermark);
		btnRemoveWatermark.setOnClickListener(this);
		if (shareWay.equals("Gallery")) {
			btnRemoveWatermark.setVisibility(View.GONE);
		} else {
			btnRemoveWatermark.setVisibility(View.GONE);
		}
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onClick(View view) {
		Intent intent;
		AlertDialog ad;
		String url;

		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_home:
			intent = new Intent(getApplicationContext(), StartScreen.class);
			// With CLEAR_TOP and SINGLE_TOP, an existing StartScreen in the task comes forward and
			// receives the intent instead of being recreated, and every activity above it closes.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_more:
			url = "https://play.google.com/store/apps/developer?id="
					+ getResources().getString(R.string.dev_name);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			break;
		case R.id.btn_rate:
			ad = new AlertDialog.Builder(this).create();
			// typeface is set in onCreate before any click can arrive.
			ad.setTitle(AppUtils.getText(this, typeface,
					R.string.rate_us));
			ad.setIcon(R.mipmap.ic_launcher);
			ad.setMessage(AppUtils.getText(this, typeface,
					R.string.rate_msg));
			// setButton gives the positive button and setButton2 the negative one.
			ad.setButton(getResources().getString(R.string.yes1),
					new RateYesListener());
			ad.setButton2(getResources().getString(R.string.no1),
					new RateNoListener());
			ad.show();
			break;
		case R.id.btn_share:
			shareImage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share_image);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
		prefsName = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
		pref = getSharedPreferences("CarbonPref", MODE_PRIVATE);
		hasRated = pref.getBoolean("hasRated", false);
		typeface = AppUtils.getTitleTypeface(this);
		((TextView) findViewById(R.id.txt_toolbar)).setTypeface(typeface);
		setupViews();
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	class RateYesListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ getPackageName()));
			startActivity(intent);
			// Cancelling after the launch means the dialog is gone when the user comes back.
			dialog.cancel();
		}
	}

	class RateNoListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			final AlertDialog ad = new AlertDialog.Builder(
					ShareImageActivity.this).create();
			ad.setMessage(getResources().getString(R.string.sugg_msg));
			ad.setButton(getResources().getString(R.string.yes1),
					new SuggestionEmailListener());
			ad.setButton2(getResources().getString(R.string.no1),
					new SuggestionCancelListener());
			ad.show();
			// The first dialog is cancelled once the second is showing, so only one is on screen.
			dialog.cancel();
		}

		class SuggestionCancelListener implements
				DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}

		class SuggestionEmailListener implements
				DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Subject and body go through Uri.encode so that spaces and symbols in the strings
				// don't break the mailto query; the address and the empty cc are fixed.
				String uriText = "mailto:"
						+ "support@mail.example" + "?cc=" + "" + "&subject="
						+ Uri.encode(getResources().getString(R.string.app_name))
						+ "&body="
						+ Uri.encode(getResources().getString(R.string.email_msg));

				// ACTION_SENDTO with a mailto: URI matches only email apps; when none is
				// installed, the exception is caught and a toast is shown instead.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse(uriText));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ShareImageActivity.this,
							getResources().getString(R.string.email_error),
							Toast.LENGTH_LONG).show();
				}

				dialog.cancel();
			}
		}
	}
}
