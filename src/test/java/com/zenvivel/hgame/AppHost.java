package com.zenvivel.hgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldatra.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part for tests and the start: runs the stand-in server, creates the activities
 * the app starts, runs the main looper, and finds views by their resource names.
 */
public class AppHost implements AutoCloseable {
    public final SdkServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppHost() throws Exception {
        // The server is started before any activity exists, so the app's first requests reach it.
        server = new SdkServer(SdkServer.KEY).start();
    }

    public MainActivity launch() {
        open(new Intent(app(), MainActivity.class));
        // The first controller is always MainActivity; pageCall, gameUrl and lastPageScript read
        // controllers.get(0), so launch must come first.
        return (MainActivity) controllers.get(0).get();
    }

    /**
     * Runs the main looper until the app and the server are quiet, starting each activity the app
     * asked for and ending the ones it finished.
     */
    public void idle() {
        int quiet = 0;
        // Ends after 6 quiet rounds in a row, about 150 ms at 25 ms a round, or after 15 s
        // regardless.
        for (long end = System.currentTimeMillis() + 15000; quiet < 6 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            // Only activities of the app's own package are opened; other intents, or ones with no
            // component, are consumed and dropped.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app().getPackageName())) {
                open(next);
                quiet = 0;
                // Skips the sleep so the new activity's work is handled at once.
                continue;
            }
            boolean ended = false;
            for (ActivityController<? extends Activity> c : controllers) {
                // A finishing activity is taken through pause, stop and destroy, as Android would,
                // so its onDestroy code runs.
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                    ended = true;
                }
            }
            // A round counts as quiet only if nothing ended, the looper is idle and no HTTP thread
            // is alive.
            quiet = ended || !shadowOf(Looper.getMainLooper()).isIdle() || requestRunning() ? 0 : quiet + 1;
            try {
                // The sleep gives background request threads time to reach the server and post
                // their replies.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether an HTTP request of the app (xUtils' thread) is still on its way. */
    private static boolean requestRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().equals("HttpUtils")) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity of intent as Android would (e.g. WeChat answering the app). */
    @SuppressWarnings("unchecked")
    public void open(Intent intent) {
        try {
            // The activity class must be on the test classpath; otherwise an IllegalStateException
            // is thrown.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible.
            controllers.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /**
     * Logs in on the root login dialog with phone and the SMS code the server sent to it.
     */
    public void loginByPhone(String phone) {
        type("edt_mc_platform_login_account", phone);
        click("btn_yzm");
        // The click on btn_yzm idles, so the server has stored the code before it is read here.
        type("edt_mc_platform_login_yzm", server.smsCodes.get(phone));
        ((android.widget.CheckBox) view("rules_cb")).setChecked(true);
        click("btn_mc_platform_login");
    }

    /**
     * Calls the app from the game page, as its script does:
     * HGameNative.exec(service, action, callbackId, args).
     */
    public void pageCall(String service, String action, String callbackId, String args) {
        // The bridge comes from MainActivity's web view. It is reached by reflection, and
        // setAccessible allows a method of a non-public class.
        Object bridge = shadowOf(webView(controllers.get(0).get())).getJavascriptInterface("HGameNative");
        try {
            java.lang.reflect.Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
            exec.setAccessible(true);
            exec.invoke(bridge, service, action, callbackId, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** The script the app last ran in the game page (e.g. hdJsConn.payCallback(…)). */
    public String lastPageScript() {
        return shadowOf(webView(controllers.get(0).get())).getLastEvaluatedJavascript();
    }

    /** The URL the game page (MainActivity's web view) last loaded. */
    public String gameUrl() {
        return shadowOf(webView(controllers.get(0).get())).getLastLoadedUrl();
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        // Searches newest first; returns null when every activity is finishing.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isFinishing()) {
                return controllers.get(i).get();
            }
        }
        return null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view named name in the newest showing dialog that has one, else in the top activity. */
    public View view(String name) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Dialogs that were shown and then dismissed are skipped; the newest showing dialog
            // wins.
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id(name)) : null;
            if (v != null) {
                return v;
            }
        }
        // Throws NullPointerException if every activity is finishing.
        return top().findViewById(id(name));
    }

    /** Taps the view named name, which must be enabled, as a player's tap needs. */
    public void click(String name) {
        View v = view(name);
        // A disabled view throws instead of being clicked silently, since a player could not tap
        // it.
        if (!v.isEnabled()) {
            throw new IllegalStateException(name + " is disabled");
        }
        v.performClick();
        idle();
    }

    /**
     * Sets the text without idling; its effect shows at the next click or idle.
     */
    public void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    /**
     * Depth-first; returns the first WebView found, or null if there is none.
     */
    public static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    public static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    /** The view tree under root, one line a view with its resource name and text. */
    public static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // A view that is not visible is left out together with its subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        // Only ids of the app's own resources (package 0x7f) get a name; framework ids and
        // generated ids do not.
        if (v.getId() > 0x7f000000) {
            sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
            sb.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }

    @Override
    public void close() {
        // Destroys in the order opened and skips activities already destroyed; the server is
        // stopped last.
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        server.stop();
    }
}
