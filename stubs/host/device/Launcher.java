/*
 * Host piece, not part of the product: the start. Opens the activity named by the first argument
 * on a Device under Robolectric and reads one action a line from standard input:
 *   tap X Y | drag X1 Y1 X2 Y2 | menu TITLE | back | click TEXT | boot
 * After each it writes the front screen to target/screen.png and prints the texts that the front
 * window shows. It prints the app's log as it comes, and keeps the app's data folder between starts
 * in target/device/<package>.
 */
package device;

import android.app.Activity;
import android.app.QueuedWork;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	static final String ACTIONS = "tap X Y, drag X1 Y1 X2 Y2, menu TITLE, back, click TEXT or boot";
	static final Map<String, Integer> ARGUMENTS = Map.of("tap", 2, "drag", 4, "menu", 1, "click", 1);

	public static void main(String[] args) {
		System.setProperty("launcher.activity", args[0]);
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		Path stored = Paths.get("target/device", app.getPackageName());
		copy(stored, app.getDataDir().toPath());
		Device device = new Device(Class.forName(System.getProperty("launcher.activity")).asSubclass(Activity.class));
		show(device);
		store(app, stored);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!device.finished() && (line = in.readLine()) != null) {
			String[] words = line.trim().split(" +");
			String rest = line.trim().substring(words[0].length()).trim();
			System.out.println("> " + line.trim());
			if (words.length <= ARGUMENTS.getOrDefault(words[0], 0)) {
				System.out.println(words[0] + " lacks an argument; use " + ACTIONS);
				continue;
			}
			try {
				switch (words[0]) {
				case "tap":
					device.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
					break;
				case "drag":
					device.drag(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
					break;
				case "menu":
					device.menu(rest);
					break;
				case "back":
					device.back();
					break;
				case "click":
					device.click(rest);
					break;
				case "boot":
					device.boot();
					break;
				default:
					System.out.println("unknown action; use " + ACTIONS);
					continue;
				}
			} catch (NumberFormatException e) {
				System.out.println(words[0] + " takes whole numbers, not: " + rest);
				continue;
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
				continue;
			}
			if (!device.finished()) {
				show(device);
			}
			store(app, stored);
		}
		if (device.finished()) {
			System.out.println("the app finished");
		}
	}

	/** Writes the app's data folder back, with the preferences that it has yet to write. */
	static void store(Context app, Path stored) throws IOException {
		QueuedWork.waitToFinish();
		copy(app.getDataDir().toPath(), stored);
	}

	/** Copies each file under from to the same place under to. */
	static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
			for (Iterator<Path> i = files.filter(Files::isRegularFile).iterator(); i.hasNext();) {
				Path file = i.next(), copy = to.resolve(from.relativize(file).toString());
				Files.createDirectories(copy.getParent());
				Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	static void show(Device device) throws Exception {
		Bitmap screen = device.screen();
		if (screen != null) {
			try (OutputStream out = new FileOutputStream("target/screen.png")) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println(device.activity().getClass().getSimpleName() + " shows: " + String.join(" | ", device.texts()));
	}
}
