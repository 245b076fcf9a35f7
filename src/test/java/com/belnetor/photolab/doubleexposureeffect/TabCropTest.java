/*
 * Checks the tab strips of EffectsActivity and PhotoEffectsActivity and the cropping in
 * CropActivity, using synthetic pictures whose pixels encode their own coordinates. checkTabs
 * clicks every tab, then reads the list adapter's item count and each tab's text colour. The crop
 * tests put a picture into EffectsActivity's static mergedBitmap and press ratio buttons or drag.
 * They then turn the crop's top-left pixel back into the coordinates where the cut began. Drags
 * are given in image pixels and mapped to view pixels on the assumption that the image is scaled
 * to fit the view and centred in it.
 */
package com.belnetor.photolab.doubleexposureeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnetor.photolab.doubleexposureeffect.crop.CropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/** Overlay and sticker tabs; the crop screen and its window rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabCropTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Pixel (x, y) is rgb(x / 2, y / 2, 0), so a crop's first pixel tells where it was cut. */
    private static Bitmap picture(int w, int h) {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // i % w is x and i / w is y; halving keeps a 400-wide picture within one byte per
            // channel. For example, pixel (150, 100) is rgb(75, 50, 0), so odd and even neighbours
            // share a colour.
            px[i] = Color.rgb(i % w / 2, i / w / 2, 0);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Clicks the tabs last to first: each shows its own set and is the only one marked. */
    private static void checkTabs(Activity a, int hostId, int recyclerId, int... sizes) {
        ViewGroup tabs = (ViewGroup) a.findViewById(hostId);
        RecyclerView list = (RecyclerView) a.findViewById(recyclerId);
        // Tab 1's colour is taken as the unmarked colour, and tab 0 must differ from it, so tab 0
        // starts out marked.
        int normal = color(tabs, 1);
        assertNotEquals(normal, color(tabs, 0));
        Set<Object> shown = new HashSet<>();
        for (int i = sizes.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(sizes[i], list.getAdapter().getItemCount());
            shown.add(list.getAdapter());
            for (int j = 0; j < sizes.length; j++) {
                // For every tab j, an unmarked colour is expected exactly when j is not the tab
                // just clicked.
                assertEquals("tab " + j + " after click " + i, j != i, color(tabs, j) == normal);
            }
        }
        // Each tab must have put its own adapter on the list, so the number of distinct adapters
        // equals the number of tabs.
        assertEquals(sizes.length, shown.size());
    }

    private static int color(ViewGroup tabs, int i) {
        return ((TextView) tabs.getChildAt(i)).getCurrentTextColor();
    }

    @Test
    public void effectsTabsShowOverlaySets() throws Exception {
        // EffectsActivity is given a file URI to a real PNG written in the temporary folder.
        File png = tmp.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EffectsActivity.class)
                .setData(Uri.fromFile(png));
        Activity a = Robolectric.buildActivity(EffectsActivity.class, in).setup().get();
        checkTabs(a, R.id.tabhost_bgds, R.id.bgds_recyclerview, 10, 13, 12, 19, 12);
    }

    @Test
    public void photoEffectsTabsShowStickerSets() {
        CropActivity.croppedBitmap = picture(40, 30);
        Activity a = Robolectric.buildActivity(PhotoEffectsActivity.class).setup().get();
        checkTabs(a, R.id.tabhost, R.id.sticker_recyclerview, 21, 31, 45, 35, 30);
    }

    private static CropActivity crop() {
        // CropActivity takes its picture from this static field, so it is set before the activity
        // is built.
        EffectsActivity.mergedBitmap = picture(400, 300);
        return Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    private static void assertCrop(Bitmap b, int x, int y, int w, int h) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        assertEquals(Color.rgb(x / 2, y / 2, 0), b.getPixel(0, 0));
    }

    @Test
    public void cropSixteenNineThenDone() {
        CropActivity a = crop();
        a.findViewById(R.id.ratio15).performClick();
        a.findViewById(R.id.done).performClick();
        // At 16:9 the full 400 width gives a height of 225, centred at (300 − 225) / 2 = 37.5. The
        // expected first pixel is the colour of row 38.
        assertCrop(CropActivity.croppedBitmap, 0, 38, 400, 225);
        assertEquals(PhotoEffectsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratioFitsAndDragsStayInsideImage() {
        CropActivity a = crop();
        CropImageView v = (CropImageView) a.findViewById(R.id.cropimage);
        a.findViewById(R.id.square).performClick();
        // The square takes the full 300 height, centred across the width: (400 − 300) / 2 = 50.
        assertCrop(v.getCroppedImage(), 50, 0, 300, 300);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        // The view needs a real size before drag can turn image points into view coordinates.
        root.layout(0, 0, 800, 1200);
        // shrink by the top-left corner, then pull that corner far outside: kept square, inside
        drag(v, 50, 0, 150, 100);
        // Moving the top-left corner from (50, 0) to (150, 100) keeps the bottom-right at (350,
        // 300), which leaves a 200x200 square.
        assertCrop(v.getCroppedImage(), 150, 100, 200, 200);
        drag(v, 150, 100, -5000, -5000);
        assertCrop(v.getCroppedImage(), 50, 0, 300, 300);
        // move the window far right and down: it stops at the edges with its size
        drag(v, 200, 150, 5000, 5000);
        // The 300-wide window can move right only until x = 400 − 300 = 100; vertically it already
        // fills the picture.
        assertCrop(v.getCroppedImage(), 100, 0, 300, 300);
        a.findViewById(R.id.ratio15).performClick();
        drag(v, 200, 150, -5000, -5000);
        assertCrop(v.getCroppedImage(), 0, 0, 400, 225);
        // Custom frees the ratio: a corner drag no longer keeps 16:9
        a.findViewById(R.id.cutom).performClick();
        // Dragging the bottom-right corner of the 400x225 window from (400, 225) to (256, 120)
        // leaves a free 256x120 crop.
        drag(v, 400, 225, 256, 120);
        assertCrop(v.getCroppedImage(), 0, 0, 256, 120);
    }

    /** Drags from one image point to another, given in image pixels. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // s fits 400x300 inside the view. For an 800x1200 view, s = min(2, 4) = 2, ox = 0 and oy =
        // (1200 − 600) / 2 = 300.
        float s = Math.min(v.getWidth() / 400f, v.getHeight() / 300f);
        float ox = (v.getWidth() - 400 * s) / 2, oy = (v.getHeight() - 300 * s) / 2;
        int[] act = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float x = i == 0 ? x0 : x1, y = i == 0 ? y0 : y1;
            // DOWN is sent at the start point, and MOVE then UP at the end point. All times are
            // zero, so only the positions matter.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act[i], ox + x * s, oy + y * s, 0));
        }
    }
}
