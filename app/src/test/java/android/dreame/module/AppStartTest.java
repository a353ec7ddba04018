/*
 * Boots the application under Robolectric and follows it to the launcher screen, the app's React
 * Native package and the Flutter engines. The test first checks that the Application Robolectric
 * created is the one LocalApplication.getInstance returns. It then resolves the launch intent to
 * an Activity class by name and drives that activity through setup. printViews dumps the resulting
 * view tree, and the later loops print the native modules and view managers of AppReactPackage and
 * the plugins on each cached Flutter engine. The test creates no engine itself, so every
 * FlutterEngineId must already be cached once the application has started.
 */
package android.dreame.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.List;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.smartlife.flutter.engine.FlutterEngineId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** The program's start: LocalApplication from the manifest, then the launcher Activity. Prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheAppAndItsLauncher() throws Exception {
        // Robolectric creates the Application class named in the manifest, so this cast fails at
        // once if the manifest names another class.
        LocalApplication app = (LocalApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, LocalApplication.getInstance());

        // getLaunchIntentForPackage returns null when no activity declares the launcher intent
        // filter, and assertNotNull turns that into a failure.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class is loaded from the resolved component so the test never names the launcher;
        // asSubclass throws if the class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, postCreate, resume and visible, so the
        // content view is attached when isShown is checked.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View content = activity.findViewById(android.R.id.content);
        assertTrue(content.isShown());

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher: " + launcher.getName());
        printViews(activity, content, "  ");

        // getPackages is protected, so it is reached by reflection; invoke dispatches to the app
        // host's override of the method declared on ReactNativeHost.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<ReactPackage> packages = (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost());
        // One context serves the factory calls of every package in the loop.
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        for (ReactPackage reactPackage : packages) {
            // Only the app's own package is printed; any other package in the list is skipped.
            if (!(reactPackage instanceof AppReactPackage)) {
                continue;
            }
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                System.out.println("RN module: " + module.getName());
            }
            for (ViewManager<?, ?> manager : reactPackage.createViewManagers(reactContext)) {
                System.out.println("RN view manager: " + manager.getName());
            }
        }
        for (FlutterEngineId id : FlutterEngineId.values()) {
            FlutterEngine engine = FlutterEngineCache.getInstance().get(id.getId());
            assertNotNull(engine);
            for (FlutterPlugin plugin : engine.getPlugins().all()) {
                System.out.println("Flutter engine " + id.getId() + ": " + plugin.getClass().getName());
            }
        }
    }

    /**
     * Prints one line per view, indented two more spaces per level, adding the resource entry name
     * when the view has an id.
     */
    private static void printViews(Activity activity, View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " " + activity.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        // Groups whose class name starts with the prefix checked here print as one line, without
        // their children.
        if (view instanceof ViewGroup && !view.getClass().getName().startsWith("com.google")) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(activity, group.getChildAt(i), indent + "  ");
            }
        }
    }
}
