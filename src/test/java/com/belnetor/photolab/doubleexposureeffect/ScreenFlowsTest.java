/*
 * Drives the start screen and the two loading screens under Robolectric and checks what each one
 * starts next. Every test builds its activity through start, which reports no network and then
 * runs the main-looper work that is due. Helpers then read started intents from the activity's
 * shadow, feed back permission or activity results, and compare request codes, actions and data.
 * The permission test depends on call order: each answer consumes the prompt intent that was
 * recorded, and assertAsked compares request objects to tell a new prompt from none. Granted
 * permissions, the rationale flag and checkActivities live on the shared Robolectric application.
 */
package com.belnetor.photolab.doubleexposureeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.belnetor.photolab.doubleexposureeffect.LoadingActivity.LoadingAdsActivity;
import com.belnetor.photolab.doubleexposureeffect.LoadingActivity.LoadingVideoActivity;
import com.belnetor.photolab.doubleexposureeffect.application.Applicationclass;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen's own flows (start, permissions, picked and captured photos, links) and the loading screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFlowsTest {

    /**
     * These are the two permissions the start screen prompts for; startScreen grants both so that
     * tests of other flows see no prompt.
     */
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE, CAMERA = Manifest.permission.CAMERA;
    private static final int OK = Activity.RESULT_OK;
    private static final Application APP = RuntimeEnvironment.getApplication();

    /** Starts the activity, offline so no app-list request is left running, and lets the ad stand-ins answer. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        shadowOf(APP.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // setup() takes the activity through create, start, post-create and resume, so work
        // started in any of those has been queued before the looper runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks already due on the main looper, so callbacks posted during setup have
        // fired before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent launcher() {
        // The manifest's launcher intent (ACTION_MAIN with the launcher category), so the screen
        // sees the same intent as a home-screen launch.
        return APP.getPackageManager().getLaunchIntentForPackage(APP.getPackageName());
    }

    /** The start screen with both permissions already granted, so it asks nothing. */
    private static StartScreen startScreen(Intent intent) {
        // The grants are made before the activity is built, so the screen's permission checks
        // already see them during setup.
        shadowOf(APP).grantPermissions(STORAGE, CAMERA);
        return start(StartScreen.class, intent);
    }

    private static Intent next(Activity activity, Class<?> type) {
        // Takes the oldest started intent not yet read and fails unless it targets the given
        // class; returning it lets callers check its data and extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Answers the pending permission request as the system would; no results = an interrupted request. */
    private static void answer(Activity activity, String permission, int... results) {
        // The permission prompt appears as a started intent; replying to it with the platform's
        // permission-name and result extras delivers those values to the activity's
        // onRequestPermissionsResult.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(asked, OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Checks that a new request (not the one before) asks for the permission with the code. */
    private static Object assertAsked(Activity activity, Object before, String permission, int code) {
        // The same object as before means nothing new was asked. With before null, assertNotSame
        // also fails when no request exists at all.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, request);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        assertEquals(code, request.requestCode);
        return request;
    }

    @Test
    public void startMakesTrackerAndAsksStorageThenCamera() {
        // No grants are made here, so the screen prompts for storage first, with request code
        // 1234.
        StartScreen screen = start(StartScreen.class, launcher());
        Applicationclass app = (Applicationclass) screen.getApplication();
        assertNotNull(app.getTracker());
        // The screen's analytics field must be the very tracker the application holds, not a
        // second one.
        assertSame(app.getTracker(), screen.analytics);

        int[] denied = {PackageManager.PERMISSION_DENIED};
        Object asked = assertAsked(screen, null, STORAGE, 1234);
        // denied with "never ask again": the system would deny a new request at once
        screen.onRequestPermissionsResult(1234, new String[]{STORAGE}, denied);
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        // Once the rationale may be shown, a storage denial leads to a fresh storage prompt with
        // the same code.
        shadowOf(APP.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(screen, STORAGE, denied);
        asked = assertAsked(screen, asked, STORAGE, 1234);
        // Granting storage moves on to the camera prompt, with request code 21.
        answer(screen, STORAGE, PackageManager.PERMISSION_GRANTED);
        asked = assertAsked(screen, asked, CAMERA, 21);
        answer(screen, CAMERA);
        asked = assertAsked(screen, asked, CAMERA, 21);
        // The rationale flag is set only for storage, so a camera denial ends the prompts.
        screen.onRequestPermissionsResult(21, new String[]{CAMERA}, denied);
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        answer(screen, CAMERA, PackageManager.PERMISSION_GRANTED);
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void grantedCameraIsNotAskedAgain() {
        // Only the camera is granted, so after storage is granted the screen has nothing left to
        // ask.
        shadowOf(APP).grantPermissions(CAMERA);
        StartScreen screen = start(StartScreen.class, launcher());
        Object asked = assertAsked(screen, null, STORAGE, 1234);
        answer(screen, STORAGE, PackageManager.PERMISSION_GRANTED);
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void galleryPickOpensEffectsWithUriAndNoDataShowsDialog() {
        StartScreen screen = startScreen(launcher());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        screen.findViewById(R.id.Gallery).performClick();
        // The Gallery click starts a pick intent; an OK result carrying a URI opens
        // EffectsActivity with that same URI as its data.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, OK, new Intent().setData(picked));
        assertEquals(picked, next(screen, EffectsActivity.class).getData());

        screen.findViewById(R.id.Gallery).performClick();
        pick = shadowOf(screen).getNextStartedActivity();
        // A cancelled pick shows nothing. An OK result with no intent shows an error dialog and
        // starts no screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(screen).receiveResult(pick, OK, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The system's media provider: Android has it scan a file:// capture output into a content URI. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Whatever the method, it answers with a bundle that holds one fixed content URI under
         * EXTRA_STREAM; the other operations return null or zero.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraResultOpensEffectsWithTempFile() {
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // Registering Media under MediaStore.AUTHORITY makes resolver calls on that authority
        // during the camera flow reach it.
        Robolectric.buildContentProvider(Media.class).create(media);
        StartScreen screen = startScreen(launcher());
        screen.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // An OK result with no intent still opens EffectsActivity, with .temp.jpg in external
        // storage as the photo's file URI.
        shadowOf(screen).receiveResult(capture, OK, null);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ".temp.jpg")),
                next(screen, EffectsActivity.class).getData());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a screen recreated while the camera was open still finds the photo
        StartScreen recreated = startScreen(launcher());
        // A new instance gets request code 905 directly; the same file URI comes out, so the path
        // does not depend on fields of the instance that started the camera.
        recreated.onActivityResult(905, OK, null);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ".temp.jpg")),
                next(recreated, EffectsActivity.class).getData());
    }

    private static String viewed(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next started intent is ACTION_VIEW; it returns the URL so each link can
        // be compared.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void linksOpenViewIntents() {
        StartScreen screen = startScreen(launcher());
        screen.findViewById(R.id.rateus).performClick();
        // The rate link is the Play Store details page for the app's own package; only the prefix
        // is fixed for the banner link.
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(), viewed(screen));
        screen.findViewById(R.id.ivBannerApp).performClick();
        assertTrue(viewed(screen).startsWith("https://play.google.com/store/apps/details?id="));
        screen.findViewById(R.id.propheader2).performClick();
        assertEquals(screen.getString(R.string.privacy_policy), viewed(screen));

        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. The screen then starts nothing and shows a toast, whose text begins
        // with a space.
        shadowOf(APP).checkActivities(true);
        screen.findViewById(R.id.propheader2).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlExtraOpensItAndFinishes() {
        // A "url" extra opens that address and finishes the screen. An empty one opens nothing but
        // still finishes.
        StartScreen screen = startScreen(new Intent().putExtra("url", "https://example.com/a"));
        assertEquals("https://example.com/a", viewed(screen));
        assertTrue(screen.isFinishing());

        screen = startScreen(new Intent().putExtra("url", ""));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    private static LoadingAdsActivity loadingAds(String goTo) {
        // The uri and way extras are sent with every target, but only the share target is checked
        // to pass them on.
        return start(LoadingAdsActivity.class, new Intent().putExtra("GoTo", goTo).putExtra("uri", "/x/a.png").putExtra("way", "logo"));
    }

    @Test
    public void loadingScreensOpenTheScreenGoToNames() {
        LoadingVideoActivity video = start(LoadingVideoActivity.class, new Intent().putExtra("GoTo", "SavedHistoryActivity"));
        // The video loading screen hands its GoTo name on to LoadingAdsActivity and finishes.
        assertEquals("SavedHistoryActivity", next(video, LoadingAdsActivity.class).getStringExtra("GoTo"));
        assertTrue(video.isFinishing());

        LoadingAdsActivity ads = loadingAds("SavedHistoryActivity");
        next(ads, SavedHistoryActivity.class);
        assertTrue(ads.isFinishing());
        ads = loadingAds("CropActivity");
        next(ads, CropActivity.class);
        assertTrue(ads.isFinishing());
        ads = loadingAds("ShareImageActivity");
        Intent share = next(ads, ShareImageActivity.class);
        assertEquals("/x/a.png", share.getStringExtra("uri"));
        assertEquals("logo", share.getStringExtra("way"));
        ads = loadingAds("Other");
        // A name with no matching screen starts nothing, yet the loading screen still finishes.
        assertNull(shadowOf(ads).getNextStartedActivity());
        assertTrue(ads.isFinishing());
    }
}
