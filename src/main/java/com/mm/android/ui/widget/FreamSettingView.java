/*
 * Binds three wheels (resolution, frame rate, bit rate) to the encode settings of one device
 * channel and stream, either main (subType 0) or extra. setData must run before any wheel is
 * turned, because the listeners read the ability and encodes fields that only setData assigns.
 * Turning a wheel writes into format [0] of the chosen Encode. For resolution and frame rate,
 * EncodeManger.getCapOption is then asked for a new capability set, and setData refills the
 * wheels. showProgress and dismissProgress cover the wheels with a tap-absorbing overlay while
 * work is pending.
 */
package com.mm.android.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.mm.android.avnetsdk.module.device.CDevice;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.protocolstack.entity.config.Encode;
import com.mm.android.avnetsdk.protocolstack.entity.config.EncodeOption;
import com.mm.android.avnetsdk.utilty.ResolutionTransform;
import com.mm.android.direct.aDMSSLite.R;
import com.mm.android.net.EncodeManger;
import com.mm.android.net.SimpleEncodeAbility;
import com.mm.android.ui.widget.wheel.ArrayWheelAdapter;
import com.mm.android.ui.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class FreamSettingView
{
	private WheelView wv_resolution;
	private WheelView wv_freamRate;
	private WheelView wv_bitRate;
	private View view;
	private AV_HANDLE device;
	private ArrayWheelAdapter<String> adapter_resolution;
	private ArrayWheelAdapter<String> adapter_freamRate;
	private ArrayWheelAdapter<Integer> adapter_bitRate;
	private int textSize;
	/**
	 * 0 when the device reports PAL, 1 otherwise; ResolutionTransform uses it to turn resolution
	 * names into pixel sizes.
	 */
	private int videoStandard;
	private List<Integer> bitRateList;
	private ProgressBar progressBar;
	private View emptyView;
	private int subType;
	private int channelId;
	/**
	 * Position in encodes to edit: 0 for any device whose type string contains "NVR", otherwise
	 * the channel id.
	 */
	private int index;
	private List<Encode> encodes;
	private SimpleEncodeAbility ability;

	public FreamSettingView(Context context, AV_HANDLE device, int channelId,
	        int subType, View parent)
	{
		this.device = device;
		this.subType = subType;
		this.view = parent;
		// Text size is one sixth of the stream_view_height dimension, in pixels.
		this.textSize = context.getResources().getDimensionPixelOffset(
		        R.dimen.stream_view_height) / 6;
		// The handle is cast to CDevice here and in later calls, so any other AV_HANDLE type
		// throws ClassCastException.
		this.videoStandard = ((CDevice) device).getDevInfo().ispal ? 0 : 1;
		this.channelId = channelId;
		index = ((CDevice) device).getDevInfo().szDevType.contains("NVR") ? 0
		        : channelId;
		initView();
	}
	
	public void initView()
	{
		progressBar = view.findViewById(R.id.progress_bar);
		
		wv_resolution = view
		        .findViewById(R.id.wheel_resolution);
		wv_resolution.setTextSize(textSize);
		wv_resolution.setCyclic(true);
		// Looks up the chosen name's width and height and stores them in the current format. If
		// getCapOption succeeds and returns resolutions, the wheels are rebuilt from the result.
		wv_resolution
		        .setChangeListener(new WheelView.ChangeListener()
		        {
			
			        @Override
			        public void onChanged(int currentItem)
			        {
				        String resolution = ability.resolutions
				                .get(currentItem);
				        int[] size = ResolutionTransform.GetWidthHeight(
				                        resolution, videoStandard);
				        EncodeOption aEncodeOptions;
				        if(subType == 0){
				        	aEncodeOptions = encodes.get(index).mainFormat[0];
				        }else
				        	aEncodeOptions = encodes.get(index).extraFormat[0];
				        aEncodeOptions.VideoWidth = size[0];
				        aEncodeOptions.VideoHeight = size[1];
				        // getCapOption gets the just-edited encodes and the same ability object,
				        // and setData then reads that object again.
				        boolean nRet = EncodeManger.getCapOption(device,
				        		channelId,subType,encodes,
				        		ability);
				        if (nRet)
				        {
				        	if(ability.resolutions.size() == 0||ability.resolutions.size() == 0)
				        	{
				        		return;
				        	}
				        	setData(ability,encodes,index);
				        }				       
			        }
		        });
		wv_freamRate = view
		        .findViewById(R.id.wheel_fream_rate);
		wv_freamRate.setTextSize(textSize);
		wv_freamRate.setCyclic(true);
		wv_freamRate
		        .setChangeListener(new WheelView.ChangeListener()
		        {
			
			        @Override
			        public void onChanged(int currentItem)
			        {
				        int frame = Integer
				                .valueOf(ability.freamRate.get(currentItem));
				        EncodeOption encodeOption;
				        if(subType == 0){
				        	encodeOption= encodes.get(index).mainFormat[0];
				        }else
				        	encodeOption = encodes.get(index).extraFormat[0];
				        encodeOption.VideoFPS = frame;
				        // GOP is kept at twice the frame rate, for example 25 fps gives a GOP of
				        // 50.
				        encodeOption.VideoGOP = frame * 2;
				        boolean nRet = EncodeManger.getCapOption(device,
				        		channelId,subType,encodes,
					                 ability);
				        if (nRet)
				        {
				        	if(ability.resolutions.size() == 0||ability.resolutions.size() == 0)
				        	{
				        		return;
				        	}
				                setData(ability,encodes,index);
						                
				        }
			        }
		        });
		wv_bitRate = view
		        .findViewById(R.id.wheel_bit_rate);
		wv_bitRate.setTextSize(textSize);
		wv_bitRate.setCyclic(true);
		// Bit rate changes are only written into the format; getCapOption is not called and the
		// other wheels keep their lists.
		wv_bitRate.setChangeListener(new WheelView.ChangeListener()
		{
			
			@Override
			public void onChanged(int currentItem)
			{
				int bit = bitRateList.get(currentItem);
				EncodeOption encodeOption;
				if(subType == 0){
					encodeOption = encodes.get(index).mainFormat[0];
				}else
					encodeOption = encodes.get(index).extraFormat[0];
				encodeOption.VideoBitRate = bit;
			}
		});
		emptyView = view.findViewById(R.id.empty_view);
	}
	
	
	/**
	 * Changes which device, channel and stream later edits go to, but leaves the wheels, ability
	 * and encodes as they are until setData runs again.
	 */
	public void setExData(AV_HANDLE device,int channelId,int subType){
		this.device = device;
		index = ((CDevice) device).getDevInfo().szDevType.contains("NVR") ? 0 : channelId;
		this.channelId = channelId;
		this.subType = subType;
	}
	
	
	/**
	 *  设置数据到视图
	 * @param ability     编码能力集
	 * @param encodes     编码属性
	 * @param channelId   通道ID
	 */
	public void setData(SimpleEncodeAbility ability,List<Encode> encodes,int channelId){
		if(((CDevice) device).getDevInfo().szDevType.contains("NVR")) channelId = 0;  //如果为NVR设备index强制为0.
		this.ability = ability;
		this.encodes = encodes;
	    // 1.分辨率
		List<String> resolutions = new ArrayList<String>();
		// Rewrites "720" and "1080" in the caller's ability.resolutions as "720P" and "1080P",
		// then labels each wheel entry as width*height, in the same order as that list.
		for (int i = 0; i < ability.resolutions.size(); i++) {
			String string = ability.resolutions.get(i);
			if(string.equals("720")){
				string = "720P";
				ability.resolutions.remove(i);
				ability.resolutions.add(i,string);
			}else if(string.equals("1080")){
				string = "1080P";
				ability.resolutions.remove(i);
				ability.resolutions.add(i,string);
			}
			string = ability.resolutions.get(i);
			int[] size = ResolutionTransform.GetWidthHeight(
					string, videoStandard);
			int w = size[0];
			int h = size[1];
			resolutions.add(w + "*" + h);
		}
		adapter_resolution = new ArrayWheelAdapter<String>(
				resolutions);
		wv_resolution.setAdapter(adapter_resolution);
		
		
		int videoW = 0;
		int videoH = 0;
		if(subType == 0){
			videoW = encodes.get(channelId).mainFormat[0].VideoWidth;
			videoH = encodes.get(channelId).mainFormat[0].VideoHeight;
		}else{
			videoW = encodes.get(channelId).extraFormat[0].VideoWidth;
			videoH = encodes.get(channelId).extraFormat[0].VideoHeight;
		}
		// The current size is turned back into a name and searched in ability.resolutions; its
		// index also fits the wheel, because both lists share one order.
		String resolution = ResolutionTransform.getImageSizeStr(videoW,videoH);
		boolean bResolutionFind = false;
		for (int i = 0; i < ability.resolutions.size(); i++) {
			if(resolution.equals(ability.resolutions.get(i))){
				bResolutionFind = true;
				wv_resolution.setCurrentItem(i);
				break;
			}
		}
		// If the current value is not offered, the first entry is selected; an empty list leaves
		// the selection alone.
		if(!bResolutionFind&&ability.resolutions.size()>0){
			wv_resolution.setCurrentItem(0);
		}
		
		// 2.帧率
		adapter_freamRate = new ArrayWheelAdapter<String>(
				ability.freamRate);
		wv_freamRate.setAdapter(adapter_freamRate);
		
		// FPS is compared as text, so 25 matches only the entry "25".
		String freamRate = "";
		if(subType == 0){
			freamRate = String.valueOf(encodes.get(channelId).mainFormat[0].VideoFPS);
		}else{
			freamRate = String.valueOf(encodes.get(channelId).extraFormat[0].VideoFPS);
		}
		boolean bFreamFind = false;
		for (int i = 0; i < ability.freamRate.size(); i++) {
			if(freamRate.equals(ability.freamRate.get(i))){
				bFreamFind = true;
				wv_freamRate.setCurrentItem(i);
				break;
			}
		}
		if(!bFreamFind&&ability.freamRate.size()>0){
			wv_freamRate.setCurrentItem(0);
		}
		
		// 3.码率
		bitRateList = getBitRateList(
				ability.minBitRate, ability.maxBitRate);
		adapter_bitRate = new ArrayWheelAdapter<Integer>(bitRateList);
		wv_bitRate.setAdapter(adapter_bitRate);
		
		int bitRate = 0;
		if(subType == 0){
			bitRate = encodes.get(channelId).mainFormat[0].VideoBitRate;
		}else{
			bitRate = encodes.get(channelId).extraFormat[0].VideoBitRate;
		}
		boolean bBitRateFind = false;
		for (int i = 0; i < bitRateList.size(); i++) {
			if(bitRate == bitRateList.get(i)){
				bBitRateFind = true;
				wv_bitRate.setCurrentItem(i);
				break;
			}
		}
		if(!bBitRateFind&&bitRateList.size()>0){
			wv_bitRate.setCurrentItem(0);
		}
		
	}
	
	/**
	 * Returns the list the wheels edit in place, or null before setData.
	 */
	public List<Encode> getEncodes(){
		return this.encodes;
	}
	
	
	/**
	 * 显示进度条
	 */
	public void showProgress()
	{
		if(null !=progressBar)
		{
			progressBar.setVisibility(View.VISIBLE);
			emptyView.bringToFront();
			// The empty click listener lets the overlay take taps so the wheels beneath cannot be
			// used while progress shows.
			emptyView.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{}
			});
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏进度条
	 */
	public void dismissProgress()
	{
		// Both progress methods do nothing when progressBar is null, and otherwise expect
		// emptyView to exist as well.
		if(null !=progressBar)
		{
			progressBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both bounds are inclusive; for example, with a table of 64, 128, 256, 512 and a range of 100
	 * to 500, the result is [128, 256].
	 */
	private List<Integer> getBitRateList(int minR, int maxR)
	{
		List<Integer> list = new ArrayList<Integer>();
		int length = EncodeManger.BITRATE.length;
		for (int i = 0; i < length; i++)
		{
			if (EncodeManger.BITRATE[i] >= minR
			        && EncodeManger.BITRATE[i] <= maxR)
			{
				list.add(EncodeManger.BITRATE[i]);
			}
		}
		return list;
	}
}
