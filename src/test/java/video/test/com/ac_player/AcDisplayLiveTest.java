/*
 * Plays a live session against the in-process StreamServer and checks what reaches Android's media
 * classes under Robolectric. Before each test the server is started and a fake AVC decoder is
 * registered; its callbacks copy each input buffer and each configured format into the two shared
 * lists, which the video test reads. startLive builds an AC_DISPLAY on a TextureView and calls
 * initDisplay, StartStream and then the surface callback, in that order. Audio is checked through
 * an AudioTrack data listener, and talk-back through a fake microphone and the server's
 * received-byte count. The display is stopped after each test and the server once after the whole
 * class.
 */
package video.test.com.ac_player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CODE_ALREADY_STOPPED;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CODE_NOT_INITIALIZED;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CODE_OK;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.TextureView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StreamServer;

/** AC_DISPLAY plays a live session from the stream stand-in (wss, /play2) in-process. */
@RunWith(RobolectricTestRunner.class)
public class AcDisplayLiveTest {

    /**
     * Bytes of each input buffer handed to the fake decoder, in queue order; a copy-on-write list
     * so the test thread can poll and read it while another thread adds to it.
     */
    private final List<byte[]> queued = new CopyOnWriteArrayList<>();
    /**
     * Each format the player configured the decoder with; the video test reads its csd-0 and csd-1
     * buffers.
     */
    private final List<MediaFormat> configured = new CopyOnWriteArrayList<>();
    private AC_DISPLAY display;

