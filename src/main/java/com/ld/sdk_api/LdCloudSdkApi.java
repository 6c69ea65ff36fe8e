/*
 * Bridges Java callers to the native core-client library. Init registers the clipboard callback,
 * starts the native side and routes Logging output into native_write_log; after that, callers
 * drive the session through native methods that take a render object, and clipboard text is
 * mirrored both ways. Camera and microphone pushes look up a host through native_get_ip_tob and
 * native_get_port_tob and stream to the port after the returned one. Each object has one LdCamera
 * and keeps at most one LdRecoder at a time. ConnectInfo, MoveEventData and DownUpEventData are
 * plain holders for connection and input values.
 */
package com.ld.sdk_api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ld.sdk_api.base.Loggable;
import com.ld.sdk_api.base.Logging;

import java.nio.ByteBuffer;

public class LdCloudSdkApi implements Loggable {
	static {
		// Runs when the class initializes, so every native_ method below is bound before
		// instance() or the constructor can hand out an object.
		System.loadLibrary("core-client");
	}

	private final String TAG = "sdk-api";

	/**
	 * Short codes of the type native_send_function_key takes; their meaning is decided on the
	 * native side.
	 */
	public static short KEY_HOMEPAGE = 172;
	public static short KEY_APPSELECT = 580;
	public static short KEY_VOLUMEUP = 115;
	public static short KEY_VOLUMEDOWN = 114;
	public static short KEY_BACK = 158;

	private static LdCloudSdkApi sInstance;

	/**
	 * Creates one shared object lazily on the first call. The public constructor still allows
	 * separate objects, each with its own LdCamera and recorder state.
	 */
	public static LdCloudSdkApi instance() {
		if (LdCloudSdkApi.sInstance == null) {
			LdCloudSdkApi.sInstance = new LdCloudSdkApi();
		}
		return LdCloudSdkApi.sInstance;
	}

	public LdCloudSdkApi() {
	}

	// SDK init
	public void Init(String infocollectip, Context context) {
		// 设置jni回调
		ApplicationContext = context;
		// The callback is registered before mClipboardManager is looked up and before native_init,
		// so native code can report clipboard text from the start. ClipCb drops such text until
		// the manager is set on the next statement.
		JniCallBack.SetClipCallback(new ClipCb());
		// mClipboardManager stays null until Init runs, and sendClipData dereferences it without a
		// check, so Init must come before any sendClipData call.
		mClipboardManager = (ClipboardManager) ApplicationContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		native_init(infocollectip);
		// From here on, Logging messages at every severity reach onLogMessage, which forwards them
		// to native_write_log.
		Logging.injectLoggable(this, Logging.Severity.LS_VERBOSE);

	}

	//SDK uninit
	public void UnInit() {
		// Shuts down only the native side; the clipboard callback, the camera and any running
		// recorder are left as they are.
		native_uninit();
	}

	public static String AdbCmdKeyName = "AdbCmd";
	public static String TransferFileKeyName = "TransferFile";
	public static String PreviewKeyName = "Preview";

	public enum TransferFileExecType {
		none, install
	}

	// 获取连接信息回调
	public interface BSCallBack {
		public void OnResult(String reqtype, String reqid, String uid, String ip,
							 int port, ByteBuffer clientengine);
	}

	// 连接信息
	public static class ConnectInfo {
		/**
		 * Video quality codes. Their numbers do not follow resolution order: 1080p is 3, 480p is 4
		 * and 240p is 5, so compare codes by identity, not by size.
		 */
		public final static int vq_360p = 0;
		public final static int vq_540p = 1;
		public final static int vq_720p = 2;
		public final static int vq_1080p = 3;
		public final static int vq_480p = 4;
		public final static int vq_240p = 5;

		public final static int Android = 0;
		public final static int AndroidEx = 6;
		public final static int Simulator = 3;

		public final static int Locale_Unknow = 0;
		public final static int Locale_zh_cn = 1;
		public final static int Locale_en_us = 2;
		public final static int Locale_zh_hant_hk = 3;



		/**
		 * Non-default values for Silence and Viewmode, which the constructor sets to 0.
		 */
		public final static int Audio_Silence = 1;
		public final static int View_Mode = 1;

		/**
		 * Defaults are port 0, 540p, Android device type, unknown locale, Silence and Viewmode 0,
		 * and empty SysLocal and AuthParams. Ip, Token and Uid stay null until the caller sets
		 * them.
		 */
		public ConnectInfo()
		{
			Port = 0;
			VideoQuality = vq_540p;
			DeviceType = Android;
			Locale = Locale_Unknow;
			Silence = 0;
			Viewmode= 0;
			SysLocal = "";
			AuthParams="";
		}
		public String Ip;
		public int Port;
		public String Token;
		public String Uid;
		public int VideoQuality;
		public int Silence;
		public String SysLocal;
		public int DeviceType;
		public int Locale;
		public int Viewmode;
		public String AuthParams;
	}

