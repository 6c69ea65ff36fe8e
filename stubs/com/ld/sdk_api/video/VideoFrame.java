// Stand-in for the SDK's video renderer (not rebuilt): a decoded frame and its rotation.
package com.ld.sdk_api.video;

public class VideoFrame {
  /** The frame's pixels. */
  public interface Buffer {
    int getWidth();

    int getHeight();
  }

  private final Buffer buffer;
  private final int rotation;

  public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
    this.buffer = buffer;
    this.rotation = rotation;
  }

  public Buffer getBuffer() {
    return buffer;
  }

  public int getRotation() {
    return rotation;
  }
}
