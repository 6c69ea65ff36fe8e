// Stand-in for the cloud-phone device library libcore-client (libcore-client.so cannot load on this
// host): a Robolectric shadow of LdCloudSdkApi that keeps the library out and answers the native_*
// methods the app reaches plainly, with no network (the others keep Robolectric's defaults).
//
// Settings (Java system properties, read on each call):
//   cloudphone.device.ip    IP answered by native_get_ip_tob    (default "127.0.0.1")
//   cloudphone.device.port  port answered by native_get_port_tob (default 7000)
//
// What the app sends is recorded in ShadowLdCloudSdkApi.sent(), one string per call, e.g.
// "key:115", "clip:abc", "quality:2", "touch:330:1", "move:0@0.5,0.25", "start:uid@127.0.0.1:7000",
// "close", "record_stop:ip:port", "camera_stop:ip:port".
// Audio chunks and camera frames are only counted (recordChunks, cameraFrames). The recorded state
// lives for the whole sandbox: call ShadowLdCloudSdkApi.reset() in a test's @Before (Robolectric
// runs @Resetter methods only for shadows with a generated ShadowProvider, which these lack).
//
// native_start_client answers like a connected device, posted to the
// main looper (idle it in tests): render.OnGetSurface(720, 1280); if that gives a Surface,
// render.OnVideoDecoderCreated(0, 720, 1280); then, every second while the session is open, an
// I420 frame (a grey vertical gradient) written into the render view's plane buffers and announced
// with render.OnRenderYUV(720, 1280, 720, 921600, 230400, 230400, 0), and a ping report
// (OnNotify(PingValue, 30)). Nothing is delivered to a render view once it is closed
// (native_close_client).
package com.ld.sdk_api.shadow;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ld.sdk_api.LdCloudRenderView;
import com.ld.sdk_api.LdCloudSdkApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@Implements(value = LdCloudSdkApi.class, isInAndroidSdk = false)
public class ShadowLdCloudSdkApi {
  public static final String PROP_IP = "cloudphone.device.ip";
  public static final String PROP_PORT = "cloudphone.device.port";
  /** Size of the stream a started client delivers: 720x1280 portrait, rotation 0. */
  public static final int STREAM_WIDTH = 720;
  public static final int STREAM_HEIGHT = 1280;
  public static final int PING_MS = 30;

  // No static field here may need a static initializer: instrumentedPackages=com.ld.sdk_api also
  // instruments this class, and Robolectric turns a <clinit> into a method named
  // __staticInitializer__, which would clash with the one below. Collections live in Holder.
  private static final class Holder {
    static final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    static final Set<Object> openRenders =
        Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
  }

  /**
   * Every call the app made towards the device, in order (see the file header); a live,
   * synchronized list, cleared between tests.
   */
  public static List<String> sent() {
    return Holder.sent;
  }

  public static volatile boolean initialized;
  public static volatile String infoCollectIp;
  public static volatile int recordChunks;
  public static volatile int cameraFrames;

  /** Clears everything recorded; call it before each test. */
  @Resetter
  public static void reset() {
    Holder.sent.clear();
    Holder.openRenders.clear();
    initialized = false;
    infoCollectIp = null;
    recordChunks = 0;
    cameraFrames = 0;
  }

  /**
   * Runs LdCloudSdkApi's own static initializer without loading libcore-client. An empty body here
   * would also skip the non-final statics it assigns (KEY_HOMEPAGE=172 ... KEY_BACK=158,
   * AdbCmdKeyName, TransferFileKeyName, PreviewKeyName), leaving them 0/null. Robolectric keeps the
   * original initializer of an instrumented class as a method named __staticInitializer__, and in
   * instrumented code its System.loadLibrary call is a no-op (AndroidInterceptors.NoOpInterceptor),
   * so calling that method assigns the fields and loads nothing.
   */
  @Implementation
  protected static void __staticInitializer__() {
    try {
      java.lang.reflect.Method original =
          LdCloudSdkApi.class.getDeclaredMethod("__staticInitializer__");
      original.setAccessible(true);
      original.invoke(null);
    } catch (java.lang.reflect.InvocationTargetException e) {
      // Only reachable if loadLibrary was not neutralised: the statics after it stay unset.
      Log.w("ShadowLdCloudSdkApi", "LdCloudSdkApi static initializer failed: " + e.getCause());
    } catch (ReflectiveOperationException | RuntimeException e) {
      Log.w("ShadowLdCloudSdkApi", "LdCloudSdkApi static initializer not found: " + e);
    }
  }

  // --- setup and logging ---

  @Implementation
  protected void native_init(String infocollectip) {
    infoCollectIp = infocollectip;
    initialized = true;
  }

  /** Log lines go to android.util.Log (level = LdCloudSdkApi.severity_level ordinal). */
  @Implementation
  protected void native_write_log(String tag, int level, String msg) {
    int priority = level <= 1 ? Log.DEBUG : level == 2 ? Log.INFO : level == 3 ? Log.WARN : Log.ERROR;
    Log.println(priority, tag == null ? "sdk" : tag, String.valueOf(msg));
  }

