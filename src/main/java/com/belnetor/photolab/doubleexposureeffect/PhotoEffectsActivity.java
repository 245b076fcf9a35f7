/*
 * Lets the user place movable image stickers and text boxes over a cropped photo, then renders the
 * result to an image file in the DCIM folder. onCreate fits the bitmap from
 * CropActivity.croppedBitmap to the screen, sizes centerLayout to match, and wires the pickers,
 * seek bars and sticker tabs; findViews must run first because later steps use the views and
 * animations it binds. Stickers and text stickers are children of stickerLayer, and an item counts
 * as selected when its border is visible, so the colour, font, alpha and hue controls act on every
 * child with its border on. Text is edited in TextActivity under request code 908. The done button
 * clears borders, snapshots centerLayout and passes it to saveImage, which writes on a worker
 * thread and then opens the share flow.
 */
package com.belnetor.photolab.doubleexposureeffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnetor.photolab.doubleexposureeffect.LoadingActivity.LoadingAdsActivity;
import com.belnetor.photolab.doubleexposureeffect.adapter.ThumbnailAdapter;
import com.belnetor.photolab.doubleexposureeffect.msl.demo.view.StickerInfo;
import com.belnetor.photolab.doubleexposureeffect.msl.demo.view.StickerView;
import com.belnetor.photolab.doubleexposureeffect.msl.demo.view.TabHost;
import com.belnetor.photolab.doubleexposureeffect.msl.textmodule.TextActivity;
import com.belnetor.photolab.doubleexposureeffect.msl.textmodule.TextInfo;
import com.belnetor.photolab.doubleexposureeffect.msl.textmodule.TextStickerView;

import java.io.File;
import java.io.FileOutputStream;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as its own click, seek-bar and sticker listener: findViews registers it on the toolbar
 * buttons, font labels and seek bars, and addSticker and onActivityResult register it on each
 * StickerView and TextStickerView they create, so the callbacks onTouchDown, onTouchUp, hidePanels
 * and editLastText come from those sticker views.
 */
