/*
 * Renders animation frames onto a SurfaceView's surface through a nested draw manager, which draws
 * straight into the locked canvas rather than through onDraw. Window focus resumes or pauses the
 * manager, and a size change passes the new size and asks for one redraw when the manager is not
 * running. Detaching from the window stops its looper unless keepLooper is set.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.ui.widget.graphics.draw.DrawManager;

public class SurfaceAnimView extends SurfaceView {

	public class SurfaceAnimDrawManager extends DrawManager {

		public void prepare(Context context) {

		}

		@Override
		public void pause() {
			super.pause();
		}

		@Override
		public void resume() {
			super.resume();
		}

		@Override
		public void render() {
			// lockCanvas returns null when the surface is not ready, so that frame is skipped; a
			// non-null canvas must go back through unlockCanvasAndPost to be shown and to release
			// the surface.
			Canvas canvas = getHolder().lockCanvas();
			if (canvas != null) {
				super.draw(canvas);
				getHolder().unlockCanvasAndPost(canvas);
			}
		}

		public void scheduleRedraw() {
			drawHandler.sendEmptyMessageAtTime(1002, 0);
		}

		public void quitLooper() {
			drawHandler.removeMessages(1001);
			if (!keepLooper)
				drawHandler.getLooper().quit();
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public boolean handleTouch(MotionEvent event) {
			return touchHandler.handleTouch(event);
		}

	}

	// 绘画管理器
	public SurfaceAnimDrawManager drawManager = new SurfaceAnimDrawManager();

	public SurfaceAnimView(Context context) {
		this(context, null);
	}

	public SurfaceAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SurfaceAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawManager.prepare(context);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		drawManager.quitLooper();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			drawManager.resume();
		} else {
			drawManager.pause();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		drawManager.setWidth(w);
		drawManager.setHeight(h);
		// With the manager stopped, nothing would be drawn at the new size, so a single redraw is
		// queued.
		if (!drawManager.running) {
			drawManager.scheduleRedraw();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The manager's touch handler decides whether this view keeps the rest of the gesture.
		return drawManager.handleTouch(event);
	}

	public DrawManager getDrawManager() {
		return drawManager;
	}
}