  @Implementation
  protected String native_get_ip_tob(String uid, String token) {
    return System.getProperty(PROP_IP, "127.0.0.1");
  }

  @Implementation
  protected int native_get_port_tob(String uid, String token) {
    try {
      return Integer.parseInt(System.getProperty(PROP_PORT, "7000").trim());
    } catch (NumberFormatException e) {
      return 7000;
    }
  }

  // --- sessions ---

  @Implementation
  protected void native_start_client(String uid, String token, String ip, int port, Object render,
      int vq, int deviceType, int locale, int silence, String syslocal) {
    Holder.sent.add("start:" + uid + "@" + ip + ":" + port);
    connect(render);
  }

  @Implementation
  protected void native_close_client(Object render) {
    Holder.openRenders.remove(render);
    Holder.sent.add("close");
  }

  // --- input and settings ---

  @Implementation
  protected void native_send_function_key(short keycode, Object render) {
    Holder.sent.add("key:" + keycode);
  }

  @Implementation
  protected void native_send_down_up_event(int code, int upDown, Object render) {
    Holder.sent.add("touch:" + code + ":" + upDown);
  }

  @Implementation
  protected void native_send_move_event(int[] index, float[] xratio, float[] yratio, int len,
      Object render) {
    StringBuilder sb = new StringBuilder("move:");
    for (int i = 0; i < len; i++) {
      if (i > 0) sb.append(';');
      sb.append(index[i]).append('@').append(xratio[i]).append(',').append(yratio[i]);
    }
    Holder.sent.add(sb.toString());
  }

  @Implementation
  protected void native_send_clip_data(String str, Object render) {
    Holder.sent.add("clip:" + str);
  }

  @Implementation
  protected void native_switch_video_quality(int videoQuality, Object render) {
    Holder.sent.add("quality:" + videoQuality);
  }

  // --- commands, files, audio, camera ---

  @Implementation
  protected void native_send_recorddata(String ip, int port, byte[] data, int datalen,
      int duration) {
    recordChunks++;
  }

  @Implementation
  protected void native_stop_record(String ip, int port) {
    Holder.sent.add("record_stop:" + ip + ":" + port);
  }

  @Implementation
  protected void native_send_cameradata(String ip, int port, int width, int height,
      int bitrate, byte[] data, int datalen) {
    cameraFrames++;
  }

  @Implementation
  protected void native_stop_camera(String ip, int port, int width, int height, int bitrate) {
    Holder.sent.add("camera_stop:" + ip + ":" + port);
  }

  // --- the device answering a started client ---

  private static void connect(Object render) {
    if (!(render instanceof LdCloudRenderView)) {
      return;
    }
    LdCloudRenderView view = (LdCloudRenderView) render;
    Holder.openRenders.add(view);
    Handler main = new Handler(Looper.getMainLooper());
    main.post(new Runnable() {
      private boolean decoding;

      @Override
      public void run() {
        if (!Holder.openRenders.contains(view)) {
          return;
        }
        if (!decoding) {
          if (view.OnGetSurface(STREAM_WIDTH, STREAM_HEIGHT) == null) {
            return; // no decoder surface (view released): no stream
          }
          view.OnVideoDecoderCreated(0, STREAM_WIDTH, STREAM_HEIGHT);
          decoding = true;
        }
        // a frame and a ping report every second while the session is open
        deliverFrame(view);
        view.OnNotify(LdCloudRenderView.NotifyCallback.PingValue, PING_MS, ByteBuffer.allocate(0));
        main.postDelayed(this, 1000);
      }
    });
  }

  /** Writes one I420 frame into the view's plane buffers and calls OnRenderYUV, as the library does. */
  private static void deliverFrame(LdCloudRenderView view) {
    int w = STREAM_WIDTH;
    int h = STREAM_HEIGHT;
    int yLen = w * h;
    int cLen = (w / 2) * (h / 2);
    byte[] y = new byte[yLen];
    for (int row = 0; row < h; row++) {
      java.util.Arrays.fill(y, row * w, (row + 1) * w, (byte) (16 + row * 219 / h));
    }
    byte[] c = new byte[cLen];
    java.util.Arrays.fill(c, (byte) 128);
    if (!write(view, "mYBuffer", y) || !write(view, "mUBuffer", c) || !write(view, "mVBuffer", c)) {
      return;
    }
    view.OnRenderYUV(w, h, w, yLen, cLen, cLen, 0);
  }

  private static boolean write(LdCloudRenderView view, String field, byte[] data) {
    try {
      Field f = LdCloudRenderView.class.getDeclaredField(field);
      f.setAccessible(true);
      ByteBuffer target = ((ByteBuffer) f.get(view)).duplicate();
      target.clear();
      target.put(data);
      return true;
    } catch (ReflectiveOperationException | RuntimeException e) {
      Log.e("ShadowLdCloudSdkApi", String.format(Locale.ROOT, "cannot fill %s: %s", field, e));
      return false;
    }
  }
}
