/*
 * Runs the whole app under Robolectric as a user would, keeping its own back stack of activity
 * controllers alongside the intents that started them. Construction starts or reuses a
 * StandInServer, clears process-wide singletons and starts MainActivity. Every action ends in
 * settle(), which pumps the main looper until OkHttp has been idle for three rounds. settle() then
 * starts the activities the app requested, files intents without a component under outside, and
 * unwinds finished screens while passing their results back.
 */
package com.jalririo.yingyudiandu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Drives the app as a person would: starts MainActivity, taps views by their text (or "#id"),
 * types, goes back, starts the screens the app asks for and hands finished screens' results back.
 * The stand-in server at NetConfig.HOST is used when one runs there; else one is started in this
 * JVM on a copy of stubs/server/data.
 */
public class App {
    /**
     * Controllers in start order, with the last one in front; intents holds the matching starting
     * intent at the same index.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    /** The app's click guard is one for the whole process, so taps keep apart across tests too. */
    private static long lastTap;
    /**
     * Toast count taken just before the latest tap or back, so screen() reports only toasts shown
     * since then.
     */
    private int toasts;
    /** Intents that leave the app (share sheet, browser, settings), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Index of the first outside intent that screen() has not printed yet.
     */
    private int shownOutside;

    public App() {
        // The server must be up before MainActivity starts, because its first requests go out
        // during setup.
        startServer();
        forgetEarlierTests();
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static synchronized void startServer() {
        // The property is set only after this JVM has started a server, so later calls reuse that
        // server and its data folder.
        if (System.getProperty("standin.data") != null) {
            return;
        }
        try {
            Path data = Files.createTempDirectory("standin");
            try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Maps each source path to the same relative place in the temp folder;
                    // Files.walk lists a directory before its contents, so parent folders exist
                    // before files are copied into them.
                    Path target = data.resolve(Paths.get("stubs/server/data").relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else if (!file.getFileName().toString().equals("users.json")) {
                        Files.copy(file, target);
                    }
                }
            }
            // Listens on the port of NetConfig.HOST, so the app's URLs reach it.
            new StandInServer(data).start(URI.create(NetConfig.HOST).getPort());
            // Tells serverData where this server's files are.
            System.setProperty("standin.data", data.toString());
        } catch (BindException alreadyRunning) {
            // the README's server, or the one an earlier test started
        } catch (IOException e) {
            // Any other I/O failure, such as a missing stubs/server/data folder, fails the test.
            throw new IllegalStateException(e);
        }
    }

