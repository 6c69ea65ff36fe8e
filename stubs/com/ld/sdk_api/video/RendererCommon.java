// Stand-in for the renderer (not rebuilt): only the WebRTC-style scaling types and renderer events
// that the SDK names.
package com.ld.sdk_api.video;

public class RendererCommon {
  /** How a frame is fitted into a view of another aspect ratio. */
  public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

  /** Optional listener for {@link SurfaceViewRenderer#init(Object, Object)}. */
  public interface RendererEvents {
    void onFirstFrameRendered();

    /** Size of the buffer (before rotation) and its rotation in degrees. */
    void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
  }

  private RendererCommon() {}
}
