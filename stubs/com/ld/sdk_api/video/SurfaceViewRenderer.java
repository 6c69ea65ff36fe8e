// Stand-in for the renderer (not rebuilt): a plain SurfaceView with the WebRTC-style
// SurfaceViewRenderer calls the SDK makes. There is no EGL: a frame is "shown" by keeping a packed
// I420 copy of it (readable as a Bitmap), counting it, handing it to pending frame listeners, and
// drawing it with a software canvas when the view's surface is valid.
package com.ld.sdk_api.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
  /** Receives one frame as packed I420 bytes (Y plane, then U, then V; no row padding). */
  public interface FrameListener {
    void onFrame(byte[] i420);
  }

  private static final class PendingListener {
    final FrameListener listener;
    final float scale;

    PendingListener(FrameListener listener, float scale) {
      this.listener = listener;
      this.scale = scale;
    }
  }

  private final Object frameLock = new Object();
  private final List<PendingListener> frameListeners = new ArrayList<>();
  private Object eglContext;
  private RendererCommon.RendererEvents rendererEvents;
  private boolean initialized;
  private boolean fpsReductionDisabled;
  private RendererCommon.ScalingType scalingTypeMatch = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
  private RendererCommon.ScalingType scalingTypeMismatch = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
  private long framesReceived;
  private long framesRendered;
  private int lastFrameWidth;
  private int lastFrameHeight;
  private int lastFrameRotation;
  private long lastFrameTimestampNs;
  private byte[] lastFrameI420;

  public SurfaceViewRenderer(Context context) {
    super(context);
  }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Makes the renderer accept frames. {@code sharedEglContext} is only kept (see
   * {@link #getEglContext()}); {@code rendererEvents}, when it is a
   * {@link RendererCommon.RendererEvents}, is told about the first frame and size changes.
   */
  public void init(Object sharedEglContext, Object rendererEvents) {
    synchronized (frameLock) {
      this.eglContext = sharedEglContext;
      this.rendererEvents = rendererEvents instanceof RendererCommon.RendererEvents
          ? (RendererCommon.RendererEvents) rendererEvents : null;
      this.initialized = true;
      framesReceived = 0;
      framesRendered = 0;
      lastFrameWidth = 0;
      lastFrameHeight = 0;
      lastFrameRotation = 0;
      lastFrameI420 = null;
    }
  }

  /** Every frame is shown; there is no frame-rate reduction here anyway. */
  public void disableFpsReduction() {
    synchronized (frameLock) {
      fpsReductionDisabled = true;
    }
  }

  public void setScalingType(RendererCommon.ScalingType scalingType) {
    setScalingType(scalingType, scalingType);
  }

  public void setScalingType(RendererCommon.ScalingType matchOrientation,
      RendererCommon.ScalingType mismatchOrientation) {
    synchronized (frameLock) {
      scalingTypeMatch = matchOrientation;
      scalingTypeMismatch = mismatchOrientation;
    }
  }

  /** The context given to {@link #init}; null when none was given. */
  public Object getEglContext() {
    synchronized (frameLock) {
      return eglContext;
    }
  }

  /**
   * {@code listener} gets the next frame once (then it is removed), as packed I420 bytes of the
   * frame scaled by {@code scale} (0 < scale; 1 keeps the size).
   */
  public void addFrameListener(FrameListener listener, float scale) {
    if (listener == null) {
      throw new IllegalArgumentException("listener must not be null");
    }
    synchronized (frameLock) {
      frameListeners.add(new PendingListener(listener, scale > 0 ? scale : 1f));
    }
  }

  public void removeFrameListener(FrameListener listener) {
    synchronized (frameLock) {
      frameListeners.removeIf(p -> p.listener == listener);
    }
  }

  @Override
  public void onFrame(VideoFrame frame) {
    if (frame == null) {
      return;
    }
    VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
    try {
      int w = i420.getWidth();
      int h = i420.getHeight();
      int rotation = frame.getRotation();
      boolean first;
      boolean resized;
      List<PendingListener> listeners;
      RendererCommon.RendererEvents events;
      byte[] full = JavaI420Buffer.toPackedI420(i420, w, h);
      synchronized (frameLock) {
        framesReceived++;
        if (!initialized) {
          return;
        }
        first = framesRendered == 0;
        resized = w != lastFrameWidth || h != lastFrameHeight || rotation != lastFrameRotation;
        framesRendered++;
        lastFrameWidth = w;
        lastFrameHeight = h;
        lastFrameRotation = rotation;
        lastFrameTimestampNs = frame.getTimestampNs();
        lastFrameI420 = full;
        listeners = new ArrayList<>(frameListeners);
        frameListeners.clear();
        events = rendererEvents;
      }
      if (events != null) {
        if (resized) events.onFrameResolutionChanged(w, h, rotation);
        if (first) events.onFirstFrameRendered();
      }
      for (PendingListener p : listeners) {
        byte[] bytes = full;
        if (p.scale != 1f) {
          int sw = Math.max(1, Math.round(w * p.scale));
          int sh = Math.max(1, Math.round(h * p.scale));
          bytes = JavaI420Buffer.toPackedI420(i420, sw, sh);
        }
        p.listener.onFrame(bytes);
      }
      drawToSurface();
    } finally {
      i420.release();
    }
  }

  /** Stops accepting frames and drops pending listeners; {@link #init} makes it usable again. */
  public void release() {
    synchronized (frameLock) {
      initialized = false;
      frameListeners.clear();
      rendererEvents = null;
      eglContext = null;
    }
  }

  public boolean isInitialized() {
    synchronized (frameLock) { return initialized; }
  }

  public boolean isFpsReductionDisabled() {
    synchronized (frameLock) { return fpsReductionDisabled; }
  }

  public RendererCommon.ScalingType getScalingTypeMatch() {
    synchronized (frameLock) { return scalingTypeMatch; }
  }

  public RendererCommon.ScalingType getScalingTypeMismatch() {
    synchronized (frameLock) { return scalingTypeMismatch; }
  }

  /** Frames passed to {@link #onFrame}, shown or not. */
  public long getFramesReceived() {
    synchronized (frameLock) { return framesReceived; }
  }

  /** Frames shown (received while initialized). */
  public long getFramesRendered() {
    synchronized (frameLock) { return framesRendered; }
  }

  /** Buffer width of the last shown frame (before rotation); 0 before the first. */
  public int getLastFrameWidth() {
    synchronized (frameLock) { return lastFrameWidth; }
  }

  public int getLastFrameHeight() {
    synchronized (frameLock) { return lastFrameHeight; }
  }

  public int getLastFrameRotation() {
    synchronized (frameLock) { return lastFrameRotation; }
  }

  public long getLastFrameTimestampNs() {
    synchronized (frameLock) { return lastFrameTimestampNs; }
  }

  /** A copy of the last shown frame as packed I420 bytes, or null before the first frame. */
  public byte[] getLastFrameI420() {
    synchronized (frameLock) {
      return lastFrameI420 == null ? null : lastFrameI420.clone();
    }
  }

  /** The last shown frame as an ARGB bitmap (rotation applied), or null before the first frame. */
  public Bitmap getLastFrameBitmap() {
    byte[] data;
    int w;
    int h;
    int rotation;
    synchronized (frameLock) {
      data = lastFrameI420;
      w = lastFrameWidth;
      h = lastFrameHeight;
      rotation = lastFrameRotation;
    }
    if (data == null) {
      return null;
    }
    return toBitmap(data, w, h, rotation);
  }

  private static Bitmap toBitmap(byte[] i420, int w, int h, int rotation) {
    int cw = (w + 1) / 2;
    int ch = (h + 1) / 2;
    int uOff = w * h;
    int vOff = uOff + cw * ch;
    int r = ((rotation % 360) + 360) % 360;
    int ow = (r == 90 || r == 270) ? h : w;
    int oh = (r == 90 || r == 270) ? w : h;
    int[] argb = new int[ow * oh];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int yy = (i420[y * w + x] & 0xff) - 16;
        int u = (i420[uOff + (y / 2) * cw + x / 2] & 0xff) - 128;
        int v = (i420[vOff + (y / 2) * cw + x / 2] & 0xff) - 128;
        int c = 298 * Math.max(yy, 0);
        int red = clamp((c + 409 * v + 128) >> 8);
        int green = clamp((c - 100 * u - 208 * v + 128) >> 8);
        int blue = clamp((c + 516 * u + 128) >> 8);
        int dx;
        int dy;
        switch (r) {
          case 90: dx = h - 1 - y; dy = x; break;
          case 180: dx = w - 1 - x; dy = h - 1 - y; break;
          case 270: dx = y; dy = w - 1 - x; break;
          default: dx = x; dy = y; break;
        }
        argb[dy * ow + dx] = Color.argb(255, red, green, blue);
      }
    }
    return Bitmap.createBitmap(argb, ow, oh, Bitmap.Config.ARGB_8888);
  }

  private static int clamp(int c) {
    return c < 0 ? 0 : (c > 255 ? 255 : c);
  }

  /** Draws the last frame, fitted into the view, when the view's surface can be locked. */
  private void drawToSurface() {
    SurfaceHolder holder = getHolder();
    Surface surface = holder == null ? null : holder.getSurface();
    if (surface == null || !surface.isValid()) {
      return;
    }
    Canvas canvas = null;
    try {
      canvas = holder.lockCanvas();
      if (canvas == null) {
        return;
      }
      Bitmap bitmap = getLastFrameBitmap();
      canvas.drawColor(Color.BLACK);
      if (bitmap != null) {
        canvas.drawBitmap(bitmap, null, fitRect(bitmap.getWidth(), bitmap.getHeight(),
            canvas.getWidth(), canvas.getHeight()), null);
      }
    } catch (RuntimeException ignored) {
      // No drawable surface (e.g. it went away meanwhile): the frame is still counted and kept.
    } finally {
      if (canvas != null) {
        try {
          holder.unlockCanvasAndPost(canvas);
        } catch (RuntimeException ignored) {
          // surface gone
        }
      }
    }
  }

  private Rect fitRect(int fw, int fh, int vw, int vh) {
    RendererCommon.ScalingType type;
    synchronized (frameLock) {
      type = ((fw > fh) == (vw > vh)) ? scalingTypeMatch : scalingTypeMismatch;
    }
    float sx = (float) vw / fw;
    float sy = (float) vh / fh;
    float s = type == RendererCommon.ScalingType.SCALE_ASPECT_FILL ? Math.max(sx, sy)
        : type == RendererCommon.ScalingType.SCALE_ASPECT_FIT ? Math.min(sx, sy)
        : (Math.max(sx, sy) + Math.min(sx, sy)) / 2f;
    int dw = Math.round(fw * s);
    int dh = Math.round(fh * s);
    int left = (vw - dw) / 2;
    int top = (vh - dh) / 2;
    return new Rect(left, top, left + dw, top + dh);
  }
}
