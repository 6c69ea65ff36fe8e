/*
 * Static bridge methods: the two recording callbacks forward to the LdCloudSdkApi singleton,
 * clipboard text goes to one registered ClipCallback, and two queries scan the platform codec list
 * for decoders. DisableHEVC is the only shared state, and SetDisableHEVC must run before
 * JniCallGetHardwareDecoderName for the flag to change its answer.
 */
package com.ld.sdk_api;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import com.ld.sdk_api.base.Logging;

class JniCallBack {
  /**
   * A single slot. Each SetClipCallback replaces the previous listener, and null stops delivery.
   */
  private static ClipCallback ClipCallCP = null;
  private static final String TAG = "sdk-api-JniCallBack";
  private static boolean DisableHEVC = false;

  interface ClipCallback { void ClipData(String Data); }

  public static void SetClipCallback(ClipCallback callback) { ClipCallCP = callback; }

  public static void EndRecode(String ip, int port) {
    LdCloudSdkApi.instance().EndRecord(ip, port);
  }

  public static void GotRecodeData(String ip, int port, byte[] data, int duration) {
    LdCloudSdkApi.instance().SendRecordData(ip, port, data, duration);
  }

  public static void JniCallClipData(String data) {
    // Clipboard data that arrives while no callback is registered is dropped.
    if (ClipCallCP != null) {
      ClipCallCP.ClipData(data);
    }
  }

  public static void SetDisableHEVC(boolean disable) {
    DisableHEVC = disable;
  }

  /**
   * Returns true at the first AVC decoder, in list order, whose name starts with the given prefix.
   * Encoders and decoders for other MIME types never count, and a miss is logged as a warning.
   */
  static boolean JniCallDecoderEnable(String name) {
    int numCodecs = MediaCodecList.getCodecCount();
    for (int i = 0; i < numCodecs; i++) {
      MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
      String types[] = info.getSupportedTypes();
      for (int type = 0; type < types.length; type++) {
        if (types[type].equals("video/avc") && !info.isEncoder()) {
          String infoName = info.getName();
          if (infoName.startsWith(name)) {
            Log.i(TAG, "found : " + infoName);
            return true;
          }
        }
      }
    }
    Logging.w(TAG, "can not find " + name);
    return false;
  }

  public static String JniCallGetHardwareDecoderName(String mime) {
    Log.i(TAG, "mimeType: " + mime + ", disable hevc: " + DisableHEVC);
    // The HEVC check is an exact, case-sensitive match, while the scan below ignores case. An
    // empty string means no decoder, both here and at the end.
    if (mime.equals("video/hevc") && DisableHEVC) {
      Log.w(TAG, "disable: " + mime);
      return "";
    }
    MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
    MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
    // Codecs are taken in list order and the first qualifying decoder wins. On Q and later, a
    // software decoder for the MIME type only skips to its next supported type.
    for (int i = 0; i < codecInfos.length; i++) {
      if (!codecInfos[i].isEncoder()) {
        String supportList[] = codecInfos[i].getSupportedTypes();
        for (int type = 0; type < supportList.length; type++) {
          if (supportList[type].equalsIgnoreCase(mime)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              if (codecInfos[i].isHardwareAccelerated()) {
                Log.i(TAG, "found av_player : " + codecInfos[i].getName());
                return codecInfos[i].getName();
              } else {
                continue;
              }
            } else {
              // Before Q, hardware decoders are recognised by vendor name
              String infoName = codecInfos[i].getName().toLowerCase();
              if ((infoName.contains("qcom") || infoName.contains("mtk"))) {
                Log.i(TAG, "found av_player: " + codecInfos[i].getName());
                return codecInfos[i].getName();
              }
            }
          }
        }
      }
    }
    return "";
  }
}
