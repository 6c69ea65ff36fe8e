/*
 * Shows one remote device session. When the surface is created it starts a native client, either
 * by ucid and device id or by uid, token, ip and port. Decoded video comes back either as texture
 * frames through onFrame or as YUV planes through OnRenderYUV, and the SurfaceViewRenderer draws
 * both. Touches become down/up and per-pointer move events whose positions are view ratios
 * corrected for stream rotation. A watchdog thread reports one idle timeout, and input methods
 * reset its clock. Release stops the watchdog, closes the client and frees the helper, surface and
 * renderer.
 */
package com.ld.sdk_api;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.ld.sdk_api.LdCloudSdkApi.BSCallBack;
import com.ld.sdk_api.LdCloudSdkApi.ConnectInfo;
import com.ld.sdk_api.LdCloudSdkApi.DownUpEventData;
import com.ld.sdk_api.LdCloudSdkApi.MoveEventData;
import com.ld.sdk_api.base.Logging;
import com.ld.sdk_api.video.JavaI420Buffer;
import com.ld.sdk_api.video.RendererCommon;
import com.ld.sdk_api.video.SurfaceTextureHelper;
import com.ld.sdk_api.video.SurfaceViewRenderer;
import com.ld.sdk_api.video.VideoFrame;
import com.ld.sdk_api.video.VideoSink;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class LdCloudRenderView implements SurfaceHolder.Callback, VideoSink {
  private static final String TAG = "sdk-LdCloudRenderView";
  /**
   * 3 * 60 * 1000 = 180,000 ms without input before the watchdog reports TimeoutNoperated.
   */
  private int mTimeoutNoperated = 3 * 60 * 1000;
  private ConnectInfo mDevInfo;
  private DownUpEventData mdwEventData;
  /**
   * Ten reusable move slots. ACTION_DOWN uses slot 0, and ACTION_MOVE uses one slot per pointer in
   * pointer-index order.
   */
  private MoveEventData mMvEventData[];
  private SurfaceViewRenderer mVideoView;
  private SurfaceTextureHelper surfaceTextureHelper = null;
  private Surface surface = null;
  private int mViewWidth = 0;
  private int mViewHeight = 0;
  private NotifyCallback NotifyCB = null;
  private OnRenderTouchEvent onRenderTouchEvent = null;
  private int mRotation = 0;
  private int mTextureWidth = 0;
  private int mTextureHeight = 0;
  private Thread mTimer = null;
  private AtomicBoolean mWorkStatus = new AtomicBoolean(true);
  /**
   * Time of the last input. Touches, key and text sends and SetSlience reset it;
   * SwitchVideoQuality does not.
   */
  private AtomicLong mAliveTime = new AtomicLong(System.currentTimeMillis());
  /**
   * Copied from mDevInfo each time the surface is created, so a changed Viewmode takes effect only
   * then.
   */
  private int mViewmode = 0;
  private String mUcid;
  private String mDeviceid;

  /**
   * Direct 1 MiB planes that OnRenderYUV wraps. Nothing in this class writes their contents; it
   * only sets position and limit.
   */
  private ByteBuffer mYBuffer = ByteBuffer.allocateDirect(1024*1024);
  private ByteBuffer mUBuffer = ByteBuffer.allocateDirect(1024*1024);
  private ByteBuffer mVBuffer = ByteBuffer.allocateDirect(1024*1024);

  public interface OnRenderTouchEvent {
    void RenderViewTouch(View view, MotionEvent event);
  };

  public interface NotifyCallback {
    int PmRestart = 1;
    int PmStartCameraBack = 2;
    int PmStartCameraFront = 3;
    int PmCloseCameraBack = 4;
    int PmCloseCameraFront = 5;
    int PmRestartSelf = 6;
    int PmNetworkLag = 7;
    int PmStartInputView = 8;
    int PmFinishInputView = 9;
    int PmNotEnoughDiskSpace = 10;
    int PmSystemInitializing = 11;
    int PmStartRecord = 12;
    int PmStopRecord = 13;
    int PmNeedIdentify = 14;
    /**
     * Reason values start again at 0 and reuse the numbers of the Pm constants, so a value's
     * meaning depends on where it came from. This class itself sends FirstVideoFrame,
     * FrameRotation and TimeoutNoperated.
     */
    int PingValue = 0;
    int FirstVideoFrame = 1;
    int NetWorkDisconnect = 2;
    int FrameRotation = 3;
    int PushMsg = 4;
    int TimeoutNoperated = 5;
    int PushMsgEx = 40;

    void Notify(int Reason, int Param, ByteBuffer Ret);
  }

  public void SetSlience(boolean silence) {
    mAliveTime.set(System.currentTimeMillis());
    LdCloudSdkApi.instance().native_set_slience(this, silence);
  }

  public void SwitchVideoQuality(int videoQuality) {
    // Kept in mDevInfo so that a later surfaceCreated starts the client with this quality.
    mDevInfo.VideoQuality = videoQuality;
    LdCloudSdkApi.instance().native_switch_video_quality(videoQuality, this);
  }

  public void SendFunctionKey(short keyCode) {
    mAliveTime.set(System.currentTimeMillis());
    LdCloudSdkApi.instance().native_send_function_key(keyCode, this);
  }

  public void SendKeyEvent(int keyCode) {
    mAliveTime.set(System.currentTimeMillis());
    LdCloudSdkApi.instance().native_send_keyevent(keyCode, this);
  }

  public void SendText(String text) {
    mAliveTime.set(System.currentTimeMillis());
    LdCloudSdkApi.instance().native_send_text(text, this);
  }

  public void getPreView(final float scale, final BSCallBack back) {
    if (mVideoView != null && mDevInfo != null) {
      // The listener is registered with the given scale and reports each frame's bytes under
      // PreviewKeyName, keyed by ucid and device id when set, otherwise by ip and port. Nothing is
      // registered without a view and info.
      mVideoView.addFrameListener((byte[] data) -> {
        back.OnResult(LdCloudSdkApi.PreviewKeyName,
            mUcid == null ? mDevInfo.Ip : mUcid,
            mDeviceid == null ? Integer.toString(mDevInfo.Port) : mDeviceid, "", 0,
            ByteBuffer.wrap(data));
      }, scale);
    }
  }

  // Maps a touch point to view-relative ratios, taking the stream rotation into account
  private void GetXYRatio(MoveEventData moveData, MotionEvent event, int pointerIndex) {
    // Java's % keeps the sign, so 0, -90, -180 and -270 are matched, and -360 and beyond fold
    // back. Example at -90 in a 1080x1920 view: a touch at (540, 480) gives Xratio 1 - 480/1920 =
    // 0.75 and Yratio 540/1080 = 0.5.
    switch (mRotation % 360) {
      case 0:
        moveData.Xratio = event.getX(pointerIndex) / mViewWidth;
        moveData.Yratio = event.getY(pointerIndex) / mViewHeight;
        break;
      case -90:
        moveData.Xratio = 1.0f - event.getY(pointerIndex) / mViewHeight;
        moveData.Yratio = event.getX(pointerIndex) / mViewWidth;
        break;
      case -180:
        moveData.Xratio = 1.0f - event.getX(pointerIndex) / mViewWidth;
        moveData.Yratio = 1.0f - event.getY(pointerIndex) / mViewHeight;
        break;
      case -270:
        moveData.Xratio = event.getY(pointerIndex) / mViewHeight;
        moveData.Yratio = 1.0f - event.getX(pointerIndex) / mViewWidth;
        break;
    }
  }

  public boolean SurfaceOnTouchEvent(View view, MotionEvent event) {
    // The listener sees every event, including in view mode, before anything is sent.
    if (onRenderTouchEvent != null) {
      onRenderTouchEvent.RenderViewTouch(view, event);
    }
    mAliveTime.set(System.currentTimeMillis());
    // In view mode, touches still reset the idle timer and reach the listener, but nothing is
    // sent to the device.
    if (mViewmode == ConnectInfo.View_Mode)
      return true;

    switch (event.getActionMasked()) {
      // A press sends the down code followed by a single move that carries pointer 0's position.
      case MotionEvent.ACTION_DOWN: {
        mdwEventData.Code = 330;
        mdwEventData.UpDown = DownUpEventData.DOWN;
        LdCloudSdkApi.instance().SendDownUpEventData(mdwEventData, this);

        mMvEventData[0].Index = 0;
        GetXYRatio(mMvEventData[0],event,0);
        LdCloudSdkApi.instance().SendMoveEventData(mMvEventData, 1, this);
      } break;
      // Lifting sends only the up code. Secondary pointer down and up send nothing, and their
      // positions travel with ACTION_MOVE.
      case MotionEvent.ACTION_UP: {
        mdwEventData.Code = 330;
        mdwEventData.UpDown = DownUpEventData.UP;
        LdCloudSdkApi.instance().SendDownUpEventData(mdwEventData, this);
      } break;
      case MotionEvent.ACTION_POINTER_DOWN: {
      } break;
      case MotionEvent.ACTION_MOVE: {
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
          // The pointer id, not the loop index, names each finger, so a finger keeps its index
          // when another finger lifts.
          mMvEventData[i].Index = event.getPointerId(i);
          GetXYRatio(mMvEventData[i],event,i);
        }

        LdCloudSdkApi.instance().SendMoveEventData(mMvEventData, count, this);
      } break;
      default:
        break;
    }

    // Every touch is consumed, so the view's own touch handling is skipped.
    return true;
  }

  public boolean SurfaceOnKeyEvent(View view, int keyCode, KeyEvent event) {
    Logging.i(TAG, "SurfaceOnKeyEvent: " + keyCode);
    // Keys are only logged and consumed; nothing is sent for them.
    return true;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    mViewmode = mDevInfo.Viewmode;
    // The ucid start needs both ucid and device id; otherwise uid, token, ip and port from
    // mDevInfo are used. Clip data is sent after either start.
    if(mUcid != null && mDeviceid != null) {
      Logging.i(TAG, "params :" + mUcid + " " + mDeviceid );
      LdCloudSdkApi.instance().native_start_client_tob(mUcid,
          mDeviceid, LdCloudRenderView.this,
          mDevInfo.VideoQuality, mDevInfo.DeviceType,
          mDevInfo.Locale, mDevInfo.Silence,
          mDevInfo.SysLocal, mDevInfo.AuthParams);
    }else {
      Logging.i(TAG, "params :" + mDevInfo.Uid + " " + mDevInfo.Ip + " " + mDevInfo.Port);
      LdCloudSdkApi.instance().native_start_client(mDevInfo.Uid, mDevInfo.Token,
          mDevInfo.Ip, mDevInfo.Port, LdCloudRenderView.this,
          mDevInfo.VideoQuality, mDevInfo.DeviceType,
          mDevInfo.Locale, mDevInfo.Silence,
          mDevInfo.SysLocal);
    }
    Logging.i(TAG, "StartClient End!");
    LdCloudSdkApi.instance().sendClipData(LdCloudRenderView.this);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // These sizes are the divisors in GetXYRatio, and they stay 0 until the first surfaceChanged.
    mViewWidth = width;
    mViewHeight = height;
    Logging.i(TAG, "surfaceChanged format:" + format + " width:" + width + " height:" + height);
    surfaceTextureHelper.setTextureSize(width, height);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Logging.i(TAG, "surfaceDestroyed");
    // Losing the surface closes the client, and the next surfaceCreated starts a new one from the
    // current mDevInfo.
    LdCloudSdkApi.instance().native_close_client(this);
  }

  public void SetNotifyCallback(NotifyCallback cb) {
    this.NotifyCB = cb;
  }

  public void setOnRenderTouchEvent(OnRenderTouchEvent call) {
    onRenderTouchEvent = call;
  }

  public LdCloudRenderView(SurfaceViewRenderer view, ConnectInfo info){
    mVideoView = view;
    // With a null view the constructor stops here, leaving no event data, helper, surface or
    // watchdog.
    if (mVideoView == null)
      return;
    mDevInfo = info;
    mdwEventData = new DownUpEventData();
    mMvEventData = new MoveEventData[10];
    for (int i = 0; i < 10; i++) {
      mMvEventData[i] = new MoveEventData();
    }
    // The renderer is initialised before its EGL context is read, so the texture helper shares
    // that context for the frames it delivers.
    mVideoView.init(null, null);
    mVideoView.disableFpsReduction();
    mVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FILL);
    mVideoView.setOnTouchListener(this::SurfaceOnTouchEvent);
    mVideoView.setOnKeyListener(this::SurfaceOnKeyEvent);
    surfaceTextureHelper = SurfaceTextureHelper.create("decoder-texture-thread", mVideoView.getEglContext());
    // This Surface over the helper's SurfaceTexture is what OnGetSurface hands out, and
    // startListening routes the helper's frames to onFrame.
    surface = new Surface(surfaceTextureHelper.getSurfaceTexture());
    surfaceTextureHelper.startListening(this);
    mVideoView.getHolder().addCallback(LdCloudRenderView.this);

    // Watchdog: reports once when there has been no user input for mTimeoutNoperated ms
    mTimer = new Thread(new Runnable() {
      @Override
      public void run() {
        // Checks every 500 ms, then notifies at most once and exits, even when no NotifyCallback
        // is set. An interrupt during sleep is logged and the check still runs. Notify is called
        // on this thread.
        while (mWorkStatus.get()) {
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

          if (System.currentTimeMillis() - mAliveTime.get() < mTimeoutNoperated) {
            continue;
          }

          if (NotifyCB != null) {
            Logging.i(TAG, "Long time no do");
            NotifyCB.Notify(NotifyCallback.TimeoutNoperated, 0, ByteBuffer.allocate(0));
          }

          break;
        }
      }
    });

    mTimer.start();
  }

  public LdCloudRenderView(SurfaceViewRenderer view, String Ucid, String DeviceId,
                           ConnectInfo info) {
    // A fresh ConnectInfo satisfies the main constructor and is then replaced by info.
    this(view,new ConnectInfo());
    mUcid = Ucid;
    mDeviceid = DeviceId;
    mDevInfo = info;
  }

  public LdCloudRenderView(SurfaceViewRenderer view, String Ucid, String DeviceId) {
    // mDevInfo stays the default ConnectInfo made here, and its fields supply quality, device type
    // and locales when the client starts.
    this(view, new ConnectInfo());
    mUcid = Ucid;
    mDeviceid = DeviceId;
  }

  public Surface OnGetSurface(int width, int height) {
    // Width and height are ignored. The same Surface is returned each time, or null after Release.
    Logging.d(TAG,"OnGetSurface");
    if (surfaceTextureHelper == null) {
      Logging.d(TAG, "surfaceTextureHelper is null");
    }
    if (surface == null) {
      Logging.d(TAG, "surface is null");
    }
    return surface;
  }

  public void OnNotify(int reason, int param, ByteBuffer ret) {
    if (NotifyCB != null) {
      NotifyCB.Notify(reason, param, ret);
    }
  }

  @Override
  public void onFrame(VideoFrame frame){
    mVideoView.onFrame(frame);
  }

  public void OnVideoDecoderCreated(int rotation, int width, int height) {
    Logging.i(TAG, "OnVideoDecoderCreated rotation:" + rotation + " width:" + width + " height:" + height);
    mTextureWidth = width;
    mTextureHeight = height;
    // The rotation count is stored as negative degrees for GetXYRatio (1 becomes -90, 3 becomes
    // -270), while listeners get the raw count as Param right after FirstVideoFrame.
    mRotation = rotation * -90;
    Logging.i(TAG, "set rotation : " + mRotation);

    if (NotifyCB != null) {
      NotifyCB.Notify(NotifyCallback.FirstVideoFrame, 0, ByteBuffer.allocate(0));
      NotifyCB.Notify(NotifyCallback.FrameRotation, rotation, ByteBuffer.allocate(0));
    }
  }

  public void OnRenderYUV(int width, int height, int stride, int dataYLen, int dataULen,
                          int dataVLen, int rotation) {

    // Each plane is read from position 0 up to its given length. The frame has timestamp 0 and no
    // release callback, and takes its rotation from the argument, not from mRotation.
    mYBuffer.position(0);
    mYBuffer.limit(dataYLen);
    mYBuffer.slice();

    mUBuffer.position(0);
    mUBuffer.limit(dataULen);
    mUBuffer.slice();

    mVBuffer.position(0);
    mVBuffer.limit(dataVLen);
    mVBuffer.slice();
    // Chroma planes use half the luma stride; the columns past width are row padding
    JavaI420Buffer buffer = JavaI420Buffer.wrap(width, height, mYBuffer,
        stride, mUBuffer, stride / 2, mVBuffer, stride / 2, null);
    VideoFrame frame = new VideoFrame(buffer, rotation, 0);
    mVideoView.onFrame(frame);
  }

  public void Release() {
    // The flag is cleared first so the watchdog exits. join, where one was started, then waits at
    // most one 500 ms sleep.
    mWorkStatus.set(false);
    LdCloudSdkApi.instance().native_close_client(this);
    // The helper stops delivering before it is disposed; the surface is then released and set to
    // null.
    if (surfaceTextureHelper != null) {
      surfaceTextureHelper.stopListening();
      surfaceTextureHelper.dispose();
    }
    if (surface != null) {
      surface.release();
      surface = null;
    }
    if (mVideoView != null) mVideoView.release();
    try {
      if (mTimer != null) mTimer.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