	public static class MoveEventData {
		public int Index;
		public float Xratio;
		public float Yratio;
	}

	public static class DownUpEventData {
		public static final int DOWN = 1;
		public static final int NONE = -1;
		public static final int UP = 0;
		/**
		 * UpDown takes DOWN (1), UP (0) or NONE (-1).
		 */
		public int Code;
		public int UpDown;
	}

	public void ReqPreViewTob(String uid, String[] args, int width, int height, int compress, Object render) {
		native_req_preview_tob(uid, args, width, height, compress, render);
	}

	/**
	 * Passes ip and port straight to the shared LdCamera and returns its result.
	 */
	public int StartPushCamera(String uid, String token, String ip, int port, boolean front,int width, int height,
							   int bitrate) {
		return mLdCamera.StartCapture(ip, port,front, width, height, bitrate);
	}


	/**
	 * Looks up the host for uid and token natively and sends the camera stream to the next port,
	 * so a returned port of 9000 makes LdCamera connect to 9001. An IP of one character or less,
	 * or a port of 0 or below, returns -1 without starting.
	 */
	public int StartPushCamera(String uid,String token,boolean front,int width, int height, int bitrate) {
		String ip = native_get_ip_tob(uid,token);
		int port = native_get_port_tob(uid,token);
		if(ip.length()>1 && port > 0)
			return StartPushCamera("","", ip,port+1, front,width, height, bitrate);
		return -1;
	}

	/**
	 * Stops the single LdCamera, which is reused by the next start.
	 */
	public int StopPushCamera() {
		return mLdCamera.StopCapture();
	}

	public void SendDownUpEventData(DownUpEventData eventData,LdCloudRenderView render){
		native_send_down_up_event(eventData.Code,eventData.UpDown,render);
	}
	/**
	 * Copies the first len entries into three parallel arrays for the native call. len must not
	 * exceed events.length, and 0 sends empty arrays.
	 */
	public void SendMoveEventData(MoveEventData[] events,int len,LdCloudRenderView render){
		int[] indexes = new int[len];
		float[] xratios = new float[len];
		float[] yratios = new float[len];
		for(int i=0;i<len;++i){
			indexes[i] = events[i].Index;
			xratios[i] = events[i].Xratio;
			yratios[i] = events[i].Yratio;
		}
		native_send_move_event(indexes,xratios,yratios,len,render);
	}

	// record
	public int StartPushRecoder(String uid, String token, String ip, int port, int duration){
		// Any earlier recorder is stopped and dropped first, because each LdRecoder is a Thread
		// and can be started only once; a fresh one is built for every start.
		StopPushRecoder();
		mLdRecoder = new LdRecoder();
		// duration becomes the recorder's type, which it passes with every captured chunk to
		// JniCallBack.GotRecodeData. StartRecode returns 0 once the thread is launched.
		return mLdRecoder.StartRecode(ip, port, duration);
	}

	public int StartPushRecoder(String uid,String token,int duration){
		String ip = native_get_ip_tob(uid,token);
		int port = native_get_port_tob(uid,token);
		// Uses the same port-plus-one rule as StartPushCamera and returns -1 for an unusable host.
		if(ip.length()>1 && port > 0)
			return StartPushRecoder("","", ip,port+1, duration);
		return -1;
	}

	/**
	 * Returns 0 when no recorder is running.
	 */
	public int StopPushRecoder(){
		int ret = 0;
		if (mLdRecoder != null){
			// StopRecode blocks, polling every 10 ms, until the capture thread has released its
			// AudioRecord, then reports the end through JniCallBack.EndRecode.
			ret = mLdRecoder.StopRecode();
			// Clearing the field makes the next StartPushRecoder build a new thread.
			mLdRecoder = null;
		}
		return ret;
	}

	public void SendRecordData(String ip, int port, byte[] data, int duration) {
		// The whole array is sent, with its length given as datalen.
		native_send_recorddata(ip, port, data, data.length, duration);
	}

	public void EndRecord(String ip, int port) {
		native_stop_record(ip, port);
	}
	
	public void SetDisableHEVC(boolean disable){
		JniCallBack.SetDisableHEVC(disable);
	}
	// end record

	Context ApplicationContext = null;
	private ClipboardManager mClipboardManager = null;

