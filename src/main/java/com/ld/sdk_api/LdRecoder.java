package com.ld.sdk_api;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ld.sdk_api.base.Logging;

/**
 * A Thread, so each instance can record only once and StartRecode must not be called twice on one
 * object.
 */
public class LdRecoder extends Thread{
	private static final String TAG = "sdk-LdRecoder";
	int mPort;
	String mIp;
	int mType;
	int StartRecode(String ip,int port,int type)
	{
		StopRecode();
		mIp = ip;
		mPort = port;
		mType = type;
		// Set before start() so the loop in run() sees true on its first check.
		set_status(true);
		Logging.i(TAG, "Start Recording : "+mIp+":"+mPort+" "+mType);
		this.start();
		return 0;
	}
	int StopRecode()
	{
		Logging.i(TAG, "Stop Recording : "+mIp+":"+mPort+" "+mType);
		set_status(false);
		// run() nulls audioRecord as its last step, even when the recorder failed to initialize,
		// so this wait ends once the loop has exited.
		while(audioRecord!=null){
			Logging.i(TAG, "waiting record thread exit");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		JniCallBack.EndRecode(mIp,mPort);
		Logging.i(TAG, "Stop Record : "+mIp+":"+mPort+" "+mType);
		return 0;
	}

	// Both are read by another thread (the wait in StopRecode, the loop in run), so each write is
	// seen there.
	volatile AudioRecord audioRecord;// 录音实例
	volatile boolean mRecording = false;
	static final int frequency = 44100;
	static final int channelConfiguration = AudioFormat.CHANNEL_IN_STEREO;// 立体声
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;// 录音质量

	@Override
	public void run() {
		// 44100 Hz x 2 channels x 2 bytes / 100 = 1764 bytes, which is 10 ms of audio per read.
		int recordBufSize = frequency * 2 * 2 / 100;// 0.01秒的数据
		Logging.i(TAG, "Thread Start Recording : "+frequency+", "+channelConfiguration+", "+audioEncoding+", "+recordBufSize);
		// The recorder's own buffer holds whole 10 ms reads and at least the platform minimum, which
		// is larger than one read on most devices; an error code from getMinBufferSize leaves one.
		int minBufSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				frequency, channelConfiguration, audioEncoding, recordBufSize * (minBufSize / recordBufSize + 1));// 根据参数得到的录音实例
		if (audioRecord.getState() == android.media.AudioRecord.STATE_INITIALIZED)// 得到录音实例状态
		{
			byte[] buffer = new byte[recordBufSize];// 写入缓冲区的数据
			audioRecord.startRecording();// 开始录音
			while (mRecording) {
				int bufferReadResult = audioRecord.read(buffer, 0, buffer.length);// 获取录音数据，获取的数据将在缓冲区buffer中
				// Negative read results are error codes and are dropped. Each chunk is copied
				// because the next read reuses buffer.
				if(bufferReadResult>=0) {
					byte[] temp = new byte[bufferReadResult];
					System.arraycopy(buffer, 0, temp, 0, bufferReadResult);
					JniCallBack.GotRecodeData(mIp,mPort,temp, mType);
				}
			}
			Logging.i(TAG, "Thread Stop Recording");
			audioRecord.stop();
			audioRecord.release();
		}
		audioRecord = null;
	}

	public void set_status(boolean status) {
		synchronized (this) {
			Logging.i(TAG,"set recode status : "+status);
			mRecording = status;
		}
	}
}
