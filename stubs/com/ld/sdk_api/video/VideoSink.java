// Stand-in for the renderer (not rebuilt): the WebRTC-style frame consumer interface.
package com.ld.sdk_api.video;

/** Receives video frames. */
public interface VideoSink {
  void onFrame(VideoFrame frame);
}
