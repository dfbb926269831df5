/*
 * Non-cancelable progress dialog whose three views are looked up once, right after the layout is
 * set. Progress and message text are pushed in through setProgress and setMsg; both touch views,
 * so they belong on the UI thread.
 */
package com.telvato.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvato.sdk.R;

/**
 * 下载进度对话框: 百分比和速度文字
 */
public class DownloadCircleDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView percentText;
    private final TextView msgText;

    public DownloadCircleDialog(Context context) {
        super(context, R.style.Theme_Loading_Dialog);
        setContentView(R.layout.download_circle_dialog);
        setCancelable(false);
        progressBar = findViewById(R.id.progress);
        percentText = findViewById(R.id.tv_percent);
        msgText = findViewById(R.id.tv_msg);
    }

    public void setProgress(int progress) {
        // One integer drives both the bar and the label, for example 42 shows "42%"; the bar's
        // maximum comes from the layout.
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
    }

    public void setMsg(String msg) {
        msgText.setText(msg);
    }
}
