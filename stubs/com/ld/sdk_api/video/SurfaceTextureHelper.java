// Stand-in for the renderer (not rebuilt): holds a plain android.graphics.SurfaceTexture for the
// decoder to draw into. There is no GL here, so texture contents cannot be read back: each frame
// the texture reports is passed on to the listening sink as a black I420 frame of the texture size.
package com.ld.sdk_api.video;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class SurfaceTextureHelper {
  private final String threadName;
  private final Object eglContext;
  private final SurfaceTexture surfaceTexture;
  private final Handler handler;
  private final HandlerThread thread;
  private VideoSink listener;
  private int textureWidth;
  private int textureHeight;
  private boolean disposed;

  private SurfaceTextureHelper(String threadName, Object eglContext, Handler handler,
      HandlerThread thread) {
    this.threadName = threadName;
    this.eglContext = eglContext;
    this.handler = handler;
    this.thread = thread;
    // Texture name 0: there is no GL context that would own a real texture.
    this.surfaceTexture = new SurfaceTexture(0);
    this.surfaceTexture.setOnFrameAvailableListener(st -> deliverFrame(), handler);
  }

  /**
   * Creates a helper whose frame-available callbacks run on the calling thread's looper (the main
   * looper under Robolectric, so tests can idle it), or on a new thread named {@code threadName}
   * when the caller has no looper. {@code eglContext} is kept only for {@link #getEglContext()}.
   */
  public static SurfaceTextureHelper create(String threadName, Object eglContext) {
    Looper looper = Looper.myLooper();
    HandlerThread thread = null;
    if (looper == null) {
      thread = new HandlerThread(threadName == null ? "SurfaceTextureHelper" : threadName);
      thread.start();
      looper = thread.getLooper();
    }
    return new SurfaceTextureHelper(threadName, eglContext, new Handler(looper), thread);
  }

  public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }

  public Handler getHandler() {
    return handler;
  }

  public Object getEglContext() {
    return eglContext;
  }

  public String getThreadName() {
    return threadName;
  }

  /** Frames the texture reports from now on go to {@code sink}. */
  public synchronized void startListening(VideoSink sink) {
    if (disposed) {
      throw new IllegalStateException("SurfaceTextureHelper is disposed");
    }
    listener = sink;
  }

  public synchronized void stopListening() {
    listener = null;
  }

  public synchronized boolean isListening() {
    return listener != null;
  }

  /** Sets the default buffer size of the texture, which is also the size of delivered frames. */
  public synchronized void setTextureSize(int width, int height) {
    if (width <= 0 || height <= 0) {
      throw new IllegalArgumentException("Texture size must be positive: " + width + "x" + height);
    }
    textureWidth = width;
    textureHeight = height;
    surfaceTexture.setDefaultBufferSize(width, height);
  }

  public synchronized int getTextureWidth() {
    return textureWidth;
  }

  public synchronized int getTextureHeight() {
    return textureHeight;
  }

  /** Stops listening and releases the texture; a thread made by {@link #create} is quit. */
  public void dispose() {
    synchronized (this) {
      if (disposed) {
        return;
      }
      disposed = true;
      listener = null;
    }
    surfaceTexture.setOnFrameAvailableListener(null);
    surfaceTexture.release();
    if (thread != null) {
      thread.quitSafely();
    }
  }

  private void deliverFrame() {
    VideoSink sink;
    int w;
    int h;
    synchronized (this) {
      sink = listener;
      w = textureWidth;
      h = textureHeight;
    }
    if (sink == null || w <= 0 || h <= 0) {
      return;
    }
    long timestampNs = surfaceTexture.getTimestamp();
    VideoFrame frame = new VideoFrame(JavaI420Buffer.allocate(w, h), 0, timestampNs);
    sink.onFrame(frame);
    frame.release();
  }
}
