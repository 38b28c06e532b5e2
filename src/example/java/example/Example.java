/*
 * Runs a plug-in's Android code under Robolectric as a script given in system properties, and
 * prints each step as plain text. run reads the -Dexample words and takes one of three paths.
 * start hands a built intent to a receiver or screen. jump calls Helper.jump from an empty Page.
 * Otherwise a Page hosts the named module or component, whose @UniJSMethods are called in turn.
 * After each step answerSystem acts as the user: it answers dialogs, permission prompts, started
 * screens and pickers, then pauses and resumes the activity. The static fields shownDialog,
 * answered, shownTip and screenTaps carry state between calls, so each prompt is printed and
 * answered once.
 */
package example;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ixmevik.intelligence.library.R;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import com.ixmevik.intelligence.library.Helper;
import app.util.TipDialogUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import server.LiveServer;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the uni-app runtime's part under Robolectric: opens a page, creates the module named on the
 * command line, calls its @UniJSMethod with the arguments given and prints what comes back.
 * -Dexample="Module method args... [+ method args...]" (a component's view fills the page and its
 * events are printed; "tap ID" taps its view); -Danswer=grant|deny answers a permission prompt,
 * -Dpick=FILE answers a picker (else it is cancelled). -Dexample="start Handler key=value... [ID]
 * [link]" starts a handler with the intent its sender sends (a screen's field named by a key gets
 * the value, an ID is tapped) and prints what it shows, starts (the app's screens are opened too) and logs.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * answerSystem skips started intents with this action, because the permission request behind
     * them is answered from getLastRequestedPermission instead.
     */
    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * load tries these prefixes in order and takes the first class found, so "Helper" resolves to
     * com.ixmevik.intelligence.library.Helper; a name found under none of them is tried as given.
     */
    static final String[] PACKAGES = {"com.ixmevik.intelligence.library.", "com.ixmevik.plugin.filepicker.",
            "com.ixmevik.plugin.permission.", "com.ixmevik.intelligence.library.live.activity.",
            "com.ixmevik.intelligence.library.live.receiver.", "com.ixmevik.intelligence.library.wxapi.",
            "com.ixmevik.intelligence.library.live.widget."};

    /** The page the plug-in runs in; it forwards the Activity's events to the module or component, as the runtime does. */
    public static class Page extends androidx.appcompat.app.AppCompatActivity {
        /**
         * Set by run after setup has already created and resumed the page, so the forwards below
         * see null until then; run sets either module or component, never both.
         */
        UniModule module;
        UniComponent<?> component;

        /**
         * answerSystem calls this directly with the answers it chose, so the plug-in receives them
         * the same way as the result of a real prompt.
         */
        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            super.onRequestPermissionsResult(code, permissions, results);
            if (module != null) module.onRequestPermissionsResult(code, permissions, results);
            if (component != null) component.onRequestPermissionsResult(code, permissions, results);
        }

        /**
         * Reached when answerSystem feeds a picker result through receiveResult; only a module
         * receives it.
         */
        @Override
        protected void onActivityResult(int code, int result, Intent data) {
            super.onActivityResult(code, result, data);
            if (module != null) module.onActivityResult(code, result, data);
        }

        /**
         * answerSystem pauses and resumes the page after every step, so the module hears
         * onActivityResume each time, for example after the user comes back from the all-files
         * settings screen.
         */
        @Override
        protected void onResume() {
            super.onResume();
            if (module != null) module.onActivityResume();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (component != null) component.onActivityDestroy();
        }
    }

    static LiveServer server;

    /** Starts the server stand-in with a few things in it, and points the app's setting at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // start runs first because the base URL it returns must be in live.base_url before any
        // request is made; the publish and add calls then give checkVersion, user lookups and the
        // room something to answer with.
        server = new LiveServer();
        System.setProperty("live.base_url", server.start());
        server.versions.publish(4, 1.1f, "1. 新增直播回放\n2. 修复已知问题", "APK 1.1".getBytes(), null);
        // Two tokens: a viewer with id 37 and an anchor with id 1; the room opened below is given
        // user id 1, the anchor's id.
        server.users.add("viewer-token", 37, "小明", "小明", "", "sig-37");
        server.users.add("anchor-token", 1, "主播小美", "主播小美", "", "sig-1");
        server.rooms.open("1024", 1, "春季新品直播", 0, null);
        // Room "1024" gets two products, which differ in their last flag: true for the first,
        // false for the second.
        server.rooms.addProduct("1024", 1, "保温杯", "", 39, 59, true);
        server.rooms.addProduct("1024", 2, "羊毛围巾", "", 88, 129, false);
    }

    /**
     * Stops the server once, after all tests in the class have run.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * The words of -Dexample choose the path: a first word of "start" or "jump" goes to those
     * methods, and anything else names the plug-in class followed by its calls.
     */
    @Test
    public void run() throws Exception {
        // A peer waits in room 123 as user 1002 before any path runs, so a plug-in that joins that
        // room finds someone already there.
        waitInCallRoom("1002", 123);
        // An unset property splits into the single word "", which matches neither keyword and so
        // goes to load. Example: "start Screen roomId=1024 send_btn" gives start(load("Screen"),
        // [roomId=1024, send_btn]).
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("example", "").trim().split("\\s+")));
        if (args.get(0).equals("start")) {
            start(load(args.get(1)), args.subList(2, args.size()));
            return;
        }
        if (args.get(0).equals("jump")) {
            jump(args.subList(1, args.size()));
            return;
        }
        // Added before the page is built, so the plug-in sees external storage.
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();
        // A new device has all-files access off; answerSystem turns it on only when the user is
        // meant to grant it in settings.
        setAllFilesAccess(page, false);
        Class<?> type = load(args.remove(0));
        UniSDKInstance instance = new UniSDKInstance(page);
        Object plugin;
        // A component is built with its (instance, parent, data) constructor, here with a null
        // parent and null data. Its host view becomes the page's content, so view() can find its
        // ids, and its events print through the instance's listener.
        if (UniComponent.class.isAssignableFrom(type)) {
            page.component = (UniComponent<?>) type.getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                    .newInstance(instance, null, null);
            instance.setEventListener((event, params) -> System.out.println("event <- " + event + " " + params));
            page.setContentView(page.component.getHostView());
            plugin = page.component;
        } else {
            // A module needs a no-argument constructor, and its instance is set by hand before any
            // call.
            page.module = (UniModule) type.getDeclaredConstructor().newInstance();
            page.module.mUniSDKInstance = instance;
            plugin = page.module;
        }
        // calls are separated by "+"; '' passes an empty string
        while (!args.isEmpty()) {
            // Example: "Mod open 1 + close" calls open with ["1"], then close with no arguments.
            String method = args.remove(0);
            // The words up to the next "+" are this call's arguments; the "+" itself is then
            // dropped, and the last call needs none.
            List<String> callArgs = new ArrayList<>();
            while (!args.isEmpty() && !args.get(0).equals("+")) callArgs.add(args.remove(0));
            if (!args.isEmpty()) args.remove(0);
            // tap uses only its first word, an R.id field name, and clicks that view on the page.
            if (method.equals("tap")) {
                System.out.println("user taps " + callArgs.get(0));
                view(page, callArgs.get(0)).performClick();
            } else {
                call(plugin, method, callArgs);
            }
            // Answers whatever this call raised before the next call runs.
            answerSystem(page, controller);
        }
    }

    /**
     * What the host app does to open a live screen: Helper.jump(activity, room JSON, token, user JSON
     * or ''); the screen it opens is shown, then the ids after those are tapped on it.
     */
    static void jump(List<String> args) throws Exception {
        // The arguments are the room JSON, the token, the user JSON or '', then ids to tap on the
        // screen that opens.
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        // Set before the jump so that, when answerSystem opens the started screen, open taps these
        // ids there.
        screenTaps = args.subList(3, args.size());
        // convert with String.class only turns '' into an empty string; the token is passed as
        // given.
        new Helper().jump(controller.get(), (String) convert(String.class, args.get(0)), args.get(1), (String) convert(String.class, args.get(2)));
        // Idles for up to 10 rounds, each about 3 s of looper time, and stops early once a screen
        // has started or a toast has appeared.
        for (int i = 0; i < 10 && shadowOf(controller.get()).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) idle();
        answerSystem(controller.get(), controller);
    }

    /**
     * Empty unless jump sets it, so screens opened on the other paths get no taps.
     */
    static List<String> screenTaps = new ArrayList<>();

    /** A caller waiting in a call room with camera and microphone on (TRTC rooms are this process's). */
    static void waitInCallRoom(String userId, int roomId) {
        // The peer is a sub-cloud of the shared instance; it enters the video-call room before
        // starting camera preview and audio.
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = userId;
        params.roomId = roomId;
        TRTCCloud peer = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).createSubCloud();
        peer.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        peer.startLocalPreview(true, null);
        peer.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
    }

    /** The view with that id name, or null. */
    static View view(Activity activity, String id) {
        // The id name is looked up as a field of R.id. An unknown name throws a
        // ReflectiveOperationException and gives null, and a known id that is not in the layout
        // gives null from findViewById.
        try {
            return activity.findViewById(R.id.class.getField(id).getInt(null));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Starts a handler as its sender does: an activity with the intent, a receiver with the push broadcast. */
    static void start(Class<?> handler, List<String> args) throws Exception {
        // Cleared first, so only logs written while this handler runs are printed at the end.
        ShadowLog.clear();
        Intent intent = new Intent();
        List<String> taps = new ArrayList<>();
        for (String arg : args) {
            // A word holding "://" sets ACTION_VIEW and becomes the data, even if it also has "=".
            // A word with no "=" names a view to tap. Any other word is split at the first "=", so
            // "title=a=b" gives extra title with value "a=b".
            int eq = arg.indexOf('=');
            if (arg.contains("://")) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(arg));
            else if (eq < 0) taps.add(arg);
            else intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
        }
        if (BroadcastReceiver.class.isAssignableFrom(handler)) {
            // A receiver gets the intent as a broadcast with the push action, which replaces any
            // ACTION_VIEW a link set; taps are not used on this path, and idle lets the receiver's
            // work run.
            RuntimeEnvironment.getApplication().sendBroadcast(intent.setAction(OpenClientPushMessageReceiver.ACTION));
            idle();
        } else {
            open(handler.asSubclass(Activity.class), intent, taps);
        }
        // Logs tagged LifecycleMonitor are left out, so only the handler's own output is shown.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (!log.tag.equals("LifecycleMonitor")) System.out.println("log " + log.tag + ": " + log.msg);
        }
    }

    /** Opens a screen, fills its fields from the extras named after them, taps, answers and prints what it shows. */
    static void open(Class<? extends Activity> screen, Intent intent, List<String> taps) throws Exception {
        // setup runs the screen through create, start and resume with the given intent before any
        // field is filled.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Activity activity = controller.get();
        // An extra whose key names an EditText fills that field, as if the user typed the value;
        // other keys stay only in the intent.
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                if (view(activity, key) instanceof EditText) ((EditText) view(activity, key)).setText(intent.getStringExtra(key));
            }
        }
        // Answers what the screen raised on opening, then again after the taps.
        answerSystem(activity, controller);
        for (String tap : taps) {
            System.out.println("user taps " + tap);
            // Each tap is followed by idle, so the work it starts runs before the next tap.
            view(activity, tap).performClick();
            idle();
        }
        answerSystem(activity, controller);
        // Only these text views are printed, and only when they are present on this screen and not
        // empty.
        for (int id : new int[]{R.id.tv, R.id.tv_nickname, R.id.nickname_tv, R.id.room_id_tv, R.id.viewer_ship_tv, R.id.like_tv}) {
            TextView shown = activity.findViewById(id);
            if (shown != null && shown.length() > 0) System.out.println("shown: " + shown.getText());
        }
        // isFinishing shows whether the screen called finish during all of the above.
        System.out.println(screen.getSimpleName() + (activity.isFinishing() ? " finished" : " stays open"));
    }

    /**
     * Each ClassNotFoundException from a prefix is ignored; only the last try, with the bare name,
     * can throw it.
     */
    static Class<?> load(String name) throws ClassNotFoundException {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return Class.forName(name);
    }

    static void call(Object target, String name, List<String> args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getAnnotation(UniJSMethod.class) == null) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            // a counts the words used. A UniJSCallback parameter gets a printing callback and uses
            // no word; every other parameter takes the next word. Example: (String, UniJSCallback)
            // with ["a"] gives ["a", callback]. Too few words throw IndexOutOfBoundsException, and
            // extra words are ignored.
            for (int i = 0, a = 0; i < types.length; i++) {
                values[i] = types[i] == UniJSCallback.class ? (UniJSCallback) data -> System.out.println("callback <- " + data)
                        : convert(types[i], args.get(a++));
            }
            System.out.println("call " + name + args);
            // idle after invoke lets the method's background work post its callback before call
            // returns.
            m.invoke(target, values);
            idle();
            return;
        }
        throw new IllegalArgumentException("no @UniJSMethod " + name);
    }

    /**
     * Only int, boolean and float are parsed; any other type gets the String, and "''" stands for
     * the empty string. parseBoolean gives false for any word other than "true" in any case.
     */
    static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == float.class) return Float.parseFloat(value);
        return value.equals("''") ? "" : value;
    }

    /** Runs the main thread until the plug-in's background work (HTTP, files) has come back. */
    static void idle() throws InterruptedException {
        // Each of the 30 rounds advances the main looper by 100 ms and sleeps 50 ms of real time,
        // so background threads can post back; that is about 3 s of looper time in all.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // A tip dialog is printed only when it is a different object from the last one
            // printed.
            if (TipDialogUtils.tipDialog != null && TipDialogUtils.tipDialog != shownTip) {
                shownTip = TipDialogUtils.tipDialog;
                System.out.println("tip shown: " + text(shownTip.getWindow().getDecorView()));
            }
        }
    }

    /**
     * The tip dialog that idle printed last.
     */
    static Dialog shownTip;

    /**
     * Joins the text of every TextView under view in child order, with no separator; a view that
     * is neither a TextView nor a ViewGroup gives "".
     */
    static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Remember the dialog and the permission request already answered, because the latest dialog
     * and the last request stay the same objects until something new replaces them.
     */
    static Dialog shownDialog;
    static ShadowActivity.PermissionsRequest answered;

    /** Prints what the plug-in showed or started (opening the app's own screens), and answers as the user would. */
    static void answerSystem(Activity page, ActivityController<? extends Activity> controller) throws Exception {
        // An unset answer property means grant; any value but "grant" means deny.
        boolean grant = "grant".equals(System.getProperty("answer", "grant"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a newly shown dialog is printed and answered.
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            StringBuilder shown = new StringBuilder("dialog shown:");
            for (int id : new int[]{R.id.title_tv, R.id.message_tv, R.id.content_tv, R.id.text}) {
                TextView view = dialog.findViewById(id);
                if (view != null) shown.append(' ').append(view.getText());
            }
            System.out.println(shown);
            // Only a dialog with confirm_tv is answered: confirm_tv is clicked when granting,
            // cancel_tv otherwise.
            View confirm = dialog.findViewById(R.id.confirm_tv);
            if (confirm != null) {
                System.out.println("user " + (grant ? "confirms" : "cancels"));
                dialog.findViewById(grant ? R.id.confirm_tv : R.id.cancel_tv).performClick();
                idle();
            }
        }
        ShadowActivity activity = shadowOf(page);
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        // Every permission in the request gets the same answer.
        if (request != null && request != answered) {
            answered = request;
            System.out.println("system asks for " + Arrays.toString(request.requestedPermissions) + ", user answers " + (grant ? "grant" : "deny"));
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // Granting at the application level first makes later permission checks agree with the
            // results the callback receives.
            if (grant) shadowOf(page.getApplication()).grantPermissions(request.requestedPermissions);
            page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
        }
        Intent started;
        // Drains every activity started since the last call.
        while ((started = activity.getNextStartedActivity()) != null) {
            if (REQUEST_PERMISSIONS.equals(started.getAction())) continue;
            System.out.println("started: " + started);
            // The app's own screens are opened and driven by open, which calls answerSystem itself
            // for whatever they raise.
            if (started.getComponent() != null && started.getComponent().getClassName().startsWith("com.ixmevik.")) {
                open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started, screenTaps);
            }
            // The settings screen for all-files access is answered by switching the app op; the
            // pause and resume below then let the module see the new state.
            if (Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(started.getAction())) {
                System.out.println("user " + (grant ? "allows" : "does not allow") + " all-files access and returns");
                setAllFilesAccess(page, grant);
            }
        }
        ShadowActivity.IntentForResult forResult;
        // Only content pickers are answered; other results are taken off the queue without a
        // reply.
        while ((forResult = activity.getNextStartedActivityForResult()) != null) {
            if (!Intent.ACTION_GET_CONTENT.equals(forResult.intent.getAction())) continue;
            String pick = System.getProperty("pick", "");
            // With no pick property the picker is cancelled with no data. Otherwise it returns the
            // file as a file URI with RESULT_OK, delivered to the page's onActivityResult.
            Intent data = pick.isEmpty() ? null : new Intent().setData(Uri.fromFile(new File(pick)));
            System.out.println("user " + (pick.isEmpty() ? "cancels the picker" : "picks " + pick));
            activity.receiveResult(forResult.intent, pick.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            idle();
        }
        // Pausing and resuming mimics the user coming back to the page, so Page.onResume runs
        // after every step.
        controller.pause().resume();
        idle();
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** All-files access is off on a new device; the user may switch it on in settings. */
    static void setAllFilesAccess(Activity page, boolean allowed) {
        // The mode is set for this process's uid and the page's package; MODE_ERRORED stands for
        // off.
        AppOpsManager appOps = page.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), page.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }
}
