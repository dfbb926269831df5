/*
 * Consent screen: onCreate checks the stored agreement and, if it was already given, calls
 * gotoGame and finishes before any layout is inflated; otherwise it shows the layout and wires the
 * two buttons. The goto hooks are empty here, so subclasses decide what opening the game or the
 * linked pages does.
 */
package com.telvato.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.telvato.sdk.R;
import com.telvato.wrapper.TelvaToUnityWrapper;

/**
 * 用户协议界面: 已同意时直接进入游戏, 否则显示协议
 */
public class UserAgreement extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TelvaToUnityWrapper.isUserAgreement(this)) {
            gotoGame();
            finish();
            return;
        }
        setContentView(R.layout.user_agreement);
        setShow();
    }

    protected void gotoGame() {
    }

    protected void gotoSdk() {
    }

    protected void gotoPrivacy() {
    }

    protected void gotoAgreement() {
    }

    /**
     * 显示协议内容(布局中的文字), 绑定同意和拒绝
     */
    protected void setShow() {
        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is recorded through the wrapper before gotoGame and finish run.
                TelvaToUnityWrapper.UserAgreementAgree(UserAgreement.this, 1);
                gotoGame();
                finish();
            }
        });
        findViewById(R.id.exitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing records 0 and closes only this screen; no game is started.
                TelvaToUnityWrapper.UserAgreementAgree(UserAgreement.this, 0);
                finish();
            }
        });
    }

    /**
     * 用浏览器打开链接
     */
    protected void openBrowser(String url) {
        // ACTION_VIEW on the parsed URI lets the system choose a browser; if no app can handle it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
