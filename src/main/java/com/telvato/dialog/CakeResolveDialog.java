/*
 * Modal confirm dialog with OK and cancel buttons under a message. The optional listener for the
 * pressed button runs first, then the dialog cancels itself. It is non-cancelable, so back press
 * and outside taps leave it open.
 */
package com.telvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvato.sdk.R;

public class CakeResolveDialog extends Dialog implements android.view.View.OnClickListener {
	
	//包括标题和内容
	private CharSequence msg;
	/**
	 * Either listener may be null. The three-argument constructor leaves cancleListener null, so
	 * pressing cancel then only closes the dialog.
	 */
	private OnOkListener listener;
	private OnCancleListener cancleListener;
	
	public CakeResolveDialog(Context context, CharSequence msg, OnOkListener listener) {
		super(context,R.style.Theme_Loading_Dialog);
		this.msg=msg;
		this.listener = listener;
	}
	public CakeResolveDialog(Context context, CharSequence msg, OnOkListener listener,OnCancleListener cancleListener) {
		super(context,R.style.Theme_Loading_Dialog);
		this.msg = msg;
		this.listener = listener;
		this.cancleListener = cancleListener;
	}
	
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Buttons are told apart by view id from the resolve_dialog layout. A click from any other
		// view does nothing and the dialog stays open.
		if(id == R.id.btn_cancle) {
			if(cancleListener != null) {
				cancleListener.onCancleClick();
			}
			this.cancel(); 
		}else if(id == R.id.btn_ok) {
			if(listener != null) {
				listener.onOkClick();
			}
			this.cancel(); 
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resolve_dialog);
		// After this call only the two buttons can close the dialog.
		this.setCancelable(false);
		View cancle_btn = this.findViewById(R.id.btn_cancle);
		View ok_btn = this.findViewById(R.id.btn_ok);
		cancle_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		
		TextView msg_tv = this.findViewById(R.id.tv_msg);
		msg_tv.setText(msg);
	}
	public interface OnOkListener{
		public void onOkClick();
	}
	
	public interface OnCancleListener{
		public void onCancleClick();
	}
	

}
