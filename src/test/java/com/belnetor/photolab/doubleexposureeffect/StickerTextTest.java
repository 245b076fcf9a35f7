/*
 * Exercises the sticker and text layer of PhotoEffectsActivity over a blank 600x800 cropped
 * bitmap. Before each test, open sets the static input bitmap, builds the activity and lays its
 * window out at 1080x1920. Helpers repeat that layout after every click or touch so new children
 * have sizes before tests read widths, translations or pixels. Stickers come from the first
 * thumbnail of the sticker list. Texts go through a real TextActivity, whose result is fed back
 * under request code 908. The tests check that the bars, picker, fonts and delete mark act only on
 * the child whose border shows.
 */
package com.belnetor.photolab.doubleexposureeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.belnetor.photolab.doubleexposureeffect.msl.demo.view.StickerView;
import com.belnetor.photolab.doubleexposureeffect.msl.textmodule.TextActivity;
import com.belnetor.photolab.doubleexposureeffect.msl.textmodule.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stickers and text on PhotoEffectsActivity: sticker thumbnails, the alpha/hue bars and colour
 * picker, add text through TextActivity, fonts, editing the last text, the delete mark.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextTest {
    private PhotoEffectsActivity act;
    private ViewGroup layer;
    /**
     * Each tap adds 100 ms, so the touch times keep rising. Two taps in a row start 100 ms apart,
     * which is short enough to count as the double tap that doubleTapEditsThatTextInPlace relies
     * on.
     */
    private long time = SystemClock.uptimeMillis();

    @Before
    public void open() {
        // croppedBitmap is static and outlives each test, so it is set again before every build;
        // the activity reads it as its picture.
        CropActivity.croppedBitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        act = Robolectric.buildActivity(PhotoEffectsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoEffectsActivity.class))
                .setup().get();
        // Added stickers and texts become children of this layer, the newest as the last child.
        layer = act.findViewById(R.id.txt_stkr_rel);
        layout();
    }

    private void layout() {
        // Measures and lays out the whole window at a fixed 1080x1920 so sizes and positions are
        // the same on every run. It is called after each change so that views added since then are
        // measured.
        View root = act.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps the first thumbnail of the sticker panel (opened first when closed). */
    private StickerView addSticker() {
        if (act.findViewById(R.id.sticker_container).getVisibility() != View.VISIBLE) {
            act.findViewById(R.id.add_sticker).performClick();
        }
        layout();
        RecyclerView thumbs = act.findViewById(R.id.sticker_recyclerview);
        // The first thumbnail exists as a child only after the list has been laid out, which the
        // layout call just above ensures.
        thumbs.getChildAt(0).findViewById(R.id.imageView1).performClick();
        layout();
        return (StickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /** A DOWN/UP pair at (x, y) in the view's coordinates, 10 ms apart. */
    private void tap(View v, float x, float y) {
        time += 100;
        // Both events share the same down time; the UP comes 10 ms later at the same point, so the
        // view sees one short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        layout();
    }

    private void tapMiddle(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** Runs TextActivity with the intent, types the text, presses OK; null if cancelled. */
    private Intent runTextActivity(Intent intent, String text) {
        TextActivity editor = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        editor.findViewById(R.id.btn_ok).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // The editor finishes whether or not it returns a result. Blank or empty text yields
        // RESULT_CANCELED, anything else RESULT_OK with the result intent.
        assertTrue(editor.isFinishing());
        if (shadow.getResultCode() == Activity.RESULT_OK) {
            return shadow.getResultIntent();
        }
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        return null;
    }

    /** The 908 request the activity started last, answered by TextActivity with the text. */
    private Intent answerTextRequest(String text) {
        // Takes the oldest start-for-result that has not been read yet, and checks that it is the
        // text request with code 908.
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(908, request.requestCode);
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
        Intent data = runTextActivity(request.intent, text);
        // A null result from the editor is passed back as a cancellation, as the system would
        // deliver it.
        shadowOf(act).receiveResult(request.intent,
                data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        layout();
        // The request intent is returned so a test can read what the activity sent, such as the
        // current text when editing.
        return request.intent;
    }

    private TextStickerView addText(String text) {
        act.findViewById(R.id.add_text).performClick();
        answerTextRequest(text);
        return (TextStickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    private int centrePixel(View v) {
        // Draws the view alone into a bitmap of its own size, so the pixel shows only that view's
        // drawing.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void thumbnailAddsSelectedStickerCentred() {
        StickerView sticker = addSticker();
        assertEquals(1, layer.getChildCount());
        assertTrue(sticker.getBorderVisbilty());
        assertTrue(sticker.getWidth() > 0);
        // The centre of the sticker, its translation plus half its width, must match the layer's
        // centre within 1 px. For example, a 300 px sticker in a 1080 px layer needs translationX
        // 390.
        assertEquals(layer.getWidth() / 2f, sticker.getTranslationX() + sticker.getWidth() / 2f, 1);
        assertEquals(layer.getHeight() / 2f, sticker.getTranslationY() + sticker.getHeight() / 2f, 1);
        View bars = act.findViewById(R.id.seekbar_container);
        assertEquals(View.VISIBLE, bars.getVisibility());
        // the bars stand above the thumbnails, and start at the new sticker's alpha
        assertTrue(bars.getBottom() <= act.findViewById(R.id.sticker_container).getTop());
        assertEquals(100, ((SeekBar) act.findViewById(R.id.alpha_seekBar)).getProgress());
        // back closes the thumbnails, then the bars, then leaves the screen
        act.onBackPressed();
        act.onBackPressed();
        assertEquals(View.GONE, bars.getVisibility());
        // After two backs the screen must still be open; only the third finishes it.
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void barsAndPickerChangeOnlySelectedSticker() {
        StickerView first = addSticker();
        StickerView second = addSticker();
        // Tapping the second sticker keeps it selected and must clear the first one's border.
        tapMiddle(second);
        assertFalse(first.getBorderVisbilty());
        assertTrue(second.getBorderVisbilty());
        ((SeekBar) act.findViewById(R.id.alpha_seekBar)).setProgress(40);
        ((SeekBar) act.findViewById(R.id.hue_seekBar)).setProgress(90);
        assertEquals(40, second.getAlphaProg());
        assertEquals(90, second.getHueProg());
        // The first sticker keeps the starting values of a new sticker: alpha 100, hue 0.
        assertEquals(100, first.getAlphaProg());
        assertEquals(0, first.getHueProg());

        // the picker's swatch 15 is #00ff00; the tint shows in the selected sticker only
        View picker = act.findViewById(R.id.picker);
        assertTrue(picker.getWidth() > 0);
        int firstBefore = centrePixel(first);
        // 15.5/30 of the width is the centre of the sixteenth of thirty equal columns, that is
        // index 15 counting from zero.
        tap(picker, picker.getWidth() * 15.5f / 30, picker.getHeight() / 2f);
        // OR-ing in a full alpha byte compares only the colour channels, so the sticker's
        // translucency does not matter.
        assertEquals(0xFF00FF00, centrePixel(second) | 0xFF000000);
        assertEquals(firstBefore, centrePixel(first));
    }

    @Test
    public void addTextAddsSelectedTextAndOpensTextPanel() {
        TextStickerView text = addText("Hello");
        assertEquals(1, layer.getChildCount());
        assertEquals("Hello", text.getTextInfo().getText());
        assertTrue(text.getBorderVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.lay_textEdit).getVisibility());
        // seekBar2 is the text alpha bar; a new text starts at 100.
        assertEquals(100, ((SeekBar) act.findViewById(R.id.seekBar2)).getProgress());
        // the box the activity asked for comes back from the editor: centred on the layer
        assertEquals(layer.getWidth() / 2f, text.getTranslationX() + text.getWidth() / 2f, 1);
        assertEquals(layer.getHeight() / 2f, text.getTranslationY() + text.getHeight() / 2f, 1);
    }

    @Test
    public void fontAndTextAlphaChangeOnlySelectedText() {
        TextStickerView first = addText("A");
        TextStickerView second = addText("B");
        assertFalse(first.getBorderVisibility());
        // txt5 sets font ffont5.ttf on the selected text only. The first text keeps the empty font
        // name and alpha 100.
        act.findViewById(R.id.txt5).performClick();
        ((SeekBar) act.findViewById(R.id.seekBar2)).setProgress(40);
        assertEquals("ffont5.ttf", second.getTextInfo().getFontName());
        assertEquals(40, second.getTextInfo().getTextAlpha());
        assertEquals("", first.getTextInfo().getFontName());
        assertEquals(100, first.getTextInfo().getTextAlpha());
    }

    @Test
    public void doubleTapEditsThatTextInPlace() {
        TextStickerView lower = addText("A");
        TextStickerView upper = addText("B");
        // The two taps arrive 100 ms apart and form a double tap, which opens TextActivity with
        // the current text "A" in the "text" extra.
        tapMiddle(lower);
        tapMiddle(lower);
        Intent request = answerTextRequest("C");
        assertEquals("A", request.getStringExtra("text"));
        assertEquals(2, layer.getChildCount());
        // the double tap brought it to the top, the last child that the edit replaces
        assertSame(lower, layer.getChildAt(1));
        assertEquals("C", lower.getTextInfo().getText());
        assertEquals("B", upper.getTextInfo().getText());
        assertTrue(lower.getBorderVisibility());
    }

    @Test
    public void emptyTextCancelsAndAddsOrChangesNothing() {
        TextStickerView text = addText("A");
        tapMiddle(text);
        tapMiddle(text);
        // A single space counts as empty: the editor cancels and the text keeps "A".
        answerTextRequest(" ");
        assertEquals(1, layer.getChildCount());
        assertEquals("A", text.getTextInfo().getText());
        // the cancelled edit leaves no edit pending: the next text is a new one
        addText("B");
        assertEquals(2, layer.getChildCount());
        assertEquals("A", text.getTextInfo().getText());
        act.findViewById(R.id.add_text).performClick();
        // Empty text on a new text adds no child.
        answerTextRequest("");
        assertEquals(2, layer.getChildCount());
    }

    @Test
    public void deleteMarkRemovesOnlySelectedSticker() {
        StickerView sticker = addSticker();
        // r is 10 dp in pixels, so each tap lands r inside the top-right corner. At density 1 that
        // is the point (width − 10, 10).
        float r = 10 * act.getResources().getDisplayMetrics().density;
        // Clicking the empty layer clears the selection, so the next tap on the mark only selects
        // the sticker.
        layer.performClick();
        assertFalse(sticker.getBorderVisbilty());
        tap(sticker, sticker.getWidth() - r, r);
        assertSame(sticker, layer.getChildAt(0));
        assertTrue(sticker.getBorderVisbilty());
        // Only when the sticker is already selected does a tap on its mark remove it.
        tap(sticker, sticker.getWidth() - r, r);
        assertEquals(0, layer.getChildCount());

        TextStickerView text = addText("A");
        // A newly added text is already selected, so a single tap on its mark deletes it and
        // closes the text panel.
        tap(text, text.getWidth() - r, r);
        assertEquals(0, layer.getChildCount());
        assertEquals(View.GONE, act.findViewById(R.id.lay_textEdit).getVisibility());
    }
}
