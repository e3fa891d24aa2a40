/*
 * The device launcher: runs the app on a Robolectric stand-in phone against the local web API
 * server and takes typed commands from standard input, printing the top screen after each.
 * Commands: tap ID-OR-TEXT | drag ID-OR-TEXT DX DY | type ID TEXT | enter ID | back | rotate | home | reopen
 *           scroll ID DY | wait [MS]
 *           screenshot FILE.png | location LAT LNG | grant | network off|on | alarm | next alarm
 *           widget PROVIDER_CLASS | unwidget ID | notifications | open N | quit
 */
package stubs.device;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.List;

import stubs.server.WebApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub web API server, points the app at it through the galtatia.api.url property, then
 * runs run() as a Robolectric test that reads commands from standard input until quit or end of
 * input, printing the screen, any intents sent outside the app and the widgets after each command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DeviceLauncher {

    public static void main(String[] args) {
        WebApiServer server = WebApiServer.start(0, Paths.get(args.length > 0 ? args[0] : "stubs/data"));
        System.setProperty("galtatia.api.url", server.baseUrl());
        System.out.println("web API at " + server.baseUrl());
        org.junit.runner.Result result = JUnitCore.runClasses(DeviceLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.launch();
        device.waitFor(500);
        System.out.println(device.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            // The tap command keeps the rest of the line as one word, so view text with spaces
            // survives. Other commands split into at most three words, so type keeps its whole
            // text, while drag splits the line again itself.
            String[] words = line.trim().split("\\s+", line.trim().startsWith("tap") ? 2 : 3);
            try {
                switch (words[0]) {
                    case "tap": device.tap(words[1]); break;
                    case "drag": drag(device, line.trim().split("\\s+")); break;
                    case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "enter": device.field(words[1]).onEditorAction(EditorInfo.IME_ACTION_DONE); device.waitFor(300); break;
                    case "back": device.back(); break;
                    case "rotate": device.rotate(); break;
                    case "home": device.home(); break;
                    case "reopen": device.reopen(); break;
                    case "scroll": device.view(words[1]).scrollBy(0, Integer.parseInt(words[2])); device.waitFor(300); break;
                    case "wait": device.waitFor(words.length > 1 ? Long.parseLong(words[1]) : 1000); break;
                    case "screenshot": screenshot(device.root(), words[1]); break;
                    case "location": device.setLocation(Double.parseDouble(words[1]), Double.parseDouble(words[2])); break;
                    case "grant": grant(device); break;
                    case "network": device.setNetwork(words[1].equals("on")); break;
                    case "alarm": if (!device.fireNextAlarm()) System.out.println("no alarm scheduled"); break;
                    case "next": if (!device.openNextAlarmClock()) System.out.println("no alarm set"); break;
                    case "widget": device.addWidget(words[1]); break;
                    case "unwidget": device.removeWidget(Integer.parseInt(words[1])); break;
                    case "notifications": printNotifications(device.notifications()); continue;
                    case "open": device.open(device.notifications().get(Integer.parseInt(words[1]))); break;
                    case "": continue;
                    default: System.out.println("unknown command: " + words[0]); continue;
                }
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            System.out.println(device.describe());
            for (Intent outside : device.outside) {
                System.out.println("  -> outside the app: " + outside.toUri(0));
            }
            device.outside.clear();
            printWidgets(device);
        }
    }

    /** drag ID-OR-TEXT DX DY: the last two words are the move, the words before them name the view. */
    private static void drag(Device device, String[] words) {
        int n = words.length;
        device.drag(String.join(" ", java.util.Arrays.asList(words).subList(1, n - 2)), Float.parseFloat(words[n - 2]), Float.parseFloat(words[n - 1]));
    }

    /** Answers the app's last permission request with "allow". */
    private static void grant(Device device) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(device.top()).getLastRequestedPermission();
        if (request == null) {
            System.out.println("no permission requested");
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] results = new int[request.requestedPermissions.length];
        device.top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        device.waitFor(300);
    }

    private static void printNotifications(List<Notification> notifications) {
        for (int i = 0; i < notifications.size(); i++) {
            Notification n = notifications.get(i);
            System.out.println(i + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static void printWidgets(Device device) {
        for (int id : device.widgets.keySet()) {
            StringBuilder texts = new StringBuilder("widget " + id + ":");
            Device.texts(device.widget(id), texts);
            System.out.println(texts);
        }
    }

    private static void screenshot(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
