/*
 * Asks DeviceService for a push advertisement. When the result carries installer data, it shows a
 * non-cancellable dialog whose image is fetched on a worker thread and posted back through
 * PushAdvImageHandler. A result with upload-GPS data instead updates the upload interval and URL
 * through CommonService. getState keeps loadShowCount's value until handleResult finishes without
 * showing a dialog, which resets it to -1.
 */
package com.quavivio.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.PushAdv;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.service.CommonService;

public class PushAdvDialog{

	private final String TAG=PushAdvDialog.class.getSimpleName();
	Context context;
	private DeviceService service;
	/**
	 * Stays -1 until loadShowCount stores the value returned by requestPushAdv.
	 */
	private int showState=-1;
	
	public PushAdvDialog(Context mContext,DeviceService mService){
		context=mContext;
		service=mService;
	}

	public int getState(){
		return showState;
	}
	public void loadShowCount(){
		showState=service.requestPushAdv(0);
	}
	
	public void handleResult(Result result){
		// All four checks must pass; otherwise the method only resets showState.
		if (result != null && result.success && result.mResult != null && result.mResult instanceof PushAdv) {
			final PushAdv adv = (PushAdv) result.mResult;
			if(adv.getInstaller()!=null){
				showDialog(adv.getInstaller().getPic(),adv.getInstaller().getUrl());
				return;
			}else if(adv.getUploadgps()!=null){
				//更新轨迹上传间隔和上传的服务器地址
				CommonService.updateGpsUpload(context, adv.getUploadgps().getInterval(), adv.getUploadgps().getUrl());
			}
		}
		showState=-1;
	}
	
	/*
	 * 弹出提示对话框
	 */
	View picView;
	Bitmap bitmap=null;
	/**
	 * Bound to the looper of the thread that constructs this object, which is where the image
	 * update later runs.
	 */
	Handler handler=new PushAdvImageHandler(this);
	private View cancelView;
	private void showDialog(String imgUrl,String adUrl){
		final AlertDialog dialog=new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The dialog is shown first so that its window already exists when the custom layout
		// replaces its content.
		dialog.show();
		
		Window window = dialog.getWindow();
		window.setContentView(R.layout.pushadv_dialog_layout);
		picView=window.findViewById(R.id.pushadv_pic);
		cancelView=window.findViewById(R.id.textViewCancel);
		// The download runs off the calling thread. The picture stays empty until the handler
		// receives message 0.
		new Thread(new PushAdvImageLoader(this,imgUrl)).start();
		//设置监听
		picView.setOnClickListener(new PushAdvOpenListener(this,adUrl,dialog));
		cancelView.setOnClickListener(new PushAdvCloseListener(this,dialog));
	}
	
	
}
