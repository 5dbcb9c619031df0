/*
 * Base class for the screen tests. Class initialisation starts one server and points the app's URL
 * rewriting at it before any request is made. Before each test, a listener on the app's queue
 * counts requests queued minus finished and records their URLs. open builds an activity through
 * Robolectric, and settle pumps the main looper until that count stays at zero. The navigation
 * helpers chain launch, search and vendorList by taking each next started intent, and the text and
 * image helpers read views from rows or screens.
 */
package in.brivevex.qtrads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import in.brivevex.qtrads.Activity.Search_Vender_Service;
import in.brivevex.qtrads.App.AppController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendorserver.VendorServer;

/**
 * Runs the app under Robolectric against the vendor server's stand-in in stubs/, with the
 * "qtrads.api" setting pointing every request at it, and walks the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server answers every test in the JVM. Its contacts list therefore keeps
     * growing across tests, which is why tests compare sizes before and after.
     */
    static final VendorServer SERVER = startServer();
    private AtomicInteger pending;
    /** The URLs of the requests the app has queued in this test. */
    List<String> requests;

    private static VendorServer startServer() {
        try {
            // Port 0 lets the system pick a free port, and server.port() reports the one chosen.
            VendorServer server = new VendorServer("stubs/data.json", 0);
            // This must happen before the first request. The app's rewriter reads the property on
            // each request.
            System.setProperty("qtrads.api", "http://127.0.0.1:" + server.port());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void countRequests() {
        // The listener captures these locals rather than the fields, so it always updates this
        // test's own counter and list.
        final AtomicInteger count = new AtomicInteger();
        final List<String> queued = Collections.synchronizedList(new ArrayList<String>());
        pending = count;
        requests = queued;
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request.getUrl());
                count.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                count.decrementAndGet();
            }
        });
    }

    /**
     * Runs the main looper until every request the app queued is answered and handled, and
     * 100 ms more, for ImageLoader's delayed delivery.
     */
    void settle() {
        // Returning needs two iterations in a row with nothing pending. A reply handled during one
        // idle can queue new requests, such as images after list data, and those must also finish.
        boolean answered = false;
        // 250 rounds at a 20 ms real sleep each wait at least about 5 s before failing.
        for (int i = 0; i < 250; i++) {
            // idleFor only advances the main looper's clock. The real sleep below gives Volley's
            // network and cache threads time to answer.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (answered && pending.get() == 0) {
                return;
            }
            answered = pending.get() == 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail(pending.get() + " requests still open");
    }

    /**
     * The tests read "lang" from this file to check which language the screens stored.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** The app's start: the activity the manifest names as launcher. */
    Activity launch() throws Exception {
        // Resolving the launcher through the package manager opens whatever activity the manifest
        // marks, without naming it here.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return open(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
    }

    /** Starts the activity an intent names, as the system would, and waits for its requests. */
    Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the component is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // its requests are awaited.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    static Intent started() {
        // Each call removes the intent it returns, so successive calls step through the started
        // activities. It gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The language screen's English or Arabic button, then the category screen it opens. */
    Activity search(int languageButton) throws Exception {
        launch().findViewById(languageButton).performClick();
        return open(started());
    }

    /** Taps the card of the category at that position and opens Vender_List. */
    Activity vendorList(Activity search, int position) throws Exception {
        AdapterView<?> grid = search.findViewById(R.id.gridid);
        // getChildAt counts laid-out children, which match adapter positions only while the grid
        // is scrolled to the top.
        grid.getChildAt(position).findViewById(R.id.cardviewid).performClick();
        return open(started());
    }

    /** Picks a language in a screen's toolbar spinner. */
    void chooseLanguage(Activity screen, int position) {
        AdapterView<?> spinner = screen.findViewById(R.id.spinner_language);
        // The selection reaches the spinner's listener through the looper, and settle runs it
        // together with any reload it queues.
        spinner.setSelection(position);
        settle();
    }

    /** Taps the toolbar's home: the category screen opens with the language and the screen closes. */
    static void assertHomeOpensTheCategories(Activity screen, String language) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        Intent home = started();
        assertEquals(Search_Vender_Service.class.getName(), home.getComponent().getClassName());
        assertEquals(language, home.getStringExtra("lang"));
        assertTrue(screen.isFinishing());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a view in the row at that position of a list or grid. */
    static String text(Activity screen, int listId, int position, int id) {
        AdapterView<?> list = screen.findViewById(listId);
        // Passing a null convertView makes the adapter inflate a fresh row, so rows that are not
        // laid out can be read too.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Whether an image view shows a bitmap that the server sent. */
    static boolean showsImage(View root, int id) {
        Drawable image = ((ImageView) root.findViewById(id)).getDrawable();
        // A placeholder drawable that is not a bitmap, or a BitmapDrawable without a bitmap,
        // counts as no image.
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null;
    }
}
