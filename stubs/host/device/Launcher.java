/*
 * Host piece, not part of the product: the start. Opens the activity named by the first argument
 * on a Device under Robolectric and reads one action a line from standard input:
 *   tap X Y | drag X1 Y1 X2 Y2 | menu TITLE | back | click TEXT
 * After each it writes the front screen to target/screen.png and prints the texts that the front
 * window shows.
 */
package device;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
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
		Device device = new Device(Class.forName(System.getProperty("launcher.activity")).asSubclass(Activity.class));
		show(device);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!device.finished() && (line = in.readLine()) != null) {
			String[] words = line.trim().split(" +");
			String rest = line.trim().substring(words[0].length()).trim();
			System.out.println("> " + line.trim());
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
			default:
				System.out.println("unknown action; use tap, drag, menu, back or click");
				continue;
			}
			if (!device.finished()) {
				show(device);
			}
		}
		if (device.finished()) {
			System.out.println("the app finished");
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
