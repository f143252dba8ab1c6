/*
 * Host piece, not part of the product: the device's surface behind a SurfaceView. Robolectric's
 * own holder gives no canvas; this one gives a Canvas on a Bitmap of the view's size and keeps
 * the last frame posted. Registered for every run in robolectric.properties.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {
	final Surface holder = new Surface();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public Bitmap getFrame() {
		return holder.frame;
	}

	/** The window shows or hides, so the surface is made or dropped as on a device. */
	void show(boolean shown) {
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			if (shown) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	class Surface extends FakeSurfaceHolder {
		Bitmap buffer;
		Bitmap frame;

		@Override
		public Canvas lockCanvas() {
			if (realView.getWidth() == 0 || realView.getHeight() == 0) {
				return null;
			}
			buffer = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(buffer);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = buffer;
		}
	}
}
