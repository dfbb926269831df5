package com.solvara.audiorecordjava;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AudioRecordUtil {
	
	public static int START_RECORD = 0;
	public static int STOP_RECORDING = 1;
	public static int CANCEL_RECORDING = 2;
	
	private static String SPLIT_RECORD_STRING = "[qinSplitString]";
	
	private static MediaRecorder mMediaRecorder;
	private static long startTime;
	private static MediaPlayer mplayer;
	private static FileInputStream fis;

	private static String recordPathPre;
	
	private static String currentRecordPath;
	private static String currentRecordFile;
	
	private static boolean isRecord = false;
	
	/**
	 * 设置录音文件目录
	 * @param path
	 */
	public static void SetRecordPath(String path) {
		recordPathPre = path;
	}
	
	private static void CreateMediaRecorder() {
		mMediaRecorder = new MediaRecorder();
    	mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//从麦克风采集
    	//设置输出格式  
    	mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
    	mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	}
	
	/**
	 * recordType picks the action. START_RECORD starts a new recording. Any other value stops the
	 * current one: STOP_RECORDING sends the file to Unity, and any other value deletes it.
	 */
	public static void Record(int recordType) throws Exception{
		if(recordType == START_RECORD)
		{	
			// A second START_RECORD while recording is ignored, so only one MediaRecorder is
			// active at a time.
			if(!isRecord)
			{
				isRecord = true;
				
		        UnityPlayer.UnitySendMessage("ChannelGameObject", "RecordFail", "开始录音" + recordType);
		        // A failure in setup is only printed. isRecord stays true, so the next stop call
		        // still reaches stop() and release().
		        try {
		        	CreateMediaRecorder();
		        	
		        	// The file id is a UUID with its dashes removed: 32 hex characters. This id is
		        	// sent to Unity and later passed back to SetRecordData, HasRecordData and
		        	// PlayRecord.
		        	currentRecordFile = UUID.randomUUID().toString().replace("-", "");
		        	currentRecordPath = new File(recordPathPre, currentRecordFile + ".amr").getPath();
		        	mMediaRecorder.setOutputFile(currentRecordPath);
		        	mMediaRecorder.prepare();
		        	mMediaRecorder.start();
		        	startTime = System.currentTimeMillis();
		        }catch(Exception e) {
		        	e.printStackTrace();
		        }
			}
	        
		}else
		{
			// The stop branch only touches the recorder if a recording was started. The recorder is
			// released even when stop() throws, as it does after a failed setup or a very short
			// recording, and the exception still reaches the caller. Either way it goes on to use
			// currentRecordPath, once any recording has been started.
			if(isRecord)
			{
				isRecord = false;
				try {
					mMediaRecorder.stop();
				} finally {
					mMediaRecorder.release();
				}
			}
			if(currentRecordPath == null) {
				return;
			}
			
			if(recordType == STOP_RECORDING)
	        {
	        	String stringData = EncodeBase64File(currentRecordPath);
	        	// The division is done on longs before the float conversion, so the time is whole
	        	// seconds. For example, 2500 ms gives 2.0.
	        	float recordTime = (System.currentTimeMillis() - startTime) / 1000;
	        	
	        	// The payload is base64 data, duration and file id, joined by SPLIT_RECORD_STRING.
	        	UnityPlayer.UnitySendMessage("ChannelGameObject", "RecordComplete", stringData + SPLIT_RECORD_STRING + recordTime + SPLIT_RECORD_STRING + currentRecordFile);
	        } else {
	        	File file = new File(currentRecordPath);
	        	if(file.exists())
	        	{
	        		file.delete();
	        	}
	        }
		}
	}
	
	/**
	 * 测试续函数
	 */
	public static void Test(String data) {
		Log.i("TestMessage", data);
		UnityPlayer.UnitySendMessage("ChannelGameObject", "RecordComplete", data);
	}
	
	/**
	 * Base64 录音编码
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String EncodeBase64File(String path) throws Exception {    
		File  file = new File(path);    
		FileInputStream inputFile = new FileInputStream(file);  
		byte[] buffer = new byte[(int)file.length()];  
		inputFile.read(buffer);  
		inputFile.close();  
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}    
	
	/**
	 * Base64 录音解码
	 * @param base64Code
	 * @param targetPath
	 * @throws Exception
	 */
	public static void DecoderBase64File(String base64Code,String targetPath) throws Exception {    
		byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);  
		FileOutputStream out = new FileOutputStream(targetPath);    
		out.write(buffer);  
		out.close();  
	}    
	
	/**
	 * 设置录音数据
	 * @param recordFile
	 * @param data
	 * @param isPlay
	 * @throws Exception
	 */
	public static void SetRecordData(String recordFile, String data, boolean isPlay) throws Exception {
		if(!isRecordName(recordFile)) {
			return;
		}
		String currentRecordPath = new File(recordPathPre, recordFile + ".amr").getPath();
		try {
			DecoderBase64File(data, currentRecordPath);
			if(isPlay) {
				PlayRecord(recordFile);
			}
		}catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * 是否有语音数据
	 * @param recordFile
	 * @return
	 */
	public static boolean HasRecordData(String recordFile) {
		if(!isRecordName(recordFile)) {
			return false;
		}
		String currentRecordPath = new File(recordPathPre, recordFile + ".amr").getPath();
		File file = new File(currentRecordPath);
		if(file.exists()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 播放录音
	 * @param recordFile
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public static void PlayRecord(String recordFile) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		if(!isRecordName(recordFile)) {
			return;
		}
		if(mplayer == null) {
			mplayer = new MediaPlayer();
		}
		String currentRecordPath = new File(recordPathPre, recordFile + ".amr").getPath();
		mplayer.reset(); 
		File file = new File(currentRecordPath);
		if (file.exists()) {  
			 fis = new FileInputStream(file);  
			 try {
				 mplayer.setDataSource(fis.getFD()); 
				 mplayer.prepare();
				 mplayer.start();
			 } finally {
				 // The stream is closed after prepare and start have used its descriptor, or
				 // when one of them fails.
				 fis.close();
			 }
		}
	}
	
	/**
	 * Rejects null and any name containing a separator, so the name cannot add directory levels to
	 * the built path.
	 */
	private static boolean isRecordName(String recordFile) {
		return recordFile != null && recordFile.indexOf(File.separatorChar) < 0 && recordFile.indexOf('/') < 0;
	}
	
	/**
	 * 停止播放录音
	 */
	public static void StopRecord(String recordFile) {
		if(mplayer != null && mplayer.isPlaying()) {
			mplayer.stop();
		}
	}
	
	/**
	 * 清楚超过有效期的录音
	 */
	public static void ClearUnusedRecordData() {
		File dir = new File(recordPathPre);
		
		if(dir.exists() && dir.isDirectory()) {
			File[] tempFile = dir.listFiles();
			int MAX_ALIVE_TIME = 259200000;
			long currentTime = System.currentTimeMillis();
			
			for(int i = 0; i < tempFile.length; ++i) {
				File file = tempFile[i];
				if(!file.isFile()) {
					continue;
				}
				
				long deltaTime = currentTime - file.lastModified();
				if(deltaTime >= MAX_ALIVE_TIME) {
					file.delete();
				}
			} 
		} 
	}
}
