/*
 * Consent screen built on the agreement base class: setShow fills the layout's text with three
 * tappable document titles and bold permission headings, and wires the confirm and exit buttons.
 * Confirming records agreement through the wrapper with the value 1, then gotoGame opens
 * WelcomeActivity and this screen finishes. Exiting asks again in a dialog and, if the user still
 * declines, ends the process.
 */
package com.solvara.eghosts.qin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvato.ui.UserAgreement;
import com.telvato.wrapper.TelvaToUnityWrapper;
import com.gjh666nb.bazhang.R;

public class UserAgreementActivity extends UserAgreement {

	@Override
	protected void onCreate(Bundle instance) {
		Log.i("Qin:UserAgreement", "onCreate start");
		super.onCreate(instance);
	}

	/**
	 * The superclass step runs first; the no-animation flag plus overridePendingTransition(0, 0)
	 * make the switch to the splash screen instant.
	 */
	@Override
	protected void gotoGame() {
		super.gotoGame();
		Log.e("UserAgreementActivity", "goToGame");
		Intent i = new Intent(this, WelcomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		overridePendingTransition(0, 0);
	}
	
	/**
	 * gotoSdk, gotoPrivacy and gotoAgreement each open a fixed page through openBrowser; the
	 * clickable spans below call them.
	 */
	@Override
	protected void gotoSdk() {
		openBrowser("http://portal.example/company/sdk.html");
	}

	@Override
	protected void gotoPrivacy() {
		openBrowser("http://portal.example/company/privacy.html");
	}

	@Override
	protected void gotoAgreement() {
		openBrowser("http://portal.example/company/agreement.html");
	}

	@Override
	protected void setShow() {
		TextView textInfo = findViewById(R.id.textLabel);
		StringBuilder builder = new StringBuilder();
		builder.append("在使用我们的产品及/或服务前，请务必谨慎阅读并充分理解 ");
		// Each start/end pair is the builder length just before and after a title, so a span
		// covers exactly that title with its brackets; e.g. with a prefix of length n, 《用户协议》 (6
		// chars) spans [n, n+6).
		int start1 = builder.length();
		builder.append("《用户协议》");
		int end1 = builder.length();
		builder.append(",");
		int start2 = builder.length();
		builder.append("《隐私政策》");
		int end2 = builder.length();
		builder.append("和");
		int start3 = builder.length();
		builder.append("《第三方SDK清单》");
		int end3 = builder.length();
		builder.append(" 的全部内容。同时，您应特别注意前述协议中约定我们的限制责任条款、免责条款、发生纠纷时适用的法律及管辖条款。如您已详细阅读，同意并接受全部条款后方可开始使用我们的产品及/或服务。");
		builder.append("\n\n为了确保您的游戏体验，我们会向您申请以下权限和信息。您可以选择同意或拒绝权限申请，如果拒绝，您将无法享受更好的游戏体验。申请获取的权限、信息及目的包括：\n ");
		
		int start4 = builder.length();
		builder.append("设备权限：");
		int end4 = builder.length();
		builder.append("识别设备，保护账号使用安全和保证游戏及运营商服务正常运行。\n ");
		
		int start5 = builder.length();
		builder.append("存储权限：");
		int end5 = builder.length();
		builder.append("读写游戏的相关文件缓存、数据及日志。\n ");
		
		int start6 = builder.length();
		builder.append("网络权限：");
		int end6 = builder.length();
		builder.append("保证游戏能够连接网络。");

		// Spans are set only after all text is appended, since the recorded offsets index into the
		// finished string.
		SpannableString spStr = new SpannableString(builder);
		spStr.setSpan(new StyleSpan(Typeface.BOLD), start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 粗体
		spStr.setSpan(new StyleSpan(Typeface.BOLD), start5, end5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 粗体
		spStr.setSpan(new StyleSpan(Typeface.BOLD), start6, end6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 粗体

		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View v) {
				gotoAgreement();
			}
		};

		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View v) {
				gotoPrivacy();
			}
		};

		ClickableSpan clickableSpan3 = new ClickableSpan() {
			@Override
			public void onClick(View v) {
				gotoSdk();
			}
		};

		spStr.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(clickableSpan3, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod is what lets the ClickableSpans receive taps; without it the titles
		// render but do nothing.
		textInfo.setMovementMethod(LinkMovementMethod.getInstance());
		textInfo.setText(spStr);

		Button confirm = findViewById(R.id.confirmButton);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Qin:UserAgreementAgree:", "用户协议true");
				// Agreement is recorded before navigating, and finish removes this screen so Back
				// cannot return to it.
				TelvaToUnityWrapper.UserAgreementAgree(UserAgreementActivity.this, 1);
				gotoGame();
				finish();
			}
		});

		Button exit = findViewById(R.id.exitButton);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The negative button has a null listener, so choosing it just dismisses the
				// dialog and leaves the user on this screen.
				new AlertDialog.Builder(UserAgreementActivity.this)
						.setTitle("提示")
						.setMessage("不同意此协议，我们将无法为您提供服务，并将立刻退出游戏。")
						.setPositiveButton("不同意并退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.i("Qin:UserAgreementAgree:", "用户协议拒绝");
								// finish is followed by System.exit(0), which ends the process at
								// once instead of waiting for the activity to close.
								finish();
								System.exit(0);
							}
						}).setNegativeButton("同意", null).show();
			}
		});
	}
}