    @Before
    public void startStandIn() throws Exception {
        StreamServer.start();
        // Input and output buffers are both 64 KiB (64 * 1024 bytes); process only records its
        // input and writes nothing to out.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Reads from position to limit, so only the bytes the player put in the
                        // buffer are kept.
                        byte[] data = new byte[in.remaining()];
                        in.get(data);
                        queued.add(data);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, android.view.Surface surface,
                                             android.media.MediaCrypto crypto, int flags) {
                        configured.add(format);
                    }
                }));
    }

    @After
    public void stopPlayer() {
        if (display != null) display.StopStream();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StreamServer.stop();
    }

    /** Starts a live session as the screens do, then hands the surface over as Android does. */
    private CountDownLatch startLive() {
        TextureView view = new TextureView(RuntimeEnvironment.getApplication());
        display = new AC_DISPLAY();
        display.initDisplay(view);
        CountDownLatch live = new CountDownLatch(1);
        // The listener is set before StartStream so that a live event arriving at once is not
        // missed.
        display.statusLive.setListener(live::countDown);
        assertEquals(AC_PLAYER_ERROR_CODE_OK,
                display.StartStream("S-PLAY-1", "8070", "127.0.0.1", true));
        assertEquals(AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED,
                display.StartStream("S-PLAY-1", "8070", "127.0.0.1", true));
        // The surface arrives after StartStream, as the javadoc describes; the listener the view
        // holds after initDisplay is called directly with a 176 by 144 surface, since nothing in
        // the test would otherwise call it.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 176, 144);
        return live;
    }

    @Test
    public void liveFramesReachTheDecoderAndAClosedStreamAnswersWithErrorCodes() throws Exception {
        CountDownLatch live = startLive();
        assertTrue("live never became available", live.await(20, TimeUnit.SECONDS));
        assertTrue(display.statusLive.isLiveAvailable());
        // Polls every 50 ms, at most 200 times (about 10 s), until four buffers are queued.
        for (int i = 0; i < 200 && queued.size() < 4; i++) Thread.sleep(50);
        assertTrue("frames queued to the decoder: " + queued.size(), queued.size() >= 4);

        // The decoder is configured with the stream's SPS/PPS and gets the IDR, then P slices.
        byte[] sps = bytes(configured.get(0).getByteBuffer("csd-0"));
        // After the 4-byte start code comes the NAL header, whose low five bits give the type:
        // 0x67 & 0x1F = 7 (SPS), 0x68 gives 8 (PPS), 0x65 gives 5 (IDR slice), 0x41 gives 1
        // (non-IDR slice).
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x67}, Arrays.copyOf(sps, 5));
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x68}, Arrays.copyOf(bytes(configured.get(0).getByteBuffer("csd-1")), 5));
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x65}, Arrays.copyOf(queued.get(0), 5));
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x41}, Arrays.copyOf(queued.get(1), 5));

        // StopStream closes the play socket; the closed stream refuses further calls with codes.
        assertEquals(AC_PLAYER_ERROR_CODE_OK, display.StopStream());
        assertEquals(AC_PLAYER_ERROR_CODE_ALREADY_STOPPED, display.StopStream());
        assertEquals(AC_PLAYER_ERROR_CODE_NOT_INITIALIZED, display.PauseStream());
        // At most one more buffer may be queued in the 500 ms after this count is taken.
        int count = queued.size();
        Thread.sleep(500);
        assertTrue("frames after the socket closed", queued.size() <= count + 1);
    }

    @Test
    public void cameraAudioIsDecodedFromG711ToThePcmTone() throws Exception {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        // Collects the bytes of every AudioTrack write; the write and the later read both lock
        // pcm, as the listener may run on a thread other than the test's.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (pcm) {
                pcm.write(data, 0, data.length);
            }
        };
        // The listener is registered statically, so the finally block removes it before later
        // tests.
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            startLive();
            assertEquals(AC_PLAYER_ERROR_CODE_OK, display.ActivateAudioFromCamera());
            assertEquals(AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED, display.ActivateAudioFromCamera());
            // Waits up to 400 × 50 ms = 20 s for 4000 bytes, which are 2000 16-bit samples.
            for (int i = 0; i < 400 && pcm.size() < 4000; i++) Thread.sleep(50);
            short[] samples;
            synchronized (pcm) {
                ShortBuffer sb = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                samples = new short[sb.remaining()];
                sb.get(samples);
            }
            assertTrue("PCM samples written: " + samples.length, samples.length >= 2000);
            // 125 ms blocks of a 440 Hz tone of amplitude 8000 (A-law keeps it within a few %)
            int peak = 0, crossings = 0;
            // If 1000 samples span one 125 ms block, the rate is 8000 a second; a 440 Hz tone
            // crosses zero twice per cycle, 440 × 0.125 × 2 = 110 times, hence 105 to 115, and its
            // peak of 8000 may be off by up to 500.
            for (int i = 0; i < 1000; i++) {
                peak = Math.max(peak, Math.abs(samples[i]));
                // A crossing is a sign change between neighbours; zero counts with the positives.
                if (i > 0 && (samples[i - 1] < 0) != (samples[i] < 0)) crossings++;
            }
            assertTrue("peak " + peak, peak > 7500 && peak < 8500);
            assertTrue("zero crossings " + crossings, crossings >= 105 && crossings <= 115);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void talkBackSendsTheMicrophoneToTheCameraAudioSocket() throws Exception {
        // Each read sleeps 20 ms and reports all size bytes as read without filling them, so the
        // player sends whatever the buffer already held.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20); // a microphone delivers in real time
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // The test checks growth over this baseline rather than an absolute count.
        long before = StreamServer.audioBytesReceived();
        assertEquals(AC_PLAYER_ERROR_CODE_OK,
                AC_DISPLAY.StartSendAudioToCamera("127.0.0.1", String.valueOf(StreamServer.PORT), "MAC-1"));
        for (int i = 0; i < 200 && StreamServer.audioBytesReceived() == before; i++) Thread.sleep(50);
        assertTrue("audio reached the camera socket", StreamServer.audioBytesReceived() > before);
        assertEquals(AC_PLAYER_ERROR_CODE_OK, AC_DISPLAY.StopSendAudioTocamera());
        ShadowAudioRecord.clearSource();
    }

    /**
     * Copies the whole content from index 0 to the limit, whatever the caller's position; the
     * duplicate has its own position, so the buffer taken from the format is not moved.
     */
    private static byte[] bytes(ByteBuffer b) {
        ByteBuffer d = b.duplicate();
        d.rewind();
        byte[] out = new byte[d.remaining()];
        d.get(out);
        return out;
    }
}
