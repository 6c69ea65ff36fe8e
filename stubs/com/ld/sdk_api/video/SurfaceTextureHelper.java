// Stand-in for the SDK's video renderer (not rebuilt): the texture the decoder draws into, with
// no GL behind it; frames reach the view through LdCloudRenderView.OnRenderYUV instead.
package com.ld.sdk_api.video;

import android.graphics.SurfaceTexture;

public class SurfaceTextureHelper {
  private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
  private VideoSink sink;

  public static SurfaceTextureHelper create(String threadName, Object eglContext) {
    return new SurfaceTextureHelper();
  }

  public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }

  public void startListening(VideoSink sink) {
    this.sink = sink;
  }

  public void stopListening() {
    sink = null;
  }

  public void setTextureSize(int width, int height) {
    surfaceTexture.setDefaultBufferSize(width, height);
  }

  public void dispose() {
    stopListening();
    surfaceTexture.release();
  }
}
