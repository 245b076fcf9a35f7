/*
 * Robolectric tests of the start screen's list of apps, fetched from the URL base in the app's
 * resources. The first two tests run AppListServer, a local stub, at that base; the third first
 * has nothing listening and then a server answering 404 with no body. Rows appear asynchronously,
 * so poll() idles the main looper until a condition holds, and list() lays out the whole window
 * each time so the RecyclerView actually creates its rows.
 */
package com.belnetor.photolab.doubleexposureeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetor.photolab.doubleexposureeffect.data.model.AppInfo;
import com.belnetor.photolab.doubleexposureeffect.data.model.AppList;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import applist.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The stub servers listen at this base, so the activity's requests reach them.
     */
    private final String base = app.getString(R.string.app_list_base_url);

    /** The app list as laid out on a 1080x1920 screen. */
    private static RecyclerView list(StartScreen a) {
        // Laid out at 1080 x 1920 so the RecyclerView creates its row views; it is run again on
        // each poll because the adapter may arrive later.
        View root = a.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return a.findViewById(R.id.recentrecyclerview);
    }

    /** Runs the main looper until done, for at most 5 s. */
    private static boolean poll(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms each.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private static StartScreen start() {
        return Robolectric.buildActivity(StartScreen.class).setup().get();
    }

    @Test
    public void showsEachAppWithIconAndOpensItsLink() throws Exception {
        // The expected names and links are read from the JSON file in the stubs folder, in list
        // order.
        List<AppInfo> apps = new Gson().fromJson(
                new FileReader("stubs/applist/data/apps.json"), AppList.class).getData();
        HttpServer server = AppListServer.start(base);
        try {
            StartScreen a = start();
            assertTrue(poll(() -> {
                RecyclerView rv = list(a);
                // Done only when there is one row per app and every row's icon has been loaded.
                boolean icons = rv.getChildCount() == apps.size();
                for (int i = 0; icons && i < apps.size(); i++) {
                    icons = ((ImageView) rv.getChildAt(i).findViewById(R.id.ivImage))
                            .getDrawable() != null;
                }
                return icons;
            }));
            RecyclerView rv = list(a);
            for (int i = 0; i < apps.size(); i++) {
                assertEquals(apps.get(i).getName(), ((TextView) rv.getChildAt(i)
                        .findViewById(R.id.tvTitle)).getText().toString());
            }
            // Clicking the second row should open that app's link in a view intent.
            rv.getChildAt(1).performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(apps.get(1).getAppLink(), open.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineShowsToastAndAsksNothing() throws Exception {
        // With no active network, the screen counts as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        HttpServer server = AppListServer.start(base);
        try {
            StartScreen a = start();
            // The offline toast is shown during startup itself.
            assertEquals("Internet Require!", ShadowToast.getTextOfLatestToast());
            // an answer from the running server would set the adapter within this time
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(list(a).getAdapter());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedRequestLeavesListEmpty() throws Exception {
        // nothing listening: the callback logs the failure, and no row is shown
        StartScreen a = start();
        // Failures are logged under this tag; the poll waits for the first such entry.
        assertTrue(poll(() -> ShadowLog.getLogsForTag("LandingActivity.java").size() > 0));
        assertNull(list(a).getAdapter());
        assertEquals(0, list(a).getChildCount());

        // an error status has no body: logged the same way
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(base).getPort()), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(404, -1);
            x.close();
        });
        server.start();
        try {
            // Cleared so the log entry from the first screen cannot satisfy the next poll.
            ShadowLog.clear();
            StartScreen b = start();
            assertTrue(poll(() -> ShadowLog.getLogsForTag("LandingActivity.java").size() > 0));
            assertNull(list(b).getAdapter());
        } finally {
            // Stopping frees the port for later tests.
            server.stop(0);
        }
    }
}
