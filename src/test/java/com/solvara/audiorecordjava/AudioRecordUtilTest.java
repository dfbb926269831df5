/*
 * Exercises AudioRecordUtil's voice-message cycle against Robolectric's shadow recorder and
 * player. record() writes fixed bytes into the file START_RECORD chose, as a microphone would, and
 * messages to Unity are read back from the UnitySendMessage log tag. The tests cover stopping,
 * receiving and playing, cancelling, refusing names that contain a path separator, a recorder
 * whose stop fails, and deleting old files. setRecordPath runs before each test, so every test
 * records into the app's files/record directory.
 */
package com.solvara.audiorecordjava;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Base64;

import com.telvato.GameTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Voice messages from the game's side; the recorder's bytes are written where the microphone would put them. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordUtilTest {
    private static final byte[] VOICE = "#!AMR\n voice".getBytes();
    private File dir;

    @Before
    public void setRecordPath() {
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record");
        dir.mkdirs();
        AudioRecordUtil.SetRecordPath(dir.getPath());
        // Gives every data source a 1000 ms duration, so the shadow MediaPlayer can prepare and
        // play a received file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Starts a recording and writes the device's bytes into the file the recorder was given. */
    private File record() throws Exception {
        AudioRecordUtil.Record(AudioRecordUtil.START_RECORD);
        // The chosen path is kept in a private static field, which is read through
        // GameTestSupport.
        File file = new File((String) GameTestSupport.getStatic(AudioRecordUtil.class, "currentRecordPath"));
        Files.write(file.toPath(), VOICE);
        return file;
    }

    @Test
    public void recordingIsSentToUnityAndCanBeReceivedAndPlayed() throws Exception {
        File file = record();
        // Calling START_RECORD again in the middle of a recording still leaves exactly two
        // messages, as checked below.
        AudioRecordUtil.Record(AudioRecordUtil.START_RECORD);
        assertEquals(dir, file.getParentFile());
        // File names are 32 lowercase hex characters plus .amr; those 32 characters are the id
        // Unity receives.
        assertTrue(file.getName().matches("[0-9a-f]{32}\\.amr"));
        AudioRecordUtil.Record(AudioRecordUtil.STOP_RECORDING);

        List<String> sent = sent();
        assertEquals("ChannelGameObject.RecordFail: 开始录音0", sent.get(0));
        assertEquals(2, sent.size());
        // RecordComplete carries three fields joined by the literal [qinSplitString]: the Base64
        // file bytes, a duration ending in ".0", and the id.
        String[] parts = sent.get(1).substring("ChannelGameObject.RecordComplete: ".length()).split("\\[qinSplitString]");
        assertArrayEquals(VOICE, Base64.decode(parts[0], Base64.DEFAULT));
        assertTrue(parts[1].matches("\\d+\\.0"));
        String id = file.getName().replace(".amr", "");
        assertEquals(id, parts[2]);
        assertTrue(AudioRecordUtil.HasRecordData(id));

        String received = "0123456789abcdef0123456789abcdef";
        assertFalse(AudioRecordUtil.HasRecordData(received));
        // Receiving stores the decoded bytes as <id>.amr in the record directory and, with true as
        // the last argument, starts playback at once.
        AudioRecordUtil.SetRecordData(received, parts[0], true);
        assertArrayEquals(VOICE, Files.readAllBytes(new File(dir, received + ".amr").toPath()));
        assertTrue(AudioRecordUtil.HasRecordData(received));
        MediaPlayer player = (MediaPlayer) GameTestSupport.getStatic(AudioRecordUtil.class, "mplayer");
        assertTrue(player.isPlaying());
        // StopRecord with that id stops the shared player that SetRecordData started.
        AudioRecordUtil.StopRecord(received);
        assertFalse(player.isPlaying());
    }

    @Test
    public void cancelDeletesTheRecordingAndNamesWithASeparatorAreRefused() throws Exception {
        File file = record();
        AudioRecordUtil.Record(AudioRecordUtil.CANCEL_RECORDING);
        assertFalse(file.exists());

        String data = Base64.encodeToString(VOICE, Base64.DEFAULT);
        // A name containing a separator is not written outside the record directory and is not
        // reported as present.
        AudioRecordUtil.SetRecordData("../escape", data, false);
        assertFalse(new File(dir.getParentFile(), "escape.amr").exists());
        assertFalse(AudioRecordUtil.HasRecordData("../escape"));
    }

    /** A device's recorder whose stop() fails, as it does when almost nothing was recorded. */
    @Implements(MediaRecorder.class)
    public static class ShadowShortRecording extends ShadowMediaRecorder {
        /**
         * Throwing from stop() lets the test check that the recorder is still released and that
         * the exception reaches the caller.
         */
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = ShadowShortRecording.class)
    public void aRecorderWhoseStopFailsIsReleasedAndNothingIsSent() throws Exception {
        record();
        MediaRecorder recorder = (MediaRecorder) GameTestSupport.getStatic(AudioRecordUtil.class, "mMediaRecorder");
        assertThrows(RuntimeException.class, () -> AudioRecordUtil.Record(AudioRecordUtil.STOP_RECORDING));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
        // Only the message sent when recording started remains; no RecordComplete is sent.
        assertEquals(1, sent().size());
    }

    @Test
    public void clearDeletesRecordingsOlderThanThreeDays() throws Exception {
        File old = new File(dir, "old.amr");
        File recent = new File(dir, "recent.amr");
        Files.write(old.toPath(), VOICE);
        Files.write(recent.toPath(), VOICE);
        long now = System.currentTimeMillis();
        // Four days and two days old, one on each side of the three-day limit that
        // ClearUnusedRecordData keeps.
        old.setLastModified(now - 4L * 24 * 3600 * 1000);
        recent.setLastModified(now - 2L * 24 * 3600 * 1000);
        AudioRecordUtil.ClearUnusedRecordData();
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
