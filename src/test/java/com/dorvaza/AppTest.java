/*
 * Base for the Robolectric tests. It starts one local HTTP server for the whole run, points
 * AppConstants.SERVER_URL at it before each test, and offers helpers that launch screens, drive
 * the paused main looper and act as a user would. Loads run on real worker threads while the main
 * looper moves only when idled, so tests reach results through waitFor and list, which idle until
 * the UI shows them. tap, search and nextStarted assume the screen has been idled and laid out
 * first.
 */
package com.dorvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.hdwallpaper.MainActivity;
import com.dorvaza.utils.AppConstants;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.WallpaperServer;

/** Starts the app as the host does, against the server stand-in, and acts on it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so one server serves every test class in the run; it is started once.
     */
    private static HttpServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back from getAddress.
            server = WallpaperServer.start(0);
        }
        // Set before every test, which also undoes an answerWith from an earlier test.
        AppConstants.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        // Creates Picasso's content provider, from which Picasso's default instance takes its
        // context when screens load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Points the app at a server that answers every request with this body. */
    static void answerWith(String body) throws IOException {
        // Bound to loopback on a free port. Every path reaches the one handler, which sends the
        // same body with status 200 and its exact length.
        HttpServer local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        local.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        local.start();
        AppConstants.SERVER_URL = "http://localhost:" + local.getAddress().getPort() + "/";
    }

    /** Takes the machine's network away, as airplane mode would. */
    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, AppHelper.isOnline returns false, so screens started after
        // this take their offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static <T extends FragmentActivity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the main-looper tasks due within the next 50 ms of simulated time, including short
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier done) {
        // At most 300 rounds, each an idle plus a real 10 ms sleep, so about three seconds of real
        // time for worker threads to post their results.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check, so a result that arrived during the final round still counts
        // before the test fails with "timed out".
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The screen that is showing: the one fragment in the frame that isn't hidden. */
    static Fragment shown(FragmentActivity activity) {
        // Relies on screens being switched by hiding the others; the first visible fragment in
        // manager order is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError("no screen shows");
    }

    static String title(androidx.appcompat.app.AppCompatActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    /** A finger's tap on a list item. */
    static void tap(RecyclerView list, int position) {
        // The item must be laid out, or findViewHolderForAdapterPosition returns null and this
        // throws. x and y are the item's centre in the list's own coordinates, which is what
        // dispatchTouchEvent expects.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 20 ms after a down at the same point is what GestureDetector reports as a single
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Types a query in the action bar's search box, and submits it when asked. */
    static void search(FragmentActivity activity, String query, boolean submit) {
        idle();
        // Idling first lets the options menu be built. Expanding the item before setQuery opens
        // its SearchView, and submit true fires the query-submit listener.
        MenuItem item = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, submit);
        idle();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The texts of a list's items, in its order. */
    static List<String> texts(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding a fresh holder for each position covers off-screen items too, not only
            // laid-out children. Every item layout must hold a TextView with id tv_item.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(R.id.tv_item)).getText().toString());
        }
        return texts;
    }

    /** The list of the screen that is showing. */
    static RecyclerView list(FragmentActivity activity, int id) {
        RecyclerView list = shown(activity).getView().findViewById(id);
        // Waits for at least one item, so this helper cannot check an empty list; those tests wait
        // on the empty text instead.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    static Intent nextStarted(FragmentActivity activity, Class<?> type) {
        // Robolectric records started activities instead of launching them. This takes the next
        // recorded intent, and callers pass it to start to open that screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
