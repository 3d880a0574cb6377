/*
 * Draws animation frames on an ordinary View through a draw manager nested inside it. The
 * manager's render call blocks its caller until the view's handler has run invalidate, and onDraw
 * then hands the canvas to the manager. Window focus resumes or pauses the manager, and a size
 * change passes the new size and queues one redraw when the manager is not running. Detaching from
 * the window stops the manager's looper.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.widget.graphics.draw.DrawManager;

public class SimpleAnimView extends View {

	public class SimpleAnimDrawManager extends DrawManager {
		public void prepare(Context context) {

		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
		}

		@Override
		public void resume() {
			super.resume();
		}

		@Override
		public void render() {
			// Posting while holding this monitor means the runnable's notifyAll cannot run before
			// wait releases the monitor, so the wakeup cannot come too early and be lost; an
			// interrupt prints the trace and returns early.
			synchronized (this) {
				// 投递到主线程重绘，重绘完成后唤醒当前线程
				SimpleAnimView.this.handler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						SimpleAnimView.this.invalidate();
						synchronized (SimpleAnimDrawManager.this) {
							SimpleAnimDrawManager.this.notifyAll();
						}
					}
				});
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void pause() {
			super.pause();
		}

		public void scheduleRedraw() {
			// An uptime of 0 places this message ahead of any queued with a later time.
			drawHandler.sendEmptyMessageAtTime(1002, 0);
		}

		public void quitLooper() {
			drawHandler.removeMessages(1001);
			if (!keepLooper)
				drawHandler.getLooper().quit();
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public boolean handleTouch(MotionEvent event) {
			return touchHandler.handleTouch(event);
		}

	}

	/**
	 * Created along with the view, so it posts to the looper of the thread that constructs the
	 * view.
	 */
	public Handler handler = new Handler();

	// 绘画管理器
	public SimpleAnimDrawManager drawManager = new SimpleAnimDrawManager();

	public SimpleAnimView(Context context) {
		this(context, null);
	}

	public SimpleAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawManager.prepare(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawManager.draw(canvas);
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
		if (!drawManager.running) {
			drawManager.scheduleRedraw();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return drawManager.handleTouch(event);
	}

	public DrawManager getDrawManager() {
		return drawManager;
	}
}
