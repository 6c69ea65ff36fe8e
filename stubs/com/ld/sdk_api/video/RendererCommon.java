// Stand-in for the SDK's video renderer (not rebuilt): how a frame fills the view.
package com.ld.sdk_api.video;

public class RendererCommon {
  public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }
}
