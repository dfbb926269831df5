/*
 * Robolectric tests that call TelvaToUnityWrapper's static methods and check what reaches Android.
 * A new-version APK is fetched from a local HTTP server into a DownloadCircleDialog, then goes
 * through the unknown-sources screen to the installer. The tests also cover runtime permission
 * requests and their state codes, the clipboard, and the two confirmation dialogs. Each test gets
 * a new game activity and a server on a free port, and the server is stopped after it.
 */
package com.telvato.sdk;

import static com.telvato.GameTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvato.GameTestSupport;
import com.telvato.dialog.CakeResolveDialog;
import com.telvato.dialog.CakeShowDialog;
import com.telvato.ui.DownloadCircleDialog;
import com.telvato.wrapper.TelvaToUnityWrapper;
import com.solvara.eghosts.qin.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** New version download, permissions, clipboard and the dialogs, called from the game's side. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * 100,000 bytes with one byte set to 7 in setup, so an equal file shows the body was written
     * in order, not just at the right length.
     */
    private static final byte[] APK = new byte[100_000];
    private UnityPlayerActivity activity;
    private HttpServer server;

    @Before
    public void startGame() throws Exception {
        activity = GameTestSupport.startGame().get();
        // Port 0 lets the system pick a free port, which newVersion reads back from getAddress; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The length is given up front, so the body goes out with a fixed Content-Length
            // rather than chunked.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        APK[500] = 7;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DownloadCircleDialog newVersion(String path) throws Exception {
        String url = "http://localhost:" + server.getAddress().getPort() + path;
        // Job 1 with a JSON apkUrl starts the new-version flow. The URL is percent-encoded inside
        // the JSON, so the download succeeding shows the wrapper decodes it.
        TelvaToUnityWrapper.generalInvokeJson(1, "{\"apkUrl\":\"" + URLEncoder.encode(url, "UTF-8") + "\"}");
        idle();
        // The progress dialog is expected to be the first dialog shown in the test. waitFor keeps
        // running the looper until the download's outcome, success or failure, closes it.
        DownloadCircleDialog dialog = (DownloadCircleDialog) ShadowDialog.getShownDialogs().get(0);
        GameTestSupport.waitFor(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void newVersionDownloadsThenAsksForUnknownSourcesThenOpensTheInstaller() throws Exception {
        DownloadCircleDialog dialog = newVersion("/game.apk");
        File apk = new File(activity.getCacheDir(), "com.gjh666nb.bazhang.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_percent)).getText().toString());
        assertEquals("下载完成！", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("恭喜你下载成功，开始安装！", ShadowToast.getTextOfLatestToast());

        // After the download the newest dialog is a CakeResolveDialog about unknown sources. Its
        // OK button opens that settings screen for a result with request code 10086.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CakeResolveDialog);
        ask.findViewById(R.id.btn_ok).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(10086, settings.requestCode);

        // Installs are allowed before the result is delivered, so the result handling goes on to
        // start the installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The APK is offered through a content URI, and the provider must report the same
        // package-archive MIME type that the intent carries.
        assertEquals("content://com.gjh666nb.bazhang.apk/com.gjh666nb.bazhang.apk", installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(installer.getType(), activity.getContentResolver().getType(installer.getData()));
    }

    @Test
    public void failedDownloadClosesTheDialogWithAToast() throws Exception {
        // The server has no context for this path, so it answers 404. The dialog still closes, and
        // the latest toast is the failure message.
        newVersion("/missing.apk");
        assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionsAreRequestedOrExplainedAndTheirStateRead() throws Exception {
        // With no rationale flag set, the request goes to the system. The second argument is the
        // name that later appears in the explanation toast.
        TelvaToUnityWrapper.requestPermission(Manifest.permission.RECORD_AUDIO, "麦克风");
        idle();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // -1 before the grant and 0 after it, the values of PackageManager's PERMISSION_DENIED and
        // PERMISSION_GRANTED.
        assertEquals(-1, TelvaToUnityWrapper.getPermissionState(Manifest.permission.RECORD_AUDIO));

        // Once the system says a rationale should be shown, a repeat request shows a toast that
        // names the permission and points to app settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        TelvaToUnityWrapper.requestPermission(Manifest.permission.RECORD_AUDIO, "麦克风");
        idle();
        assertEquals("缺少麦克风权限,可前往应用管理开启", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, TelvaToUnityWrapper.getPermissionState(Manifest.permission.RECORD_AUDIO));
        GameTestSupport.reset();
        // With the singletons cleared, getPermissionState answers 99999 instead of throwing.
        assertEquals(99999, TelvaToUnityWrapper.getPermissionState(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        TelvaToUnityWrapper.copyToClipboard("邀请码 42");
        // Lets any work the wrapper posted to the UI thread run before the clipboard is read.
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void dialogsShowTheirMessageAndCallTheirListeners() {
        List<String> clicks = new ArrayList<>();
        // Listeners append to clicks in order, so cancel then OK gives cancel, ok. Cancel
        // dismisses the dialog, which can be shown again.
        CakeResolveDialog resolve = new CakeResolveDialog(activity, "msg", () -> clicks.add("ok"), () -> clicks.add("cancel"));
        resolve.show();
        assertEquals("msg", ((TextView) resolve.findViewById(R.id.tv_msg)).getText().toString());
        resolve.findViewById(R.id.btn_cancle).performClick();
        assertFalse(resolve.isShowing());
        resolve.show();
        resolve.findViewById(R.id.btn_ok).performClick();
        assertEquals(List.of("cancel", "ok"), clicks);

        // The two-argument form only closes itself and the activity keeps running. With true as a
        // third argument it also finishes its activity, so that case uses a separate plain
        // Activity rather than the game.
        CakeShowDialog stay = new CakeShowDialog(activity, "stay");
        stay.show();
        stay.findViewById(R.id.btn_ok).performClick();
        assertFalse(stay.isShowing());
        assertFalse(activity.isFinishing());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        CakeShowDialog leave = new CakeShowDialog(other, "leave", true);
        leave.show();
        assertEquals("leave", ((TextView) leave.findViewById(R.id.tv_msg)).getText().toString());
        leave.findViewById(R.id.btn_ok).performClick();
        assertTrue(other.isFinishing());
    }
}
