/*
 * Gives each Robolectric test a fresh game. reset nulls the static singleton fields of the SDK and
 * channel classes through reflection. startGame then builds and resumes UnityPlayerActivity, so
 * its setup creates new ones. The other helpers drive the main looper, so work posted to the UI
 * thread runs when a test idles it.
 */
package com.telvato;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.solvara.eghosts.qin.UnityPlayerActivity;
import com.telvato.ExtendHeader.BuglyBase;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.sdk.quick.TelvaToSDKQuick;
import com.telvato.wrapper.TelvaToScriptWrapper;
import com.telvato.wrapper.TelvaToUnityWrapper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the game screen as the app does, with the singletons Robolectric keeps between tests cleared. */
public class GameTestSupport {

    public static void reset() throws Exception {
        for (Class<?> cls : new Class<?>[]{TelvaToSDK.class, TelvaToSDKQuick.class, TelvaToScriptWrapper.class,
                BuglyBase.class, QuickSDK.class, Sdk.class, User.class, Payment.class, Extend.class}) {
            // A class may hold its singleton under any of these names. A name it lacks throws
            // NoSuchFieldException, which is skipped.
            for (String name : new String[]{"_instance", "instance", "_context"}) {
                try {
                    setStatic(cls, name, null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        // This call is outside the catch, so reset fails if this field is missing.
        setStatic(TelvaToUnityWrapper.class, "userAgreementCallback", null);
    }

    public static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The game screen, started and resumed, with the SDK it created. */
    public static ActivityController<UnityPlayerActivity> startGame() throws Exception {
        reset();
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    public static void idle() {
        // Runs the tasks that are due now; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until the condition holds, for work that other threads post to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each sleep and idles after it: 501 sleeps of 20 ms, about
        // ten seconds, before it gives up.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 500) throw new AssertionError("timed out");
            Thread.sleep(20);
            idle();
        }
    }
}
