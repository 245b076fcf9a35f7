/*
 * Lets the user blend a chosen photo with a background overlay and an adjustable effect. onCreate
 * decodes the photo from the launching intent's data, copies its pixels once, and scales a default
 * overlay to the photo's exact size. An intensity from 0 to 255, set with the seek bar or by
 * horizontal drags on the preview, is passed to ImageLoadTask, which runs AppUtils.applyEffect off
 * the main thread using the current reversed flag and bkgColor. Tabbed thumbnail lists and color
 * pickers replace the overlay or change bkgColor. The done button merges overlay and effect result
 * into the static mergedBitmap and starts LoadingAdsActivity with "GoTo" set to "CropActivity".
 */
package com.belnetor.photolab.doubleexposureeffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnetor.photolab.doubleexposureeffect.LoadingActivity.LoadingAdsActivity;
import com.belnetor.photolab.doubleexposureeffect.adapter.ImageAdapter;
import com.belnetor.photolab.doubleexposureeffect.msl.demo.view.TabHost;

import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * All listeners here share the activity's fields, so each effect run reads whatever sourceBitmap,
 * pixels, reversed and bkgColor hold when its background step starts.
 */
public class EffectsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * These bound the decode size of the photo: the full display width, and the display height
     * minus 135 dp.
     */
    int screenWidth, availableHeight;
    Bitmap sourceBitmap;                // универсальные переменные для получения выбранной пользователем фотографии
    Bitmap overlayBitmap;
    /**
     * Static rather than passed in the intent; it is assigned from mergeBitmaps right before
     * LoadingAdsActivity is started, in both the done button and onActivityResult.
     */
    public static Bitmap mergedBitmap;
    /**
     * Holds the last non-null result of ImageLoadTask. It stays null until the first run finishes,
     * and while it is null the done button starts nothing.
     */
    Bitmap filteredBitmap;
    ImageView previewImage, bkgThumb, colorThumb, reverseThumb;
    ImageView bgImageView;
    RelativeLayout mainLayout, centerLayout, backgroundContainer, colorContainer, selectBackgndLayout, addColorLayout, addReverseLayout;

    /**
     * Toggled by the add_reverse button and passed to applyEffect on each run; it only changes
     * when a photo is decoded.
     */
    boolean reversed = false;
    Typeface typeface;
    /**
     * ARGB copy of sourceBitmap with a row stride equal to its width, so its length is width times
     * height; filled once in onCreate and reused by every effect run.
     */
    int[] pixels;
    SeekBar seekBar;

    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    private TabHost tabHost;
    private RecyclerView recyclerView;
    private ImageAdapter cityAdapter, splashAdapter, galaxyAdapter, natureAdapter, colorAdapter;
    private final int[] cityIds = new int[]{                            // массив ресурсных ID с нашими городскими обоями
            R.drawable.c1,
            R.drawable.c2,
            R.drawable.c3,
            R.drawable.c4,
            R.drawable.c5,
            R.drawable.c6,
            R.drawable.c7,
            R.drawable.c8,
            R.drawable.c9,
            R.drawable.c10,
            R.drawable.c11,
            R.drawable.c12

    };
    /**
     * Opaque near-white (alpha 0xff), the same value the c1 button restores.
     */
    int bkgColor = 0xfffdfdfd;
    /**
     * The first entry, colorpickerw, is not used as an overlay: ItemSelectListener opens a color
     * picker for it instead of decoding the drawable.
     */
    private final int[] colorIds = new int[]{
            R.drawable.colorpickerw,
            R.drawable.colr1,
            R.drawable.colr2,
            R.drawable.colr3,
            R.drawable.colr4,
            R.drawable.colr5,
            R.drawable.colr6,
            R.drawable.colr7,
            R.drawable.colr8,
            R.drawable.colr9,

    };
    /**
     * True between gestures. ACTION_DOWN sets the drag anchor only while it is true, and ACTION_UP
     * sets it back, so each new touch starts measuring from where the finger lands.
     */
    boolean firstTouch = true;
    TextView valueText;

    private final int[] galaxyIds = new int[]{
            R.drawable.g1,
            R.drawable.g2,
            R.drawable.g3,
            R.drawable.g4,
            R.drawable.g5,
            R.drawable.g6,
            R.drawable.g7,
            R.drawable.g8,
            R.drawable.g9,
            R.drawable.g10,
            R.drawable.g11,
            R.drawable.g12,

    };


    private final int[] natureIds = new int[]{
            R.drawable.n1,
            R.drawable.n2,
            R.drawable.n3,
            R.drawable.n4,
            R.drawable.n5,
            R.drawable.n6,
            R.drawable.n7,
            R.drawable.n8,
            R.drawable.n9,
            R.drawable.n10,
            R.drawable.n11,
            R.drawable.n12,
            R.drawable.n13,
            R.drawable.n14,
            R.drawable.n15,
            R.drawable.n16,
            R.drawable.n17,
            R.drawable.n18,
            R.drawable.n19
    };
    int selectedTab = 0;
    /**
     * The point at which the last drag step was counted; the next step is measured from here, not
     * from the touch-down point.
     */
    float anchorX = 0, anchorY = 0;
    private Animation showAnimation, hideAnimation;

    private final int[] splashIds = new int[]{
            R.drawable.co1,
            R.drawable.co2,
            R.drawable.co3,
            R.drawable.co4,
            R.drawable.co5,
            R.drawable.co6,
            R.drawable.co7,
            R.drawable.co8,
            R.drawable.co9,
            R.drawable.co10,
            R.drawable.co11,
            R.drawable.co12,
            R.drawable.co13
    };
    /**
     * Filled right after setupTabs in onCreate; resetTabTextColor and highlightTab loop over all
     * three entries and need them set.
     */
    private TextView tabTexts[] = new TextView[3];
    float touchX = 0;
    /**
     * The drag value starts at the seek bar's initial 150 and follows every change of the bar, so
     * a drag on the photo goes on from the bar's level.
     */
    int touchProgress = 150;
    float touchY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_effect);

        prefs = EffectsActivity.this.getSharedPreferences("MY_PREFS_NAME", EffectsActivity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        bgImageView = (ImageView) findViewById(R.id.bgImageView);
        previewImage = (ImageView) findViewById(R.id.imageView);
        centerLayout = (RelativeLayout) findViewById(R.id.center_rel);


        backgroundContainer = (RelativeLayout) findViewById(R.id.background_container);
        colorContainer = (RelativeLayout) findViewById(R.id.color_container);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // The 0..255 range matches the clamps in the drag handler, and 150 matches the initial
        // touchProgress.
        seekBar.setMax(255);
        seekBar.setProgress(150);
        typeface = AppUtils.getTitleTypeface(this);
        ((TextView) findViewById(R.id.txtheader)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_1)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_2)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_3)).setTypeface(typeface);
        // Both keys are written as "yes" each time the activity is created; commit writes
        // synchronously.
        prefsEditor.putString("r", "yes");
        prefsEditor.putString("p", "yes");
        prefsEditor.commit();
        Intent in = getIntent();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        availableHeight = displaymetrics.heightPixels - BitmapUtils.dpToPx(this, 135);
        bindViews();

        try {
            // A null result or an IOException both lead to the pick-image dialog and leave
            // sourceBitmap null, which later handlers check before touching the photo.
            Bitmap bmp = AppUtils.decodeBitmap(this, in.getData(), screenWidth, availableHeight);
            if (bmp != null) {
                sourceBitmap = bmp;
                // Sized exactly width times height so getPixels with stride equal to the width
                // fills it row by row.
                pixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
                sourceBitmap.getPixels(pixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                // Scaled without filtering to the photo's exact width and height, so the overlay
                // and the effect result have the same size when they are merged.
                overlayBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.colorsplash), sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                previewImage.setImageBitmap(sourceBitmap);
                bgImageView.setImageBitmap(overlayBitmap);

                // The intensity travels as a decimal string and is parsed back with
                // Integer.parseInt in processImage; here it is the initial 150.
                new ImageLoadTask().execute(seekBar.getProgress() + "");
            } else {
                showPickImageDialog();
            }
        } catch (IOException e) {
            e.printStackTrace();
            showPickImageDialog();
        }

        seekBar.setOnSeekBarChangeListener(this);
        setupTabs();
        tabTexts[0] = (TextView) findViewById(R.id.txt_1);
        tabTexts[1] = (TextView) findViewById(R.id.txt_2);
        tabTexts[2] = (TextView) findViewById(R.id.txt_3);
        findViewById(R.id.footer1).setOnClickListener(new NoOpClickListener());
        // integer division of the width, then used as the drag step in pixels
        final float factor = screenWidth / 64;
        valueText = (TextView) findViewById(R.id.txt_no);
        valueText.setText(touchProgress + "");

        previewImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();

                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        // With a screenWidth of 1080, factor is 16.0: a move to 17 px left of the
                        // anchor lowers the value by one and moves the anchor to the finger. A
                        // single event that jumps 100 px still counts only one step.
                        if (anchorX - touchX > factor) {

                            // Decrements only while above zero, so the value never goes below 0.
                            if (touchProgress != 0)
                                touchProgress -= 1;
                            else
                                touchProgress = 0;
                            anchorX = touchX;
                            anchorY = touchY;
                            valueText.setText(touchProgress + "");

                        }
                        if (touchX - anchorX > factor) {
                            // Mirror of the left case: increments only below 255, so the value
                            // stays within the seek bar's range.
                            if (touchProgress != 255)
                                touchProgress += 1;
                            else
                                touchProgress = 255;
                            anchorX = touchX;
                            anchorY = touchY;
                            valueText.setText(touchProgress + "");

                        }
                        break;

                    // Shows the number as soon as the finger lands; the anchor is set here only at
                    // the start of a gesture.
                    case MotionEvent.ACTION_DOWN:

                        valueText.setVisibility(View.VISIBLE);
                        if (firstTouch) {
                            anchorX = touchX;
                            anchorY = touchY;
                            firstTouch = false;
                        }
                        break;
                    // Pushes the value to the seek bar, whose listener writes it back into
                    // touchProgress if it changed, and runs the effect once per lifted finger
                    // rather than on every move.
                    case MotionEvent.ACTION_UP:
                        firstTouch = true;
                        seekBar.setProgress(touchProgress);
                        new ImageLoadTask().execute(touchProgress + "");
                        valueText.setVisibility(View.VISIBLE);
                        break;


                }
                // Consuming the event is what makes the view keep sending MOVE and UP for this
                // gesture.
                return true;
            }

        });


    }

    class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Only mirrors the bar into touchProgress and the label; no effect runs here, so dragging the
     * bar does not start a task per step.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.seekBar:
                touchProgress = progress;
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(seekBar.getProgress() + "");
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs the effect once with the final bar value when the user lets go, then hides the number.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekBar:
                valueText.setText(seekBar.getProgress() + "");
                new ImageLoadTask().execute(seekBar.getProgress() + "");
                valueText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Looks up the toolbar buttons and icons, wires three of them to onClick, and loads the show
     * and hide animations that the panel toggles reuse.
     */
    private void bindViews() {
        bkgThumb = (ImageView) findViewById(R.id.img1);
        colorThumb = (ImageView) findViewById(R.id.img2);
        reverseThumb = (ImageView) findViewById(R.id.img3);
        mainLayout = (RelativeLayout) findViewById(R.id.lay_main);
        selectBackgndLayout = (RelativeLayout) findViewById(R.id.select_backgnd);
        addColorLayout = (RelativeLayout) findViewById(R.id.add_color);
        addReverseLayout = (RelativeLayout) findViewById(R.id.add_reverse);
        selectBackgndLayout.setOnClickListener(this);
        addColorLayout.setOnClickListener(this);
        addReverseLayout.setOnClickListener(this);
        showAnimation = AppUtils.loadShowAnimation(this);
        hideAnimation = AppUtils.loadHideAnimation(this);
        // A tap on the main layout closes both panels and clears all highlights.
        mainLayout.setOnClickListener(new HidePanelsClickListener());
    }

    /**
     * Dispatches on the clicked view's id. Panel buttons toggle a panel, color buttons set
     * bkgColor and rerun the effect with the seek bar's value, and done merges and moves on.
     */
    public void onClick(View v) {


        // Highlights the first tab and hides the color panel first, so at most one panel is open
        // at a time.
        if (v.getId() == R.id.select_backgnd) {
            highlightTab(R.id.txt_1);
            colorContainer.setVisibility(View.GONE);

            if (backgroundContainer.getVisibility() == View.GONE) {
                backgroundContainer.setVisibility(View.VISIBLE);
                backgroundContainer.startAnimation(showAnimation);
                selectBackgndLayout.setBackgroundResource(R.drawable.overlay);
                addColorLayout.setBackgroundResource(R.drawable.trans);
                addReverseLayout.setBackgroundResource(R.drawable.trans);
                bkgThumb.setBackgroundResource(R.drawable.bkgc);
                colorThumb.setBackgroundResource(R.drawable.colorw);
                reverseThumb.setBackgroundResource(R.drawable.revercw);

            } else {
                // The hide animation is started just before the view is set GONE.
                backgroundContainer.startAnimation(hideAnimation);
                backgroundContainer.setVisibility(View.GONE);
                resetBackgroundIcons();

            }


        } else if (v.getId() == R.id.add_color) {
            backgroundContainer.setVisibility(View.GONE);
            highlightTab(R.id.txt_2);
            if (colorContainer.getVisibility() == View.GONE) {
                colorContainer.setVisibility(View.VISIBLE);
                colorContainer.startAnimation(showAnimation);
                selectBackgndLayout.setBackgroundResource(R.drawable.trans);
                addColorLayout.setBackgroundResource(R.drawable.overlay);
                addReverseLayout.setBackgroundResource(R.drawable.trans);
                bkgThumb.setBackgroundResource(R.drawable.bkgw);
                colorThumb.setBackgroundResource(R.drawable.colorc);
                reverseThumb.setBackgroundResource(R.drawable.revercw);

            } else {
                colorContainer.startAnimation(hideAnimation);
                colorContainer.setVisibility(View.GONE);
                resetBackgroundIcons();

            }
        } else if (v.getId() == R.id.c1) {
            // This and the c2 to c9 buttons change only bkgColor; the overlay is left alone, and
            // the effect is rerun at the current seek bar value.
            bkgColor = 0xfffdfdfd;

            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.c5) {
            bkgColor = Color.parseColor("#33f1ff");

            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.c2) {
            bkgColor = Color.parseColor("#ff8500");
            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.c3) {
            bkgColor = Color.parseColor("#83ff49");

            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.c4) {
            bkgColor = Color.parseColor("#ff55bf");

            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.c6) {
            bkgColor = Color.parseColor("#f8e702");

            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.c7) {
            bkgColor = Color.parseColor("#c82d19");

            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.c8) {
            bkgColor = Color.parseColor("#622046");

            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.c9) {
            bkgColor = Color.parseColor("#0168ea");

            new ImageLoadTask().execute(seekBar.getProgress() + "");


        } else if (v.getId() == R.id.btn_bkdColor) {
            // The picker opens at the current bkgColor; its OK result goes through applyChoice
            // with "bkg".
            new AmbilWarnaDialog(this, bkgColor, new BackgroundColorListener()).show();

        } else if (v.getId() == R.id.add_reverse) {
            highlightTab(R.id.txt_3);
            backgroundContainer.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            // Without a decoded photo the button only closes the panels. Otherwise each press
            // flips reversed, updates the icons, and reruns the effect.
            if (sourceBitmap != null) {
                if (reversed) {
                    resetBackgroundIcons();
                    reversed = false;
                    new ImageLoadTask().execute(seekBar.getProgress() + "");

                } else {
                    selectBackgndLayout.setBackgroundResource(R.drawable.trans);
                    addColorLayout.setBackgroundResource(R.drawable.trans);
                    addReverseLayout.setBackgroundResource(R.drawable.overlay);
                    bkgThumb.setBackgroundResource(R.drawable.bkgw);
                    colorThumb.setBackgroundResource(R.drawable.colorw);
                    reverseThumb.setBackgroundResource(R.drawable.reverc);
                    reversed = true;
                    new ImageLoadTask().execute(seekBar.getProgress() + "");

                }

            }
        } else if (v.getId() == R.id.btn_bck) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_done) {
            // Closes any open panel and clears every highlight before deciding whether to move on.
            if (backgroundContainer.getVisibility() == View.VISIBLE) {
                backgroundContainer.startAnimation(hideAnimation);
                backgroundContainer.setVisibility(View.GONE);
            }
            if (colorContainer.getVisibility() == View.VISIBLE) {
                colorContainer.startAnimation(hideAnimation);
                colorContainer.setVisibility(View.GONE);
            }
            selectBackgndLayout.setBackgroundResource(R.drawable.trans);
            addColorLayout.setBackgroundResource(R.drawable.trans);
            addReverseLayout.setBackgroundResource(R.drawable.trans);
            bkgThumb.setBackgroundResource(R.drawable.bkgw);
            colorThumb.setBackgroundResource(R.drawable.colorw);
            reverseThumb.setBackgroundResource(R.drawable.revercw);
            resetTabTextColor();
           final String rateIs = prefs.getString("r", null);
            final String purchaseIs = prefs.getString("p", null);
            // Both bitmaps must exist; while the first effect run is still pending, filteredBitmap
            // is null and the tap only resets the toolbar.
            if (filteredBitmap != null && overlayBitmap != null) {


                // The overlay is passed first and the effect result second.
                mergedBitmap = BitmapUtils.mergeBitmaps(overlayBitmap, filteredBitmap);

                Intent in = new Intent(EffectsActivity.this, LoadingAdsActivity.class);
                in.putExtra("GoTo", "CropActivity");

                startActivity(in);
                        }
        }

    }

    /**
     * Tab titles are added in the order color, splash, city, nature, space; TabClickListener maps
     * positions 0 to 4 to adapters in that same order, so a new tab needs a matching adapter and
     * position check.
     */
    private void setupTabs() {

        tabHost = (TabHost) findViewById(R.id.tabhost_bgds);

        tabHost.addTab(getResources().getString(R.string.txt_color));
        tabHost.addTab(getResources().getString(R.string.splash));
        tabHost.addTab(getResources().getString(R.string.city));
        tabHost.addTab(getResources().getString(R.string.nature));
        tabHost.addTab(getResources().getString(R.string.space));


        tabHost.setOnTabClickListener(new TabClickListener());

        recyclerView = (RecyclerView) findViewById(R.id.bgds_recyclerview);
        // здесь мы проинициализировали RecyclerView и указали, что его размер не должен изменяться

        recyclerView.setHasFixedSize(true);
        // Это специальный LayoutManager для RecyclerView
        // который будет укладывать наши элементы в виде линейного списка
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // применяем параметры к RecyclerView

        recyclerView.setLayoutManager(llm);
        // Each adapter gets a category string that ItemSelectListener compares: "color" and
        // "splash" have their own branches, and every other category takes the last branch.
        colorAdapter = new ImageAdapter(this, colorIds, "color", prefs);
        splashAdapter = new ImageAdapter(this, splashIds, "splash", prefs);
        cityAdapter = new ImageAdapter(this, cityIds, "city", prefs );
        natureAdapter = new ImageAdapter(this, natureIds, "nature", prefs);
        galaxyAdapter = new ImageAdapter(this, galaxyIds, "galaxy", prefs);
        // Сразу же вешаем этот адаптер нашему RecyclerView
        tabHost.setTabSelected(0);
        recyclerView.setAdapter(colorAdapter);
        // вешаем на адаптеры обработчик нажатий
        ItemSelectListener listener = new ItemSelectListener();
        colorAdapter.setListener(listener);
        splashAdapter.setListener(listener);
        cityAdapter.setListener(listener);
        galaxyAdapter.setListener(listener);
        natureAdapter.setListener(listener);

    }

    /**
     * The dialog only closes itself; the activity stays open with no photo, and the effect and
     * overlay handlers then do nothing.
     */
    private void showPickImageDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(AppUtils.getText(this, typeface, R.string.picUpImg))
                .setPositiveButton(AppUtils.getText(this, typeface, R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                })
                .create();
        // The window animation is set after create and before show, so it applies to this showing.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    public void resetTabTextColor() {
        for (TextView txt : tabTexts) {
            txt.setTextColor(getResources().getColor(R.color.white));

        }


    }

    /**
     * Compares view ids, so passing an id that is not one of the three tab texts leaves all three
     * white.
     */
    public void highlightTab(int id) {

        for (int i = 0; i < tabTexts.length; i++) {
            if (tabTexts[i].getId() == id) {
                tabTexts[i].setTextColor(getResources().getColor(R.color.txtColor));


            } else {
                tabTexts[i].setTextColor(getResources().getColor(R.color.white));
            }

        }


    }

    /**
     * Swaps the adapter that the shared RecyclerView shows; a position outside 0 to 4 marks the
     * tab selected but keeps the current list.
     */
    class TabClickListener implements TabHost.OnTabClickListener {
        @Override
        public void onTabClick(int position, String title) {

            tabHost.setTabSelected(position);
            selectedTab = position;

            if (position == 0) {
                recyclerView.setAdapter(colorAdapter);
            }
            if (position == 1) {
                recyclerView.setAdapter(splashAdapter);
            }
            if (position == 2) {

                recyclerView.setAdapter(cityAdapter);
            }

            if (position == 3) {
                recyclerView.setAdapter(natureAdapter);
            }
            if (position == 4) {
                recyclerView.setAdapter(galaxyAdapter);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 809 it merges and starts the next screen just as the done button does,
        // whatever the result code is.
        if (requestCode == 809 && filteredBitmap != null && overlayBitmap != null) {


            mergedBitmap = BitmapUtils.mergeBitmaps(overlayBitmap, filteredBitmap);
            Intent in = new Intent(EffectsActivity.this, LoadingAdsActivity.class);

            in.putExtra("GoTo", "CropActivity");
            startActivity(in);


        }
    }

    /**
     * Each press closes one open panel, the background panel first; only with both closed does it
     * leave the activity.
     */
    @Override
    public void onBackPressed() {

        if (backgroundContainer.getVisibility() == View.VISIBLE) {
            backgroundContainer.startAnimation(hideAnimation);
            backgroundContainer.setVisibility(View.GONE);
        } else if (colorContainer.getVisibility() == View.VISIBLE) {
            colorContainer.startAnimation(hideAnimation);
            colorContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }


    }

    class HidePanelsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (backgroundContainer.getVisibility() == View.VISIBLE) {
                backgroundContainer.startAnimation(hideAnimation);
                backgroundContainer.setVisibility(View.GONE);
            }
            if (colorContainer.getVisibility() == View.VISIBLE) {
                colorContainer.startAnimation(hideAnimation);
                colorContainer.setVisibility(View.GONE);
            }
            resetBackgroundIcons();
            resetTabTextColor();

        }
    }

    /**
     * Puts the three toolbar buttons and their icons back to the unselected look and clears the
     * tab text highlight.
     */
    private void resetBackgroundIcons() {

        selectBackgndLayout.setBackgroundResource(R.drawable.trans);
        addColorLayout.setBackgroundResource(R.drawable.trans);
        addReverseLayout.setBackgroundResource(R.drawable.trans);
        bkgThumb.setBackgroundResource(R.drawable.bkgw);
        colorThumb.setBackgroundResource(R.drawable.colorw);
        reverseThumb.setBackgroundResource(R.drawable.revercw);
        resetTabTextColor();

    }

    /**
     * A new instance is created for each run, since an AsyncTask can execute only once. execute()
     * runs tasks one after another on current Android, so results are shown in the order they were
     * started.
     */
    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
        Bitmap resultBitmap = null;
        ProgressDialog progressDialog;

        /**
         * Runs on the background thread and reads the activity's fields directly, so it uses their
         * values at the moment it starts, not at the moment execute() was called.
         */
        protected Bitmap processImage(String... params) {
            // With no decoded photo there is nothing to run on, and the null result changes nothing.
            resultBitmap = sourceBitmap == null ? null : AppUtils.applyEffect(pixels, sourceBitmap, Integer.parseInt(params[0]), reversed, bkgColor);

            return resultBitmap;

        }

        /**
         * Runs on the main thread. A null result keeps the previous filteredBitmap and preview,
         * and the progress dialog is dismissed in either case.
         */
        protected void showResult(Bitmap result) {
            if (result != null) {
                filteredBitmap = result;

                previewImage.setImageBitmap(result);
            }

            progressDialog.dismiss();
        }

        protected Bitmap doInBackground(String... params) {

            return processImage(params);
        }

        protected void onPostExecute(Bitmap result) {

            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the background work; it cannot be cancelled, so it
            // blocks input until showResult dismisses it.
            progressDialog = new ProgressDialog(EffectsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();


        }


    }

    /**
     * Handles a thumbnail tap from any of the five adapters. Choosing an overlay decodes the
     * drawable and scales it to the photo's size; it does not rerun the effect, because the
     * overlay is only shown behind the preview and is combined at merge time.
     */
    class ItemSelectListener implements ImageAdapter.OnItemClickListener {


        @Override
        public void onItemClick(int position, int imageId, String category) {
            // Only whether each key is present matters below; the stored values are never
            // compared.
            final String rateIs = prefs.getString("rateIs", null);
            final String purchaseIs = prefs.getString("purchaseIs", null);
            if (category.equals("color")) {

                // The picker item opens a color dialog that later builds a solid-color overlay,
                // instead of decoding this drawable.
                if (imageId == R.drawable.colorpickerw) {
                    new AmbilWarnaDialog(EffectsActivity.this, bkgColor, new ColorsListener()).show();

                } else if (sourceBitmap != null) {
                    // Decoded at the resource's own size and then scaled to exactly match the
                    // photo.
                    Bitmap b1 = BitmapFactory.decodeResource(getResources(), imageId);
                    overlayBitmap = Bitmap.createScaledBitmap(b1, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                    bgImageView.setImageBitmap(overlayBitmap);
                }
                prefsEditor.putString("r", "yes");
                prefsEditor.putString("p", "yes");
                prefsEditor.commit();
            } else if (category.equals("splash")) {
                // The first five splash items (positions 0..4), or any item once "rateIs" is
                // stored, write both "r" and "p". The overlay is applied either way, once a photo
                // is decoded.
                if (position <= 4 || rateIs != null) {
                    prefsEditor.putString("r", "yes");
                    prefsEditor.putString("p", "yes");
                    prefsEditor.commit();
                }
                if (sourceBitmap == null)
                    return;
                Bitmap b1 = BitmapFactory.decodeResource(getResources(), imageId);
                overlayBitmap = Bitmap.createScaledBitmap(b1, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                bgImageView.setImageBitmap(overlayBitmap);
            } else {
                // Covers the city, nature and galaxy lists: positions 0 to 4, or any position once
                // "purchaseIs" is stored, write both keys. The overlay is replaced in every case
                // as long as a photo is decoded.
                if (position <= 4 || purchaseIs != null) {
                    prefsEditor.putString("p", "yes");
                    prefsEditor.putString("r", "yes");
                    prefsEditor.commit();
                }
                if (sourceBitmap == null)
                    return;
                Bitmap b1 = BitmapFactory.decodeResource(getResources(), imageId);
                overlayBitmap = Bitmap.createScaledBitmap(b1, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                bgImageView.setImageBitmap(overlayBitmap);
            }
        }

        /**
         * Receives the result of the picker opened from the color list; OK turns the chosen color
         * into the overlay, and cancel does nothing.
         */
        class ColorsListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {


            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyChoice(color, "colors");
            }
        }
    }

    /**
     * Receives the result of the background color picker; OK sets bkgColor through applyChoice,
     * and cancel leaves it unchanged.
     */
    class BackgroundColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        @Override
        public void onCancel(AmbilWarnaDialog dialog) {


        }

        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            applyChoice(color, "bkg");
        }
    }

    /**
     * The method string picks what the color changes: "bkg" sets bkgColor and reruns the effect,
     * "colors" replaces the overlay once a photo exists, and any other string does nothing.
     */
    private void applyChoice(final int color, String method) {


        if (method.equals("bkg")) {

            bkgColor = color;


            new ImageLoadTask().execute(seekBar.getProgress() + "");
        }

        if (method.equals("colors") && sourceBitmap != null) {

            // A 200 by 200 solid bitmap is scaled up to the photo's size; for a 1080 by 1440 photo
            // the overlay becomes 1080 by 1440 of that one color.
            overlayBitmap = Bitmap.createScaledBitmap(BitmapUtils.createSolidBitmap(color, 200, 200), sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
            bgImageView.setImageBitmap(overlayBitmap);

        }


    }

}
