/*
 * Robolectric tests of saving the finished photo, the share screen and the saved-photo history.
 * Saving writes a PNG into DCIM/Carbon, and the history screen lists that folder, so several tests
 * create files there directly. The shadow application records every started activity and
 * broadcast, which the helpers pop one at a time. The save and history screens work on a worker
 * thread, so waitFor idles the main looper until their results arrive.
 */
package com.belnetor.photolab.doubleexposureeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.belnetor.photolab.doubleexposureeffect.LoadingActivity.LoadingAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** J11 save, J12 share screen, J13 my creations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareHistoryTest {

    /**
     * Records started activities and sent broadcasts, which the tests read back in order.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * The folder saves go to and the history screen lists.
     */
    private final File carbon = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Carbon");

    @Test
    public void doneSavesPngScansItAndOpensShareScreen() throws Exception {
        // 320x240 fits the default 320x470 screen less the 135dp bars, so it is not scaled
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // A single blue pixel near a corner shows whether the saved image was shifted or scaled.
        photo.setPixel(300, 200, Color.BLUE);
        // The editing screen takes its photo from this static field.
        CropActivity.croppedBitmap = photo;
        Activity a = Robolectric.buildActivity(PhotoEffectsActivity.class).setup().get();
        layout(a);
        a.findViewById(R.id.btn_done).performClick();
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(LoadingAdsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ShareImageActivity", next.getStringExtra("GoTo"));
        assertEquals("logo", next.getStringExtra("way"));
        File png = new File(next.getStringExtra("uri"));
        // The file must be saved straight into the Carbon folder.
        assertEquals(carbon, png.getParentFile());
        assertTrue(png.getName().endsWith(".png"));
        // The media scanner must be told about exactly the saved file.
        assertTrue(app.getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                        && Uri.fromFile(png).equals(i.getData())));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(png)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(320, saved.getWidth());
        assertEquals(240, saved.getHeight());
        // Both the fill and the marked pixel survive, so the saved image matches the input pixel
        // for pixel.
        assertEquals(Color.RED, saved.getPixel(10, 10));
        assertEquals(Color.BLUE, saved.getPixel(300, 200));
    }

    @Test
    public void failedWriteSaysSoAndOpensNoShareScreen() throws Exception {
        // a plain file where the folder should be: the image can't be written into it
        carbon.getParentFile().mkdirs();
        // The empty file named Carbon stops the folder from being created.
        new FileOutputStream(carbon).close();
        CropActivity.croppedBitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        Activity a = Robolectric.buildActivity(PhotoEffectsActivity.class).setup().get();
        layout(a);
        a.findViewById(R.id.btn_done).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.save_err), ShadowToast.getTextOfLatestToast());
        // After the failed save, no activity is started.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void shareScreenShowsSharesAndNavigates() throws Exception {
        File png = png(new File(a().getCacheDir(), "p.png"), Color.RED);
        Activity a = share(png.getPath(), "logo");
        assertNotNull(((ImageView) a.findViewById(R.id.image)).getDrawable());
        Intent chooser = click(a, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which carries the file as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Get it here: https://"));
        assertEquals("https://play.google.com/store/apps/developer?id="
                + a.getString(R.string.dev_name), click(a, R.id.btn_more).getDataString());
        Intent home = click(a, R.id.btn_home);
        assertEquals(StartScreen.class.getName(), home.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Only these two flag bits are compared; other flags may be set as well.
        assertEquals(flags, home.getFlags() & flags);
        assertTrue(a.isFinishing());
        // Opened as from the history screen; there, back simply finishes.
        Activity b = share(png.getPath(), "Gallery");
        b.findViewById(R.id.btn_back).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void rateYesOpensStoreNoAsksForSuggestionByMail() throws Exception {
        Activity a = share(png(new File(a().getCacheDir(), "p.png"), Color.RED).getPath(), "logo");
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                rate(a, AlertDialog.BUTTON_POSITIVE).getDataString());
        // No opens nothing at first; it shows a second dialog asking for a suggestion.
        assertNull(rate(a, AlertDialog.BUTTON_NEGATIVE));
        Intent mail = answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // no mail app: startActivity throws, a toast tells so
        app.checkActivities(true);
        rate(a, AlertDialog.BUTTON_NEGATIVE);
        assertNull(answer(AlertDialog.BUTTON_POSITIVE));
        assertEquals(a.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyShowsLastListedFirstAndOpensShareScreen() throws Exception {
        carbon.mkdirs();
        png(new File(carbon, "a.png"), Color.RED);
        png(new File(carbon, "b.png"), Color.BLUE);
        // listFiles has no fixed order, so the expected first cell is taken from the order
        // actually returned.
        File[] listed = carbon.listFiles();
        File last = listed[listed.length - 1];
        int lastColor = last.getName().equals("a.png") ? Color.RED : Color.BLUE;
        GridView grid = history();
        assertEquals(2, grid.getAdapter().getCount());
        ImageView cell = (ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        float density = a().getResources().getDisplayMetrics().density;
        // Cells are 120 dp high, rounded to pixels.
        assertEquals(Math.round(120 * density), cell.getHeight());
        assertEquals(lastColor,
                ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0));
        cell.performClick();
        Intent open = app.getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), open.getComponent().getClassName());
        // The cell opens the share screen with the file's absolute path and the Gallery way.
        assertEquals(last.getAbsolutePath(), open.getStringExtra("uri"));
        assertEquals("Gallery", open.getStringExtra("way"));
    }

    @Test
    public void historyLoadsLargePhotoSmall() throws Exception {
        carbon.mkdirs();
        // A large JPEG, so the test can see whether the history loads it at a reduced size.
        Bitmap photo = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(carbon, "camera.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = history();
        ImageView cell = (ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // The shown bitmap must be under 512 px wide, far below the photo's 4000.
        assertTrue(shown.getWidth() + " wide", shown.getWidth() < 512);
    }

    @Test
    public void historyOfMissingOrEmptyFolderHasNoCells() throws Exception {
        // Each test starts with no Carbon folder.
        assertFalse(carbon.exists());
        assertEquals(0, history().getAdapter().getCount());
        carbon.mkdirs();
        assertEquals(0, history().getAdapter().getCount());
    }

    private static android.app.Application a() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes an 8 x 8 PNG filled with one colour and returns the file.
     */
    private static File png(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Opens the share screen for the given path and way.
     */
    private static Activity share(String uri, String way) {
        Intent i = new Intent(a(), ShareImageActivity.class).putExtra("uri", uri).putExtra("way", way);
        return Robolectric.buildActivity(ShareImageActivity.class, i).setup().get();
    }

    /**
     * Returns the intent the click started, or null when none was started.
     */
    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return app.getNextStartedActivity();
    }

    /** Opens the rate dialog and answers it. */
    private Intent rate(Activity a, int button) {
        a.findViewById(R.id.btn_rate).performClick();
        return answer(button);
    }

    private Intent answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles first so that work the button posts has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return app.getNextStartedActivity();
    }

    private GridView history() throws Exception {
        Activity h = Robolectric.buildActivity(SavedHistoryActivity.class).setup().get();
        GridView grid = h.findViewById(R.id.gridView);
        // The adapter is set asynchronously, so the grid is laid out only after it arrives, so
        // that its cells exist.
        waitFor(() -> grid.getAdapter() != null);
        layout(h);
        return grid;
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A fixed 1080 x 1920 layout gives every view a real size.
        root.layout(0, 0, 1080, 1920);
    }

    /** The screens load on a worker thread that sleeps 1 s, then dismiss a dialog. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls at most 100 rounds of 50 ms each, then fails if the condition still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
