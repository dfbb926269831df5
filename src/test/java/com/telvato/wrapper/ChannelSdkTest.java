/*
 * Robolectric tests of the channel jobs that TelvaToUnityWrapper passes to the QuickSDK classes:
 * init, login, logout and account switch, role reports, the real-name check, exit, channel info,
 * reflective calls and the BuglyBase header. Channel events such as failures, switches and cancels
 * are raised by calling the notifiers held by QuickSDK.getInstance() directly. Every answer the
 * wrapper sends back is stored as a string in answers, and a test reads the newest through last.
 */
package com.telvato.wrapper;

import static com.telvato.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.solvara.eghosts.qin.UnityPlayerActivity;
import com.telvato.ExtendHeader.BuglyBase;
import com.telvato.GameTestSupport;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.sdk.quick.TelvaToSDKQuick;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The channel SDK jobs, called from the game's side through TelvaToUnityWrapper. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    private UnityPlayerActivity activity;
    /**
     * Filled from callbacks that can run on a background thread, such as the init retries, while
     * the test thread reads it, hence a copy-on-write list.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Before
    public void startGame() throws Exception {
        activity = GameTestSupport.startGame().get();
    }

    private void init() {
        // Stored as code:msg, so a successful init with an empty message reads 0:.
        TelvaToUnityWrapper.initialization(activity, (code, msg) -> answers.add(code + ":" + msg));
        idle();
    }

    /**
     * Set by the plain login callback and compared with getPlatUid and the answer text.
     */
    private String token;

    private void login() {
        TelvaToUnityWrapper.login((code, token, msg) -> {
            this.token = token;
            // Stored as code|msg; on success msg is uid###token###1.
            answers.add(code + "|" + msg);
        });
        idle();
    }

    private String last() {
        // Throws IndexOutOfBoundsException if nothing has been answered yet.
        return answers.get(answers.size() - 1);
    }

    @Test
    public void initAnswersZeroOnceTheChannelIsReady() {
        init();
        assertEquals(List.of("0:"), answers);
        // A second init answers 0 again rather than being ignored.
        init();
        assertEquals(List.of("0:", "0:"), answers);
    }

    @Test
    public void initFailuresAreRetriedThenAnsweredWithOne() throws Exception {
        init();
        answers.clear();
        // Six failures from the channel. The test expects one answer of 1 at once, then waits
        // until six answers have come in all. The sixth is 0, with the SDK marked inited.
        for (int i = 0; i < 6; i++) {
            QuickSDK.getInstance().getInitNotifier().onFailed("down", "");
        }
        assertEquals(List.of("1:"), answers);
        GameTestSupport.waitFor(() -> answers.size() == 6);
        assertEquals("0:", last());
        assertTrue(TelvaToSDK.getSDK().isInited());
    }

    @Test
    public void loginAnswersTheUserAndLogoutAndSwitchAnswerFour() {
        init();
        assertFalse(TelvaToScriptWrapper.isLogin());
        login();
        assertTrue(TelvaToScriptWrapper.isLogin());
        // The uid comes from User and the token from the callback; getPlatUid returns that same
        // token.
        assertEquals("0|" + User.getInstance().getUID() + "###" + token + "###1", last());
        assertEquals(token, TelvaToUnityWrapper.getPlatUid());

        // The tagged form answers through its own callback. Logout then answers 4 through that
        // callback, the one given most recently.
        TelvaToUnityWrapper.login("again", (code, token, msg) -> answers.add("tag " + code));
        idle();
        assertEquals("tag 0", last());

        TelvaToUnityWrapper.logout();
        idle();
        assertEquals("tag 4", last());
        assertFalse(TelvaToScriptWrapper.isLogin());

        login();
        // A switch from the channel answers 4 and leaves the game logged out. The next login
        // answers the switched user u2 with t2, and the login after that is back on User's own
        // uid.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
        assertEquals("4|", last());
        assertFalse(TelvaToScriptWrapper.isLogin());
        login();
        assertEquals("0|u2###t2###1", last());
        assertTrue(TelvaToScriptWrapper.isLogin());
        assertEquals("t2", token);
        login();
        assertTrue(last().startsWith("0|" + User.getInstance().getUID() + "###"));

        // Cancel and failure from the login notifier answer 2 and 3 with empty messages.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("2|", last());
        QuickSDK.getInstance().getLoginNotifier().onFailed("no", "");
        assertEquals("3|", last());
    }

    @Test
    public void roleDataReachesTheChannelByType() {
        init();
        // Type 2 marks the role as logged in, and guildRoleId 0 comes out as party role "1". Each
        // friend becomes roleid, nexusid and nexusname: isWife true gives 1 and 夫妻, and no isWife
        // gives 6 and 好友.
        TelvaToUnityWrapper.setChannelStatistics("{\"type\":2,\"zoneId\":3,\"zoneName\":\"S3\",\"roleId\":\"77\",\"roleName\":\"Li\","
                + "\"guildRoleId\":0,\"friends\":[{\"roleId\":\"8\",\"isWife\":true},{\"roleId\":\"9\"}]}");
        idle();
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertTrue(User.getInstance().isRoleLogin());
        assertEquals("3", role.getServerID());
        assertEquals("77", role.getGameRoleID());
        assertEquals("Li", role.getGameRoleName());
        assertEquals("1", role.getPartyRoleId());
        JSONArray friends = JSON.parseArray(role.getFriendlist());
        assertEquals(Map.of("roleid", "8", "nexusid", 1, "nexusname", "夫妻"), friends.getJSONObject(0));
        assertEquals(Map.of("roleid", "9", "nexusid", 6, "nexusname", "好友"), friends.getJSONObject(1));

        // Type 7 reports the role with isRoleLogin false and the friend list sent as 无.
        TelvaToUnityWrapper.setChannelStatistics("{\"type\":7,\"roleId\":\"78\"}");
        idle();
        role = User.getInstance().getGameRoleInfo();
        assertFalse(User.getInstance().isRoleLogin());
        assertEquals("无", role.getFriendlist());

        // Types 4 and 5 do not reach the channel: User still holds the very same GameRoleInfo
        // object.
        TelvaToUnityWrapper.setChannelStatistics("{\"type\":4,\"roleId\":\"79\"}");
        TelvaToUnityWrapper.setChannelStatistics("{\"type\":5,\"roleId\":\"80\"}");
        idle();
        assertSame(role, User.getInstance().getGameRoleInfo());
    }

    private void checkServer(JSONObject reply) {
        // Sets what the channel's real-name function returns before the wrapper's check runs; null
        // makes it answer through onFailed.
        Extend.getInstance().setRealNameReply(reply);
        TelvaToUnityWrapper.checkServer(1234);
        idle();
    }

    @Test
    public void realNameCheckAnswersCodeSixAndStoresTheIdentity() throws Exception {
        init();
        login();
        // A passed record answers 6 with the number given to checkServer. It stores the age and
        // keeps every field except uid as the identity JSON.
        checkServer(new JSONObject().put("uid", "u").put("age", 16).put("realName", true).put("resumeGame", false).put("other", "x"));
        assertEquals("6|1234", last());
        assertEquals(16, TelvaToUnityWrapper.getChannelAge());
        assertEquals(Map.of("age", 16, "realName", true, "resumeGame", false, "other", "x"),
                JSON.parseObject(TelvaToUnityWrapper.getChannelIdentity()));

        // realName false answers RealNameNull. A reply with only uid and age answers RealNameError
        // but still stores age 30. onFailed answers RealNameFailed. With the function switched off
        // the number comes back as in a pass, and the identity records RealNameNoFunc.
        checkServer(new JSONObject().put("uid", "u").put("age", 20).put("realName", false).put("resumeGame", false).put("other", ""));
        assertEquals("6|RealNameNull", last());
        checkServer(new JSONObject().put("uid", "u").put("age", 30));
        assertEquals("6|RealNameError", last());
        assertEquals("{\"error\":\"RealNameError\"}", TelvaToUnityWrapper.getChannelIdentity());
        assertEquals(30, TelvaToUnityWrapper.getChannelAge());
        checkServer(null);
        assertEquals("6|RealNameFailed", last());
        Extend.getInstance().setRealNameSupported(false);
        checkServer(null);
        assertEquals("6|1234", last());
        assertEquals("{\"error\":\"RealNameNoFunc\"}", TelvaToUnityWrapper.getChannelIdentity());
    }

    @Test
    public void exitConfirmedEndsInTheChannelFinishingTheGame() {
        init();
        // exit first shows an AlertDialog, and the activity keeps running until its positive
        // button is clicked.
        TelvaToUnityWrapper.exit();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelInfoAndReflectiveCalls() throws Exception {
        init();
        // Expected as quick~ followed by Extend's channel type, 1.
        assertEquals("quick~1", TelvaToUnityWrapper.getChannelType());
        assertEquals("com.gjh666nb.bazhang", TelvaToUnityWrapper.getPackageName());
        assertEquals("bazhang", TelvaToUnityWrapper.getApplicationName());
        assertEquals(1, TelvaToUnityWrapper.getQinyouSdkVersion());

        // a=1&b=2 is parsed into a map kept in TelvaToSDKQuick's extData. A later call replaces
        // the map rather than merging into it.
        TelvaToUnityWrapper.setExtData("a=1&b=2");
        idle();
        assertEquals(Map.of("a", "1", "b", "2"), extData());
        // CallMethod with a method name, one parameter type and the arguments reaches setExtData
        // just as the direct call does.
        TelvaToUnityWrapper.CallMethod("setExtData", String.class, new Object[]{"c=3"});
        idle();
        assertEquals(Map.of("c", "3"), extData());

        // With the singletons cleared, these getters fall back to an empty string and -1 instead
        // of throwing.
        GameTestSupport.reset();
        assertEquals("", TelvaToUnityWrapper.getChannelType());
        assertEquals(-1, TelvaToUnityWrapper.getChannelAge());
        assertEquals("", TelvaToUnityWrapper.getPlatUid());
    }

    private Object extData() throws Exception {
        // extData is private. Reading it from getSDK's result works only when the SDK is a
        // TelvaToSDKQuick; otherwise field.get throws IllegalArgumentException.
        java.lang.reflect.Field field = TelvaToSDKQuick.class.getDeclaredField("extData");
        field.setAccessible(true);
        return field.get(TelvaToSDK.getSDK());
    }

    @Test
    public void crashReportHeaderIsCreatedAndReachedThroughTheWrapper() throws Exception {
        assertNotNull(BuglyBase.instance());
        // Clearing the log first makes the first BuglyBase entry the one logged by this call.
        ShadowLog.clear();
        // bugly_setRoleId is private, so it is reached by reflection and invoked statically with
        // "77" and "3".
        Method setRoleId = TelvaToUnityWrapper.class.getDeclaredMethod("bugly_setRoleId", String.class, String.class);
        setRoleId.setAccessible(true);
        setRoleId.invoke(null, "77", "3");
        idle();
        assertEquals("setRoleId", ShadowLog.getLogsForTag("BuglyBase").get(0).msg);
    }
}
