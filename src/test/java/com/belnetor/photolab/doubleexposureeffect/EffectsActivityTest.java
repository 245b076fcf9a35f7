/*
 * Robolectric tests of the double-exposure screen, each started with a generated 40 x 30 photo
 * passed as the intent data. The effect runs asynchronously, so effect() polls until
 * filteredBitmap is replaced, idling the main looper in between, and then reads the preview's
 * bitmap. Pixels are checked at fractions of the image size, so the checks hold at any output
 * size. The tests cover the merge on done, reversing and colouring, overlay items, a file that is
 * no image, back handling, drags on the photo and EXIF rotation.
 */
package com.belnetor.photolab.doubleexposureeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belnetor.photolab.doubleexposureeffect.LoadingActivity.LoadingAdsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The double-exposure screen, started with a photo made here: light background, dark shape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsActivityTest {

    /**
     * The colour the effect gives the light parts of the photo, which are 0xffe0e0e0 in the input.
     */
    private static final int BKG = 0xfffdfdfd;

    /**
     * Each test gets a fresh folder, so the same file name can be reused across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A 40 x 30 light photo; the dark shape is the centre, or the left half when halfDark. */
    private Uri photo(String name, boolean halfDark) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffe0e0e0);
        Paint dark = new Paint();
        dark.setColor(0xff202020);
        // The centre rect spans x 12..28 and y 9..21, so the point (.5, .5), pixel (20, 15), is
        // dark and (.05, .05), pixel (2, 1), is light.
        new Canvas(b).drawRect(halfDark ? new Rect(0, 0, 20, 30) : new Rect(12, 9, 28, 21), dark);
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The format is chosen from the extension because the EXIF test needs a JPEG to carry
            // an orientation tag.
            b.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private EffectsActivity start(Uri uri) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EffectsActivity.class).setData(uri);
        return Robolectric.buildActivity(EffectsActivity.class, in).setup().get();
    }

    /** Waits for the effect run that replaces old, and returns what the preview shows. */
    private Bitmap effect(EffectsActivity a, Bitmap old) throws Exception {
        // Waits at most 300 x 10 ms, about 3 s, idling the looper so that the result posted from
        // the worker is applied; with old null, this waits for the first run.
        for (int i = 0; i < 300 && a.filteredBitmap == old; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when no new run finished within the wait.
        assertNotSame(old, a.filteredBitmap);
        return ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap();
    }

    private static int at(Bitmap b, float x, float y) {
        // Maps a fraction to a pixel by truncation: x .05 on a width of 40 gives column 2.
        return b.getPixel((int) (x * b.getWidth()), (int) (y * b.getHeight()));
    }

    private static void click(EffectsActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void effectThenDoneOpensCropWithMerge() throws Exception {
        EffectsActivity a = start(photo("p.png", false));
        Bitmap e = effect(a, null);
        assertEquals(BKG, at(e, .05f, .05f));
        assertEquals(Color.TRANSPARENT, at(e, .5f, .5f));

        // Cleared first, so the assertions below can only see the bitmap produced by this click.
        EffectsActivity.mergedBitmap = null;
        click(a, R.id.btn_done);
        Bitmap m = EffectsActivity.mergedBitmap;
        assertEquals(BKG, at(m, .05f, .05f));
        // Where the effect is transparent, the merged image shows the overlay pixel, not the
        // background colour.
        assertEquals(at(a.overlayBitmap, .5f, .5f), at(m, .5f, .5f));
        assertTrue(at(m, .5f, .5f) != BKG);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoadingAdsActivity.class.getName(), next.getComponent().getClassName());
        // Done goes through the loading screen, which is told by the GoTo extra to continue to
        // cropping.
        assertEquals("CropActivity", next.getStringExtra("GoTo"));
    }

    @Test
    public void reverseSwapsAndColourButtonReruns() throws Exception {
        EffectsActivity a = start(photo("p.png", false));
        Bitmap e = effect(a, null);
        click(a, R.id.add_reverse);
        e = effect(a, e);
        // Reversing swaps the parts: the light corner is now transparent and the dark centre takes
        // the background colour.
        assertEquals(Color.TRANSPARENT, at(e, .05f, .05f));
        assertEquals(BKG, at(e, .5f, .5f));

        click(a, R.id.c2);
        e = effect(a, e);
        // The colour button recolours the opaque part, which after the reverse is the centre.
        assertEquals(0xffff8500, at(e, .5f, .5f));
        click(a, R.id.add_reverse);
        e = effect(a, e);
        // Reversing again moves the colour along with the opaque part back to the light corner.
        assertEquals(0xffff8500, at(e, .05f, .05f));
        assertEquals(Color.TRANSPARENT, at(e, .5f, .5f));
    }

    /** Opens the overlay panel, laid out on the default 320x470 screen. */
    private static RecyclerView overlays(EffectsActivity a) {
        click(a, R.id.select_backgnd);
        View root = a.getWindow().getDecorView();
        // Without this measure and layout, the RecyclerView creates no children and getChildAt
        // returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        return a.findViewById(R.id.bgds_recyclerview);
    }

    @Test
    public void colourPickerItemGivesSolidOverlay() throws Exception {
        EffectsActivity a = start(photo("p.png", false));
        Bitmap e = effect(a, null);
        click(a, R.id.c9);
        effect(a, e);
        RecyclerView list = overlays(a);
        // The first overlay item opens a colour picker dialog; its positive button applies the
        // chosen colour.
        list.getChildAt(0).findViewById(R.id.imageView1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap o = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.bgImageView)).getDrawable()).getBitmap();
        // The solid overlay is made at the source photo's width.
        assertEquals(a.sourceBitmap.getWidth(), o.getWidth());
        assertEquals(0xff0168ea, at(o, 0, 0));
        assertEquals(0xff0168ea, at(o, .5f, .5f));
        // a colour item covers the whole photo, corners too
        list.getChildAt(1).findViewById(R.id.imageView1).performClick();
        o = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.bgImageView)).getDrawable()).getBitmap();
        assertEquals(0xffe53935, at(o, 0, 0));
    }

    @Test
    public void noImageShowsPickDialog() throws Exception {
        // A text file that cannot be decoded as an image.
        File f = tmp.newFile("note.txt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("no image".getBytes());
        }
        EffectsActivity a = start(Uri.fromFile(f));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.picUpImg), shadowOf(d).getMessage().toString());
        // While the dialog is up, done starts nothing.
        click(a, R.id.btn_done);
        assertNull(shadowOf(a).getNextStartedActivity());

        // after OK the screen stays: a colour button's run and an overlay item change nothing
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(a, R.id.c2);
        // The colour click shows a progress dialog; the loop waits up to about 3 s for it to be
        // dismissed.
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 300 && wait.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(wait.isShowing());
        overlays(a).getChildAt(1).findViewById(R.id.imageView1).performClick();
        // With no photo loaded, the overlay click leaves the overlay bitmap unset.
        assertNull(a.overlayBitmap);
        assertFalse(a.isFinishing());
    }

    @Test
    public void backClosesOpenPanelThenLeaves() throws Exception {
        EffectsActivity a = start(photo("p.png", false));
        click(a, R.id.add_color);
        // Back first closes the open colour panel rather than leaving the screen.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.color_container).getVisibility());
        assertFalse(a.isFinishing());
        click(a, R.id.btn_bck);
        assertTrue(a.isFinishing());
    }

    /** Drags across the photo by steps of 6 px, more than the 320 px screen's 5 px step. */
    private static void drag(EffectsActivity a, int steps) {
        float x = 160;
        long t = SystemClock.uptimeMillis();
        // Each event uses the same time stamps; only the x position changes between moves.
        a.previewImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 0; i < Math.abs(steps); i++) {
            x += Integer.signum(steps) * 6;
            a.previewImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        a.previewImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void dragOnPhotoGoesOnFromTheSeekBarLevel() throws Exception {
        EffectsActivity a = start(photo("p.png", false));
        Bitmap e = effect(a, null);
        SeekBar bar = a.findViewById(R.id.seekBar);
        drag(a, 3);
        // Starting from level 150, three 6 px steps raise it by one each, to 153.
        assertEquals(153, bar.getProgress());
        e = effect(a, e);
        bar.setProgress(40);
        // From the level set on the bar, 40, two steps to the left lower it to 38.
        drag(a, -2);
        assertEquals(38, bar.getProgress());
        effect(a, e);
    }

    @Test
    public void exifRotatedJpegComesOutTurned() throws Exception {
        Uri uri = photo("r.jpg", true);
        ExifInterface exif = new ExifInterface(uri.getPath());
        // EXIF orientation 6 means the image must be turned 90 degrees clockwise to display
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        EffectsActivity a = start(uri);
        Bitmap e = effect(a, null);
        // The 40 x 30 landscape photo comes out portrait.
        assertTrue(e.getWidth() < e.getHeight());
        // turned 90 degrees clockwise: the dark left half is now the top half
        assertEquals(Color.TRANSPARENT, at(e, .5f, .2f));
        assertEquals(BKG, at(e, .5f, .8f));
    }
}
