/*
 * Checks the app's launch path in Robolectric: the consent screen and its refusal dialog, skipping
 * it when consent is already stored, the splash delay, consent requested from the game through
 * TelvaToUnityWrapper, and how the game screen passes lifecycle and input on. Stored consent is
 * read directly from the qin_data preferences. Activity in the channel SDK and the player is seen
 * through the QuickSdk and UnityPlayer log tags, and ShadowLog.clear() is called between phases so
 * each assertion sees only its own entries. GameTestSupport.reset() runs before every test.
 */
package com.solvara.eghosts.qin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import android.Manifest;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.gjh666nb.bazhang.R;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.sdk.quick.TelvaToSDKQuick;
import com.telvato.wrapper.TelvaToScriptWrapper;
import com.unity3d.player.UnityPlayer;
import com.telvato.GameTestSupport;
import com.telvato.wrapper.TelvaToUnityWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the state reset sets up instead of
        // whatever an earlier test left behind.
        GameTestSupport.reset();
    }

    private static boolean agreed() {
        // Consent is stored as the int user_agreement in the preferences file qin_data, with 1
        // meaning agreed; a missing key reads as 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("qin_data", 0).getInt("user_agreement", 0) == 1;
    }

    @Test
    public void consentScreenShowsTheTermsAndAgreeOpensTheSplash() {
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.textLabel)).getText();
        List<String> bold = new ArrayList<>();
        // Collects only the bold runs of the consent text, which must be exactly these three
        // headings, in this order.
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                bold.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        assertEquals(List.of("设备权限：", "存储权限：", "网络权限："), bold);
        // Three clickable titles, each expected to start an ACTION_VIEW intent for its own page;
        // the agreement, privacy, sdk order depends on the order in which getSpans returns them.
        ClickableSpan[] titles = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, titles.length);
        String[] pages = {"agreement", "privacy", "sdk"};
        for (int i = 0; i < 3; i++) {
            titles[i].onClick(activity.findViewById(R.id.textLabel));
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://portal.example/company/" + pages[i] + ".html", browser.getDataString());
        }

        // Agree has to store 1, start WelcomeActivity and finish the consent screen.
        activity.findViewById(R.id.confirmButton).performClick();
        assertTrue(agreed());
        assertTrue(TelvaToUnityWrapper.isUserAgreement(activity));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseAsksAgainAndItsAgreeOnlyClosesTheDialog() {
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        activity.findViewById(R.id.exitButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Refusing does not close the screen at once but shows a dialog whose positive button is
        // the final refusal; the negative button only dismisses it, leaving consent unset and the
        // activity running.
        assertEquals("不同意并退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The looper runs before the check, so any posted dismissal has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(agreed());
    }

    @Test
    public void withConsentStoredTheScreenGoesStraightToTheSplash() {
        // commit() writes synchronously, so the activity created on the next line already sees the
        // stored consent.
        RuntimeEnvironment.getApplication().getSharedPreferences("qin_data", 0).edit().putInt("user_agreement", 1).commit();
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        // No layout was inflated: with consent stored, onCreate goes straight to the splash before
        // setContentView.
        assertNull(activity.findViewById(R.id.textLabel));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashShowsItsColourThenOpensTheGame() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ColorDrawable background = (ColorDrawable) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        // As a colour int, -1 is opaque white, 0xFFFFFFFF.
        assertEquals(-1, background.getColor());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing starts at once; the game opens only after one second of main-looper time, and
        // then the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentFromTheGameOpensTheAgreementScreenAndReportsAgree() {
        List<Integer> answers = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // With no consent stored, a request from the game answers nothing yet, finishes the game
        // activity and opens com.telvato.ui.UserAgreement instead.
        TelvaToUnityWrapper.UserAgreement(game, answers::add);
        assertTrue(answers.isEmpty());
        assertTrue(game.isFinishing());
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(com.telvato.ui.UserAgreement.class.getName(), next.getComponent().getClassName());

        com.telvato.ui.UserAgreement screen = Robolectric.buildActivity(com.telvato.ui.UserAgreement.class, next).setup().get();
        // Agreeing on that screen delivers 1 to the listener registered by the earlier request.
        screen.findViewById(R.id.confirmButton).performClick();
        assertEquals(List.of(1), answers);
        assertTrue(screen.isFinishing());

        List<Integer> later = new ArrayList<>();
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        // Once consent is stored, a later request answers 1 at once and leaves the calling
        // activity running.
        TelvaToUnityWrapper.UserAgreement(again, later::add);
        assertEquals(List.of(1), later);
        assertFalse(again.isFinishing());
        TelvaToSDK.setContext(again);
        // userAgreementSet with 0 clears the stored consent without finishing the activity that
        // setContext made current.
        TelvaToUnityWrapper.userAgreementSet(0, "keepPlaying");
        assertFalse(TelvaToUnityWrapper.isUserAgreement(again));
        assertFalse(again.isFinishing());
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gameScreenCreatesTheChannelSdkAndHandsEventsOn() throws Exception {
        // startGame returns the controller, so the test can drive later lifecycle steps itself.
        ActivityController<UnityPlayerActivity> controller = GameTestSupport.startGame();
        UnityPlayerActivity activity = controller.get();
        // The game screen creates a TelvaToSDKQuick, and the wrapper and TelvaToSDK hold the very
        // same instance.
        assertTrue(TelvaToScriptWrapper.getInstance() instanceof TelvaToSDKQuick);
        assertSame(TelvaToScriptWrapper.getInstance(), TelvaToSDK.getSDK());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // Lifecycle calls reach the channel SDK in order, and the player logs its resume under its
        // own tag.
        assertEquals(List.of("onCreate", "onStart", "onResume"), logs("QuickSdk"));
        // The first permission the game screen requests is INTERNET.
        assertEquals(Manifest.permission.INTERNET, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(logs("UnityPlayer").contains("resume"));

        ShadowLog.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Both the key press and the touch are handed to the player, and each is logged as
        // injectEvent.
        assertEquals(2, logs("UnityPlayer").stream().filter(m -> m.startsWith("injectEvent")).count());
        // Permission results go on to GameUtils.DispathRemovePermissionsCallback, whose log line
        // is matched exactly.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.INTERNET}, new int[]{0});
        assertEquals(List.of("requestCode:200 android.permission.INTERNET = 0"), logs("GameUtils"));
        ShadowLog.clear();
        controller.pause().stop();
        assertEquals(List.of("onPause", "onStop"), logs("QuickSdk"));
        // Pausing and then stopping pauses the player exactly once.
        assertEquals(List.of("pause"), logs("UnityPlayer"));
    }

    @Test
    public void inMultiWindowModeThePlayerPausesOnStopAndResumesOnStart() throws Exception {
        ActivityController<UnityPlayerActivity> controller = GameTestSupport.startGame();
        // In multi-window mode the activity stays visible while paused, so the test expects the
        // player to keep running through onPause, pause only at onStop and resume at onStart.
        shadowOf(controller.get()).setInMultiWindowMode(true);
        ShadowLog.clear();
        controller.pause();
        assertTrue(logs("UnityPlayer").isEmpty());
        controller.stop();
        assertEquals(List.of("pause"), logs("UnityPlayer"));
        controller.restart().resume();
        // The channel SDK still receives every lifecycle step, whatever the player's timing.
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume"), logs("QuickSdk"));
        assertEquals(List.of("pause", "resume"), logs("UnityPlayer"));
    }
}
