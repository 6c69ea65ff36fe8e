/*
 * Captures NV21 preview frames from the legacy Camera API into an offscreen SurfaceTexture and
 * forwards them to a native sender for the ip and port given to StartCapture. StartCapture stores
 * the size and bitrate before opening, because the frame size check and every native call read
 * those fields. Each open first runs onCameraStop, which also tells the native side to stop.
 */
package com.ld.sdk_api;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.SystemClock;

import com.ld.sdk_api.base.Logging;

import java.io.IOException;
import java.util.List;

public class LdCamera {
  public LdCamera(){};
  private static final String TAG = "sdk-LdCamera";
  private Camera mCamera = null;
  private int mWidth = 1920;
  private int mHeight = 1080;
  private int mBitrate = 1000*1000;
  /**
   * Allocated once from the default size, 1920*1080*3/2 = 3,110,400 bytes, since NV21 uses 12 bits
   * per pixel.
   */
  private byte[] mPreviewData = new byte[mWidth * mHeight * 3 / 2];

  private String mIp;
  private int mPort;

  private SurfaceTexture mSurfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

  private long mTime = 0;
  private int mFramerate = 20;
  private int mFramesize =  mWidth * mHeight * 3 / 2;

  Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
      // The buffer is queued again at once because, with a callback buffer set, the camera only
      // fills queued buffers.
      camera.addCallbackBuffer(mPreviewData);
      if(mTime == 0){
        // The first frame seeds the interval bucket, and since the bucket computed next normally
        // matches it, that frame is usually not sent.
        mTime = SystemClock.uptimeMillis() / (1000/mFramerate);
      }
      // Send at most one frame per frame interval
      long time = SystemClock.uptimeMillis() / (1000/mFramerate);
      if(mTime != time) {
        mTime = time;
        if(data.length < mFramesize) {
          Logging.e(TAG,"data len too small : " + data.length);
        }else{
          LdCloudSdkApi.instance().native_send_cameradata(mIp, mPort, mWidth, mHeight, mBitrate, data, mFramesize);
        }
      }
    }
  };

  int StartCapture(String ip, int port, boolean front, int width, int height, int bitrate) {
    Logging.i(TAG,"start capture : " + mIp + ":" + mPort + " " + front + " "+ width+" "+height+" "+bitrate);
    mIp = ip;
    mPort = port;
    mWidth = width;
    mHeight = height;
    mBitrate = bitrate;
    // Recomputed for the requested size; for example, 1280x720 gives 1,382,400 bytes. Shorter
    // preview frames are logged and not sent.
    mFramesize = mWidth * mHeight * 3 / 2;
    return onCameraOpen(front);
  }

  int StopCapture() {
    onCameraStop();
    return 0;
  }

  int onCameraOpen(boolean front) {
    onCameraStop();
    try {
      int numberOfCameras = Camera.getNumberOfCameras();
      Logging.i(TAG, "There has " + numberOfCameras + " camera devices.");
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      int defaultCameraId = -1;
      // The loop keeps the last camera facing the requested way, so with two back cameras the
      // higher id is opened.
      for (int n = 0; n < numberOfCameras; n++) {
        Camera.getCameraInfo(n, cameraInfo);
        Logging.i(TAG, "The " + n + " camera device info:" + "\nfacing=" + cameraInfo.facing);
        if (false == front) {
          if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            defaultCameraId = n;
          }
        } else {
          if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            defaultCameraId = n;
          }
        }
      }
      Logging.i(TAG, "Open device " + defaultCameraId);
      mCamera = Camera.open(defaultCameraId);
      if (mCamera == null) {
        Logging.e(TAG, "Open device " + defaultCameraId + " fail.");
        return -1;
      }
      Logging.i(TAG, "Open device " + defaultCameraId + " succeed.");
      Camera.Parameters parameters = mCamera.getParameters();
      parameters.setPreviewFormat(ImageFormat.NV21);
      parameters.setPreviewSize(mWidth, mHeight);
      List<String> focusModes = parameters.getSupportedFocusModes();
      String newFocusMode = "";
      // Continuous video focus is set only when the device lists it; otherwise the default focus
      // mode stays.
      if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
        newFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
      }
      if (!newFocusMode.equals("")) {
        Logging.i(TAG, "support FOCUS_MODE_CONTINUOUS_VIDEO");
        parameters.setFocusMode(newFocusMode);
      }
      mCamera.setParameters(parameters);
      Logging.i(TAG, "setParameters succeed");
      mCamera.startPreview();

      // Frames reach mPreviewCallback only through the single queued mPreviewData buffer.
      mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
      mCamera.addCallbackBuffer(mPreviewData);
      mCamera.setPreviewTexture(mSurfaceTexture);
      return 0;
    } catch (IOException | RuntimeException e) {
      // Camera.open throws a RuntimeException for id -1 (no camera facing that way) or a camera
      // it cannot connect to; both end in -1 like a failed preview setup.
      Logging.e(TAG, "failed to start camera : " + e.getLocalizedMessage());
      return -1;
    }
  }

  void onCameraStop()  {
    try {
      if (mCamera != null) {
        // The callback is cleared before stopping, so no frame is forwarded from a camera being
        // released. Failures are logged and the native stop below still runs.
        mCamera.setPreviewCallbackWithBuffer(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
      }
    } catch (Exception e) {
      Logging.e(TAG,e.getLocalizedMessage());
      e.printStackTrace();
    }

    // Runs even when no camera was open, including at the start of every onCameraOpen, with the
    // last stored ip, port and size.
    LdCloudSdkApi.instance().native_stop_camera(mIp, mPort, mWidth, mHeight, mBitrate);
  }
};