    /**
     * LocalBroadcastManager and Glide keep the Application (and Glide its images) of the first test
     * that asked for them; each test has its own.
     */
    private static void forgetEarlierTests() {
        // Drops Glide's singleton so the next image request builds one for the current
        // Application.
        Glide.tearDown();
        try {
            // Clears the private static singleton field by reflection; if the field is not there,
            // the test stops with IllegalStateException.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data folder of the server this JVM started (tests change its files to steer it). */
    public static Path serverData() {
        startServer();
        return Paths.get(System.getProperty("standin.data"));
    }

    /** Signs in from the logged-out Me page with a new phone number, which it answers. */
    public String signIn() {
        // Appends the last eight decimal digits of nanoTime to 139; for example, nanoTime
        // 123456789012 gives 13956789012.
        String phone = "139" + (System.nanoTime() % 100000000L);
        // Expects the logged-out Me page in front; type fills the first visible EditText.
        tap("登录/注册").type(phone).tap("登录");
        return phone;
    }

    public Activity front() {
        // Throws if the stack is empty, which happens only before the constructor's first start.
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) {
        if (!stack.isEmpty()) {
            // Pauses and stops the current top, as the platform does when a new activity covers
            // it.
            stack.get(stack.size() - 1).pause().stop();
        }
        // setup() takes the new activity through create, start, postCreate, resume and visible.
        stack.add(Robolectric.buildActivity(classOf(intent), intent).setup());
        intents.add(intent);
        settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread until the server has answered and the app has shown it. */
    public void settle() {
        // Stops only after three rounds in a row find no running call; each round sleeps 30 ms, so
        // there are at least 90 ms of quiet, which also catches a reply that triggers another
        // request.
        for (int quiet = 0; quiet < 3; ) {
            // Runs every main-thread task that is due, including callbacks posted by runOnMain.
            shadowOf(Looper.getMainLooper()).idle();
            // Counts calls on the shared client only; a request made through any other client is
            // not waited for.
            boolean busy = OkHttpUtils.getClient().dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            sleep(30);
        }
        Intent next;
        // Drains every start the app requested; starting one settles again, which may add more.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component, such as a share sheet or a browser view, are recorded
            // and never pushed on the stack.
            if (next.getComponent() != null) {
                start(next);
            } else {
                outside.add(next);
            }
        }
        // Only the top screen is checked, and the root screen is never popped, so front() always
        // has an activity.
        if (stack.size() > 1 && front().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            // Kept in step with stack, so receiveResult gets the intent that started the finished
            // screen.
            Intent intent = intents.remove(intents.size() - 1);
            Activity back = front();
            try {
                // Matches the intent against the back screen's requests for a result; a plain
                // start has no match and throws, which the catch treats as no result.
                shadowOf(back).receiveResult(intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
            // Ends the popped screen's lifecycle, then brings the screen below back through
            // restart, start and resume, as a return would.
            done.pause().stop().destroy();
            stack.get(stack.size() - 1).restart().start().resume();
            // Settles again, because the resumed screen may load data or finish in turn.
            settle();
        }
    }

    /** Waits (up to 5 s) for something the app does off the main thread, such as an image load. */
    public void waitFor(BooleanSupplier condition) {
        // Stops at the first true result or after 250 settles; running out does not throw, so the
        // caller must check the condition itself.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Taps the visible view with this text, or "#name" for the view with that id. */
    public App tap(String what) {
        View view = find(what);
        if (view == null) {
            // The message includes the current screen dump, showing what was there instead.
            throw new AssertionError("nothing to tap: " + what + "\n" + screen());
        }
        return tap(view);
    }

    public App tap(View view) {
        toasts = ShadowToast.shownToastCount();
        // Climbs to the nearest ancestor that has a listener; for example, a text inside a
        // clickable list row taps the row.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // Waits until 600 ms have passed since the previous tap so the app's click guard lets this
        // one through; a tap 200 ms after the last one sleeps 400 ms.
        sleep(Math.max(0, lastTap + 600 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        view.performClick();
        settle();
        return this;
    }

    /**
     * Fills the first visible EditText in window order (screen, then dialog, then popup) and
     * throws IndexOutOfBoundsException when there is none.
     */
    public App type(String text) {
        ((EditText) findAll(v -> v instanceof EditText).get(0)).setText(text);
        return this;
    }

    public App back() {
        toasts = ShadowToast.shownToastCount();
        // Finishes the front activity directly; settle then pops it and returns its result, while
        // the root screen stays on the stack.
        front().finish();
        settle();
        return this;
    }

    /** The first such view of the topmost window (popup, dialog, then the screen). */
    public View find(String what) {
        // "#name" compares view ids with the id resource of that name in the front activity's
        // package; any other text must equal a TextView's text exactly.
        java.util.function.Predicate<View> test = v -> what.startsWith("#")
                ? v.getId() == front().getResources().getIdentifier(what.substring(1), "id", front().getPackageName())
                : v instanceof TextView && what.contentEquals(((TextView) v).getText());
        // Up to five passes; between passes each visible RecyclerView scrolls by half its height
        // to bring more rows into view.
        for (int scrolls = 0; scrolls < 5; scrolls++) {
            List<View> roots = roots();
            // Searches from the last root, so a popup wins over a dialog and a dialog wins over
            // the screen.
            for (int i = roots.size() - 1; i >= 0; i--) {
                List<View> found = new ArrayList<>();
                collect(roots.get(i), test, found);
                if (!found.isEmpty()) {
                    // The first match in depth-first order, with a parent before its children.
                    return found.get(0);
                }
            }
            for (View list : findAll(v -> v instanceof RecyclerView)) {
                list.scrollBy(0, list.getHeight() / 2);
            }
        }
        return null;
    }

    private List<View> findAll(java.util.function.Predicate<View> test) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, test, found);
        }
        return found;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(front().getWindow().getDecorView());
        // Only the latest dialog is examined, so an older dialog still open beneath it is not
        // searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Skips a dialog left showing by an earlier screen by checking that its context unwraps to
        // the front activity.
        if (dialog != null && dialog.isShowing() && ownedByFront(dialog.getContext())) {
            roots.add(dialog.getWindow().getDecorView());
        }
        // Only the latest popup is examined, and its owning activity is not checked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        return roots;
    }

    private boolean ownedByFront(Context context) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around the activity, until it
        // reaches the front activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && context != front()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == front();
    }

    private static void collect(View view, java.util.function.Predicate<View> test, List<View> found) {
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (test.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), test, found);
            }
        }
    }

    /** What the screen shows: the screen and its title, visible texts, red dots, web page, latest toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + front().getClass().getSimpleName() + " \"" + front().getTitle() + "\"\n");
        // Lists views in window order; empty TextViews print nothing, and the dot view is
        // recognised by its id.
        for (View view : findAll(v -> v instanceof TextView || v instanceof WebView || v.getId() == R.id.iv_me_dot)) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append("  ").append(((TextView) view).getText()).append('\n');
            } else if (view instanceof WebView) {
                out.append("  [web] ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
            } else if (view.getId() == R.id.iv_me_dot) {
                out.append("  [红点]\n");
            }
        }
        // Advances shownOutside, so each outside intent is printed once across calls.
        for (; shownOutside < outside.size(); shownOutside++) {
            Intent intent = outside.get(shownOutside);
            // Prints the data URI when there is one, else the extras bundle, as a share intent
            // carries its content there.
            out.append("  [leaves the app] ").append(intent.getAction()).append(' ')
                    .append(intent.getDataString() != null ? intent.getDataString() : intent.getExtras()).append('\n');
        }
        // Shows only the newest toast, and only when one has appeared since the last tap or back.
        if (ShadowToast.shownToastCount() > toasts) {
            out.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the wait is then cut short without an error.
            Thread.currentThread().interrupt();
        }
    }
}
