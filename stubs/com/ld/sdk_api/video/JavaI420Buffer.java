// Stand-in for the SDK's video renderer (not rebuilt): an I420 frame over three plane buffers.
package com.ld.sdk_api.video;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.Buffer {
  private final int width;
  private final int height;
  private final ByteBuffer[] planes;
  private final int[] strides;

  private JavaI420Buffer(int width, int height, ByteBuffer[] planes, int[] strides) {
    this.width = width;
    this.height = height;
    this.planes = planes;
    this.strides = strides;
  }

  /** Wraps the planes as they are (from their position to their limit); release is not needed here. */
  public static JavaI420Buffer wrap(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
      int strideU, ByteBuffer dataV, int strideV, Runnable release) {
    return new JavaI420Buffer(width, height, new ByteBuffer[] {dataY.slice(), dataU.slice(), dataV.slice()},
        new int[] {strideY, strideU, strideV});
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  /** The luma of the pixel at (x, y). */
  int luma(int x, int y) {
    return planes[0].get(y * strides[0] + x) & 0xFF;
  }

  /** The planes packed one after another without row padding: Y, then U, then V. */
  byte[] toPackedI420() {
    int chromaWidth = (width + 1) / 2;
    int chromaHeight = (height + 1) / 2;
    byte[] out = new byte[width * height + 2 * chromaWidth * chromaHeight];
    int offset = 0;
    for (int plane = 0; plane < 3; plane++) {
      int w = plane == 0 ? width : chromaWidth;
      int h = plane == 0 ? height : chromaHeight;
      for (int row = 0; row < h; row++) {
        ByteBuffer line = planes[plane].duplicate();
        line.position(row * strides[plane]);
        line.get(out, offset, w);
        offset += w;
      }
    }
    return out;
  }
}
