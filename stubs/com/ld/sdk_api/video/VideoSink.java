// Stand-in for the SDK's video renderer (not rebuilt): what takes decoded frames.
package com.ld.sdk_api.video;

public interface VideoSink {
  void onFrame(VideoFrame frame);
}
