/*
 * Host piece, not part of the product: plays the device for one app under Robolectric. It opens
 * the launcher activity with window focus, delivers taps, drags, menu choices, the back key and
 * clicks to the front window, opens the activities that the app starts and hands their results
 * back to the caller, and tells the app's receivers that the device booted.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class Device {
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<IntentForResult> requests = new ArrayList<>();

	public Device(Class<? extends Activity> launcher) {
		open(Robolectric.buildActivity(launcher));
	}

	void open(ActivityController<? extends Activity> controller) {
		stack.add(controller.setup().windowFocusChanged(true));
		surfaces(true);
		settle();
	}

	/** Runs the main thread's work, then opens a started activity or closes a finished one. */
	void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (stack.isEmpty()) {
			return;
		}
		Activity front = activity();
		IntentForResult started = shadowOf(front).getNextStartedActivityForResult();
		if (started != null) {
			surfaces(false);
			stack.get(stack.size() - 1).pause().stop();
			requests.add(started);
			try {
				open(Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		} else if (front.isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> caller = stack.get(stack.size() - 1).restart();
				shadowOf(caller.get()).receiveResult(requests.remove(requests.size() - 1).intent,
						shadowOf(front).getResultCode(), shadowOf(front).getResultIntent());
				caller.resume().windowFocusChanged(true);
				surfaces(true);
				settle();
			}
		}
	}

	/** The surface of the SurfaceView that this window shows, if any. */
	static DeviceSurface surface(View root) {
		View view = find(root, SurfaceView.class);
		return view == null ? null : (DeviceSurface) Shadow.extract(view);
	}

	void surfaces(boolean shown) {
		DeviceSurface surface = surface(activity().getWindow().getDecorView());
		if (surface != null) {
			surface.show(shown);
		}
	}

	public boolean finished() {
		return stack.isEmpty();
	}

	public Activity activity() {
		return stack.get(stack.size() - 1).get();
	}

	/** The root view of the front window: a dialog's or the front activity's. */
	public View window() {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity().getWindowManager())).getViews();
		return views.isEmpty() ? activity().getWindow().getDecorView() : views.get(views.size() - 1);
	}

	/** Where the front window shows a SurfaceView, its last frame; elsewhere the window's views. */
	public Bitmap screen() {
		View root = window();
		DeviceSurface surface = surface(root);
		if (surface != null) {
			return surface.getFrame();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The texts that the front window shows, in view order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		find(window(), view -> {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			return false;
		});
		return texts;
	}

	/** The first shown view, in view order, that matches. */
	static View find(View view, Predicate<View> match) {
		if (!view.isShown()) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View find(View view, Class<? extends View> type) {
		return find(view, type::isInstance);
	}

	/** The view that takes touches: the front window's SurfaceView, else its root. */
	View touched() {
		View surface = find(window(), SurfaceView.class);
		return surface != null ? surface : window();
	}

	void touch(View view, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(int x, int y) {
		View view = touched();
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, x, y);
		touch(view, down, MotionEvent.ACTION_UP, x, y);
		settle();
	}

	public void drag(int x1, int y1, int x2, int y2) {
		View view = touched();
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			touch(view, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4f, y1 + (y2 - y1) * i / 4f);
		}
		touch(view, down, MotionEvent.ACTION_UP, x2, y2);
		settle();
	}

	/** Picks the options-menu item with this title. */
	public void menu(String title) {
		Activity activity = activity();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(String.valueOf(item.getTitle()))) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no menu item " + title);
	}

	public void back() {
		View root = window();
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Sends the boot broadcast to the receivers that the app's manifest registers. */
	public void boot() {
		activity().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
	}

	/** Clicks the view that shows this text: a button, a list entry, a preference. */
	public void click(String text) {
		Predicate<View> shows = v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
		View view = find(window(), shows);
		AbsListView list = (AbsListView) find(window(), AbsListView.class);
		// as a user would, scrolls a list down, then up, until the text shows
		for (int direction = 1; direction >= -1; direction -= 2) {
			while (view == null && list != null && list.canScrollList(direction)) {
				list.scrollListBy(direction * list.getHeight() / 2);
				shadowOf(Looper.getMainLooper()).idle();
				view = find(window(), shows);
			}
		}
		if (view == null) {
			throw new IllegalArgumentException("nothing shows " + text);
		}
		for (View child = view; child != null; child = parentView(child)) {
			ViewParent parent = child.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> adapter = (AdapterView<?>) parent;
				int position = adapter.getPositionForView(child);
				adapter.performItemClick(child, position, adapter.getItemIdAtPosition(position));
				break;
			}
			if (child.isClickable()) {
				child.performClick();
				break;
			}
		}
		settle();
	}

	static View parentView(View view) {
		return view.getParent() instanceof View ? (View) view.getParent() : null;
	}
}
