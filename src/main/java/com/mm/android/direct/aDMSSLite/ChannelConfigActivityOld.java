/*
 * Edits one device's video encoding per channel: channel name, codec and H.264 profile, video and
 * audio on/off, resolution, frame rate, bit-rate mode, image quality and bit rate, for either the
 * sub or the main stream. onCreate reads the device row and the shared connection handle. A worker
 * thread in initData then loads channel names, checks the encode permission, fetches the Encode
 * config and its capabilities, and posts insertView to fill the spinners on the UI thread. Edits
 * go into mTmpEncodes, a deep copy of mEncodes; each codec, resolution or frame-rate change
 * re-queries capabilities for that copy and redraws from it. Saving sends names and mTmpEncodes on
 * a worker thread and, on success, copies them back into mEncodes.
 */
package com.mm.android.direct.aDMSSLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.CManager;
import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_Config;
import com.mm.android.avnetsdk.param.AV_IN_ConfigCaps;
import com.mm.android.avnetsdk.param.AV_IN_NewConfigEx;
import com.mm.android.avnetsdk.param.AV_IN_QueryUserInfo;
import com.mm.android.avnetsdk.param.AV_OUT_Config;
import com.mm.android.avnetsdk.param.AV_OUT_ConfigCaps;
import com.mm.android.avnetsdk.param.AV_OUT_NewConfigEx;
import com.mm.android.avnetsdk.param.AV_OUT_QueryUserInfo;
import com.mm.android.avnetsdk.param.E_ConfigType;
import com.mm.android.avnetsdk.protocolstack.AuthType;
import com.mm.android.avnetsdk.protocolstack.entity.config.Encode;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeCapOption;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeCapabilities;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeOption;
import com.mm.android.avnetsdk.utilty.ResolutionTransform;
import com.mm.android.direct.db.DBHelper;
import com.mm.android.direct.db.Device;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelConfigActivityOld extends Activity {

	/**
	 * Row loaded from DBHelper by the "id" intent extra; it stays null if the database does not
	 * open, and initData then shows the timeout dialog.
	 */
	private Device mLocalDevice;
	private DBHelper mDBHelper;
	private ImageView mAudio, mVideo;
	private Spinner mSpinnerChannel,mSpinnerEncodeMode,mSpinnerResolution,mSpinnerFrameRate,mSpinnerBitRateType,mSpinnerImgQuality;
	private TableRow mTableRow;
	private EditText mNameText, mBitRateText;
	/**
	 * Capabilities for mEncodes; insertView reads only element 0 of this list.
	 */
	private List<EncodeCapabilities> mEncodeCaps;
	/**
	 * Baseline copy of the Encode list as last loaded or saved; UI edits never write here, only
	 * into mTmpEncodes.
	 */
	private List<Encode> mEncodes;// 这里的视频配置包含主子码流
	/**
	 * The name box writes into this array at mCurChannel on every text change, and save sends the
	 * whole array back to the device.
	 */
	private String[] mChannelNames;// 通道名称集合
	private ProgressDialog mProgressDialog;
	/**
	 * Connection handle taken from TeleConfigListActivity.DEVICE and cast to CDevice to read
	 * device type and video standard.
	 */
	private AV_HANDLE mDevice;
	private TextView mVideoSubView,mVideoMainView ;
	
	private ArrayList<String> mChannelList = new ArrayList<String>();
	private ArrayAdapter<?> mChannelAdapter;
	
	private ArrayList<String> mResolutionList =new ArrayList<String>();
	private ArrayAdapter<?> mResolutionAdapter;
	
	private ArrayList<Integer> mFrameList = new ArrayList<Integer>();
	private ArrayAdapter<?> mFrameRateAdapter;
	
	private ArrayList<String> mEncodeList = new ArrayList<String>();
	private ArrayAdapter<?> mEncodeModeAdapter;
	
	/**
	 * True targets extraFormat[0] (sub stream) and false targets mainFormat[0]; the screen starts
	 * on the sub stream.
	 */
	private boolean mIsVideoSub  = true;
	/**
	 * Set while a save is running so a second tap on save is ignored; dismissDialog clears it.
	 */
	private boolean mIsDialogShow = false;
	
	/**
	 * True when the device type string contains "NVR"; such devices are queried one channel at a
	 * time, others return every channel in one list.
	 */
	private boolean mIsNVR = false;
	/**
	 * When true, taps on the bit-rate type row are ignored, because MJPEG is pinned to the first
	 * bit-rate type.
	 */
	private boolean mIsMjpg = false;
	private Activity mActivity;
	
	private Handler mHandler = new Handler();
	/**
	 * Index into mEncodes and mTmpEncodes; insertView resets it to 0 on NVR devices, whose lists
	 * hold only the selected channel.
	 */
	private int mCurPosition = 0;
	/**
	 * Channel index used for the name array and as the channel ID when saving.
	 */
	private int mCurChannel = 0;
	/**
	 * 0 when the device reports PAL, 1 otherwise; passed to ResolutionTransform to turn labels
	 * into sizes.
	 */
	private int mVideoStandard = 0;
	/**
	 * Bit-rate bounds from the current capability, used to clamp the shown value and to check
	 * typed input.
	 */
	private int mMinBitRate = 0;
	private int mMaxBitRate = 0;
	private View mImgQualityRow;
	private Broadcast mBroadcast;
	private boolean mDisconnect=false;
	/**
	 * One-byte array used only as the monitor guarding mState and mDisconnect.
	 */
	private byte[] mStateLock=new byte[1];
	/**
	 * Working copy that every UI edit changes; this list is what save sends.
	 */
	private List<Encode> mTmpEncodes;
	/**
	 * Capabilities for mTmpEncodes, refreshed by requeryEncodeCaps.
	 */
	private List<EncodeCapabilities> mTmpEncodeCaps;
	private enum ActivityState{Pause,Resume};
	/**
	 * Null until the first onPause or onResume; the receiver treats any value other than Pause as
	 * visible.
	 */
	private ActivityState mState;
	
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	UIUtility.checkInit(this);
        super.onCreate(savedInstanceState);
        
    	setContentView(R.layout.channel_config); 
    	
    	mDBHelper = new DBHelper();
    	mActivity = this;
    	// -1 when the extra is missing, which leads to the timeout dialog.
    	int id = getIntent().getIntExtra("id", -1);
    	getLocalDevice(id); // 获得要配置的设备信息
		getViewElement(); // 获取界面中的相关元素
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("disconnect");
		mBroadcast = new Broadcast();
		// Unregistered through unRegister, either after the first disconnect or in onDestroy.
		registerReceiver(mBroadcast, intentFilter);
		// This dialog stays up until a load path calls dismissDialog or a failure dialog's button
		// closes the screen.
		mProgressDialog = ProgressDialog.show(ChannelConfigActivityOld.this, getString(R.string.common_msg_wait),
				getString(R.string.common_msg_get_cfg));
    	mProgressDialog.setCancelable(false);
		// Network calls run off the UI thread; every view update from them is posted through
		// mHandler.
		new Thread(){
			public void run() {
				initData();
			}
		}.start();
    }
    
    @Override
    protected void onPause() {
    	// mStateLock is shared with the disconnect receiver. A disconnect is
    	// therefore either shown at once or deferred to onResume, never lost between the two.
    	synchronized (mStateLock) {
        	mState=ActivityState.Pause;
		}
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	synchronized (mStateLock) {
    		mState=ActivityState.Resume;
			// mDisconnect is not cleared here, so the dialog appears on this resume and its button
			// closes the screen.
			if(mDisconnect){
				showMyDialog(R.string.dev_state_disconnected);
			}
		}
    	super.onResume();
    }
    
	/**
	 * 根据设备ID从数据库得到设备信息
	 */
	private void getLocalDevice(int id) {
		// When open fails, mLocalDevice stays null.
		boolean success = mDBHelper.open(this);
		if (success) {
			mLocalDevice = mDBHelper.getDeviceById(id);
		}
	}

	/**
	 * Nulling the field makes later calls no-ops; it also releases the save guard.
	 */
	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mIsDialogShow = false;
	}

	/**
	 * Posts to the UI thread, so worker threads may call it; nothing is shown once the activity is
	 * finishing, confirming closes the screen, and any exception while building or showing is
	 * printed and ignored.
	 */
	private void showMyDialog(final int msgId) {
		mHandler.post(new Runnable() {
			public void run() {
				if(!ChannelConfigActivityOld.this.isFinishing()){
			        try {
			            new AlertDialog.Builder(ChannelConfigActivityOld.this.mActivity).setTitle(R.string.common_msg_title).setMessage(msgId)
			                    .setCancelable(false).setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
			                        public void onClick(DialogInterface dialog, int which) {
			                            dismissDialog();
			                            exit();
			                        }
			                    }).show();
			        }catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Runs on the worker thread started in onCreate.
	 */
	private void initData(){
		if(mLocalDevice == null){
			showMyDialog(R.string.common_msg_connect_timeout);
		}else{
			
			// The device handle is read from TeleConfigListActivity; without one, nothing is
			// loaded and the timeout dialog closes the screen.
			mDevice = TeleConfigListActivity.DEVICE;
			if(mDevice == null){
				showMyDialog(R.string.common_msg_connect_timeout);
				return;
			}
			// Device type and video standard are read from the device info before any config
			// request.
			mIsNVR = ((CDevice) mDevice).getDevInfo().szDevType.contains("NVR");
			mVideoStandard = ((CDevice) mDevice).getDevInfo().ispal ? 0 : 1;
			AV_IN_Config inParam = new AV_IN_Config();
			AV_OUT_Config outParam = new AV_OUT_Config();
			inParam.type = E_ConfigType.CHANNEL_NAME;
			boolean getConfig = AVNetSDK.AV_GetDeviceConfig(mDevice, inParam, outParam);
			if(!getConfig){
				showMyDialog(R.string.common_msg_get_cfg_failed);
			}else{
				// The channel-name config arrives as a String array, one entry per channel.
				mChannelNames = (String[]) outParam.value;
					
				// With one channel the channel row is hidden and the seeded "01" entry stays in
				// the list.
				if(mChannelNames.length == 1){
					mHandler.post(new Runnable() {
						public void run() {
							mTableRow.setVisibility(View.GONE);
						}
					});
				}else{
					mHandler.post(new Runnable() {
						public void run() {
							int len = mChannelNames.length;

							mChannelList.clear();
							String numStr = null;
							for (int i = 0; i < len; i++) {
								// Two-digit, one-based suffix: i = 0 gives " 01" and i = 9 gives "
								// 10".
								numStr = String.format(Locale.US, " %02d", i+1);
								mChannelList.add(i, getString(R.string.remote_chn_num)+numStr);
							}
							mChannelAdapter.notifyDataSetChanged();
						}
					});
				}
				// -1 asks a non-NVR device for every channel at once; an NVR is asked for channel
				// 0 only.
				int channelFlag = -1;
				if(mIsNVR){
					channelFlag = 0;
				}
				getEncodeInfoByChannel( channelFlag);
			}
		}
	}
	
	/**
	 * 根据通道号得到通道的编码信息
	 * @param index 通道号
	 */
	private void getEncodeInfoByChannel( int index){
		// 首先判断是否有权限
		AV_IN_QueryUserInfo in = new AV_IN_QueryUserInfo();
		// A failed query is stored in CManager as a wait timeout, and its message is shown through
		// showMyDialog, which closes the screen.
		in.authTpe = AuthType.ENCODECONF;
		AV_OUT_QueryUserInfo out = new AV_OUT_QueryUserInfo();
		boolean operate = AVNetSDK.AV_QuerryUserInfo(mDevice, in, out);
		if(!operate){
			CManager.instance().setLastError(AVNetSDK.AV_NET_WAIT_TIMEOUT);
			showMyDialog(MsgHelper.instance().getMsg(CManager.instance().getLastError()));
			return;
		}
		if(!out.bHasPermission){
			showMyDialog(R.string.common_msg_no_permission);
		}else{
			
			// 获得指定通道的主子码流信息
			AV_IN_NewConfigEx encodeInParam = new AV_IN_NewConfigEx();
			AV_OUT_NewConfigEx encodeOutParam = new AV_OUT_NewConfigEx();
			// -1 requests all channels; any other value requests that channel alone.
			encodeInParam.nChannelID = index;
			encodeInParam.strCfgName = "Encode";
			boolean getDeviceConfigEx = AVNetSDK.AV_GetNewDeviceConfigEx(mDevice, encodeInParam, encodeOutParam);
			if(!getDeviceConfigEx){
				// A non-NVR device closes the screen on failure; an NVR only clears the form, so
				// another channel can still be picked.
				if(!mIsNVR){
					showMyDialog(R.string.common_msg_get_cfg_failed);
				}else{
					mHandler.post(new Runnable() {
						public void run() {
							clearView();
							dismissDialog();
						}
					});
				}
			}else{
				mEncodes = (List<Encode>) encodeOutParam.retBuffer;
				// Deep copy, so edits to mTmpEncodes leave mEncodes untouched until a save
				// succeeds.
				mTmpEncodes=EncodeCopy(mEncodes);
				// -1 is turned into 0 so the capability query and insertView use the first entry.
				if(index==-1){
					index=0;
				}
				boolean result=getEncodeCaps(false,index);
				if(result){
					final int channelIndex=index;
					mHandler.post(new Runnable() {
						public void run() {
							insertView(channelIndex, false);
						}
					});
				}else{
					if(!mIsNVR){
						showMyDialog(R.string.common_msg_get_cfg_failed);
					}else{
						mHandler.post(new Runnable() {
							public void run() {
								clearView();
								dismissDialog();
							}
						});
					}
				}
				// Reached whether or not the capability query succeeded; insertView runs later on
				// the UI thread.
				dismissDialog();
			}
		}
	}
    /**
     * Builds a new Encode for each entry; a null entry becomes a fresh default Encode, so list
     * positions stay aligned with the source.
     */
    private  List<Encode> EncodeCopy(List<Encode> source){
    	List<Encode> target=new ArrayList<Encode>();
    	for(Encode encode:source){
     		Encode tmpEncode=new Encode();
     		if(encode!=null){
     			// Copies at most three slots of each of extraFormat, mainFormat and snapFormat,
     			// index by index, into the new Encode's arrays.
     			for(int i=0;i<3;i++){
     				if(i<encode.extraFormat.length){
     					tmpEncode.extraFormat[i]=new EncodeOption();
     					EncodeOptionCopy(encode.extraFormat[i],tmpEncode.extraFormat[i]);
     				}
     				if(i<encode.mainFormat.length){
     					tmpEncode.mainFormat[i]=new EncodeOption();
     					EncodeOptionCopy(encode.mainFormat[i],tmpEncode.mainFormat[i]);
     				}
     				if(i<encode.snapFormat.length){
     					tmpEncode.snapFormat[i]=new EncodeOption();
     					EncodeOptionCopy(encode.snapFormat[i],tmpEncode.snapFormat[i]);
     				}
     			}
     		}
     		target.add(tmpEncode);
     	}
    	return target;
    }
    /**
     * Copies field by field; Channels gets a new list, so adding to or removing from one list does
     * not affect the other. If either argument is null, nothing is copied.
     */
    private void EncodeOptionCopy(EncodeOption src ,EncodeOption destEncodeOption){
    	if(src!=null&&destEncodeOption!=null){
    		destEncodeOption.AudioBitRate=src.AudioBitRate;
    		destEncodeOption.AudioCompression=src.AudioCompression;
    		destEncodeOption.AudioDepth=src.AudioDepth;
    		destEncodeOption.AudioEnable=src.AudioEnable;
    		destEncodeOption.AudioFrequency=src.AudioFrequency;
    		destEncodeOption.AudioMode=src.AudioMode;
    		destEncodeOption.AudioPack=src.AudioPack;
    		destEncodeOption.AudioPacketPeriod=src.AudioPacketPeriod;
    		destEncodeOption.Channels=new ArrayList<Integer>();
    		for(Integer integer:src.Channels){
    			destEncodeOption.Channels.add(integer);
    		}
    		destEncodeOption.Region=src.Region;
    		destEncodeOption.VideoBitRate=src.VideoBitRate;
    		destEncodeOption.VideoBitRateControl=src.VideoBitRateControl;
    		destEncodeOption.VideoCompression=src.VideoCompression;
    		destEncodeOption.VideoEnable=src.VideoEnable;
    		destEncodeOption.VideoFPS=src.VideoFPS;
    		destEncodeOption.VideoGOP=src.VideoGOP;
    		destEncodeOption.VideoHeight=src.VideoHeight;
    		destEncodeOption.VideoPack=src.VideoPack;
    		destEncodeOption.VideoProfile=src.VideoProfile;
    		destEncodeOption.VideoQuality=src.VideoQuality;
    		destEncodeOption.VideoQualityRange=src.VideoQualityRange;
    		destEncodeOption.VideoSize=src.VideoSize;
    		destEncodeOption.VideoWidth=src.VideoWidth;
    	};
    	
    }
	/**
	 * isTemp picks both input and output: false sends mEncodes and stores into mEncodeCaps, true
	 * sends mTmpEncodes and stores into mTmpEncodeCaps. On failure neither field changes.
	 */
	private boolean getEncodeCaps(boolean isTemp ,int channelId){
		// 获得指定通道的编码参数信息
		AV_IN_ConfigCaps capInParam = new AV_IN_ConfigCaps();
		AV_OUT_ConfigCaps capOutParam = new AV_OUT_ConfigCaps();
		capInParam.channelId = channelId;
		capInParam.encodeArray = mEncodes;
		if(isTemp){
			capInParam.encodeArray=mTmpEncodes;
		}
		
		boolean getConfigCaps = AVNetSDK.AV_GetConfigCaps(mDevice, capInParam, capOutParam);
		if(!getConfigCaps){
			return false;
		}else{
			if(isTemp){
				mTmpEncodeCaps=capOutParam.Capabilities;
			}else{
				mEncodeCaps = capOutParam.Capabilities;
			}
			return true;
		}

	}
	/**
	 * For example mode "H.264B" writes compression "H.264" and profile "Baseline" into slot 0 of
	 * the current stream, then re-queries capabilities.
	 */
	private void changeEncodeMode(int index,String mode){
		String[] encodeAndProfile = getEncodeAndProfile(mode);
		String compression = encodeAndProfile[0];
		String profile = encodeAndProfile[1];
		if(mIsVideoSub){
			mTmpEncodes.get(index).extraFormat[0].VideoCompression = compression;
			mTmpEncodes.get(index).extraFormat[0].VideoProfile = profile;
		}else{
			mTmpEncodes.get(index).mainFormat[0].VideoCompression = compression;
			mTmpEncodes.get(index).mainFormat[0].VideoProfile = profile;
		}
		requeryEncodeCaps(index);
	}
	/**
	 * Queries the capabilities of the pending edits on a worker thread behind the progress dialog,
	 * then redraws from them; a failure is told by a toast.
	 */
	private void requeryEncodeCaps(final int index){
		mProgressDialog = ProgressDialog.show(ChannelConfigActivityOld.this, getString(R.string.common_msg_wait),
				getString(R.string.common_msg_get_cfg));
		mProgressDialog.setCancelable(false);
		new Thread() {
			public void run() {
				final boolean result = getEncodeCaps(true, index);
				mHandler.post(new Runnable() {
					public void run() {
						dismissDialog();
						if(result){
							insertView(index, true);
						}else{
							Toast.makeText(getApplicationContext(), R.string.common_msg_request_timeout, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}
	private void changeResolution(int index, int position) {
		String format = mResolutionList.get(position);
		// The list shows the short "5_1M" label, so the full name is restored before the size
		// lookup; sortResolution does the opposite shortening.
		if (format.contains("5_1M")) {
			format = "5_1M(2560*1920)";
		}
		int[] w_h = ResolutionTransform.GetWidthHeight(format, mVideoStandard);
		int width = w_h[0];
		int height = w_h[1];
		if (mIsVideoSub) {
			mTmpEncodes.get(index).extraFormat[0].VideoWidth = width;
			mTmpEncodes.get(index).extraFormat[0].VideoHeight = height;
		} else {
			mTmpEncodes.get(index).mainFormat[0].VideoWidth = width;
			mTmpEncodes.get(index).mainFormat[0].VideoHeight = height;
		}
		requeryEncodeCaps(index);
	}
	private void changeFrame(int index ,int position) {
		int  rate = mFrameList.get(position);
		if (mIsVideoSub) {
			mTmpEncodes.get(index).extraFormat[0].VideoFPS = rate;
			// GOP is set to twice the frame rate, so 25 fps gives a GOP of 50.
			mTmpEncodes.get(index).extraFormat[0].VideoGOP = rate * 2;
		} else {
			mTmpEncodes.get(index).mainFormat[0].VideoFPS = rate;
			mTmpEncodes.get(index).mainFormat[0].VideoGOP = rate * 2;
		}
		requeryEncodeCaps(index);
	}
	/**
	 * Used on NVR load failures. Emptying both encode lists makes save report that it cannot save,
	 * and makes the video, audio and stream toggles do nothing.
	 */
	private void clearView(){
		mNameText.setText(mChannelNames[mCurChannel].toString());
		
		mEncodeList.clear();
		mEncodeModeAdapter.notifyDataSetChanged();
		
		mVideo.setSelected(false);
		mAudio.setSelected(false);
		
		mResolutionList.clear();
		mResolutionAdapter.notifyDataSetChanged();
		
		mFrameList.clear();
		mFrameRateAdapter.notifyDataSetChanged();
		
		mBitRateText.setText("");
		
		if(mEncodes!=null){
			mEncodes.clear();
		}
		if(mTmpEncodes!=null){
			mTmpEncodes.clear();
		}
		
		Toast.makeText(this,getString(R.string.common_msg_get_cfg_failed),Toast.LENGTH_LONG).show();
	}
	/**
	 * 根据通道号插入数据
	 * @param index 通道号
	 * @param istemp 是否使用临时配置
	 */
	private void insertView(int index, boolean istemp){
		
		// NVR lists hold only the selected channel at slot 0; other devices index the full list by
		// channel.
		if(mIsNVR){
			mCurPosition = 0;
		}else{
			mCurPosition = index;
		}
		
		//获得主子码流能力
		EncodeCapOption capOption = null;
		//获得码流信息
		EncodeOption option = null;
		if(mIsVideoSub){
			if(istemp){
				capOption = mTmpEncodeCaps.get(0).extraFormat[0];
				option = mTmpEncodes.get(mCurPosition).extraFormat[0];
			}else{
				capOption = mEncodeCaps.get(0).extraFormat[0];
				option = mEncodes.get(mCurPosition).extraFormat[0];
			}
		}else{
			if(istemp){
				capOption = mTmpEncodeCaps.get(0).mainFormat[0];
				option = mTmpEncodes.get(mCurPosition).mainFormat[0];
			}else{
				capOption = mEncodeCaps.get(0).mainFormat[0];
				option = mEncodes.get(mCurPosition).mainFormat[0];
			}
		}
		List<String> encodeList = capOption.VideoCompressionTypes;
		List<String> profiles = capOption.H264Profile;
		String encodeMode = option.VideoCompression;
		String encodeProfile = option.VideoProfile;
		// If the current H.264 profile is missing from the capability's profile list, it is added
		// to that list itself, so the current mode can still be shown and selected.
		if(encodeMode.equals("H.264")){
			if(encodeProfile != null){
				if(!profiles.contains(encodeProfile)){
					profiles.add(encodeProfile);
				}
			}
		}
		boolean videoEnable = option.VideoEnable;
		boolean audioEnable = false;
		// Audio is shown off whenever video is off, whatever the stored audio flag says.
		if(videoEnable){
			audioEnable = option.AudioEnable;
		}
		//分辨率
		List<String> resolutionList = capOption.VideoResolutionTypes;
		int width = option.VideoWidth;
		int height = option.VideoHeight;
		String resolution = ResolutionTransform.getImageSizeStr(width, height);
		//帧率
		int maxFrame = capOption.FPSMax;
		int frame = option.VideoFPS;
		//位率
		int bitRateControl = "CBR".equals(option.VideoBitRateControl) ? 0 : 1;
		// Device quality is one-based and the spinner is zero-based, so quality 4 selects position
		// 3.
		int imgQlty = option.VideoQuality - 1;
		int bitRate = option.VideoBitRate;
		mMinBitRate = capOption.BitRateMin;
		mMaxBitRate = capOption.BitRateMax;
		mNameText.setText(mChannelNames[index].toString());
		
		mEncodeList.clear();
		int size = encodeList.size();
		String str = null;
		for(int i = 0;i < size; i++){
			str = encodeList.get(i);
			// The device calls it "MJPG" while the UI shows "MJPEG"; getEncodeAndProfile converts it
			// back.
			if(str.equals("MJPG")){
				str = "MJPEG";
			}
			mEncodeList.add(str);
		}
		// Each profile other than Main adds a label; for profiles [Baseline, Main, High] this adds
		// "H.264B" and "H.264H".
		int n = profiles.size();
		for(int i = 0 ;i<n;i++){
			String profile = profiles.get(i);
			if(!profile.equals("Main")){
				mEncodeList.add(getEncodeModeEx(profile,profiles));
			}
		}
		
		mEncodeModeAdapter.notifyDataSetChanged();
		encodeMode = getEncodeModeStr(encodeMode,encodeProfile,profiles);
		// MJPEG forces the first bit-rate type and disables that spinner.
		if(encodeMode.equals("MJPG")||encodeMode.equals("MJPEG")){
			encodeMode = "MJPEG";
			mSpinnerBitRateType.setSelection(0);
			mSpinnerBitRateType.setEnabled(false);
			mIsMjpg = true;
		}else{
			mSpinnerBitRateType.setEnabled(true);
			mSpinnerBitRateType.setSelection(bitRateControl);
			mIsMjpg = false;
		}
		
		n = mEncodeList.size();
		for(int i = 0 ; i< n ; i ++){
			// setSelection is called only when the position changes, and the true tag then makes
			// the listener skip the callback it causes, so a redraw does not start another
			// capability query. When the position is unchanged no callback fires, so no tag is
			// set.
			if(encodeMode.equals(mEncodeList.get(i))){
				int pos = mSpinnerEncodeMode.getSelectedItemPosition();
				if(pos == i){
					
				}else{
					mSpinnerEncodeMode.setSelection(i);
					mSpinnerEncodeMode.setTag(true);
				}
				break;
			}
		}
		
		mVideo.setSelected(videoEnable);
		mAudio.setSelected(audioEnable);
		
		mResolutionList.clear();
		for(String s : resolutionList){
			// Bare "720" and "1080" capability names get a "P" suffix for display.
			if(s.equals("720")){
				s = "720P";
			}else if(s.equals("1080")){
				s = "1080P";
			}
			mResolutionList.add(s);
		}
		// Sorting happens while 5_1M still has its full name; the short name is set afterwards.
		sortResolution(mResolutionList);
		mResolutionAdapter.notifyDataSetChanged();
		// This is the reverse of the mapping in changeResolution: the full 5_1M name is shortened
		// to match the displayed list.
		if(resolution.contains("5_1M(2560*1920)")){
			resolution = "5_1M";
		}
		n = mResolutionList.size();
		for(int i = 0 ; i< n ; i ++){
			if(resolution.equals(mResolutionList.get(i))){
				int pos = mSpinnerResolution.getSelectedItemPosition();
				if(pos == i){
					
				}else{
					mSpinnerResolution.setSelection(i);
					mSpinnerResolution.setTag(true);
				}
				break;
			}
		}
		mFrameList.clear();
		// Frame rates run from 1 to FPSMax, so a rate's position is rate - 1; FPSMax 30 gives 30
		// entries.
		for(int i = 1; i<= maxFrame;i++){
			mFrameList.add(i);
		}
		mFrameRateAdapter.notifyDataSetChanged();
		// A rate above the maximum is capped: 30 fps with a maximum of 25 selects 25 at position
		// 24.
		frame = frame >= maxFrame ? maxFrame : frame;
		int pos = mSpinnerFrameRate.getSelectedItemPosition();
		if(pos == frame-1){
			
		}else{
			mSpinnerFrameRate.setSelection(frame-1);
			mSpinnerFrameRate.setTag(true);
		}
		
		// Quality positions are capped at 5.
		imgQlty = imgQlty > 5 ? 5 : imgQlty;
		mSpinnerImgQuality.setSelection(imgQlty);
		// The shown bit rate is clamped to the capability range, e.g. 8192 with maximum 6144 shows
		// 6144; that clamped value is what gets saved if left unchanged.
		bitRate = bitRate < mMinBitRate ? mMinBitRate : bitRate;
		bitRate = bitRate > mMaxBitRate ? mMaxBitRate : bitRate;
		mBitRateText.setText(String.valueOf(bitRate));
	}
	
	/**
	 * 退出时的操作，销毁当前Activity，返回到前一个Activity，并执行动画。
	 */
	private void exit(){
		// RESULT_CANCELED is returned on every exit, including after a successful save.
		setResult(RESULT_CANCELED);
		this.mActivity.finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}
	
	/**
	 * Bubble sort putting the largest resolution first, as ranked by GetFenbianLv for the current
	 * video standard; afterwards the full 5_1M name is shortened for display.
	 */
	private void sortResolution(ArrayList<String> resolutions){
		final int listSize = resolutions.size();
		for(int i = 0 ;i<listSize;i++){
			for(int j=0 ; j< listSize -i-1; j++){
				String t1 = resolutions.get(j);
				String t2 = resolutions.get(j+1);
				int len1 = ResolutionTransform.GetFenbianLv(t1, mVideoStandard);
				int len2 = ResolutionTransform.GetFenbianLv(t2, mVideoStandard);
				if(len1 < len2){
					resolutions.set(j, t2);
					resolutions.set(j+1, t1);
				}
			}
		}
		int len = resolutions.size();
		for(int i =0;i < len;i++){
			if(resolutions.get(i).contains("5_1M(2560*1920)")){
				resolutions.set(i, "5_1M");
			}
		}
	}
	
	/**
	 * 重写返回键，返回到前一个Activity，并执行动画
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            exit();
            return true;  
        }else{
        	return super.onKeyDown(keyCode, event);
        }
    }
	
	/**
	 * 获取界面组件，并实现点击事件
	 */
	private void getViewElement(){
		//生成通道列表数据
		mChannelList.add(0,getString(R.string.remote_chn_num)+" "+"01");
		//生成分辨率列表数据
		mResolutionList.add(0,"CIF");
	
		//生成帧率列表数据
		mFrameList.clear();
		// 25 placeholder frame rates; insertView replaces them with 1..FPSMax.
		for(int j =0 ;j < 25 ;j++){
			mFrameList.add(j+1);
		}
		
		mImgQualityRow = findViewById(R.id.channel_img_quality_row);
		
		ImageView title_left = findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(R.drawable.title_btn_back);
		title_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exit();
			}
		});
		TextView title_center = findViewById(R.id.title_center);
		if(mLocalDevice != null){
			title_center.setText(mLocalDevice.getDeviceName());
		}
		
		ImageView title_right = findViewById(R.id.title_right_image);
		title_right.setBackgroundResource(R.drawable.title_save_btn);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Saving is refused until a config has been loaded for the current position.
				if (mEncodes == null || mEncodes.size() == 0 || mEncodes.get(mCurPosition) == null) {

					Toast.makeText(ChannelConfigActivityOld.this, getString(R.string.common_msg_cannot_save), Toast.LENGTH_LONG)
							.show();
				} else {
					// Encode mode, frame rate and bit-rate type must all have a selection.
					if ((mSpinnerEncodeMode.getSelectedItemPosition() != -1
							&& mSpinnerFrameRate.getSelectedItemPosition() != -1 && mSpinnerBitRateType
							.getSelectedItemPosition() != -1)) {
					}else{
						Toast.makeText(ChannelConfigActivityOld.this, getString(R.string.common_msg_cannot_save), Toast.LENGTH_LONG)
								.show();
						return;
					}
					// -1 means validation failed and the error is already shown on the field.
					int bitRate = checkForInput();
					if(bitRate != -1 ){
						if(mIsDialogShow){
							return;
						}
						mIsDialogShow = true;
						// Spinner values are written into mTmpEncodes on the UI thread before the
						// worker thread sends them.
						saveConfig(bitRate);
						mProgressDialog = ProgressDialog.show(ChannelConfigActivityOld.this,
								mActivity.getString(R.string.common_msg_wait), mActivity.getString(R.string.common_msg_save_cfg));
						mProgressDialog.setCancelable(false);
						new Thread() {
							public void run() {
								mChannelNames[mCurChannel] = mNameText.getText().toString();
								AV_IN_Config inParam = new AV_IN_Config();
								AV_OUT_Config outParam = new AV_OUT_Config();
								inParam.type = E_ConfigType.CHANNEL_NAME;
								inParam.value = mChannelNames;
								// The names and the encode list are sent separately; the save
								// counts as successful only if both calls succeed.
								boolean setName = AVNetSDK.AV_SetDeviceConfig(mDevice, inParam, outParam);
								
								AV_IN_NewConfigEx videoInParam = new AV_IN_NewConfigEx();
								AV_OUT_NewConfigEx videoOutParam = new AV_OUT_NewConfigEx();
								videoInParam.nChannelID = mCurChannel;
								videoInParam.strCfgName = "Encode";
								// The whole working list is sent, including any edits still
								// pending for other channels.
								videoInParam.setBuffer = mTmpEncodes;
								boolean setVideo = AVNetSDK.AV_SetNewDeviceConfigEx(mDevice, videoInParam, videoOutParam);
								final boolean config = (setName && setVideo );
								dismissDialog();
								if(config){
									// A fresh deep copy becomes the new baseline; on failure
									// mTmpEncodes keeps the unsaved edits.
									mEncodes=EncodeCopy(mTmpEncodes);
								}
								mHandler.post(new Runnable() {
									public void run() {
										if (!ChannelConfigActivityOld.this.isFinishing()){
											if (config) {
												new AlertDialog.Builder(ChannelConfigActivityOld.this.mActivity)
														.setTitle(R.string.common_msg_title)
														.setMessage(R.string.common_msg_save_cfg_success)
														.setCancelable(false).setPositiveButton(R.string.common_confirm, null).show();
											} else {
												new AlertDialog.Builder(ChannelConfigActivityOld.this.mActivity)
														.setTitle(R.string.common_msg_title)
														.setMessage(R.string.common_msg_save_cfg_failed)
														.setCancelable(false).setPositiveButton(R.string.common_confirm, null).show();
											}
										}
									}
								});
							}
						}.start();
					}
				}
			}
		});
		mNameText = findViewById(R.id.channel_config_name);
		mNameText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			// Keeps the names array in step with the box; insertView's setText also fires this and
			// writes the same name back.
			public void afterTextChanged(Editable s) {
				mChannelNames[mCurChannel] = s.toString();
			}
		});
		
		mVideoSubView = findViewById(R.id.video_sub);
		mVideoSubView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					changeSubAndMain(true);
			}
		});
		mVideoMainView  = findViewById(R.id.video_main);
		mVideoMainView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					changeSubAndMain(false);
			}
		});
		mSpinnerEncodeMode = findViewById(R.id.spinner_encode_type);
    	mEncodeModeAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, mEncodeList);
    	mEncodeModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	mSpinnerEncodeMode.setAdapter(mEncodeModeAdapter);
		mSpinnerEncodeMode.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// A mode change clears any bit-rate error, because the valid range may change.
				mBitRateText.setError(null);
				// Tag protocol shared by the selection spinners: null means the first callback
				// after the adapter was set and is ignored, true marks a selection made by
				// insertView and is consumed, and false means the user chose the item.
				if(mSpinnerEncodeMode.getTag() == null){
					mSpinnerEncodeMode.setTag(false);
				}else{
					boolean b = (Boolean)mSpinnerEncodeMode.getTag();
					if(b){
						mSpinnerEncodeMode.setTag(false);
					}else{						
						changeEncodeMode(mCurPosition, mEncodeList.get(position));
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The surrounding rows forward taps to their spinners.
		findViewById(R.id.spinner_encode_layout).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mSpinnerEncodeMode.performClick();
			}
		});
		
		mVideo = findViewById(R.id.video_enable_btn);
		mAudio = findViewById(R.id.audio_enable_btn);
		mVideo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Ignored until a config is loaded. Turning video off also turns audio off in the
				// working copy; turning it on restores audio from the working copy's own flag.
				if (mTmpEncodes.size() > 0) {
					mVideo.setSelected(!mVideo.isSelected());
					boolean isChecked = mVideo.isSelected();
					if(isChecked){
						mAudio.setEnabled(true);
						findViewById(R.id.audio_enable_row).setEnabled(true);
						boolean isAudioEnable;
						if(mIsVideoSub){
							isAudioEnable = mTmpEncodes.get(mCurPosition).extraFormat[0].AudioEnable;
						}else{
							isAudioEnable = mTmpEncodes.get(mCurPosition).mainFormat[0].AudioEnable;
						}
						mAudio.setSelected(isAudioEnable);
					}else{
						mAudio.setSelected(false);
						mAudio.setEnabled(false);
						findViewById(R.id.audio_enable_row).setEnabled(false);
						if(mIsVideoSub){
							mTmpEncodes.get(mCurPosition).extraFormat[0].AudioEnable = false;
						}else{
							mTmpEncodes.get(mCurPosition).mainFormat[0].AudioEnable = false;
						}
					}
					if(mIsVideoSub){
						mTmpEncodes.get(mCurPosition).extraFormat[0].VideoEnable = isChecked;
					}else{
						mTmpEncodes.get(mCurPosition).mainFormat[0].VideoEnable = isChecked;
					}
				}
			}
		});
		// The audio toggle writes straight into the working copy for the current stream.
		mAudio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mTmpEncodes.size() > 0) {
					mAudio.setSelected(!mAudio.isSelected());
					if(mIsVideoSub){
						mTmpEncodes.get(mCurPosition).extraFormat[0].AudioEnable = mAudio.isSelected();
					}else{
						mTmpEncodes.get(mCurPosition).mainFormat[0].AudioEnable = mAudio.isSelected();
					}
				}
			}
		});
		findViewById(R.id.video_enable_row).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mVideo.performClick();
			}
		});
		findViewById(R.id.audio_enable_row).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mAudio.performClick();
			}
		});
		mSpinnerChannel = findViewById(R.id.spinner_channel);
    	mChannelAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, mChannelList);
    	mChannelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	mSpinnerChannel.setAdapter(mChannelAdapter);
		mSpinnerChannel.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, final int position,
					long id) {
				// Same tag protocol as the encode-mode spinner.
				if(mSpinnerChannel.getTag() == null){
					mSpinnerChannel.setTag(false);
				}else{
					boolean b = (Boolean)mSpinnerChannel.getTag();
					if(b){
						mSpinnerChannel.setTag(false);
					}else{
						// Both indices follow the selection; for an NVR, insertView later resets
						// mCurPosition to 0.
						mCurChannel = position;
						mCurPosition = position;
						if(mIsNVR){
							mProgressDialog = ProgressDialog.show(ChannelConfigActivityOld.this, getString(R.string.common_msg_wait),
									getString(R.string.common_msg_get_cfg));
							mProgressDialog.setCancelable(false);
							new Thread() {
								public void run() {
									// An NVR reloads this channel's whole config, replacing
									// mEncodes and mTmpEncodes.
									getEncodeInfoByChannel(position);
								}
							}.start();
						}else{
							// Non-NVR devices already hold every channel's config, so only
							// capabilities are re-queried, also on a worker thread. A failure
							// closes the screen, as it does on the first load.
							mProgressDialog = ProgressDialog.show(ChannelConfigActivityOld.this, getString(R.string.common_msg_wait),
									getString(R.string.common_msg_get_cfg));
							mProgressDialog.setCancelable(false);
							new Thread() {
								public void run() {
									if(getEncodeCaps(false ,position)){
										mHandler.post(new Runnable() {
											public void run() {
												// Redraws from mEncodes, the last loaded or saved
												// values, not from the working copy.
												insertView(mCurChannel,false);
												dismissDialog();
											}
										});
									}else{
										showMyDialog(R.string.common_msg_get_cfg_failed);
									}
								}
							}.start();
						}
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mTableRow = findViewById(R.id.channel_config_num);
		mTableRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				mSpinnerChannel.performClick();
			}
		});
		mSpinnerResolution = findViewById(R.id.spinner_resolution);
		mResolutionAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, mResolutionList);
		mResolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	mSpinnerResolution.setAdapter(mResolutionAdapter);
		mSpinnerResolution.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if(mSpinnerResolution.getTag() == null){
					mSpinnerResolution.setTag(false);
				}else{
					boolean b = (Boolean)mSpinnerResolution.getTag();
					if(b){
						mSpinnerResolution.setTag(false);
					}else{
						changeResolution(mCurPosition, position);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		findViewById(R.id.spinner_resolution_layout).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mSpinnerResolution.performClick();
			}
		});
		mSpinnerFrameRate = findViewById(R.id.spinner_frame_rate);
		mFrameRateAdapter = new ArrayAdapter<Integer>(mActivity, R.layout.spinner_item, mFrameList);
		mFrameRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	mSpinnerFrameRate.setAdapter(mFrameRateAdapter);
		mSpinnerFrameRate.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				mBitRateText.setError(null);
				if(mSpinnerFrameRate.getTag() == null){
					mSpinnerFrameRate.setTag(false);
				}else{
					mBitRateText.setError(null);
					boolean b = (Boolean)mSpinnerFrameRate.getTag();
					if(b){
						mSpinnerFrameRate.setTag(false);
					}else{
						changeFrame(mCurPosition, position);
					}
				}
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.spinner_frame_rate_layout).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mSpinnerFrameRate.performClick();
			}
		});
		mBitRateText = findViewById(R.id.channel_bit_rate);
		mSpinnerBitRateType = findViewById(R.id.spinner_bit_rate_type);
    	ArrayAdapter<CharSequence> rateAdapter = ArrayAdapter.createFromResource(this, R.array.remote_chn_bit_rate_type, R.layout.spinner_item);
    	rateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	mSpinnerBitRateType.setAdapter(rateAdapter);
		mSpinnerBitRateType.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is CBR, which hides the quality row; quality is shown only for the
				// other type.
				if(position == 0){
					mImgQualityRow.setVisibility(View.GONE);
				}else{
					mImgQualityRow.setVisibility(View.VISIBLE);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.spinner_bit_rate_layout).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// MJPEG keeps the bit-rate type fixed, so taps on this row do nothing.
				if(!mIsMjpg){
					mSpinnerBitRateType.performClick();
				}
			}
		});
		mSpinnerImgQuality = findViewById(R.id.spinner_ime_quality);
    	ArrayAdapter<CharSequence> qualityAdapter = ArrayAdapter.createFromResource(this, R.array.remote_img_quality, R.layout.spinner_item);
    	qualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	mSpinnerImgQuality.setAdapter(qualityAdapter);
    	mImgQualityRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mSpinnerImgQuality.performClick();
			}
		});
	}
	/**
	 * Copies every spinner and toggle value into slot 0 of the current stream in mTmpEncodes; GOP
	 * is left as changeFrame last set it.
	 */
	private void saveConfig(int bitRate){
		// 保存压缩模式、分辨率、帧率、图像质量、位率类型
		//编码
		String[]  encodeAndProfile = getEncodeAndProfile(mEncodeList.get(mSpinnerEncodeMode.getSelectedItemPosition()));
		
		//分辨率
		String resolution = mResolutionList.get(mSpinnerResolution.getSelectedItemPosition());
		// The short "5_1M" label is expanded to its full name before the size lookup, as in
		// changeResolution.
		if (resolution.contains("5_1M")) {
			resolution = "5_1M(2560*1920)";
		}
		int[] resolutionWidthHeight = ResolutionTransform.GetWidthHeight(resolution, mVideoStandard);
		//帧频
		int videoRate = mFrameList.get(mSpinnerFrameRate.getSelectedItemPosition());
		//位率类型
		String bitRateControlType = mSpinnerBitRateType.getSelectedItemPosition() == 0 ? "CBR" : "VBR";
		//图像质量
		int videoQuality = mSpinnerImgQuality.getSelectedItemPosition() + 1;
		if(mIsVideoSub){
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoCompression = encodeAndProfile[0];
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoProfile = encodeAndProfile[1];
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoEnable = mVideo.isSelected();
			mTmpEncodes.get(mCurPosition).extraFormat[0].AudioEnable = mAudio.isSelected();
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoWidth = resolutionWidthHeight[0];
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoHeight = resolutionWidthHeight[1];
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoFPS = videoRate;
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoBitRateControl = bitRateControlType;
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoQuality = videoQuality;
			mTmpEncodes.get(mCurPosition).extraFormat[0].VideoBitRate = bitRate;
		}else{
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoCompression = encodeAndProfile[0];
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoProfile = encodeAndProfile[1];
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoEnable = mVideo.isSelected();
			mTmpEncodes.get(mCurPosition).mainFormat[0].AudioEnable = mAudio.isSelected();
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoWidth = resolutionWidthHeight[0];
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoHeight = resolutionWidthHeight[1];
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoFPS = videoRate;
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoBitRateControl = bitRateControlType;
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoQuality = videoQuality;
			mTmpEncodes.get(mCurPosition).mainFormat[0].VideoBitRate = bitRate;
		}
	}
	
	private void changeSubAndMain(boolean isSub){
		// Ignored until a config is loaded; the redraw reads mEncodes for the channel spinner's
		// position, so switching streams shows saved values.
		if(mEncodes.size() > 0){
			if(isSub){
				mIsVideoSub = true;
				mVideoSubView.setBackgroundResource(R.drawable.video_sub_pressed);
				mVideoMainView.setBackgroundResource(R.drawable.video_main_normal);
			}else{
				mIsVideoSub = false;
				mVideoSubView.setBackgroundResource(R.drawable.video_sub_normal);
				mVideoMainView.setBackgroundResource(R.drawable.video_main_pressed);
			}
			insertView(mSpinnerChannel.getSelectedItemPosition(), false);
		}
	}
	
	/**
	 * Only "H.264" is turned into a profile label; for example "H.264" with profile "High" gives
	 * "H.264H" when High is listed, and other codecs return unchanged.
	 */
	private String getEncodeModeStr(String encode ,String profile,List<String> profiles){
		String str = encode;
		if(str.equals("H.264")){
			str = getEncodeModeEx(profile,profiles);
		}
		return str;
	}
	/**
	 * Maps a profile to its mode label: Baseline gives "H.264B", Main or empty gives "H.264",
	 * Extended gives "H.264E", High gives "H.264H". A profile not in profiles falls back to "H.264".
	 */
	private String getEncodeModeEx(String profile,List<String> profiles){
		String str = null;
		if(profile == null || profile.equals("")){
			str = "H.264";
		}else{
			if(profile.equals("Baseline")){
				str = "H.264B";
			}else if(profile.equals("Main")){
				str = "H.264";
			}else if(profile.equals("Extended")){					
				str = "H.264E";
			}else if(profile.equals("High")){
				str = "H.264H";
			}
		}
		if(profiles != null){
			if(!profiles.contains(profile)){
				str = "H.264";
			}
		}
		return str;
	}
	/**
	 * Inverse of getEncodeModeEx, e.g. "H.264H" gives {"H.264", "High"} and "H.264" gives
	 * {"H.264", "Main"}. The label "MJPEG" gives the device's name "MJPG"; any other mode is
	 * returned unchanged. Both come with a null profile.
	 */
	private String[] getEncodeAndProfile(String mode){
		String[] encodeAndProfile = new String[2];
		String encode = mode;
		String profile = null;
		if(encode.equals("H.264")){
			profile = "Main";
			encode = "H.264";
		}else if(encode.equals("H.264B")){
			profile = "Baseline";
			encode = "H.264";
		}else if(encode.equals("H.264E")){
			profile = "Extended";
			encode = "H.264";
		}else if(encode.equals("H.264H")){
			profile = "High";
			encode = "H.264";
		}else if(encode.equals("MJPEG")){
			encode = "MJPG";
		}
		
		encodeAndProfile[0] = encode;
		encodeAndProfile[1] = profile;
		return encodeAndProfile;
	}
	
	/**
	 * Returns the bit rate to save, or -1 after putting an error on the failing field.
	 */
	private int checkForInput(){
		if(mNameText.getText().toString() != null && mNameText.getText().toString().trim().length() > 0){
			try {
				if(!UIUtility.stringFilter(mNameText.getText().toString())){
					mNameText.setError(mActivity.getString(R.string.common_name_invalid));
					return -1;
				}
				// The trimmed name may be at most 32 bytes in GBK, where each CJK character takes
				// two bytes: 16 such characters pass and 17 fail.
				byte[] b = mNameText.getText().toString().trim().getBytes("gbk");
				if(b.length > 32){
					mNameText.setError(mActivity.getString(R.string.remote_chn_chn_name_too_long));
					mNameText.requestFocus();
					return -1 ;
				}
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			if(mBitRateText.getText().toString() != null && mBitRateText.getText().toString().trim().length() > 0){
				
				// The lower bound is mMinBitRate when positive, else 1; caps of 0 to 4096 give the
				// range 1~4096.
				int min = 1;
				if(mMinBitRate > 0){
					min = mMinBitRate;
				}
				int max = mMaxBitRate;
				String rateStr = mActivity.getString(R.string.remote_chn_bit_rate_range)+" "+min+"~"+max;
				try {
					
					int rate = Integer.parseInt(mBitRateText.getText().toString());
					if(rate < min || rate > max){
						mBitRateText.setError(rateStr);
						mBitRateText.requestFocus();
						return -1;
					}
					return rate;
				} catch (Exception e) {
					mBitRateText.setError(rateStr);
					mBitRateText.requestFocus();
					return -1 ;
				}
			}else{
				mBitRateText.setError(mActivity.getString(R.string.remote_chn_bit_rate_not_null));
				mBitRateText.requestFocus();
				return -1 ;
			}
		}else{
			mNameText.setError(mActivity.getString(R.string.remote_chn_chn_name_null));
			mNameText.requestFocus();
			return -1 ;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closes the database, drops the handle reference, closes any progress dialog and
		// unregisters the receiver if it is still registered.
		mDBHelper.close();
		if(mDevice != null){
			mDevice = null;
		}
		dismissDialog();
		unRegister();
		super.onDestroy();
	}
	/**
	 * Handles the "disconnect" broadcast registered in onCreate.
	 */
	private class Broadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if(intent.getAction().equals("disconnect")){
				// Under the lock shared with onPause and onResume: while paused the dialog is
				// deferred to onResume, otherwise it is shown now.
				synchronized (mStateLock) {
					if(mState==ActivityState.Pause){
						mDisconnect=true;
					}else{
						showMyDialog(R.string.dev_state_disconnected);
					}
				}
				// Unregistering after the first disconnect means any later broadcasts are not
				// received.
				unRegister();
			}
		}
		
	}
	/**
	 * Nulling the field makes a second call, from onDestroy after a disconnect, do nothing.
	 */
	private void unRegister(){
		if(mBroadcast!=null){
			unregisterReceiver(mBroadcast);
			mBroadcast=null;
		}
	}
}
