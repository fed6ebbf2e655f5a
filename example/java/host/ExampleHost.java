/*
 * Boots the plug-in under Robolectric and plays the host's part around it. start points HttpClient
 * at a local licence server and runs the app proxy's onCreate. openPage builds an Activity and
 * creates the module and view from the classes the plug-in registered. Each runLine then calls a
 * @JSMethod by reflection, or performs a host step, and afterLine passes the platform's reactions
 * back to the module: permission answers, screens opened for a result, and finished screens'
 * results. Tests share this state through the public fields, and openPage must run before runLine.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.velrotor.asvsnap.ASVSnapAppProxy;
import com.velrotor.asvsnap.http.HttpClient;
import com.velrotor.asvsnap.http.YamCheckManager;

import licence.LicenceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The example host: does what the uni-app runtime does for the plug-in (start, a page, the module
 * and view made from the registry, permission answers and screen results handed on), then runs the
 * call file named by -Dcalls. Run by Robolectric; not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Built by openPage; permission requests and intents started for a result are read from its
     * shadow.
     */
    public Activity page;
    public WXModule module;
    public WXComponent<?> component;
    /**
     * Opened by afterLine from the last intent started for a result. It goes back to null once its
     * result has been handed to the module, and screenRequest keeps the code for that hand-over.
     */
    public Activity screen;
    public int screenRequest;
    /**
     * Permission names to answer as granted; every other name in a request is answered as denied.
     * Filled by "host grant" lines or directly by tests.
     */
    public final Set<String> granted = new HashSet<>();
    /**
     * The request already answered. The shadow keeps returning its last request, so without this
     * the same request would be answered again after every line.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** Starts the licence server stand-in, points HttpClient at it and starts the plug-in. */
    public static LicenceServer start() throws Exception {
        LicenceServer server = new LicenceServer();
        // The wait below counts answers from this server, so the client is pointed at it before
        // onCreate starts the plug-in.
        HttpClient.getInstance().init(server.baseUrl());
        // Cleared so the wait can tell when this onCreate has filled the list, rather than seeing
        // one left by an earlier start.
        ASVSnapAppProxy.effectDirs = null;
        new ASVSnapAppProxy().onCreate(RuntimeEnvironment.getApplication());
        // Waits up to 10 s for both the effect folder list and at least one server answer; on
        // time-out it simply returns, with no error.
        loopUntil(() -> ASVSnapAppProxy.effectDirs != null && server.answered > 0, 10000);
        // The condition is never true, so this just runs the main looper for 200 ms, letting work
        // posted after the server's answer finish.
        loopUntil(() -> false, 200);
        return server;
    }

    /** Opens a page and makes the registered module and view for it. */
    public void openPage() throws Exception {
        // setup() takes the Activity through create, start and resume, so it can request
        // permissions and start other activities.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        // Looked up by the names registered during start; if a name is missing, get returns null
        // and this line throws a NullPointerException.
        module = WXSDKEngine.modules.get("ASV-Recorder").getDeclaredConstructor().newInstance();
        // The instance tied to page is set straight into the module's field, with no engine in
        // between.
        module.mWXSDKInstance = instance;
        // Needs a public (WXSDKInstance, WXVContainer, BasicComponentData) constructor; the view
        // gets no parent container.
        component = WXSDKEngine.components.get("asv_recorder_view")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, new BasicComponentData());
        component.createView();
        page.setContentView(component.getHostView());
    }

    /**
     * Polls done, idling the main looper and sleeping 10 ms each round, until done holds or ms has
     * passed. It never fails on time-out, so () -> false turns it into a timed pump. A condition
     * that is already true returns before any queued work runs. The sleep gives other threads,
     * such as HTTP callbacks, time to post to the looper.
     */
    public static void loopUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Calls a @JSMethod: JSCallback parameters get the callback, the others take args in order. */
    public static Object call(Object target, String name, JSONArray args, JSCallback callback) throws Exception {
        // getMethods lists public methods, inherited ones included. The first one with the name
        // and @JSMethod is used, so overloads are not told apart.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                // i walks the parameters and next walks the JSON arguments, and a JSCallback
                // parameter takes no argument. For (JSONObject, JSCallback) with args [{}], values
                // becomes [{} as JSONObject, callback]. Too few args throw
                // IndexOutOfBoundsException; extra ones are ignored.
                for (int i = 0, next = 0; i < types.length; i++) {
                    values[i] = types[i] == JSCallback.class ? callback
                            : TypeUtils.cast(args.get(next++), types[i], ParserConfig.getGlobalInstance());
                }
                // An exception thrown by the method arrives wrapped in InvocationTargetException,
                // which is why run prints getCause().
                return method.invoke(target, values);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Answers a pending permission request from the granted set; opens a started screen; hands a finished one's result on. */
    public void afterLine() throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            // results runs parallel to requestedPermissions, one entry for each name asked.
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                boolean allow = granted.contains(request.requestedPermissions[i]);
                if (allow) {
                    // The permission is also granted on the application shadow, so later
                    // checkSelfPermission calls see it and a repeat check asks nothing.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
                }
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // The answer goes straight to the module, as a host forwards it, not through the
            // Activity.
            module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // getNextStartedActivityForResult consumes the intent, so each screen opens once; an
        // intent with no component is dropped.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        if (started != null && started.intent.getComponent() != null) {
            screenRequest = started.requestCode;
            // The named class is built with the started intent, so the screen reads the same
            // extras it would in a real start.
            screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).setup().get();
            System.out.println("  screen opened: " + started.intent.getComponent().getShortClassName() + ", request " + screenRequest);
        }
        // isFinishing turns true after the screen calls finish. Clearing screen afterwards means
        // its result is delivered only once.
        if (screen != null && screen.isFinishing()) {
            Intent data = shadowOf(screen).getResultIntent();
            System.out.println("  screen finished: result " + shadowOf(screen).getResultCode() + (data == null ? "" : " " + data.getExtras()));
            module.onActivityResult(screenRequest, shadowOf(screen).getResultCode(), data);
            screen = null;
        }
        // Lets work posted by the callbacks above run before the next line.
        loopUntil(() -> false, 50);
    }

    /**
     * words is the whole line split on whitespace. grant adds permission names, wait moves the
     * looper clock forward by the given milliseconds, click presses the first child of the open
     * screen's content, and back presses back on it. click and back need an open screen.
     */
    private void host(List<String> words) {
        switch (words.get(1)) {
            case "grant":
                granted.addAll(words.subList(2, words.size()));
                break;
            case "wait":
                // idleFor moves the looper's fake clock and runs the delayed messages due within
                // that span, without waiting in real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words.get(2))));
                break;
            case "click":
                ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
                break;
            case "back":
                screen.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown host step " + words);
        }
    }

    /**
     * Prints the value as JSON text. Past 160 characters it is cut off and the full length is
     * noted, so a 500-character answer shows 160 characters and then "... (500 chars)".
     */
    private static void print(String label, Object value) {
        String text = JSON.toJSONString(value);
        System.out.println("  " + label + ": " + (text.length() > 160 ? text.substring(0, 160) + "... (" + text.length() + " chars)" : text));
    }

    /** What the callbacks have received, in order. */
    public final List<Object> received = new ArrayList<>();
    /**
     * The single callback passed to every call. invokeAndKeepAlive is treated like invoke, so
     * repeated events also land in received.
     */
    private final JSCallback printer = new JSCallback() {
        public void invoke(Object data) {
            print("callback", data);
            received.add(data);
        }

        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    /** Runs one call-file line, then does the host's part; returns what the call returned. */
    public Object runLine(String line) throws Exception {
        // The limit of 3 keeps everything after the method name as one JSON text with its spaces:
        // "module startCrop [{"a": 1}]" gives module, startCrop and the array.
        String[] words = line.trim().split("\\s+", 3);
        Object result = null;
        if (words[0].equals("host")) {
            // Host lines are split again with no limit, since each word stands on its own.
            host(Arrays.asList(line.trim().split("\\s+")));
        } else {
            // Any first word other than module, a misspelling included, sends the call to the
            // component. A line with no arguments passes an empty array.
            result = call(words[0].equals("module") ? module : component, words[1],
                    words.length > 2 ? JSON.parseArray(words[2]) : new JSONArray(), printer);
        }
        // Runs after host lines too, so a click or back that finishes the screen is delivered at
        // once.
        afterLine();
        return result;
    }

    @Test
    public void run() throws Exception {
        LicenceServer server = start();
        System.out.println("registered: " + WXSDKEngine.modules + " " + WXSDKEngine.components);
        System.out.println("effect folders: " + ASVSnapAppProxy.effectDirs.length + " entries, "
                + Arrays.toString(Arrays.copyOf(ASVSnapAppProxy.effectDirs, 3)) + " ...");
        System.out.println("licence check answered; YamCheckManager.enable = " + YamCheckManager.enable);
        openPage();
        // The path comes from the calls system property and is resolved against the working
        // directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The count taken before the line shows whether any callback answered it. "(no
            // answer)" is printed only for calls that neither returned a value nor called back.
            int before = received.size();
            try {
                Object result = runLine(line);
                if (result != null) {
                    print("returned", result);
                } else if (received.size() == before && !line.startsWith("host")) {
                    System.out.println("  (no answer)");
                }
            } catch (Exception e) {
                // A failing line is printed and the loop moves on. getCause unwraps the reflection
                // wrapper to show the module's own exception.
                System.out.println("  failed: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        // Gives late callbacks time to print before the server stops.
        loopUntil(() -> false, 500);
        server.stop();
    }
}
