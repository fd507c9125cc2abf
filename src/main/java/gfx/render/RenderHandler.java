/*
 * Runs frame drawing on a dedicated Looper thread. create starts a RenderThread and blocks until
 * its run method has built the handler, and each public call on that handler only posts a message
 * that handleMessage executes on the render thread. setWindow records the texture id and posts a
 * window request, after which initWindow replaces any earlier EGL context, surface and
 * FrameRenderer, and drawFrame messages draw the recorded texture and swap. quit2 posts the quit,
 * and run then releases everything on the render thread; lock guards the handler handoff and
 * surface ownership.
 */
package gfx.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 専用のレンダリングスレッドで描画を行うためのHandler
 * {@link #create(String)}で生成すること
 * {@link #setWindow(EglCore.EglConfig, int, Object, boolean)}で描画先を設定
 * {@link #quit2()}でレンダリングスレッド終了
 */
@Deprecated
public final class RenderHandler extends Handler {

	/**
	 * create Handler of render thread
	 * @param name thread name
	 */
	public static final RenderHandler create(final String name) {
		// awaitHandler waits on the thread's lock until run has created the handler and called
		// notify.
		final RenderThread thread = new RenderThread(name);
		thread.start();
		return thread.awaitHandler();
	}

	private static final class RenderThread extends Thread {
		private final Object lock = new Object();
		private RenderHandler handler;
		private EglCore eglCore;
		private EglCore.EglSurface eglSurface;
		private FrameRenderer renderer;
		private Surface surface;
		/**
		 * True only when the Surface was built here from a SurfaceTexture, so releaseResources
		 * releases just the surfaces this thread created.
		 */
		private boolean ownsSurface;

		public RenderThread(final String name) {
			super(name);
		}

		/**
		 * thread start等でHandlerがセットされるまで待機して取得する
		 */
		public RenderHandler awaitHandler() {
			synchronized (lock) {
				try {
					while (handler == null) {
						lock.wait();
					}
				} catch (final InterruptedException e) {
				}
			}
			return handler;
		}

		/**
		 * フレーム画像を同期的に描画する
		 */
		public void drawFrame(final int texId, final float[] tex) {
			// A negative id (textureId is -1 until setWindow) or a missing EGL surface, for
			// instance after initWindow failed, makes the request a no-op.
			if ((texId >= 0) && (eglSurface != null)) {
				eglSurface.makeCurrent();
				renderer.draw(texId, tex, 0);
				eglSurface.swap();
			}
		}

		/**
		 * WindowSurfaceを生成して描画準備する
		 * @param window Surface/SurfaceTexture/SurfaceHolderのみ対応
		 */
		public final void initWindow(final EglCore.EglConfig config, final Object window, final boolean usePbo) {
			// Releasing first means a second setWindow swaps windows instead of keeping the old
			// context, surface and renderer alive.
			releaseResources();
			synchronized (lock) {
				this.surface = ((window instanceof Surface)
					? (Surface)window
					: (window instanceof SurfaceTexture)
						? new Surface((SurfaceTexture) window)
						: null);
				ownsSurface = window instanceof SurfaceTexture;
			}
			// A GL ES 3 context is always requested; for a SurfaceHolder the surface field stays
			// null but the holder is still handed to createSurface.
			eglCore = EglCore.create(3, config, false, 0, usePbo);
			try {
				eglSurface = eglCore.createSurface(window);
				renderer = new FrameRenderer(usePbo);
			} catch (final Exception e) {
				Log.w("RenderHandler", e);
				if (eglSurface != null) {
					eglSurface.release();
					eglSurface = null;
				}
				if (renderer != null) {
					renderer.release();
					renderer = null;
				}
			}
		}

		private final void releaseResources() {
			if (renderer != null) {
				renderer.release();
				renderer = null;
			}
			synchronized (lock) {
				if ((surface != null) && ownsSurface) {
					surface.release();
				}
				ownsSurface = false;
				surface = null;
			}
			if (eglSurface != null) {
				// Clears to black and swaps once before releasing, so the window is left blank
				// rather than showing the last frame.
				drawClear();
				eglSurface.release();
				eglSurface = null;
			}
			if (eglCore != null) {
				eglCore.release();
				eglCore = null;
			}
		}

		/**
		 * 真っ黒な画像を描画
		 */
		private final void drawClear() {
			eglSurface.makeCurrent();
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			eglSurface.swap();
		}


		@Override
		public final void run() {
			// The looper has to exist before the handler is built because the Handler constructor
			// binds to the current thread's looper; notify then wakes awaitHandler.
			Looper.prepare();
			synchronized (lock) {
				handler = new RenderHandler(this);
				lock.notify();
			}
			// loop returns only after MSG_QUIT quits the looper, so the cleanup below runs on the
			// thread that owns the GL context.
			Looper.loop();
			releaseResources();
			synchronized (lock) {
				handler = null;
			}
		}
	}

	private static final int MSG_WINDOW_SET = 1;
	private static final int MSG_DRAW = 2;
	private static final int MSG_MOVIE_STOP = 3;
	private static final int MSG_QUIT = 9;
	
	private final RenderThread renderThread;
	/**
	 * Copied into each draw message when drawFrame is called, so a frame uses the id from the
	 * latest setWindow at that moment, not when it is drawn.
	 */
	private int textureId = -1;

	private RenderHandler(final RenderThread thread) {
		super();
		renderThread = thread;
	}

	/**
	 * レンダースレッドに描画要求
	 * @param tex_matrix スレッド側で保持するポインタになるので変更しないこと
	 */
	public final void drawFrame(final float[] tex_matrix) {
		sendMessage(obtainMessage(MSG_DRAW, textureId, 0, tex_matrix));
	}

	/**
	 * レンダースレッドに終了要求
	 */
	public final void quit2() {
		// Pending window and draw requests are discarded so the thread does not initialise or draw
		// before quitting; other queued messages still run first.
		removeMessages(MSG_WINDOW_SET);
		removeMessages(MSG_DRAW);
		sendEmptyMessage(MSG_QUIT);
	}

	public final void setWindow(final EglCore.EglConfig config, final int tex_id, final Object window, final boolean usePbo) {
		// Surface, SurfaceTexture and SurfaceHolder are the only accepted windows; anything else,
		// including null, throws before a message is sent and leaves textureId unchanged.
		if ((window instanceof Surface) || (window instanceof SurfaceTexture) || (window instanceof SurfaceHolder))
			textureId = tex_id;
		else
			throw new RuntimeException("unsupported window type:" + window);
		// usePbo travels as arg1 (1 or 0); the config and window travel together in a
		// WindowRequest.
		sendMessage(obtainMessage(MSG_WINDOW_SET, usePbo ? 1 : 0, 0, new WindowRequest(config, window)));
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case MSG_WINDOW_SET:
			final WindowRequest request = (WindowRequest)msg.obj;
			renderThread.initWindow(request.config, request.window, msg.arg1 != 0);
			break;
		case MSG_DRAW:
			renderThread.drawFrame(msg.arg1, (float[])msg.obj);
			break;
		case MSG_MOVIE_STOP:
			// Wakes one thread waiting on the render thread's lock object.
			synchronized (renderThread.lock) {
				renderThread.lock.notify();
			}
			break;
		case MSG_QUIT:
			Looper.myLooper().quit();
			break;
		default:
			super.handleMessage(msg);
		}
	}

	/**
	 * 描画Surface設定要求メッセージの引数用
	 */
	private static final class WindowRequest {
		final EglCore.EglConfig config;
		final Object window;

		public WindowRequest(final EglCore.EglConfig config, final Object window) {
			this.config = config;
			this.window = window;
		}
	}
}
