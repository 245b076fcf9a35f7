/*
 * Shows every file in the DCIM/Carbon folder of shared storage as a downscaled thumbnail in a
 * grid, in the reverse of listing order. onCreate shows a blocking progress dialog and runs
 * loadSavedImages on a worker thread, which fills the bitmap and path lists and builds the
 * adapter. Dismissing the dialog then attaches the adapter to the grid on the UI thread. Tapping a
 * cell opens ShareImageActivity with that cell's file path.
 */
package com.belnetor.photolab.doubleexposureeffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class SavedHistoryActivity extends Activity {

	/**
	 * Number of files found, reported by the adapter as its count, so it must match the size of
	 * reversedBitmaps; it stays 0 when the folder is missing.
	 */
	int imageCount = 0;
	static int savedCount = 0;
	String[] imageExtensions = { "jpg", "jpeg", "JPG", "JPEG" };
	/**
	 * reversedBitmaps and reversedPaths share indexes: entry i in each belongs to the same file,
	 * which is how a tap on position i sends the right path.
	 */
	ArrayList<Bitmap> reversedBitmaps = new ArrayList<Bitmap>();
	ArrayList<Bitmap> loadedBitmaps = new ArrayList<Bitmap>();
	ArrayList<String> reversedPaths = new ArrayList<String>();
	ArrayList<String> loadedPaths = new ArrayList<String>();
	Bitmap decodedBitmap;

	GridView imageGrid;

	ImageGridAdapter gridAdapter;

	static ArrayList<String> cachedPaths = new ArrayList<String>();

	Context appContext;

	RelativeLayout textLayout;

	/**
	 * getView writes each position it draws into this field, so it holds the last cell rendered,
	 * not one the user tapped.
	 */
	static int selectedPosition;

	static File[] imageFiles;

	TextView noImageText;

	SharedPreferences prefs;

	public void loadSavedImages() {
		File folder = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				+ "/" + "Carbon");

		// If the folder doesn't exist or is a plain file, nothing is loaded and imageCount stays
		// 0.
		if (folder.isDirectory()) {

			imageFiles = folder.listFiles();
			// listFiles gives null when the folder can't be read, as without the storage permission.
			if (imageFiles == null)
				imageFiles = new File[0];
			imageCount = imageFiles.length;
			for (int i = 0; i < imageFiles.length; i++) {

				// Every entry in the folder gets two decode passes, whatever its extension: the
				// first reads only the size into outWidth and outHeight. For a file that isn't an
				// image, both come back -1, the sample size falls to 5 and decodeFile returns
				// null, and that null entry keeps the bitmap and path lists aligned.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageFiles[i].getAbsolutePath(), options);
				options.inJustDecodeBounds = false;
				// At least 5, and more for large photos, so that each loads under 512 pixels on its
				// longer side and all of them fit in memory, even where the decoder rounds the sample
				// size down to a power of two. A 4000x3000 photo gives 15 and loads at 266x200.
				options.inSampleSize = Math.max(5, Math.max(options.outWidth, options.outHeight) / 256);
				decodedBitmap = BitmapFactory.decodeFile(
						imageFiles[i].getAbsolutePath(), options);
				loadedBitmaps.add(decodedBitmap);
				loadedPaths.add(imageFiles[i].getAbsolutePath());

			}
			// Shown in the reverse of the listing order
			for (int i = loadedBitmaps.size() - 1; i >= 0; i--) {
				reversedBitmaps.add(loadedBitmaps.get(i));
				reversedPaths.add(loadedPaths.get(i));
			}

		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_saved_history);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		noImageText = (TextView) findViewById(R.id.no_image);
		textLayout = (RelativeLayout) findViewById(R.id.rel_text);

		noImageText.setTypeface(AppUtils.getTextTypeface(SavedHistoryActivity.this));
		((TextView) findViewById(R.id.SavedPictures)).setTypeface(AppUtils
				.getTitleTypeface(SavedHistoryActivity.this));

		findViewById(R.id.btn_back).setOnClickListener(
				new BackClickListener());
		findViewById(R.id.btn_home).setOnClickListener(
				new HomeClickListener());

		final ProgressDialog pdiag = new ProgressDialog(
				SavedHistoryActivity.this);
		pdiag.setMessage("Please wait..");
		pdiag.setCancelable(false);
		pdiag.show();

		// Decoding runs off the UI thread so that the dialog can show. The sleep adds one second
		// after loading, and the dialog is dismissed whether or not anything in the try threw.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					loadSavedImages();
					appContext = SavedHistoryActivity.this;
					imageGrid = (GridView) findViewById(R.id.gridView);

					gridAdapter = new ImageGridAdapter(appContext);

					Thread.sleep(1000);

				} catch (Exception e) {

				}

				// Dismissing fires DismissListener, the only place where the adapter reaches the
				// grid.
				pdiag.dismiss();
			}
		});
		thread.start();

		pdiag.setOnDismissListener(new DismissListener());

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	class DismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {

			imageGrid.setAdapter(gridAdapter);
		}
	}

	class ImageGridAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;

		public ImageGridAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imageCount;
		}

		@Override
		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			GridViewHolder holder;
			SavedHistoryActivity.selectedPosition = position;
			// A recycled cell comes with its holder, so inflation happens only for new cells.
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = this.inflater.inflate(R.layout.grid_item22, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			holder.imageView.setId(position);
			Log.e("position =", "" + position);
			if (imageCount == 0) {
				textLayout.setVisibility(View.GONE);
				Log.e("VISIBLE att ", "" + position);
			} else {
				textLayout.setVisibility(View.INVISIBLE);
				Log.e("INVISIBLE att ", "" + position);
			}

			holder.imageView
					.setImageBitmap(reversedBitmaps.get(position));
			// position is captured as final, so each listener opens the path of its own cell even
			// after the view is recycled and rebound.
			holder.imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// "uri" carries a plain absolute path, not a URI with a scheme, and "way" is
					// read by ShareImageActivity.
					Intent intent = new Intent(SavedHistoryActivity.this,
							ShareImageActivity.class);
					intent.putExtra("view", "histry");
					intent.putExtra("uri", reversedPaths.get(position));
					intent.putExtra("way", "Gallery");
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	class GridViewHolder {
		ImageView imageView;
	}

	class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	class HomeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// RESULT_OK tells a caller that started this screen for a result that Home was chosen;
			// Back and the system back key set no result, which the caller sees as
			// RESULT_CANCELED.
			setResult(RESULT_OK);
			finish();
		}

	}
}
