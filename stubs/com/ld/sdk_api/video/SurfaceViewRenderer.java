// Stand-in for the SDK's video renderer (not rebuilt): a SurfaceView that shows each frame it is
// given as plainly as it can, its luma drawn in grey on the surface, and hands the next frame's
// I420 bytes to frame listeners.
package com.ld.sdk_api.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
  /** Gets one frame as packed I420 bytes. */
  public interface FrameListener {
    void onFrame(byte[] i420);
  }

  private final List<FrameListener> frameListeners = new ArrayList<>();
  private boolean accepting;
  private long framesReceived;
  private int lastFrameWidth;

  public SurfaceViewRenderer(Context context) {
    super(context);
  }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void init(Object sharedEglContext, Object rendererEvents) {
    accepting = true;
  }

  public void disableFpsReduction() {
  }

  public void setScalingType(RendererCommon.ScalingType matchOrientation, RendererCommon.ScalingType mismatchOrientation) {
  }

  /** There is no EGL here. */
  public Object getEglContext() {
    return null;
  }

  /** The listener gets the next frame once; the scale is not applied here. */
  public synchronized void addFrameListener(FrameListener listener, float scale) {
    frameListeners.add(listener);
  }

  @Override
  public void onFrame(VideoFrame frame) {
    if (!accepting) {
      return;
    }
    JavaI420Buffer buffer = (JavaI420Buffer) frame.getBuffer();
    framesReceived++;
    lastFrameWidth = buffer.getWidth();
    List<FrameListener> listeners;
    synchronized (this) {
      listeners = new ArrayList<>(frameListeners);
      frameListeners.clear();
    }
    for (FrameListener listener : listeners) {
      listener.onFrame(buffer.toPackedI420());
    }
    draw(buffer);
  }

  /** Draws the frame's luma in grey over the whole surface, when there is one. */
  private void draw(JavaI420Buffer buffer) {
    SurfaceHolder holder = getHolder();
    Canvas canvas = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
    if (canvas == null) {
      return;
    }
    int step = 4;
    Bitmap bitmap = Bitmap.createBitmap(buffer.getWidth() / step, buffer.getHeight() / step, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < bitmap.getHeight(); y++) {
      for (int x = 0; x < bitmap.getWidth(); x++) {
        int l = buffer.luma(x * step, y * step);
        bitmap.setPixel(x, y, 0xFF000000 | l << 16 | l << 8 | l);
      }
    }
    canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    holder.unlockCanvasAndPost(canvas);
  }

  public long getFramesReceived() {
    return framesReceived;
  }

  public int getLastFrameWidth() {
    return lastFrameWidth;
  }

  public void release() {
    accepting = false;
  }
}
