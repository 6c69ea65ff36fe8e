// Stand-in for the renderer (not rebuilt): a plain WebRTC-shaped video frame (buffer, rotation,
// timestamp); there is no reference counting beyond passing release() on to the buffer.
package com.ld.sdk_api.video;

import java.nio.ByteBuffer;

public class VideoFrame {
  /** Pixel data of a frame. */
  public interface Buffer {
    int getWidth();

    int getHeight();

    /** The pixels as I420; may allocate. Never null. */
    I420Buffer toI420();

    void retain();

    void release();
  }

  /** Planar YUV 4:2:0: a full-size Y plane and quarter-size U and V planes. */
  public interface I420Buffer extends Buffer {
    ByteBuffer getDataY();

    ByteBuffer getDataU();

    ByteBuffer getDataV();

    int getStrideY();

    int getStrideU();

    int getStrideV();
  }

  private final Buffer buffer;
  private final int rotation;
  private final long timestampNs;

  /** @param rotation clockwise rotation of the picture in degrees (0, 90, 180 or 270) */
  public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
    if (buffer == null) {
      throw new IllegalArgumentException("buffer not allowed to be null");
    }
    this.buffer = buffer;
    this.rotation = rotation;
    this.timestampNs = timestampNs;
  }

  public Buffer getBuffer() {
    return buffer;
  }

  public int getRotation() {
    return rotation;
  }

  public long getTimestampNs() {
    return timestampNs;
  }

  /** Width after applying the rotation. */
  public int getRotatedWidth() {
    return (rotation % 180 == 0) ? buffer.getWidth() : buffer.getHeight();
  }

  /** Height after applying the rotation. */
  public int getRotatedHeight() {
    return (rotation % 180 == 0) ? buffer.getHeight() : buffer.getWidth();
  }

  public void retain() {
    buffer.retain();
  }

  public void release() {
    buffer.release();
  }
}
