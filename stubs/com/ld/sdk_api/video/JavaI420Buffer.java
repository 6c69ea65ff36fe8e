// Stand-in for the renderer (not rebuilt): an I420 buffer over three Java ByteBuffers, shaped like
// WebRTC's JavaI420Buffer (wrap / allocate), with a plain release callback.
package com.ld.sdk_api.video;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
  private final int width;
  private final int height;
  private final ByteBuffer dataY;
  private final ByteBuffer dataU;
  private final ByteBuffer dataV;
  private final int strideY;
  private final int strideU;
  private final int strideV;
  private final Runnable releaseCallback;
  private int refCount = 1;

  private JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
      int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
    this.width = width;
    this.height = height;
    this.dataY = dataY;
    this.dataU = dataU;
    this.dataV = dataV;
    this.strideY = strideY;
    this.strideU = strideU;
    this.strideV = strideV;
    this.releaseCallback = releaseCallback;
  }

  /**
   * Wraps existing planes without copying. Each plane is taken from its current position to its
   * limit (a slice), so later position/limit changes on the caller's buffers do not affect it, but
   * writes to the underlying memory do. {@code releaseCallback} may be null; it runs once when the
   * last reference is released.
   */
  public static JavaI420Buffer wrap(int width, int height, ByteBuffer dataY, int strideY,
      ByteBuffer dataU, int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
    if (dataY == null || dataU == null || dataV == null) {
      throw new IllegalArgumentException("Data buffers cannot be null.");
    }
    if (width <= 0 || height <= 0) {
      throw new IllegalArgumentException("Bad size " + width + "x" + height);
    }
    return new JavaI420Buffer(width, height, dataY.slice(), strideY, dataU.slice(), strideU,
        dataV.slice(), strideV, releaseCallback);
  }

  /** A new buffer of the given size, all planes zero (a black-green frame). */
  public static JavaI420Buffer allocate(int width, int height) {
    int chromaW = (width + 1) / 2;
    int chromaH = (height + 1) / 2;
    return new JavaI420Buffer(width, height, ByteBuffer.allocateDirect(width * height), width,
        ByteBuffer.allocateDirect(chromaW * chromaH), chromaW,
        ByteBuffer.allocateDirect(chromaW * chromaH), chromaW, null);
  }

  @Override public int getWidth() { return width; }

  @Override public int getHeight() { return height; }

  @Override public ByteBuffer getDataY() { return dataY.slice(); }

  @Override public ByteBuffer getDataU() { return dataU.slice(); }

  @Override public ByteBuffer getDataV() { return dataV.slice(); }

  @Override public int getStrideY() { return strideY; }

  @Override public int getStrideU() { return strideU; }

  @Override public int getStrideV() { return strideV; }

  @Override public VideoFrame.I420Buffer toI420() {
    retain();
    return this;
  }

  @Override public synchronized void retain() {
    refCount++;
  }

  @Override public void release() {
    boolean last;
    synchronized (this) {
      last = --refCount == 0;
    }
    if (last && releaseCallback != null) {
      releaseCallback.run();
    }
  }

  /**
   * The picture as packed I420 bytes (Y rows, then U rows, then V rows, no padding), scaled by
   * nearest neighbour to {@code outWidth x outHeight}. Bytes a plane does not hold read as 0.
   */
  public static byte[] toPackedI420(VideoFrame.I420Buffer src, int outWidth, int outHeight) {
    int w = src.getWidth();
    int h = src.getHeight();
    int cw = (w + 1) / 2;
    int ch = (h + 1) / 2;
    int ocw = (outWidth + 1) / 2;
    int och = (outHeight + 1) / 2;
    byte[] out = new byte[outWidth * outHeight + 2 * ocw * och];
    int off = copyPlane(src.getDataY(), src.getStrideY(), w, h, out, 0, outWidth, outHeight);
    off = copyPlane(src.getDataU(), src.getStrideU(), cw, ch, out, off, ocw, och);
    copyPlane(src.getDataV(), src.getStrideV(), cw, ch, out, off, ocw, och);
    return out;
  }

  private static int copyPlane(ByteBuffer plane, int stride, int w, int h, byte[] out, int off,
      int ow, int oh) {
    int limit = plane.limit();
    for (int y = 0; y < oh; y++) {
      int sy = (int) ((long) y * h / oh);
      int rowStart = sy * stride;
      for (int x = 0; x < ow; x++) {
        int sx = (int) ((long) x * w / ow);
        int i = rowStart + sx;
        out[off++] = (i >= 0 && i < limit) ? plane.get(i) : 0;
      }
    }
    return off;
  }
}
