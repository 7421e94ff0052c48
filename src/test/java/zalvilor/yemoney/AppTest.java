package zalvilor.yemoney;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import zalvilor.yemoney.adapters.ApiHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.ApiServer;

/** Each test runs the app against its own stub server on the sample data, as client 1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ApiServer server;
    /** The app's tasks that have started and not yet posted their result. */
    static final AtomicInteger running = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = new ApiServer("stubs/sample.txt");
        ApiHelper.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        ApiHelper.imageBaseUrl = ApiHelper.baseUrl + "img";
        RuntimeEnvironment.getApplication().getSharedPreferences("client", 0).edit().putString("client_id", "1").commit();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                task.run();
                running.decrementAndGet();
            });
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the app's requests are answered and shown. */
    static void settle() throws InterruptedException {
        boolean idle;
        do {
            Thread.sleep(20);
            idle = running.get() == 0;
            shadowOf(getMainLooper()).runToEndOfTasks();
        } while (!idle || running.get() > 0);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that the activity asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The view that the screen set as its content. */
    static View content(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static ListView list(Activity screen) {
        return (ListView) content(screen);
    }

    static View row(Activity screen, int position) {
        return list(screen).getChildAt(position - list(screen).getFirstVisiblePosition());
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Presses a button of the latest dialog and waits for what it sends. */
    static void press(int button) throws InterruptedException {
        dialog().getButton(button).performClick();
        settle();
    }
}
