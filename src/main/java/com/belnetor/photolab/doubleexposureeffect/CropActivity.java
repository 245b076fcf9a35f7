/*
 * Lets the user pick a crop region over the merged image that EffectsActivity left in its static
 * mergedBitmap, then passes the result on through the static croppedBitmap. onCreate wires every
 * button to the one CropImageView. Each ratio button turns fixed mode on and sets a number pair,
 * while the custom button turns fixed mode off. Done crops, stores the bitmap, opens
 * PhotoEffectsActivity and closes this screen. Back closes it and leaves croppedBitmap as it was.
 */
package com.belnetor.photolab.doubleexposureeffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnetor.photolab.doubleexposureeffect.crop.CropImageView;

public class CropActivity extends Activity {
	/**
	 * The single crop view that every listener acts on.
	 */
	CropImageView cropImageView;
	Button doneButton, customButton, squareButton, ratio1Button, ratio2Button,
			ratio3Button, ratio4Button, ratio5Button, ratio6Button,
			ratio7Button, ratio8Button, ratio9Button, ratio10Button,
			ratio11Button, ratio12Button, ratio13Button, ratio14Button,
			ratio15Button;
	TextView headerText;
	Animation bottomUpAnimation, bottomDownAnimation;
	Typeface headerTypeface, buttonTypeface;
	/**
	 * Starts as the merged input; after Done it holds the cropped result instead.
	 */
	Bitmap sourceBitmap;
	/**
	 * Static, so it outlives this activity once Done finishes it; in this class only DoneListener
	 * writes it.
	 */
	public static Bitmap croppedBitmap;

	RelativeLayout headerLayout, footerLayout, contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		contentLayout = (RelativeLayout) findViewById(R.id.rel);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);

		footerLayout.setVisibility(View.INVISIBLE);

		cropImageView = (CropImageView) findViewById(R.id.cropimage);
		doneButton = (Button) findViewById(R.id.done);
		customButton = (Button) findViewById(R.id.cutom);
		squareButton = (Button) findViewById(R.id.square);
		ratio1Button = (Button) findViewById(R.id.ratio1);
		ratio2Button = (Button) findViewById(R.id.ratio2);
		ratio3Button = (Button) findViewById(R.id.ratio3);
		ratio4Button = (Button) findViewById(R.id.ratio4);
		ratio5Button = (Button) findViewById(R.id.ratio5);
		ratio6Button = (Button) findViewById(R.id.ratio6);
		ratio7Button = (Button) findViewById(R.id.ratio7);
		ratio8Button = (Button) findViewById(R.id.ratio8);
		ratio9Button = (Button) findViewById(R.id.ratio9);
		ratio10Button = (Button) findViewById(R.id.ratio10);
		ratio11Button = (Button) findViewById(R.id.ratio11);
		ratio12Button = (Button) findViewById(R.id.ratio12);
		ratio13Button = (Button) findViewById(R.id.ratio13);
		ratio14Button = (Button) findViewById(R.id.ratio14);
		ratio15Button = (Button) findViewById(R.id.ratio15);
		headerText = (TextView) findViewById(R.id.headertext);

		bottomUpAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.bottom_up);
		bottomDownAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.bottom_down);
		footerLayout.setVisibility(View.VISIBLE);
		// The footer plays bottom_up once, as the screen opens.
		footerLayout.startAnimation(bottomUpAnimation);

		buttonTypeface = AppUtils.getTextTypeface(CropActivity.this);
		headerTypeface = AppUtils.getTitleTypeface(CropActivity.this);
		headerText.setTypeface(headerTypeface);
		customButton.setTypeface(buttonTypeface);
		squareButton.setTypeface(buttonTypeface);
		// EffectsActivity must have filled this static field before this screen starts, since the
		// view shows whatever the field holds at this point.
		sourceBitmap = EffectsActivity.mergedBitmap;
		cropImageView.setImageBitmap(sourceBitmap);

		findViewById(R.id.btn_bck).setOnClickListener(new BackListener());
		doneButton.setOnClickListener(new DoneListener());
		customButton.setOnClickListener(new CustomRatioListener());
		squareButton.setOnClickListener(new SquareRatioListener());
		ratio1Button.setOnClickListener(new Ratio1To2Listener());
		ratio2Button.setOnClickListener(new Ratio2To1Listener());
		ratio3Button.setOnClickListener(new Ratio2To3Listener());
		ratio4Button.setOnClickListener(new Ratio3To2Listener());
		ratio5Button.setOnClickListener(new Ratio3To4Listener());
		// Ratios six to fifteen use anonymous listeners that take the same two steps as the named
		// ratio classes below, only with other pairs. Each first sets fixed mode on, which undoes
		// an earlier tap on Custom, and then sets its pair; this one passes 3 then 5.
		ratio6Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 5);
			}
		});
		ratio7Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 3);
			}
		});
		ratio8Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 5);
			}
		});
		ratio9Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 7);
			}
		});
		ratio10Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 3);
			}
		});
		ratio11Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 4);
			}
		});
		ratio12Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 6);
			}
		});
		ratio13Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 7);
			}
		});
		ratio14Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(9, 16);
			}
		});
		ratio15Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(16, 9);
			}
		});

		// Fixed mode is on from the start, yet no pair is set here, so the view keeps whatever
		// ratio it already holds until a ratio button is tapped.
		cropImageView.setFixedAspectRatio(true);
	}

	class BackListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Closes without cropping, so croppedBitmap keeps its earlier value, which is null if
			// no crop has been done since the process started.
			finish();
		}
	}

	class DoneListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Crops with the region and ratio currently on the view; overwriting sourceBitmap
			// drops this activity's reference to the uncropped input.
			sourceBitmap = cropImageView.getCroppedImage();
			croppedBitmap = sourceBitmap;
			Intent frameIntent = new Intent(CropActivity.this,
					PhotoEffectsActivity.class);
			// Finishing right after starting the next screen means that pressing back there skips
			// this one.
			startActivity(frameIntent);
			finish();
		}
	}

	/**
	 * This turns the fixed ratio off, so the crop window can be resized freely.
	 */
	class CustomRatioListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Any ratio button switches fixed mode back on.
			cropImageView.setFixedAspectRatio(false);
		}
	}

	class SquareRatioListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(1, 1);
		}
	}

	class Ratio1To2Listener implements OnClickListener {

		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			// The pair goes to setAspectRatio in the order the class name gives it, so 1To2 passes
			// 1 then 2 and 2To1 passes them the other way round.
			cropImageView.setAspectRatio(1, 2);
		}

	}

	class Ratio2To1Listener implements OnClickListener {

		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(2, 1);
		}

	}

	class Ratio2To3Listener implements OnClickListener {

		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(2, 3);
		}

	}

	class Ratio3To2Listener implements OnClickListener {

		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(3, 2);
		}

	}

	class Ratio3To4Listener implements OnClickListener {

		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(3, 4);
		}

	}
}