	/**
	 * Receives clipboard text from native code and places it on the local clipboard; text that
	 * arrives before Init has set the manager is dropped.
	 */
	public class ClipCb implements JniCallBack.ClipCallback {
		@Override
		public void ClipData(String str) {
			if (mClipboardManager != null) {
				Logging.i("sdk-api", "ClipData:" + str);
				// Replaces the current primary clip with plain text under a fixed label.
				ClipData clipData = ClipData.newPlainText("Label", str);
				mClipboardManager.setPrimaryClip(clipData);
			}
		}
	}

	/**
	 * Sends only the text of the first clip item. An empty clipboard, a clip with no items, or a
	 * first item without text sends nothing.
	 */
	public void sendClipData(LdCloudRenderView render){
		ClipData clipData = mClipboardManager.getPrimaryClip();
		if (mClipboardManager.hasPrimaryClip() && clipData != null
				&& clipData.getItemCount() > 0) {
			ClipData.Item item = clipData.getItemAt(0);
			if(item != null){
				CharSequence tempclip = item.getText();
				if(tempclip != null){
					native_send_clip_data(tempclip.toString(),render);
				}
			}
		}
	}

	/**
	 * Created with the object and never replaced, so every camera start and stop goes to this one
	 * instance.
	 */
	private LdCamera mLdCamera = new LdCamera();
	private LdRecoder mLdRecoder = null;

	// native method
	// 获取ping值
	public native int native_get_server_ping(String webaddr, int defaultvalue);

	// log
	enum severity_level {
		/**
		 * Order matters: onLogMessage sends ordinal(), so trace through fatal reach the native
		 * side as 0 through 5.
		 */
		trace, debug, info, warning, error, fatal,
	}

	private native void native_write_log(String tag, int level, String msg);

	@Override
	public void onLogMessage(String tag, Logging.Severity severity, String msg) {
		// Error, warning and info map to their own levels. Every other severity falls to debug;
		// for example, LS_VERBOSE becomes debug and reaches native_write_log as 1.
		severity_level level = severity_level.debug;
		switch (severity) {
		case LS_ERROR:
			level = severity_level.error;
			break;
		case LS_WARNING:
			level = severity_level.warning;
			break;
		case LS_INFO:
			level = severity_level.info;
			break;
		default:
			break;
		}
		native_write_log(tag, level.ordinal(), msg);
	}

	private native void native_init(String infocollectip);

	private native void native_uninit();

	// 获取服务器的ip
	public native String native_get_ip_tob(String uid, String token);

	// 获取服务器的port
	public native int native_get_port_tob(String uid, String token);

	// 开始播放容器（native方法）
	public native void native_start_client(String uid, String token, String ip,
			int port, Object render, int vq, int deviceType,int locale,int silence,String syslocal);

	public native void native_start_client_tob(String uid, String token,Object render, int vq, int deviceType,int locale,int silence,String syslocal,String authParams);
	// 请求预览图（native方法）
	public native void native_req_preview_tob(String uid, String[] args,
			int width, int height, int compress, Object render);

	public native void native_req_previewex(String uid, String ip,
			String[] args, int[] portlst, int width, int height, int compress, Object render);
	
	
	// 发送事件（native方法）
	public native void native_send_keyevent(int keycode, Object render);

	public native void native_send_down_up_event(int code,int UpDown, Object render);

	public native void native_send_move_event(int[] index,float[] xratio,float[] yratio,int len, Object render);

	public native void native_send_function_key(short keycode, Object render);

	public native void native_send_text(String text, Object render);

	// 发送剪切板（native方法）
	public native void native_send_clip_data(String str, Object render);

	// 发送特定的数据（native方法）
	public native void native_send_recorddata(String ip,int port,byte[] data,int datalen,int duration);
	
		
	public native void native_send_cameradata(String ip, int port, int width, int height,
			int bitrate, byte[] data, int datalen);

	public native void native_stop_camera(String ip, int port, int width, int height,
			int bitrate);

	public native void native_stop_record(String ip,int port);

	// 发送命令（native方法）
	public native void native_send_adbcmd(String uid,String ip,String[] args,int[] portlst,int port_index,String cmd, Object render);

	public native void native_send_adbcmd_tob(String uid,String[] args,int port_index,String cmd, Object render);

	// transfer some datas（native方法）
	public native void native_send_transfer_file(String uid,String ip,String[] args,int[] portlst,int port_index,String type, int datalen, Object render);

	public native void native_send_transfer_file_tob(String uid,String[] args,int port_index,String type, int datalen, Object render);

	// close client
	public native void native_close_client(Object render);

	// 静音
	public native void native_set_slience(Object render, boolean silence);

	// 切换清晰度（native方法）
	public native void native_switch_video_quality(int videoQuality,
			Object render);
}
