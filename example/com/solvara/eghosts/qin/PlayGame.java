/*
 * Drives the whole app inside Robolectric from a plain main method: JUnitCore runs the single play
 * test, prints every failure's trace and exits with 0 or 1. play walks the screens a user would
 * see in order: the launcher's consent screen, the Agree tap, the splash (advanced by one second
 * of main-looper time), then the game screen. It then reads the order URL from the SDK, starts
 * OrderServer on that URL's port and calls each TelvaToUnityWrapper entry point in turn. Each
 * asynchronous call's callback fills the shared static answer field, and await spins the main
 * looper until it is set, so only one call may be waiting at a time.
 */
package com.solvara.eghosts.qin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gjh666nb.bazhang.R;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.solvara.audiorecordjava.AudioRecordUtil;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.wrapper.TelvaToScriptWrapper;
import com.telvato.wrapper.TelvaToUnityWrapper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import orderserver.OrderServer;

/**
 * Starts the app under Robolectric as a user would (launcher, Agree, splash, game screen), starts
 * the order server stand-in, then plays the Unity game's part once per job and prints the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    /**
     * Written by wrapper callbacks and cleared by await; volatile so a write made on any thread is
     * seen by the polling loop.
     */
    private static volatile String answer;

    public static void main(String[] args) {
        // Set before JUnitCore runs, so Robolectric already sees it when it loads the Android
        // framework jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(PlayGame.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs every task already queued on the main looper; callbacks and dialogs posted to the UI
     * thread only take effect after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until a callback has answered. */
    private static String await() throws InterruptedException {
        // Polls every 20 ms for at most 500 rounds, about 10 seconds, and runs the looper each
        // round so callbacks posted to the UI thread can fire; if nothing answered in time it
        // returns null.
        for (int i = 0; answer == null && i < 500; i++) {
            Thread.sleep(20);
            idle();
        }
        // Clearing after reading makes the next await wait for a fresh answer instead of returning
        // this one again.
        String value = answer;
        answer = null;
        return value;
    }

    private static void print(String job, Object result) {
        System.out.println(String.format("%-22s %s", job, result));
    }

    private static void printUnityMessages() {
        // Messages to Unity are seen as log entries under the UnitySendMessage tag; clearing the
        // log afterwards keeps them from being printed twice.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            print("  UnitySendMessage", item.msg);
        }
        ShadowLog.clear();
    }

    private static Activity launch(Intent intent) throws Exception {
        // Resolves the activity class named by the intent's component, then creates, starts and
        // resumes it with that same intent through setup().
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        print("start", cls.getSimpleName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void play() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher intent opens the consent screen first; its label is cut to its first 40
        // characters, so a shorter text would make substring throw.
        Activity consent = launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        print("  consent text", ((TextView) consent.findViewById(R.id.textLabel)).getText().toString().substring(0, 40) + "...");
        consent.findViewById(R.id.confirmButton).performClick();
        print("  tap Agree, stored", TelvaToUnityWrapper.isUserAgreement(consent));
        // getNextStartedActivity returns the intent that the Agree tap started, which leads to the
        // splash.
        Activity splash = launch(shadowOf(consent).getNextStartedActivity());
        // The splash opens the game only after a delay, so one second of looper time passes before
        // its next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity game = launch(shadowOf(splash).getNextStartedActivity());
        print("  SDK", TelvaToSDK.getSDK().getClass().getName());

        // The port comes from the SDK's own order URL, so the server listens exactly where the SDK
        // sends its requests; getPort gives -1 when the URL names no port.
        int port = new URL(TelvaToSDK.getSDK().getOrderurl()).getPort();
        OrderServer.start(port);
        print("order server", TelvaToSDK.getSDK().getOrderurl());

        TelvaToUnityWrapper.initialization(game, (code, msg) -> answer = code + ", \"" + msg + "\"");
        print("initialization", await());
        TelvaToUnityWrapper.login((code, token, msg) -> answer = code + ", " + token + ", " + msg);
        print("login", await() + "  isLogin " + TelvaToScriptWrapper.isLogin());
        // The role data goes in as a JSON string, and the looper is idled before the channel's
        // GameRoleInfo is read back, so anything the wrapper posted has run by then.
        TelvaToUnityWrapper.setChannelStatistics("{\"type\":2,\"zoneId\":3,\"zoneName\":\"S3\",\"roleId\":\"77\",\"roleName\":\"Li\","
                + "\"friends\":[{\"roleId\":\"8\",\"isWife\":true}]}");
        idle();
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        print("setChannelStatistics", "channel has role " + role.getGameRoleID() + " " + role.getGameRoleName()
                + " on server " + role.getServerID() + ", friends " + role.getFriendlist());
        // Payment parameters come as a query string; the price 6 and count 3 travel as text, and
        // the callback answers with a code and the order id.
        TelvaToUnityWrapper.pay("orderId=order-1&itemId=5&itemName=元宝&itemUnitPrice=6&itemCount=3",
                (code, orderId) -> answer = code + ", " + orderId);
        print("pay", await() + "  (1: the billing stand-in answers unpaid), channel order "
                + Payment.getInstance().getOrderInfo().getGoodsName());
        TelvaToUnityWrapper.checkServer(1234);
        print("checkServer", await() + "  identity " + TelvaToUnityWrapper.getChannelIdentity());

        // The directory is created first because Files.write below puts the recording inside it
        // and does not create missing folders.
        File folder = new File(game.getFilesDir(), "record");
        folder.mkdirs();
        AudioRecordUtil.SetRecordPath(folder.getPath());
        AudioRecordUtil.Record(AudioRecordUtil.START_RECORD);
        // The device's part: the microphone's bytes go where the recorder was told to write them.
        java.lang.reflect.Field path = AudioRecordUtil.class.getDeclaredField("currentRecordPath");
        path.setAccessible(true);
        File recording = new File((String) path.get(null));
        Files.write(recording.toPath(), "#!AMR\n voice".getBytes());
        // Stopping turns the written bytes into the messages to Unity that printUnityMessages
        // shows next.
        AudioRecordUtil.Record(AudioRecordUtil.STOP_RECORDING);
        print("voice message", "kept as " + recording);
        printUnityMessages();

        TelvaToUnityWrapper.exit();
        idle();
        // The exit dialog exists only after the looper has run; after its positive button is
        // clicked the looper runs again before isFinishing is read.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        print("exit", "dialog \"" + shadowOf(dialog).getMessage() + "\", confirm");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        print("  game finishing", game.isFinishing());
    }
}
