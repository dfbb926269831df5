/*
 * Single-button notice dialog that shows a message and cannot be closed with back press. On OK it
 * cancels itself, and when it was built with finish=true it also finishes the Activity it was
 * created with.
 */
package com.telvato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvato.sdk.R;

public class CakeShowDialog extends Dialog implements android.view.View.OnClickListener {

	// 包括标题和内容
	private String msg;
	private Context mContext;
	/**
	 * Only the three-argument constructor stores mContext. With the two-argument one,
	 * finishActivity stays false, so mContext is never read. When finish is true the context must
	 * be an Activity, because onClick casts it.
	 */
	private boolean finishActivity=false;

	public CakeShowDialog(Context context, String msg) {
		super(context, R.style.Theme_Ios_Dialog);
		this.msg = msg;
	}

	public CakeShowDialog(Context context, String msg, boolean finish) {
		super(context, R.style.Theme_Ios_Dialog);
		this.msg = msg;
		this.mContext = context;
		this.finishActivity=finish;
	}

	@Override
	public void onClick(View v) {
		this.cancel();
		if(finishActivity){
			((Activity)mContext).finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cake_show_dialog_layout);
		this.setCancelable(false);
		View ok_btn = this.findViewById(R.id.btn_ok);
		ok_btn.setOnClickListener(this);
		TextView msg_tv = this.findViewById(R.id.tv_msg);
		msg_tv.setText(msg);
	}

}
