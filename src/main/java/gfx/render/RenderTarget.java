/*
 * Wraps one EGL window surface as a draw destination. create picks a plain target or, for a
 * positive maxFps, a throttled subclass whose isReady stays false until one frame interval has
 * passed since the last draw. draw makes the surface current, clears, applies matrix as the MVP
 * matrix, renders the texture and swaps. After release the surface is gone, so clearColor and draw
 * do nothing.
 */
package gfx.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.util.MonotonicClock;

/**
 * 描画先のWindowSurfaceのラッパークラス
 */
class RenderTarget {

	/**
	 * ファクトリーメソッド
	 * @param maxFps 0以下なら制限なし, 0より大きければそのfpsに制限
	 */
	static RenderTarget create(final EglCore eglCore, final Object target, final int maxFps) {
		return maxFps > 0
			? new ThrottledRenderTarget(eglCore, target, maxFps)
			: new RenderTarget(eglCore, target);
	}

	/**
	 * コンストラクタ
	 */
	private RenderTarget(final EglCore eglCore, final Object target) {
		surface = target;	// ここでtargetを保持
		eglSurface = eglCore.createSurface(target);
		// Starts with the identity transform, so the texture is drawn unchanged until matrix is
		// edited.
		Matrix.setIdentityM(matrix, 0);
	}

	protected volatile boolean valid = true;
	private Object surface;
	private EglCore.EglSurface eglSurface;
	/** 描画位置・サイズ調整用の変換行列 */
	final float[] matrix = new float[16];

	public boolean isReady() {
		return valid;
	}

	/**
	 * 塗りつぶし
	 * @param color ARGB
	 */
	public void clearColor(final int color) {
		if (eglSurface != null) {
			eglSurface.makeCurrent();
			// Channels are unpacked from ARGB into GL's RGBA order; for 0x80FF0000 this gives red
			// 1.0, green 0, blue 0 and alpha 128/255, about 0.50.
			GLES20.glClearColor(
				((color & 0x00ff0000) >>> 16) / 255.0f,
				((color & 0x0000ff00) >>> 8) / 255.0f,
				((color & 0x000000ff)) / 255.0f,
				((color & 0xff000000) >>> 24) / 255.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			eglSurface.swap();
		}
	}

	/**
	 * 描画
	 */
	public void draw(final FrameRenderer renderer, final int texId, final float[] texMatrix) {
		if (eglSurface != null) {
			eglSurface.makeCurrent();
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			renderer.setMvpMatrix(matrix,0);
			renderer.draw(texId, texMatrix, 0);
			eglSurface.swap();
		}
	}

	/**
	 * 有効かどうかを返す
	 * 有効なのはEglSurfaceが準備済みの時のみ
	 */
	public boolean isValid() {
		return (eglSurface != null) && eglSurface.isValid();
	}

	/**
	 * 関係するリソースの開放処理
	 */
	public void release() {
		if (eglSurface != null) {
			eglSurface.release();
			eglSurface = null;
		}
		surface = null;
	}

	/**
	 * スロットルをかけるためのRenderTarget
	 */
	private static class ThrottledRenderTarget extends RenderTarget {
		private final long intervalNanos;
		private long nextFrameTime;

		/**
		 * コンストラクタ
		 */
		private ThrottledRenderTarget(final EglCore eglCore, final Object target, final int maxFps) {
			super(eglCore, target);
			// With maxFps 30 the interval is 1000000000 / 30 = 33333333 ns; the first frame is
			// also held back by one interval after construction.
			intervalNanos = 1000000000 / maxFps;
			nextFrameTime = MonotonicClock.now() + intervalNanos;
		}

		/**
		 * Ready only once the clock has moved past nextFrameTime, which each draw pushes one
		 * interval ahead.
		 */
		@Override
		public boolean isReady() {
			// 続けて描画しないようにする
			return super.isReady() && ((MonotonicClock.now() - nextFrameTime) > 0);
		}

		@Override
		public void draw(final FrameRenderer renderer, final int texId, final float[] texMatrix) {
			// The interval is counted from the start of each draw, so a 30 fps target stays not
			// ready for about 33 ms after every draw.
			nextFrameTime = MonotonicClock.now() + intervalNanos;
			super.draw(renderer, texId, texMatrix);
		}
	}
}