public class PhotoEffectsActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerView.StickerListener,
        TextStickerView.TextStickerListener {
    ImageView photoView, stickerButtonImage, textButtonImage;
    /**
     * Holds the screen-fitted photo after onCreate and is replaced by the centerLayout snapshot
     * when done is pressed; saveImage's worker thread reads whatever it holds when the thread gets
     * to it.
     */
    Bitmap photoBitmap;
    /**
     * centerLayout is sized to the fitted photo in onCreate and is the view captured on save;
     * stickerContainer is the sticker picker panel; colorLayout and hueLayout are the two rows
     * that showStickerOptions and onTouchUp switch between.
     */
    RelativeLayout centerLayout, mainLayout, stickerContainer, hueLayout;
    /**
     * stickerLayer holds every StickerView and TextStickerView; addView appends and children draw
     * in index order, so the last child is the newest item, which editLastText and
     * onActivityResult treat as the text sticker being edited.
     */
    RelativeLayout stickerLayer, addStickerButton, addTextButton, colorLayout;
    /**
     * defaultPrefs is the app's default preference file, read by adsReceiver; appPrefs and
     * prefsEditor both open the private file named MY_PREFS_NAME in onCreate.
     */
    SharedPreferences defaultPrefs, appPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * textEditLayout is the panel opened for text stickers, by onTouchUp and after a text result;
     * seekBarContainer is the sticker panel opened by showStickerOptions and onTouchUp.
     */
    LinearLayout textEditLayout, seekBarContainer;
    ProgressBar progressBar;
    /**
     * Title typeface loaded once in onCreate and set on the header and both tab labels.
     */
    Typeface headerTypeface;
    /**
     * Both act only on StickerView children whose border is visible, through onProgressChanged;
     * onTouchDown loads them with the pressed sticker's own values.
     */
    SeekBar hueSeekBar, stickerAlphaSeekBar;
    /**
     * Colour type for the next sticker: showStickerOptions sets it and addSticker copies it into
     * StickerInfo, so it has to be set before addSticker runs.
     */
    String stickerType;
    /**
     * Tab strip above stickerRecycler; TabSelectHandler marks the tapped tab and swaps the
     * recycler's adapter.
     */
    private TabHost tabHost;
    /**
     * Shows one sticker set at a time; the adapter is swapped per tab rather than rebuilt.
     */
    private RecyclerView stickerRecycler;
    /**
     * One adapter per sticker set, each built once in setupStickerTabs and swapped in by tab
     * position; all five share one StickerItemClickListener.
     */
    private ThumbnailAdapter bubbleAdapter;
    private ThumbnailAdapter doodleAdapter;
    private ThumbnailAdapter emojiAdapter;
    private ThumbnailAdapter lightAdapter;
    private ThumbnailAdapter logoAdapter;
    /**
     * Drawable ids for the bubble set, shown in tab 3, in thumbnail order; the drawable id a
     * thumbnail reports on tap is passed through showStickerOptions to addSticker and becomes the
     * sticker's id.
     */
    private final int[] bubbleStickers = {R.drawable.b_1, R.drawable.b_2,
            R.drawable.b_3, R.drawable.b_4, R.drawable.b_5, R.drawable.b_6,
            R.drawable.b_7, R.drawable.b_8, R.drawable.b_9, R.drawable.b_10,
            R.drawable.b_11, R.drawable.b_12, R.drawable.b_13,
            R.drawable.b_14, R.drawable.b_15, R.drawable.b_16,
            R.drawable.b_17, R.drawable.b_18, R.drawable.b_19,
            R.drawable.b_20, R.drawable.b_21, R.drawable.b_22,
            R.drawable.b_23, R.drawable.b_24, R.drawable.b_25,
            R.drawable.b_26, R.drawable.b_27, R.drawable.b_28,
            R.drawable.b_29, R.drawable.b_30, R.drawable.b_31,
            R.drawable.b_32, R.drawable.b_33, R.drawable.b_34,
            R.drawable.b_35};
    boolean isStickerPanelShown = false;
    boolean isTextPanelShown = false;
    int backgroundColor = 0xfffdfdfd;
    /**
     * Shared by every panel; loaded in findViews, so panels can only be animated after findViews
     * has run.
     */
    private Animation showAnimation, hideAnimation;
    /**
     * Last view handed to onTouchDown, null until the first press. onTouchDown compares against it
     * so a repeated press on the same item does not clear borders or reload the seek bars, and
     * onTouchUp picks the panel to open from its type.
     */
    private View touchedView;
    /**
     * Last value of the text alpha seek bar. onTouchUp writes it back to that bar when a text
     * sticker is pressed, treating 0 as not yet set, so a real value of 0 is not restored.
     */
    private int textAlphaProgress;
    /**
     * Doodle set, shown in tab 0 and loaded into stickerRecycler before any tab is tapped.
     */
    private final int[] doodleStickers = {R.drawable.d_1, R.drawable.d_2,
            R.drawable.d_3, R.drawable.d_4, R.drawable.d_5, R.drawable.d_6,
            R.drawable.d_7, R.drawable.d_8, R.drawable.d_9, R.drawable.d_10,
            R.drawable.d_11, R.drawable.d_12, R.drawable.d_13,
            R.drawable.d_14, R.drawable.d_15, R.drawable.d_16,
            R.drawable.d_17, R.drawable.d_18, R.drawable.d_19,
            R.drawable.d_20, R.drawable.d_21};
    /**
     * True from editLastText until the 908 result arrives; onActivityResult then updates the last
     * child instead of adding a new text sticker, and clears the flag for OK and non-OK results
     * alike.
     */
    private boolean isEditingText = false;
    /**
     * Emoji set, shown in tab 4.
     */
    private final int[] emojiStickers = {R.drawable.e_1, R.drawable.e_2,
            R.drawable.e_3, R.drawable.e_4, R.drawable.e_5, R.drawable.e_6,
            R.drawable.e_7, R.drawable.e_8, R.drawable.e_9, R.drawable.e_10,
            R.drawable.e_11, R.drawable.e_12, R.drawable.e_13,
            R.drawable.e_14, R.drawable.e_15, R.drawable.e_16,
            R.drawable.e_17, R.drawable.e_18, R.drawable.e_19,
            R.drawable.e_20, R.drawable.e_21, R.drawable.e_22,
            R.drawable.e_23, R.drawable.e_24, R.drawable.e_25,
            R.drawable.e_26, R.drawable.e_27, R.drawable.e_28,
            R.drawable.e_29, R.drawable.e_30};
    /**
     * Light set, shown in tab 1.
     */
    private final int[] lightStickers = {R.drawable.l_1, R.drawable.l_2,
            R.drawable.l_3, R.drawable.l_4, R.drawable.l_5, R.drawable.l_6,
            R.drawable.l_7, R.drawable.l_8, R.drawable.l_9, R.drawable.l_10,
            R.drawable.l_11, R.drawable.l_12, R.drawable.l_13,
            R.drawable.l_14, R.drawable.l_15, R.drawable.l_16,
            R.drawable.l_17, R.drawable.l_18, R.drawable.l_19,
            R.drawable.l_20, R.drawable.l_21, R.drawable.l_22,
            R.drawable.l_23, R.drawable.l_24, R.drawable.l_25,
            R.drawable.l_26, R.drawable.l_27, R.drawable.l_28,
            R.drawable.l_29, R.drawable.l_30, R.drawable.l_31};
    /**
     * Logo set, shown in tab 2.
     */
    private final int[] logoStickers = {R.drawable.lo_1, R.drawable.lo_2,
            R.drawable.lo_3, R.drawable.lo_4, R.drawable.lo_5, R.drawable.lo_6,
            R.drawable.lo_7, R.drawable.lo_8, R.drawable.lo_9, R.drawable.lo_10,
            R.drawable.lo_11, R.drawable.lo_12, R.drawable.lo_13,
            R.drawable.lo_14, R.drawable.lo_15, R.drawable.lo_16,
            R.drawable.lo_17, R.drawable.lo_18, R.drawable.lo_19,
            R.drawable.lo_20, R.drawable.lo_21, R.drawable.lo_22,
            R.drawable.lo_23, R.drawable.lo_24, R.drawable.lo_25,
            R.drawable.lo_26, R.drawable.lo_27, R.drawable.lo_28,
            R.drawable.lo_29, R.drawable.lo_30, R.drawable.lo_31,
            R.drawable.lo_32, R.drawable.lo_33, R.drawable.lo_34,
            R.drawable.lo_35, R.drawable.lo_36, R.drawable.lo_37,
            R.drawable.lo_38, R.drawable.lo_39, R.drawable.lo_40,
            R.drawable.lo_41, R.drawable.lo_42, R.drawable.lo_43,
            R.drawable.lo_44, R.drawable.lo_45};
    /**
     * Palette for both line colour pickers, parsed with Color.parseColor in onCreate; each entry
     * must be a form parseColor accepts, such as #rrggbb, or onCreate throws
     * IllegalArgumentException. Entry 0, white, is the initial selection of both pickers.
     */
    String[] colorHexes = {"#ffffff", "#cccccc", "#999999", "#666666",
            "#333333", "#000000", "#ffee90", "#ffd700", "#daa520", "#b8860b",
            "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00",
            "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999",
            "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333",
            "#ff0033", "#cc0033"};
    /**
     * Two labels, filled at the end of onCreate: index 0 is the sticker tab label txt_2 and index
     * 1 the text tab label txt_3. highlightTab and resetTabColors dereference each entry, so they
     * can only run once onCreate has filled them.
     */
    private TextView[] tabLabels = new TextView[2];
    /**
     * Set to true once a file has been written and closed; nothing in this class resets it. Being
     * static, it is shared by every instance in the process and readable from other classes.
     */
    public static boolean imageSaved = false;
    /**
     * Path of the file being written, set on the worker thread before the write and reset to null
     * if the write throws; the dismiss listener reads it on the UI thread to choose between the
     * failure toast and the share screen.
     */
    private String savedImagePath;
    /**
     * Text alpha seek bar, id seekBar2, assigned in findViews.
     */
    SeekBar textAlphaSeekBar = null;
    /**
     * Both pickers get the same palette and the same ColorChangeListener, so a colour picked on
     * either one goes to every selected text sticker and image sticker alike.
     */
    private LineColorPicker colorPicker, textColorPicker;
    private BroadcastReceiver adsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (defaultPrefs.getBoolean("isAdsDisabled", false)) {

            }
        }
    };

    /**
     * Renders the view as it currently draws into a new ARGB_8888 bitmap of its current size. The
     * view must be laid out: a width or height of 0 makes createBitmap throw
     * IllegalArgumentException, and although the finally block runs, the exception still leaves
     * the method. The done handler turns all borders off before calling it so the frame is taken
     * with nothing selected.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            // ARGB_8888 keeps an alpha channel, which the PNG path of saveImage writes out as is
            // and the JPEG path flattens onto white.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } finally {
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Adds a new image sticker, 200 by 200 in dpToPx units, centred on stickerLayer. With a 1000
     * by 800 layer and dpToPx returning 300 for 100 and 600 for 200, x = 500 - 300 = 200 and y =
     * 400 - 300 = 100, so the box spans 200 to 800 across and 100 to 700 down. The layer must be
     * laid out, since a width of 0 gives a negative x.
     */
    private void addSticker(int resId, Bitmap bitmap) {
        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setX(stickerLayer.getWidth() / 2 - BitmapUtils.dpToPx(this, 100));
        stickerInfo.setY(stickerLayer.getHeight() / 2 - BitmapUtils.dpToPx(this, 100));
        stickerInfo.setWidth(BitmapUtils.dpToPx(this, 200));
        stickerInfo.setHeight(BitmapUtils.dpToPx(this, 200));
        stickerInfo.setRotation(0.0F);
        // The drawable id identifies the sticker's image; the only caller here passes null for the
        // bitmap.
        stickerInfo.setId(resId);
        stickerInfo.setBitmap(bitmap);
        // Copies stickerType, so showStickerOptions must set it before calling here; onTouchUp
        // reads it back through getColorType.
        stickerInfo.setColorType(stickerType);
        stickerInfo.setType("STICKER");
        // Starting alpha of 100, the same value openTextEditor sends as the default text alpha.
        stickerInfo.setAlpha(100);
        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(stickerInfo);
        // addView appends, so the new sticker is drawn over all earlier items and becomes the last
        // child.
        stickerLayer.addView(stickerView);
        stickerView.setStickerListener(this);
        // A visible border marks the sticker as selected, so the alpha and hue seek bars and the
        // colour pickers act on it at once, together with any other child whose border is still
        // on.
        stickerView.setBorderVisibility(true);
    }

    /**
     * Applies one colour to every selected item, where selected means the border is visible: text
     * stickers through setTextColor and image stickers through setColor. With nothing selected the
     * call changes nothing. Every caller passes "st" as the type.
     */
    private void applyColorToItems(int color, String type) {
        int childCount = stickerLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayer.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                boolean visibility = ((TextStickerView) childAt).getBorderVisibility();
                if (visibility) {
                    ((TextStickerView) childAt).setTextColor(color);
                }
            }
            if (childAt instanceof StickerView) {
                if (((StickerView) childAt).getBorderVisbilty()) {
                    ((StickerView) childAt).setColor(color);
                }
            }

        }
    }

    /**
     * Passes a font file name to every text sticker whose border is visible; image stickers are
     * skipped. The name is the same one findViews loaded into the tapped label, and how it becomes
     * a typeface is up to TextStickerView.setTextFont.
     */
    private void applyFont(String fontFileName) {
        Log.e("eeeee", "click is");
        int childCount = stickerLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayer.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                boolean visibility = ((TextStickerView) childAt).getBorderVisibility();
                if (visibility) {
                    ((TextStickerView) childAt).setTextFont(fontFileName);
                }
            }
        }

    }

    /**
     * Handles a thumbnail tap: records the colour type, shows the colour row for "white" or the
     * hue row for anything else, opens the sticker seek-bar panel, then adds the sticker. The only
     * caller passes "color", so that path opens the hue row. The panel is animated only when it
     * was hidden, so repeated taps do not restart the animation.
     */
    private void showStickerOptions(String colorType, int stickerResId) {
        stickerType = colorType;
        if (colorType.equals("white")) {
            colorLayout.setVisibility(View.VISIBLE);
            hueLayout.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.GONE);
            hueLayout.setVisibility(View.VISIBLE);
        }
        if (seekBarContainer.getVisibility() == View.GONE) {
            seekBarContainer.setVisibility(View.VISIBLE);
            seekBarContainer.startAnimation(showAnimation);
        }
        // Runs last so addSticker reads the stickerType set above.
        addSticker(stickerResId, null);
    }

    /**
     * Writes photoBitmap to DCIM/Carbon as Photo_ plus the current milliseconds, with .png or
     * .jpg. A progress dialog covers the work; the worker thread creates the folder if needed,
     * compresses, asks the media scanner to index the file, waits a second and dismisses the
     * dialog, and the dismiss listener, which Dialog runs on the UI thread, reports the result and
     * opens the share flow. If the folder cannot be created, a toast is shown instead.
     */
    private void saveImage(final boolean usePNG) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        // Not cancelable, so the user cannot close the dialog by hand. Any dismissal would fire
        // the listener below, which acts on whatever savedImagePath holds at that moment.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The file work runs off the UI thread; it reaches the UI only through
        // progressDialog.dismiss and runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File storageDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Carbon");
                    boolean success = true;
                    if (!storageDir.exists()) {
                        // mkdirs also creates missing parents and returns false when it cannot,
                        // which leads to the toast branch.
                        success = storageDir.mkdirs();
                    }
                    if (success) {
                        // The millisecond timestamp keeps names apart across saves; two saves
                        // started in the same millisecond would open the same path, and
                        // FileOutputStream would overwrite the first file.
                        String prefix = "Photo_" + System.currentTimeMillis();
                        // Only saveImage(true) is called, from the done button, so the PNG branch
                        // is the one in use.
                        String extension = usePNG ? ".png" : ".jpg";
                        String fileName = prefix + extension;
                        // Set before writing so the dismiss listener has the path; the catch below
                        // resets it if any step of the write throws.
                        savedImagePath = storageDir.getPath() + File.separator + fileName;
                        File imageFile = new File(savedImagePath);
                        try {
                            if (!imageFile.exists())
                                imageFile.createNewFile();
                            FileOutputStream fos = new FileOutputStream(imageFile);
                            if (usePNG) {
                                // PNG is lossless, so the quality argument has no effect and
                                // transparent areas stay transparent.
                                photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            } else {
                                // JPEG has no alpha channel, so draw the image over a white background
                                Bitmap jpegBitmap = Bitmap.createBitmap(
                                        photoBitmap.getWidth(),
                                        photoBitmap.getHeight(),
                                        photoBitmap.getConfig());
                                Canvas canvas = new Canvas(jpegBitmap);
                                canvas.drawColor(Color.WHITE);
                                canvas.drawBitmap(photoBitmap, 0, 0, null);
                                jpegBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                // The temporary white-backed copy is recycled right after
                                // compress, since nothing else holds it.
                                jpegBitmap.recycle();
                            }
                            fos.flush();
                            fos.close();
                            // Reached only when compress, flush and close all returned without
                            // throwing.
                            imageSaved = true;
                            // The scan broadcast with a file Uri lets the system media index pick
                            // up the new image so it shows in gallery apps.
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(imageFile));
                            sendBroadcast(scanIntent);
                        } catch (Exception x) {
                            x.printStackTrace();
                            // Tells the dismiss listener that nothing was saved.
                            savedImagePath = null;
                        }
                        Thread.sleep(1000);
                        // Reached whether the write succeeded or threw, since the inner catch
                        // swallows the exception. The dismiss listener then opens the share
                        // screen with savedImagePath, or tells that the save failed.
                        progressDialog.dismiss();
                    } else {
                        Log.d("", "Can't create directory to save image.");
                        // Toast has to be shown from the UI thread, so it is posted with
                        // runOnUiThread. On this branch the thread ends without dismissing the
                        // dialog, so the dismiss listener and the share screen are not reached.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.create_dir_err),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        // Runs once, on the UI thread, when the worker dismisses the dialog.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null path means the write threw; the user gets the failure toast and stays on
                // this screen.
                if (savedImagePath == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.save_err), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.saved) + " " + savedImagePath, Toast.LENGTH_LONG).show();
                // Opens LoadingAdsActivity with the name of the next screen in GoTo, the saved
                // file's plain path (not a content Uri) in uri, and "logo" in way; how those
                // extras are read is up to that activity.
                Intent intent = new Intent(PhotoEffectsActivity.this, LoadingAdsActivity.class);
                intent.putExtra("GoTo", "ShareImageActivity");
                intent.putExtra("uri", savedImagePath);
                intent.putExtra("way", "logo");
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the views and listeners the rest of the activity uses and loads the shared show and
     * hide animations; it must run after setContentView, and onCreate calls it before any code
     * that reads these fields. Each font label is set in the font file that its onClick case later
     * applies, so a label and its case must name the same file.
     */
    private void findViews() {
        stickerButtonImage = (ImageView) findViewById(R.id.img2);
        textButtonImage = (ImageView) findViewById(R.id.img3);
        mainLayout = (RelativeLayout) findViewById(R.id.lay_main);
        stickerLayer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        addStickerButton = (RelativeLayout) findViewById(R.id.add_sticker);
        addTextButton = (RelativeLayout) findViewById(R.id.add_text);
        // The activity itself handles taps on both toolbar buttons through onClick.
        addStickerButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        textEditLayout = (LinearLayout) findViewById(R.id.lay_textEdit);
        seekBarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        showAnimation = AppUtils.loadShowAnimation(this);
        hideAnimation = AppUtils.loadHideAnimation(this);
        // Setting a listener makes each panel clickable, so taps on its empty areas end there
        // instead of falling through to views beneath it.
        textEditLayout.setOnClickListener(new TextEditClickListener());
        seekBarContainer.setOnClickListener(new ContainerClickListener());
        ((TextView) findViewById(R.id.txt1)).setTypeface(AppUtils.getTypeface(this, "ffont1.ttf"));
        ((TextView) findViewById(R.id.txt2)).setTypeface(AppUtils.getTypeface(this, "ffont2.ttf"));
        ((TextView) findViewById(R.id.txt3)).setTypeface(AppUtils.getTypeface(this, "ffont3.ttf"));
        ((TextView) findViewById(R.id.txt4)).setTypeface(AppUtils.getTypeface(this, "ffont4.ttf"));
        ((TextView) findViewById(R.id.txt5)).setTypeface(AppUtils.getTypeface(this, "ffont5.ttf"));
        ((TextView) findViewById(R.id.txt6)).setTypeface(AppUtils.getTypeface(this, "ffont6.ttf"));
        ((TextView) findViewById(R.id.txt7)).setTypeface(AppUtils.getTypeface(this, "ffont7.otf"));
        ((TextView) findViewById(R.id.txt8)).setTypeface(AppUtils.getTypeface(this, "ffont8.otf"));
        ((TextView) findViewById(R.id.txt9)).setTypeface(AppUtils.getTypeface(this, "ffont9.ttf"));
        ((TextView) findViewById(R.id.txt10)).setTypeface(AppUtils.getTypeface(this, "ffont10.ttf"));
        ((TextView) findViewById(R.id.txt11)).setTypeface(AppUtils.getTypeface(this, "ffont11.ttf"));
        ((TextView) findViewById(R.id.txt12)).setTypeface(AppUtils.getTypeface(this, "ffont12.ttf"));
        ((TextView) findViewById(R.id.txt13)).setTypeface(AppUtils.getTypeface(this, "ffont13.ttf"));
        ((TextView) findViewById(R.id.txt14)).setTypeface(AppUtils.getTypeface(this, "ffont14.ttf"));
        ((TextView) findViewById(R.id.txt15)).setTypeface(AppUtils.getTypeface(this, "ffont15.ttf"));
        ((TextView) findViewById(R.id.txt16)).setTypeface(AppUtils.getTypeface(this, "ffont16.ttf"));
        ((TextView) findViewById(R.id.txt17)).setTypeface(AppUtils.getTypeface(this, "ffont17.ttf"));
        ((TextView) findViewById(R.id.txt18)).setTypeface(AppUtils.getTypeface(this, "ffont18.otf"));
        ((TextView) findViewById(R.id.txt20)).setTypeface(AppUtils.getTypeface(this, "ffont20.ttf"));
        ((TextView) findViewById(R.id.txt21)).setTypeface(AppUtils.getTypeface(this, "ffont21.ttf"));
        ((TextView) findViewById(R.id.txt22)).setTypeface(AppUtils.getTypeface(this, "ffont22.ttf"));
        ((TextView) findViewById(R.id.txt23)).setTypeface(AppUtils.getTypeface(this, "ffont23.ttf"));
        ((TextView) findViewById(R.id.txt24)).setTypeface(AppUtils.getTypeface(this, "ffont24.ttf"));
        ((TextView) findViewById(R.id.txt25)).setTypeface(AppUtils.getTypeface(this, "ffont25.ttf"));
        ((TextView) findViewById(R.id.txt26)).setTypeface(AppUtils.getTypeface(this, "ffont26.ttf"));
        ((TextView) findViewById(R.id.txt27)).setTypeface(AppUtils.getTypeface(this, "ffont27.ttf"));
        ((TextView) findViewById(R.id.txt28)).setTypeface(AppUtils.getTypeface(this, "ffont28.ttf"));
        ((TextView) findViewById(R.id.txt29)).setTypeface(AppUtils.getTypeface(this, "ffont29.ttf"));
        ((TextView) findViewById(R.id.txt30)).setTypeface(AppUtils.getTypeface(this, "ffont30.ttf"));
        ((TextView) findViewById(R.id.txt31)).setTypeface(AppUtils.getTypeface(this, "ffont31.ttf"));
        ((TextView) findViewById(R.id.txt32)).setTypeface(AppUtils.getTypeface(this, "ffont32.ttf"));
        ((TextView) findViewById(R.id.txt33)).setTypeface(AppUtils.getTypeface(this, "ffont33.ttf"));
        ((TextView) findViewById(R.id.txt34)).setTypeface(AppUtils.getTypeface(this, "ffont34.ttf"));
        ((TextView) findViewById(R.id.txt35)).setTypeface(AppUtils.getTypeface(this, "ffont35.ttf"));
        ((TextView) findViewById(R.id.txt36)).setTypeface(AppUtils.getTypeface(this, "ffont36.ttf"));
        ((TextView) findViewById(R.id.txt37)).setTypeface(AppUtils.getTypeface(this, "ffont37.ttf"));
        ((TextView) findViewById(R.id.txt38)).setTypeface(AppUtils.getTypeface(this, "ffont38.ttf"));
        ((TextView) findViewById(R.id.txt39)).setTypeface(AppUtils.getTypeface(this, "ffont39.otf"));
        ((TextView) findViewById(R.id.txt40)).setTypeface(AppUtils.getTypeface(this, "ffont40.ttf"));
        ((TextView) findViewById(R.id.txt41)).setTypeface(AppUtils.getTypeface(this, "ffont41.otf"));
        ((TextView) findViewById(R.id.txt42)).setTypeface(AppUtils.getTypeface(this, "ffont42.ttf"));
        ((TextView) findViewById(R.id.txt43)).setTypeface(AppUtils.getTypeface(this, "ffont43.ttf"));
        ((TextView) findViewById(R.id.txt44)).setTypeface(AppUtils.getTypeface(this, "ffont44.ttf"));
        ((TextView) findViewById(R.id.txt45)).setTypeface(AppUtils.getTypeface(this, "ffont45.ttf"));
        ((TextView) findViewById(R.id.txt46)).setTypeface(AppUtils.getTypeface(this, "ffont46.otf"));
        ((TextView) findViewById(R.id.txt47)).setTypeface(AppUtils.getTypeface(this, "ffont47.ttf"));
        ((TextView) findViewById(R.id.txt48)).setTypeface(AppUtils.getTypeface(this, "ffont48.ttf"));
        ((TextView) findViewById(R.id.txt49)).setTypeface(AppUtils.getTypeface(this, "ffont49.ttf"));
        ((TextView) findViewById(R.id.txt50)).setTypeface(AppUtils.getTypeface(this, "ffont50.ttf"));
        ((TextView) findViewById(R.id.txt51)).setTypeface(AppUtils.getTypeface(this, "ffont51.ttf"));
        ((TextView) findViewById(R.id.txt52)).setTypeface(AppUtils.getTypeface(this, "ffont52.ttf"));
        ((TextView) findViewById(R.id.txt1)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt2)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt3)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt4)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt5)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt6)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt7)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt8)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt9)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt10)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt11)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt12)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt13)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt14)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt15)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt16)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt17)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt18)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt20)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt21)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt22)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt23)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt24)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt25)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt26)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt27)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt28)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt29)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt30)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt31)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt32)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt33)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt34)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt35)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt36)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt37)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt38)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt39)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt40)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt41)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt42)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt43)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt44)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt45)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt46)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt47)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt48)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt49)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt50)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt51)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt52)).setOnClickListener(this);
        // The three seek bars report to the same onProgressChanged, which tells them apart by id:
        // seekBar2 sets text alpha, alpha_seekBar sticker alpha and hue_seekBar sticker hue.
        textAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        stickerAlphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        // Both colour pickers get their palette and listener later, in onCreate.
        colorPicker = (LineColorPicker) findViewById(R.id.picker);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        stickerAlphaSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        hueLayout = (RelativeLayout) findViewById(R.id.lay_hue);
        // Taps that reach mainLayout or stickerLayer themselves, rather than a sticker on them,
        // deselect everything and close the panels.
        mainLayout.setOnClickListener(new MainLayerClickListener());
        stickerLayer.setOnClickListener(new CanvasClickListener());
    }

    /**
     * Builds the five sticker tabs and one adapter per set; positions map to sets in
     * TabSelectHandler as 0 doodle, 1 light, 2 logo, 3 bubble and 4 emoji, independent of the
     * label strings added here. All five adapters share one item listener, so each thumbnail tap
     * goes through showStickerOptions.
     */
    private void setupStickerTabs() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.addTab(this.getResources().getString(R.string.monster));
        tabHost.addTab(this.getResources().getString(R.string.love));
        tabHost.addTab(this.getResources().getString(R.string.invit));
        tabHost.addTab(this.getResources().getString(R.string.birthday));
        tabHost.addTab(this.getResources().getString(R.string.smily));
        tabHost.setOnTabClickListener(new TabSelectHandler());
        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_recyclerview);
        // Tells the recycler its size does not depend on adapter contents, so swapping adapters
        // does not make it re-measure itself.
        stickerRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Thumbnails scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(layoutManager);
        bubbleAdapter = new ThumbnailAdapter(this, bubbleStickers);
        doodleAdapter = new ThumbnailAdapter(this, doodleStickers);
        emojiAdapter = new ThumbnailAdapter(this, emojiStickers);
        lightAdapter = new ThumbnailAdapter(this, lightStickers);
        logoAdapter = new ThumbnailAdapter(this, logoStickers);
        // Before any tab is clicked, tab 0 is marked and its doodle set is shown, as
        // TabSelectHandler shows it.
        tabHost.setTabSelected(0);
        stickerRecycler.setAdapter(doodleAdapter);
        // One listener instance serves all sets because it does not depend on which set was
        // tapped.
        StickerItemClickListener itemClickListener = new StickerItemClickListener();
        bubbleAdapter.setListener(itemClickListener);
        doodleAdapter.setListener(itemClickListener);
        emojiAdapter.setListener(itemClickListener);
        lightAdapter.setListener(itemClickListener);
        logoAdapter.setListener(itemClickListener);
    }

    /**
     * Launches TextActivity for a brand-new text box with the same centred 200 by 200 placement as
     * addSticker and neutral defaults: black text at alpha 100, no shadow, background alpha 0.
     * isEditingText stays false, so the 908 result adds a new TextStickerView rather than changing
     * the last child.
     */
    private void openTextEditor() {
        Intent textIntent = new Intent(this, TextActivity.class);
        Bundle args = new Bundle();
        args.putInt("X", stickerLayer.getWidth() / 2 - BitmapUtils.dpToPx(this, 100));
        args.putInt("Y", stickerLayer.getHeight() / 2 - BitmapUtils.dpToPx(this, 100));
        args.putInt("wi", BitmapUtils.dpToPx(this, 200));
        args.putInt("he", BitmapUtils.dpToPx(this, 200));
        args.putString("text", "");
        args.putString("fontName", "");
        args.putInt("tColor", Color.BLACK);
        args.putInt("tAlpha", 100);
        args.putInt("shadowColor", Color.BLACK);
        args.putInt("shadowProg", 0);
        args.putInt("bgDrawable", 0);
        args.putInt("bgColor", Color.BLACK);
        args.putInt("bgAlpha", 0);
        args.putFloat("rotation", 0);
        // The "view" extra is sent only on this path; editLastText does not send it.
        args.putString("view", "mosaic");
        textIntent.putExtras(args);
        // Request code 908 is the one onActivityResult checks for text results.
        startActivityForResult(textIntent, 908);
    }

    /**
     * Sticker listener callback; closes the sticker seek-bar panel and the text panel, animating
     * only the ones that are open. The sticker picker is left as it is.
     */
    @Override
    public void hidePanels() {
        if (seekBarContainer.getVisibility() == View.VISIBLE) {
            seekBarContainer.startAnimation(hideAnimation);
            seekBarContainer.setVisibility(View.GONE);
        }
        if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.startAnimation(hideAnimation);
            textEditLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Has an empty body; each font case in onClick calls it with the tapped label's id before
     * applyFont.
     */
    public void onSelectionChanged(int viewId) {

    }

    /**
     * Reopens TextActivity on the newest text sticker with all of its current TextInfo values. The
     * last child of stickerLayer must be a TextStickerView: any other view type throws
     * ClassCastException at the cast, and an empty layer gives a null child and a
     * NullPointerException. resetSelection runs first so no border stays on while editing, and
     * isEditingText makes the result update this same view.
     */
    @Override
    public void editLastText() {
        resetSelection();
        isEditingText = true;
        View view = stickerLayer.getChildAt(stickerLayer.getChildCount() - 1);
        TextStickerView textStickerView = (TextStickerView) view;
        TextInfo info = textStickerView.getTextInfo();
        Intent textIntent = new Intent(this, TextActivity.class);
        Bundle args = new Bundle();
        // TextInfo position values are cast to int for the extras, dropping any fraction.
        args.putInt("X", (int) info.getX());
        args.putInt("Y", (int) info.getY());
        args.putInt("wi", info.getWidth());
        args.putInt("he", info.getHeight());
        args.putString("text", info.getText());
        args.putString("fontName", info.getFontName());
        args.putInt("tColor", info.getTextColor());
        args.putInt("tAlpha", info.getTextAlpha());
        args.putInt("shadowColor", info.getShadowColor());
        args.putInt("shadowProg", info.getShadowProgress());
        args.putString("bgDrawable", info.getBackgroundDrawable());
        args.putInt("bgColor", info.getBackgroundColor());
        args.putInt("bgAlpha", info.getBackgroundAlpha());
        // Rotation travels as a float, matching the getFloat in onActivityResult.
        args.putFloat("rotation", info.getRotation());
        textIntent.putExtras(args);
        startActivityForResult(textIntent, 908);
    }

    /**
     * Gives the tab label with the given id the txtColor colour and the other label white; an id
     * matching neither leaves both white.
     */
    public void highlightTab(int id) {
        for (int i = 0; i < tabLabels.length; i++) {
            if (tabLabels[i].getId() == id) {
                tabLabels[i].setTextColor(getResources().getColor(R.color.txtColor));
            } else {
                tabLabels[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Deselects everything: both toolbar buttons get the trans background and each sticker and
     * text sticker hides its border.
     */
    public void resetSelection() {
        addStickerButton
                .setBackgroundResource(R.drawable.trans);
        addTextButton
                .setBackgroundResource(R.drawable.trans);
        int childCount = stickerLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = stickerLayer.getChildAt(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setBorderVisibility(false);
            }
        }
    }

    /**
     * Same border reset as resetSelection, but leaves the toolbar button backgrounds alone;
     * onTouchDown uses it so a press changes the selection without touching the toolbar.
     */
    public void clearBorders() {
        int childCount = stickerLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = stickerLayer.getChildAt(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setBorderVisibility(false);
            }
        }
    }

    /**
     * Sets both tab labels white, the look used when no tool is active.
     */
    public void resetTabColors() {
        for (TextView textView : tabLabels) {
            textView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Handles the TextActivity result. On RESULT_OK it rebuilds a TextInfo from the extras,
     * falling back to defaults for missing keys; with isEditingText set it puts that info into the
     * last child, otherwise it appends a new TextStickerView. Either way the edited view ends with
     * its border on and the text panel is opened. A non-OK 908 result only clears isEditingText,
     * so the next result is not taken for an edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 908) {
                // With RESULT_OK the data Intent has to be present, since its extras are read
                // without a null check.
                Bundle extras = data.getExtras();
                TextInfo info = new TextInfo();
                info.setX(extras.getInt("X", 0));
                info.setY(extras.getInt("Y", 0));
                // Missing size keys fall back to the 200 box size used when the text editor is
                // opened.
                info.setWidth(extras.getInt("wi", BitmapUtils.dpToPx(this, 200)));
                info.setHeight(extras.getInt("he", BitmapUtils.dpToPx(this, 200)));
                info.setText(extras.getString("text", ""));
                info.setFontName(extras.getString("fontName", ""));
                // These fallbacks differ from the values openTextEditor sends; they apply only
                // when TextActivity leaves a key out.
                info.setTextColor(extras.getInt("tColor",
                        Color.parseColor("#4149b6")));
                info.setTextAlpha(extras.getInt("tAlpha", 100));
                info.setShadowColor(extras.getInt("shadowColor",
                        Color.parseColor("#7641b6")));
                info.setShadowProgress(extras.getInt("shadowProg", 5));
                info.setBackgroundColor(extras.getInt("bgColor", 0x000000));
                info.setBackgroundDrawable(extras.getString("bgDrawable", "0"));
                info.setBackgroundAlpha(extras.getInt("bgAlpha", 0xFF));
                info.setRotation(extras.getFloat("rotation", 0));
                if (isEditingText) {
                    // Relies on the last child still being the TextStickerView that editLastText
                    // read from.
                    TextStickerView textStickerView = (TextStickerView) stickerLayer
                            .getChildAt(stickerLayer.getChildCount() - 1);
                    textStickerView.setTextInfo(info, false);
                    int stickerChildCount = this.stickerLayer.getChildCount();
                    // The border is set off and then back on, leaving the edited view selected for
                    // the font, colour and alpha controls.
                    if (stickerChildCount != 0) {
                        View view = this.stickerLayer.getChildAt(stickerChildCount - 1);
                        if (view instanceof TextStickerView) {
                            ((TextStickerView) view).setBorderVisibility(false);
                            if (!((TextStickerView) view).getBorderVisibility()) {
                                ((TextStickerView) view).setBorderVisibility(true);
                            }
                        }
                    }
                    isEditingText = false;
                } else {
                    // A new text sticker is appended, so it becomes the last child and is drawn
                    // above every other item.
                    TextStickerView textStickerView = new TextStickerView(this);
                    stickerLayer.addView(textStickerView);
                    textStickerView.setTextInfo(info, false);
                    textStickerView.setTextStickerListener(this);
                    textStickerView.setBorderVisibility(false);
                    // Gives the new view the size of centerLayout, the area captured on save.
                    textStickerView.setContainerSize(centerLayout.getWidth(),
                            centerLayout.getHeight());
                    // The last child is the view just added, so this turns its border on and makes
                    // it the selected item.
                    int stickerChildCount = stickerLayer.getChildCount();
                    if (stickerChildCount != 0) {
                        View view = stickerLayer.getChildAt(stickerChildCount - 1);
                        if (view instanceof TextStickerView) {
                            if (!((TextStickerView) view).getBorderVisibility()) {
                                ((TextStickerView) view).setBorderVisibility(true);
                            }
                        }
                    }
                }
                // Opens the text panel only if it is hidden, and marks the text tool as active in
                // the toolbar and tab labels.
                if (textEditLayout.getVisibility() == View.GONE) {
                    addStickerButton
                            .setBackgroundResource(R.drawable.trans);
                    addTextButton
                            .setBackgroundResource(R.drawable.overlay);
                    textEditLayout.setVisibility(View.VISIBLE);
                    textEditLayout.startAnimation(showAnimation);
                    highlightTab(R.id.txt_3);
                    stickerButtonImage.setBackgroundResource(R.drawable.stkrw);
                    textButtonImage.setBackgroundResource(R.drawable.textc);
                }
            }
        } else if (requestCode == 908) {
            isEditingText = false;
        }
    }

    /**
     * Closes at most one panel per press, in the order text, sticker picker, seek bars. When none
     * is open, Back leaves this screen as usual.
     */
    @Override
    public void onBackPressed() {
        if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.startAnimation(hideAnimation);
            textEditLayout.setVisibility(View.GONE);
            return;
        }
        if (stickerContainer.getVisibility() == View.VISIBLE) {
            stickerContainer.startAnimation(hideAnimation);
            stickerContainer.setVisibility(View.GONE);
            return;
        }
        if (seekBarContainer.getVisibility() == View.VISIBLE) {
            seekBarContainer.startAnimation(hideAnimation);
            seekBarContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Single click handler for the toolbar buttons, the two colour-dialog buttons and every font
     * label, dispatched by view id. The font cases follow one pattern: report the label id to
     * onSelectionChanged, then apply that label's font file to the selected text stickers.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bck:
                onBackPressed();
                break;

            // Done: deselect, close the panels, then snapshot centerLayout and save it as PNG. The
            // snapshot has to come after resetSelection and clearBorders so the frame is taken
            // with all borders off.
            case R.id.btn_done:
                resetSelection();
                clearBorders();
                if (stickerContainer.getVisibility() == View.VISIBLE) {
                    stickerContainer.startAnimation(hideAnimation);
                    stickerContainer.setVisibility(View.GONE);
                }
                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.startAnimation(hideAnimation);
                    textEditLayout.setVisibility(View.GONE);
                }
                stickerButtonImage
                        .setBackgroundResource(R.drawable.stkrw);
                textButtonImage.setBackgroundResource(R.drawable.textw);
                // Replaces the fitted photo with the snapshot; from here on photoBitmap holds the
                // composite.
                photoBitmap = captureView(centerLayout);
                saveImage(true);
                break;

            // Closes the seek-bar and picker panels without animation, clears the selection and
            // opens TextActivity for a new text box.
            case R.id.add_text:
                seekBarContainer.setVisibility(View.GONE);
                stickerContainer.setVisibility(View.GONE);
                stickerButtonImage
                        .setBackgroundResource(R.drawable.stkrw);
                textButtonImage.setBackgroundResource(R.drawable.textw);
                resetSelection();
                openTextEditor();
                break;

            // Toggles the sticker picker: when hidden it is shown and the sticker tool is marked
            // active; when shown it is hidden and the toolbar and tab labels return to their idle
            // look. The selection is cleared and the other two panels are closed in both cases.
            case R.id.add_sticker:
                resetSelection();
                textEditLayout.setVisibility(View.GONE);
                seekBarContainer.setVisibility(View.GONE);
                if (stickerContainer.getVisibility() == View.GONE) {
                    stickerContainer
                            .setVisibility(View.VISIBLE);
                    stickerContainer.startAnimation(showAnimation);
                    addStickerButton
                            .setBackgroundResource(R.drawable.overlay);
                    addTextButton
                            .setBackgroundResource(R.drawable.trans);
                    stickerButtonImage
                            .setBackgroundResource(R.drawable.stkrc);
                    textButtonImage.setBackgroundResource(R.drawable.textw);
                    highlightTab(R.id.txt_2);
                } else {
                    stickerContainer.startAnimation(hideAnimation);
                    stickerContainer.setVisibility(View.GONE);
                    addStickerButton
                            .setBackgroundResource(R.drawable.trans);
                    addTextButton
                            .setBackgroundResource(R.drawable.trans);
                    stickerButtonImage
                            .setBackgroundResource(R.drawable.stkrw);
                    textButtonImage.setBackgroundResource(R.drawable.textw);
                    resetTabColors();
                }

                break;

            // Opens the free colour dialog starting at colour 0; on OK the colour goes to every
            // selected item, text stickers and image stickers alike.
            case R.id.btnColor:
                AmbilWarnaDialog stickerColorDialog = new AmbilWarnaDialog(this, 0,
                        new StickerColorPickerListener());
                stickerColorDialog.show();
                break;

            // Same effect as btnColor; its listener also colours both kinds of selected item.
            case R.id.btn_txtColor:
                AmbilWarnaDialog textColorDialog = new AmbilWarnaDialog(this, 0,
                        new TextColorPickerListener());
                textColorDialog.show();
                break;
            // Font cases: each label id maps to the same file name that findViews set as that
            // label's typeface.
            case R.id.txt1:
                onSelectionChanged(R.id.txt1);
                applyFont("ffont1.ttf");
                break;
            case R.id.txt2:
                onSelectionChanged(R.id.txt2);
                applyFont("ffont2.ttf");
                break;
            case R.id.txt3:
                onSelectionChanged(R.id.txt3);
                applyFont("ffont3.ttf");
                break;
            case R.id.txt4:
                onSelectionChanged(R.id.txt4);
                applyFont("ffont4.ttf");
                break;
            case R.id.txt5:
                onSelectionChanged(R.id.txt5);
                applyFont("ffont5.ttf");
                break;
            case R.id.txt6:
                onSelectionChanged(R.id.txt6);
                applyFont("ffont6.ttf");
                break;
            case R.id.txt7:
                onSelectionChanged(R.id.txt7);
                applyFont("ffont7.otf");
                break;
            case R.id.txt8:
                onSelectionChanged(R.id.txt8);
                applyFont("ffont8.otf");
                break;
            case R.id.txt9:
                onSelectionChanged(R.id.txt9);
                applyFont("ffont9.ttf");
                break;
            case R.id.txt10:
                onSelectionChanged(R.id.txt10);
                applyFont("ffont10.ttf");
                break;
            case R.id.txt11:
                onSelectionChanged(R.id.txt11);
                applyFont("ffont11.ttf");
                break;
            case R.id.txt12:
                onSelectionChanged(R.id.txt12);
                applyFont("ffont12.ttf");
                break;
            case R.id.txt13:
                onSelectionChanged(R.id.txt13);
                applyFont("ffont13.ttf");
                break;
            case R.id.txt14:
                onSelectionChanged(R.id.txt14);
                applyFont("ffont14.ttf");
                break;
            case R.id.txt15:
                onSelectionChanged(R.id.txt15);
                applyFont("ffont15.ttf");
                break;
            case R.id.txt16:
                onSelectionChanged(R.id.txt16);
                applyFont("ffont16.ttf");
                break;
            case R.id.txt17:
                onSelectionChanged(R.id.txt17);
                applyFont("ffont17.ttf");
                break;
            case R.id.txt18:
                onSelectionChanged(R.id.txt18);
                applyFont("ffont18.otf");
                break;
            case R.id.txt20:
                onSelectionChanged(R.id.txt20);
                applyFont("ffont20.ttf");
                break;
            case R.id.txt21:
                onSelectionChanged(R.id.txt21);
                applyFont("ffont21.ttf");
                break;
            case R.id.txt22:
                onSelectionChanged(R.id.txt22);
                applyFont("ffont22.ttf");
                break;
            case R.id.txt23:
                onSelectionChanged(R.id.txt23);
                applyFont("ffont23.ttf");
                break;
            case R.id.txt24:
                onSelectionChanged(R.id.txt24);
                applyFont("ffont24.ttf");
                break;
            case R.id.txt25:
                onSelectionChanged(R.id.txt25);
                applyFont("ffont25.ttf");
                break;
            case R.id.txt26:
                onSelectionChanged(R.id.txt26);
                applyFont("ffont26.ttf");
                break;
            case R.id.txt27:
                onSelectionChanged(R.id.txt27);
                applyFont("ffont27.ttf");
                break;
            case R.id.txt28:
                onSelectionChanged(R.id.txt28);
                applyFont("ffont28.ttf");
                break;
            case R.id.txt29:
                onSelectionChanged(R.id.txt29);
                applyFont("ffont29.ttf");
                break;
            case R.id.txt30:
                onSelectionChanged(R.id.txt30);
                applyFont("ffont30.ttf");
                break;
            case R.id.txt31:
                onSelectionChanged(R.id.txt31);
                applyFont("ffont31.ttf");
                break;
            case R.id.txt32:
                onSelectionChanged(R.id.txt32);
                applyFont("ffont32.ttf");
                break;
            case R.id.txt33:
                onSelectionChanged(R.id.txt33);
                applyFont("ffont33.ttf");
                break;
            case R.id.txt34:
                onSelectionChanged(R.id.txt34);
                applyFont("ffont34.ttf");
                break;
            case R.id.txt35:
                onSelectionChanged(R.id.txt35);
                applyFont("ffont35.ttf");
                break;
            case R.id.txt36:
                onSelectionChanged(R.id.txt36);
                applyFont("ffont36.ttf");
                break;
            case R.id.txt37:
                onSelectionChanged(R.id.txt37);
                applyFont("ffont37.ttf");
                break;
            case R.id.txt38:
                onSelectionChanged(R.id.txt38);
                applyFont("ffont38.ttf");
                break;
            case R.id.txt39:
                onSelectionChanged(R.id.txt39);
                applyFont("ffont39.otf");
                break;
            case R.id.txt40:
                onSelectionChanged(R.id.txt40);
                applyFont("ffont40.ttf");
                break;
            case R.id.txt41:
                onSelectionChanged(R.id.txt41);
                applyFont("ffont41.otf");
                break;
            case R.id.txt42:
                onSelectionChanged(R.id.txt42);
                applyFont("ffont42.ttf");
                break;
            case R.id.txt43:
                onSelectionChanged(R.id.txt43);
                applyFont("ffont43.ttf");
                applyFont("ffont43.ttf");
                break;
            case R.id.txt44:
                onSelectionChanged(R.id.txt44);
                applyFont("ffont44.ttf");
                break;
            case R.id.txt45:
                onSelectionChanged(R.id.txt45);
                applyFont("ffont45.ttf");
                break;
            case R.id.txt46:
                onSelectionChanged(R.id.txt46);
                applyFont("ffont46.otf");
                break;
            case R.id.txt47:
                onSelectionChanged(R.id.txt47);
                applyFont("ffont47.ttf");
                break;
            case R.id.txt48:
                onSelectionChanged(R.id.txt48);
                applyFont("ffont48.ttf");
                break;
            case R.id.txt49:
                onSelectionChanged(R.id.txt49);
                applyFont("ffont49.ttf");
                break;
            case R.id.txt50:
                onSelectionChanged(R.id.txt50);
                applyFont("ffont50.ttf");
                break;
            case R.id.txt51:
                onSelectionChanged(R.id.txt51);
                applyFont("ffont51.ttf");
                break;
            case R.id.txt52:
                onSelectionChanged(R.id.txt52);
                applyFont("ffont52.ttf");
                break;
        }
    }

    /**
     * Order matters here: the title feature and fullscreen flags are set before setContentView, as
     * requestWindowFeature requires; findViews runs before any code that touches its views; and
     * tabLabels is filled last, so highlightTab and resetTabColors can only be used after
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second);
        // prefsEditor and appPrefs open the same private file; the default preferences read by
        // adsReceiver are a separate file.
        prefsEditor = getSharedPreferences("MY_PREFS_NAME",
                MODE_PRIVATE).edit();
        appPrefs = getSharedPreferences("MY_PREFS_NAME",
                MODE_PRIVATE);
        defaultPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        photoView = (ImageView) findViewById(R.id.imageView);
        centerLayout = (RelativeLayout) findViewById(R.id.center_rel);
        stickerContainer = (RelativeLayout) findViewById(R.id.sticker_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        headerTypeface = AppUtils.getTitleTypeface(this);
        ((TextView) findViewById(R.id.txtheader)).setTypeface(headerTypeface);
        ((TextView) findViewById(R.id.txt_2)).setTypeface(headerTypeface);
        ((TextView) findViewById(R.id.txt_3)).setTypeface(headerTypeface);
        findViews();
        // Screen size in pixels bounds the photo.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        try {
            // Scales the cropped photo from CropActivity to fit within the screen width and the
            // screen height less dpToPx(135). On a 1080 by 1920 screen where dpToPx(135) is 405,
            // for example, the photo must fit in 1080 by 1515; how fitBitmap scales inside that
            // box is up to AppUtils.
            photoBitmap = AppUtils.fitBitmap(CropActivity.croppedBitmap,
                    dm.widthPixels,
                    dm.heightPixels - BitmapUtils.dpToPx(this, 135));
            // centerLayout takes the photo's exact size, so the snapshot taken on save has the
            // size of the fitted image.
            centerLayout.getLayoutParams().width = photoBitmap.getWidth();
            centerLayout.getLayoutParams().height = photoBitmap.getHeight();
            // The new layout size takes effect only after requestLayout.
            centerLayout.postInvalidate();
            centerLayout.requestLayout();
            photoView.setImageBitmap(photoBitmap);
        } catch (OutOfMemoryError e) {
            // If scaling runs out of memory, photoBitmap stays as it was, null on a fresh start,
            // and centerLayout keeps its layout size, so the screen opens without a photo.
            e.printStackTrace();
        }
        // Turns the hex palette into colour ints for both line pickers.
        int[] colors = new int[colorHexes.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(colorHexes[i]);
        }
        colorPicker.setColors(colors);
        textColorPicker.setColors(colors);
        // Both pickers start on the first palette entry, white.
        colorPicker.setSelectedColor(colors[0]);
        textColorPicker.setSelectedColor(colors[0]);
        int selectedColor = colorPicker.getColor();
        int selectedTextColor = textColorPicker.getColor();
        // applyColorToItems acts only on children of stickerLayer with a visible border, so here
        // it changes nothing unless the layout already holds such a child.
        applyColorToItems(selectedColor, "st");
        applyColorToItems(selectedTextColor, "st");
        ColorChangeListener colorChangeListener = new ColorChangeListener();
        colorPicker.setOnColorChangedListener(colorChangeListener);
        textColorPicker.setOnColorChangedListener(colorChangeListener);
        setupStickerTabs();
        // Filled only after setupStickerTabs; before this point highlightTab would hit null
        // entries.
        tabLabels[0] = (TextView) findViewById(R.id.txt_2);
        tabLabels[1] = (TextView) findViewById(R.id.txt_3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies a seek-bar value to the selected items of the matching kind. fromUser is not
     * checked, so setProgress calls from onTouchDown and onTouchUp also land here and push the
     * value to whatever is selected at that moment.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        switch (seekBar.getId()) {
            // Text alpha: remembered in textAlphaProgress for onTouchUp, then applied to each text
            // sticker with its border on.
            case R.id.seekBar2:
                textAlphaProgress = progress;
                int childCount = stickerLayer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = stickerLayer.getChildAt(i);
                    if (view instanceof TextStickerView) {
                        boolean visibility = ((TextStickerView) view).getBorderVisibility();
                        if (visibility) {
                            ((TextStickerView) view).setTextAlpha(progress);
                        }
                    }
                }
                break;

            // alpha_seekBar (stickerAlphaSeekBar) drives sticker alpha on selected StickerViews.
            case R.id.alpha_seekBar:
                int alphaChildCount = stickerLayer.getChildCount();
                for (int i = 0; i < alphaChildCount; i++) {
                    View view = stickerLayer.getChildAt(i);
                    if (view instanceof StickerView) {
                        if (((StickerView) view).getBorderVisbilty()) {
                            ((StickerView) view).setAlphaProg(progress);
                        }
                    }
                }
                break;

            // Hue: applied to each image sticker with its border on; text stickers are not
            // affected.
            case R.id.hue_seekBar:
                int hueChildCount = stickerLayer.getChildCount();
                for (int i = 0; i < hueChildCount; i++) {
                    View view = stickerLayer.getChildAt(i);
                    if (view instanceof StickerView) {
                        if (((StickerView) view).getBorderVisbilty()) {
                            ((StickerView) view).setHueProg(progress);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Nothing extra happens at the start or end of a drag; every change is handled in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sticker listener callback for a press on an item. A press on a new item clears every border,
     * remembers the item and, for an image sticker, loads its alpha and hue into the two seek
     * bars. Whatever was pressed, the seek-bar panel and the sticker picker end up hidden, and the
     * text panel too for either sticker kind; onTouchUp then opens the panel that fits.
     */
    @Override
    public void onTouchDown(View view) {
        // Reference comparison: only a different view object counts as a new selection.
        if (view != touchedView) {
            clearBorders();
            touchedView = view;
            if (touchedView instanceof StickerView) {
                // These setProgress calls run after clearBorders, so onProgressChanged pushes the
                // values to whichever stickers have a border on by then.
                stickerAlphaSeekBar
                        .setProgress(((StickerView) touchedView).getAlphaProg());
                hueSeekBar.setProgress(((StickerView) touchedView).getHueProg());
            } else {
                seekBarContainer.setVisibility(View.GONE);
            }
        }
        if (touchedView instanceof StickerView) {
            textEditLayout.setVisibility(View.GONE);
            seekBarContainer.setVisibility(View.GONE);
        }
        if (touchedView instanceof TextStickerView) {
            textEditLayout.setVisibility(View.GONE);
            seekBarContainer.setVisibility(View.GONE);
        }
        // Runs for each press, including a repeat on the same item.
        seekBarContainer.setVisibility(View.GONE);
        stickerContainer.setVisibility(View.GONE);
    }

    /**
     * Opens the panel for the item last seen by onTouchDown: the text panel for a text sticker, or
     * the sticker seek-bar panel with both the colour and hue rows for an image sticker. Each path
     * also marks its tool as active in the toolbar and tab labels, and a panel is animated in only
     * when it was hidden.
     */
    @Override
    public void onTouchUp(View view) {
        if (touchedView instanceof TextStickerView) {
            if (textEditLayout.getVisibility() == View.GONE) {
                addStickerButton
                        .setBackgroundResource(R.drawable.trans);
                addTextButton
                        .setBackgroundResource(R.drawable.overlay);
                textEditLayout.setVisibility(View.VISIBLE);
                textEditLayout.startAnimation(showAnimation);
                stickerButtonImage.setBackgroundResource(R.drawable.stkrw);
                textButtonImage.setBackgroundResource(R.drawable.textc);
                highlightTab(R.id.txt_3);
            }
            if (textAlphaProgress != 0)
                textAlphaSeekBar.setProgress(textAlphaProgress);
        }
        if (touchedView instanceof StickerView) {
            // Concatenating with an empty string turns a null colour type into "null", so equals
            // is never called on null.
            if (("" + ((StickerView) touchedView).getColorType())
                    .equals("white")) {
                colorLayout.setVisibility(View.VISIBLE);
                hueLayout.setVisibility(View.VISIBLE);
            } else {
                colorLayout.setVisibility(View.VISIBLE);
                hueLayout.setVisibility(View.VISIBLE);
            }
            // When the panel is already open, only the icons and tab label are refreshed.
            if (seekBarContainer.getVisibility() == View.GONE) {
                addStickerButton
                        .setBackgroundResource(R.drawable.overlay);
                addTextButton
                        .setBackgroundResource(R.drawable.trans);
                seekBarContainer.setVisibility(View.VISIBLE);
                seekBarContainer.startAnimation(showAnimation);
            }
            stickerButtonImage
                    .setBackgroundResource(R.drawable.stkrc);
            textButtonImage.setBackgroundResource(R.drawable.textw);
            highlightTab(R.id.txt_2);
        }
    }

    /**
     * Handles the sticker colour dialog: cancel does nothing, OK colours every selected item.
     */
    class StickerColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {

        }

        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            applyColorToItems(color, "st");
        }
    }

    /**
     * Handles the text colour dialog; OK colours every selected item, image stickers included.
     */
    class TextColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {

        }

        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            applyColorToItems(color, "st");
        }
    }

    /**
     * Every thumbnail from every tab is added as a "color" sticker, which opens the hue row rather
     * than the colour row.
     */
    class StickerItemClickListener implements ThumbnailAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position, int drawableResId) {
            showStickerOptions("color", drawableResId);
        }
    }

    /**
     * Marks the tapped tab and swaps in that tab's adapter; a position outside 0 to 4 only marks
     * the tab.
     */
    class TabSelectHandler implements TabHost.OnTabClickListener {

        @Override
        public void onTabClick(int position, String label) {
            tabHost.setTabSelected(position);
            if (position == 0) {
                stickerRecycler.setAdapter(doodleAdapter);
            }
            if (position == 1) {
                stickerRecycler.setAdapter(lightAdapter);
            }
            if (position == 2) {
                stickerRecycler.setAdapter(logoAdapter);
            }
            if (position == 3) {
                stickerRecycler.setAdapter(bubbleAdapter);
            }
            if (position == 4) {
                stickerRecycler.setAdapter(emojiAdapter);
            }
        }
    }

    /**
     * Shared by both line pickers; each colour change goes at once to all selected items.
     */
    class ColorChangeListener implements OnColorChangedListener {

        @Override
        public void onColorChanged(int color) {
            applyColorToItems(color, "st");
        }
    }

    /**
     * A tap that reaches stickerLayer itself, not one of its stickers, deselects every item,
     * closes the seek-bar, text and picker panels with animation, and returns the toolbar icons
     * and tab labels to their idle look.
     */
    class CanvasClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            resetSelection();
            if (seekBarContainer.getVisibility() == View.VISIBLE) {
                seekBarContainer.startAnimation(hideAnimation);
                seekBarContainer.setVisibility(View.GONE);
            }
            if (textEditLayout.getVisibility() == View.VISIBLE) {
                textEditLayout.startAnimation(hideAnimation);
                textEditLayout.setVisibility(View.GONE);
            }
            if (stickerContainer.getVisibility() == View.VISIBLE) {
                stickerContainer.startAnimation(hideAnimation);
                stickerContainer.setVisibility(View.GONE);
            }
            stickerButtonImage
                    .setBackgroundResource(R.drawable.stkrw);
            textButtonImage.setBackgroundResource(R.drawable.textw);
            resetTabColors();
        }
    }

    /**
     * Same reset as CanvasClickListener, for taps that reach mainLayout.
     */
    class MainLayerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            resetSelection();
            if (seekBarContainer.getVisibility() == View.VISIBLE) {
                seekBarContainer.startAnimation(hideAnimation);
                seekBarContainer.setVisibility(View.GONE);
            }
            if (textEditLayout.getVisibility() == View.VISIBLE) {
                textEditLayout.startAnimation(hideAnimation);
                textEditLayout.setVisibility(View.GONE);
            }
            if (stickerContainer.getVisibility() == View.VISIBLE) {
                stickerContainer.startAnimation(hideAnimation);
                stickerContainer.setVisibility(View.GONE);
            }
            stickerButtonImage.setBackgroundResource(
                    R.drawable.stkrw);
            textButtonImage.setBackgroundResource(R.drawable.textw);
            resetTabColors();
        }
    }

    /**
     * Does nothing when run; its only effect is making seekBarContainer clickable so it keeps taps
     * on its own area.
     */
    class ContainerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Does nothing when run; its only effect is making textEditLayout clickable so it keeps taps
     * on its own area.
     */
    class TextEditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }
}
