package cn.net.cyratix.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import cn.jpush.android.api.JPushInterface;
import cn.net.cyratix.study.container.MainPage;
import cn.net.cyratix.study.pdu.utils.AtyManager;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.dp.Dp;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a device would: activities that the app starts are created on
 * top of a stack, finished ones are destroyed and their results handed to the one below. Used by
 * the start shell and by the tests.
 */
public class AppDriver {
    private static StubServer server;
    private final List<Page> stack = new ArrayList<>();
    /** The last start that no page of the app answers (another app's link). */
    public Intent outside;
    private String lastToast;

    private static class Page {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
    }

    /** Starts the backend stand-in once and points the app's API setting at it. */
    public static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(Api.BASE_URL_SETTING, server.baseUrl());
        }
        return server;
    }

    /** Forgets the framework's singletons and the backend's state of an earlier test (each test has a new application). */
    public static void reset() {
        if (server != null) {
            server.stop();
            server = null;
        }
        forgetSingletons();
    }

    private static void forgetSingletons() {
        // The blocks the home and question tabs keep as singletons, released as HomeFragment.onDestroy does.
        for (String block : "home.blocks.Adverts home.blocks.Menu home.blocks.Course home.blocks.QuestionSet home.blocks.Special home.blocks.PhysicalGoods home.blocks.News home.blocks.Unknow home.blocks.CourseQuality home.blocks.Notices home.blocks.Point question.blocks.Adverts".split(" ")) {
            ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(), "cn.net.cyratix.study.units." + block), "destory");
        }
        // Pdu.dp stays for the timers an earlier test's pages left running; Pdu.init makes a new pool.
        ReflectionHelpers.setStaticField(Dp.class, "instance", null);
        ReflectionHelpers.setStaticField(AtyManager.class, "atyManager", null);
        // The picker's double-tap guard keeps the time of an earlier test's last tap; each test's clock starts anew.
        ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
    }

    public AppDriver launch(Class<? extends Activity> page) {
        // Granted on install, as the manifest asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // A device's free storage (2 GB), which Aria checks before a download.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // One external storage, as a device has: its public folders (Downloads, DCIM) lie in it, and so the file provider shares them.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Gallery.install();
        start(new Intent(RuntimeEnvironment.getApplication(), page), -1);
        return pump(300);
    }

    /** Ends every page and starts the app again from LaunchActivity, keeping its stored data (a restart). */
    public AppDriver restart() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).controller.pause().stop().destroy();
        }
        stack.clear();
        forgetSingletons();
        return launch(LaunchActivity.class);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public Dialog dialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ownerOf(dialog.getContext()) == top()) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity ownerOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Runs the main looper for the given time (app clock), letting background calls answer. */
    public AppDriver pump(long millis) {
        for (long t = 0; t <= millis; t += 50) {
            awaitApiCalls();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (top() != null) {
                computeScroll(top().getWindow().getDecorView());
            }
            sleep(10);
            settle();
        }
        return this;
    }

    /** Waits (up to 10 s) for the backend calls in flight, so a slow machine sees what a fast one does. */
    private static void awaitApiCalls() {
        ThreadPoolExecutor calls = ReflectionHelpers.getStaticField(Api.class, "executor");
        for (int i = 0; i < 500 && calls.getActiveCount() > 0; i++) {
            sleep(20);
        }
    }

    /** Runs the scroll animations a drawn frame would (no frames are drawn here). */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Pumps until the text shows on the screen or the time is up; true when it shows. */
    public boolean waitFor(String text, long millis) {
        for (long t = 0; t <= millis; t += 100) {
            if (screen().contains(text)) {
                return true;
            }
            pump(100);
            sleep(40);
        }
        return screen().contains(text);
    }

    private void settle() {
        while (true) {
            Intent intent;
            int requestCode = -1;
            // Every start is listed once for the application; one made for a result is also listed with its code.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult next = top() == null ? null : shadowOf(top()).peekNextStartedActivityForResult();
            if (intent != null && next != null && next.intent.filterEquals(intent)) {
                requestCode = shadowOf(top()).getNextStartedActivityForResult().requestCode;
            }
            if (intent == null) {
                break;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && top() != null) {
                // The user allows what the app asks for.
                String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                top().onRequestPermissionsResult(requestCode, names, new int[names.length]);
            } else if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(BuildConfig.APPLICATION_ID)) {
                start(intent, requestCode);
            } else if (Gallery.picks(intent)) {
                start(new Intent(RuntimeEnvironment.getApplication(), Gallery.Picker.class), requestCode);
            } else {
                outside = intent;
                System.out.println("(opens outside the app: " + intent.toUri(0) + ")");
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Page page = stack.get(i);
            Activity activity = page.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean onTop = i == stack.size() - 1;
            stack.remove(i);
            if (onTop) {
                page.controller.pause();
            }
            if (onTop && !stack.isEmpty()) {
                Page below = stack.get(stack.size() - 1);
                if (page.requestCode >= 0 && !below.controller.get().isFinishing()) {
                    ReflectionHelpers.callInstanceMethod(Activity.class, below.controller.get(), "onActivityResult",
                            ReflectionHelpers.ClassParameter.from(int.class, page.requestCode),
                            ReflectionHelpers.ClassParameter.from(int.class, shadowOf(activity).getResultCode()),
                            ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(activity).getResultIntent()));
                }
                if (!below.controller.get().isFinishing()) {
                    below.controller.restart().resume();
                }
            }
            page.controller.stop().destroy();
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.pause();
            }
            Page page = new Page();
            page.intent = intent;
            page.requestCode = requestCode;
            page.controller = Robolectric.buildActivity(type, intent);
            stack.add(page);
            page.controller.setup();
            if (stack.size() > 1) {
                Activity below = stack.get(stack.size() - 2).controller.get();
                if (!below.isFinishing()) {
                    stack.get(stack.size() - 2).controller.stop();
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Root view of what the user sees: the top dialog, else the top page. */
    public View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public String screen() {
        StringBuilder out = new StringBuilder();
        Dialog dialog = dialog();
        out.append("== ").append(top() == null ? "(no page)" : top().getClass().getSimpleName());
        if (dialog != null) {
            out.append(" + dialog");
        }
        out.append('\n');
        if (root() != null) {
            dump(root(), out);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("  toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        return out.toString();
    }

    private void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if ((text == null || text.length() == 0) && view instanceof EditText) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (text != null && text.length() > 0) {
                out.append("  [").append(id).append("] ").append(text.toString().replace('\n', ' ')).append('\n');
            } else if (id != null && view.isClickable()) {
                out.append("  [").append(id).append("] (").append(view.getClass().getSimpleName()).append(")\n");
            }
        } else if (id != null && (view.isClickable() || view instanceof ImageView)) {    // an icon is tapped too
            out.append("  [").append(id).append("] (").append(view.getClass().getSimpleName()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out);
            }
        }
    }

    /** A page of a ViewPager, or of a ViewPager2 (its pages are the rows of a RecyclerView in it), that is not the one shown. */
    private static boolean offPage(View view) {
        if (view.getParent() instanceof RecyclerView && ((View) view.getParent()).getParent() instanceof ViewPager2) {
            ViewPager2 pager = (ViewPager2) ((View) view.getParent()).getParent();
            return ((RecyclerView) view.getParent()).getChildAdapterPosition(view) != pager.getCurrentItem();
        }
        return view.getParent() instanceof ViewPager && view.getLeft() != ((View) view.getParent()).getScrollX();
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The visible view with this id name, or else with this text. */
    public View find(String idOrText) {
        String[] nth = idOrText.split("#(?=[0-9]+$)");    // "ic#4": the fourth shown view with that id or text
        int skip = nth.length == 2 ? Integer.parseInt(nth[1]) - 1 : 0;
        View byText = findIn(root(), nth[0], false, new int[]{skip});
        View byId = findIn(root(), nth[0], true, new int[]{skip});
        return byId != null ? byId : byText;
    }

    private View findIn(View view, String key, boolean byId, int[] skip) {
        if (view == null || view.getVisibility() != View.VISIBLE || offPage(view)) {
            return null;
        }
        if ((byId ? key.equals(idName(view))
                : view instanceof TextView && key.contentEquals(((TextView) view).getText())) && skip[0]-- == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findIn(group.getChildAt(i), key, byId, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppDriver click(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("nothing to click: " + idOrText);
        }
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                // a row of a ListView or GridView: a finger's tap is the list's item click
                AbsListView list = (AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return pump(300);
            }
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            throw new IllegalStateException("not enabled: " + idOrText);
        }
        view.performClick();
        return pump(300);
    }

    /**
     * Scrolls the view with this id name down by one screen, as a finger does; at its end the finger pulls it up,
     * so a list's load-more runs.
     */
    public AppDriver scroll(String id) {
        View view = find(id);
        if (view == null) {
            throw new IllegalArgumentException("nothing to scroll: " + id);
        }
        if (view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight());
        } else {
            pullUp(view);
        }
        return pump(300);
    }

    /** A finger's drag from low in the view up by most of its height, through the window as a touch goes. */
    private static void pullUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * 0.9f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y - view.getHeight() * 0.8f * Math.min(i, 10) / 10, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    public AppDriver type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field: " + id);
        }
        ((EditText) view).setText(text);
        return pump(100);
    }

    /** Presses the keyboard's action key (Send, Search, Done ...) in the text field with this id name, as a keyboard does. */
    public AppDriver enter(String id) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field: " + id);
        }
        EditorInfo info = new EditorInfo();
        view.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        return pump(300);
    }

    public AppDriver back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        return pump(300);
    }

    /** Opens a push notification carrying this command, as the push service delivers it. */
    public AppDriver push(String command) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(BuildConfig.APPLICATION_ID)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"cmd\":\"" + command + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        return pump(1000);
    }

    /** Starts the app from LaunchActivity: agrees to the terms, leaves the welcome, and stops on the login page or, with a kept session, the main page. */
    public static AppDriver startApp() {
        AppDriver app = new AppDriver().launch(LaunchActivity.class);
        if (app.dialog() != null) app.click("btn_positive");
        for (int i = 0; i < 50 && app.find("et_phone") == null && !(app.top() instanceof MainPage); i++) {
            if (app.find("btn_reload") != null) app.click("btn_reload");
            app.pump(100);
        }
        return app;
    }

    /** startApp(), then signs in on the login page when it shows and closes the start-up popup if it opens. */
    public static AppDriver signIn(String mobile, String password) {
        AppDriver app = startApp();
        if (app.find("et_phone") != null) app.type("et_phone", mobile).type("et_password", password).click("btn_login");
        return app.waitFor("[btn_close]", 5000) ? app.click("btn_close") : app;
    }

    /** Closes the start-up popup, which the main page opens a second after it starts (machine clock). */
    public AppDriver closePopup() {
        long end = System.currentTimeMillis() + 10000;    // its timer runs on the machine clock, which a loaded machine slows
        while (!waitFor("[btn_close]", 1000) && System.currentTimeMillis() < end) {
        }
        if (!waitFor("[btn_close]", 0)) {
            throw new IllegalStateException("no start-up popup:\n" + screen());
        }
        return click("btn_close");
    }

    public AppDriver cmd(String command) {
        Pdu.cmd.run(top(), command);
        return pump(300);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
