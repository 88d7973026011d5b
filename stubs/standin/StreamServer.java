package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

/**
 * Stand-in of the camera stream device (a device, so not rebuilt): the websocket server the live
 * player (video.test.com.ac_player.AC_DISPLAY) opens, on wss://127.0.0.1:18444
 * (-Dstandin.streamPort) and on wss://127.0.0.1:8070 (-Dstandin.appVideoPort; 0 = off), the video
 * port the app's screens pass to AC_DISPLAY.StartStream as a fixed value. TLS with standin.p12,
 * password "standin".
 * <ul>
 * <li>/play2: waits for the session message {"SessionURL": ..., "DataType": "V2"} (a SessionURL
 * that sessionCheck refuses -- by default an empty one -- or anything else is answered with a
 * close), then sends the H.264 clip sample.h264 in a loop, 8 frames a second, one binary message
 * per frame: an 876-byte header (little-endian ints: 55 time in ms, 212 where the H.264 data
 * starts after the header, 232 frame size (16 bits), 254 width, 258 height (of the sample), 326
 * audio size), then the frame's G.711 A-law audio (125 ms of a 440 Hz tone at 8 kHz), then the
 * frame's H.264 NAL units with 4-byte start codes: SPS, PPS, IDR for a key frame, else the one
 * slice.</li>
 * <li>/: the talk-back socket: takes the player's "prefix|sequence|base64 audio" text messages
 * and counts the audio bytes (audioBytesReceived()).</li>
 * </ul>
 * sample.h264 (3 KB: 2 s, 176x144, baseline, key frame every 8 frames) is made by make_sample.sh
 * beside this file (x264 from Debian's packages). Files are read from -Dstandin.dir (default
 * stubs/standin under the working directory). Start in-process with StreamServer.start()
 * (idempotent; stop() ends it), or as a program: main runs until killed.
 */
public class StreamServer {

    /** The stand-in's port (-Dstandin.streamPort, default 18444): the audio port the cloud stand-in names. */
    public static final int PORT = Integer.getInteger("standin.streamPort", 18444);
    /** The video port every caller of AC_DISPLAY.StartStream passes as it is ("8070"); 0 = don't listen. */
    public static final int APP_VIDEO_PORT = Integer.getInteger("standin.appVideoPort", 8070);
    static final int HEADER_SIZE = 876;
    static final int FPS = 8;
    static final int AUDIO_RATE = 8000;

    /** Which SessionURL values open a stream; the cloud stand-in may put its own play-session check here. */
    public static volatile Predicate<String> sessionCheck = sessionUrl -> !sessionUrl.isEmpty();

    private static final List<Server> running = new ArrayList<>();
    private static final AtomicLong audioBytes = new AtomicLong();
    private static volatile String lastAudioSession;

    /** Starts listening once (later calls return at once); throws if a port can't be had. */
    public static synchronized void start() throws Exception {
        if (!running.isEmpty()) return;
        File dir = new File(System.getProperty("standin.dir", "stubs/standin"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "standin.p12"))) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        List<byte[]> frames = accessUnits(Files.readAllBytes(new File(dir, "sample.h264").toPath()));
        for (int port : new int[] {PORT, APP_VIDEO_PORT}) {
            if (port <= 0) continue;
            Server server = new Server(port, ssl, frames);
            server.start();
            if (!server.started.await(10, TimeUnit.SECONDS) || server.startError != null) {
                server.stop(1000);
                stop();
                throw new IOException("stream stand-in did not start on port " + port, server.startError);
            }
            running.add(server);
        }
    }

    public static synchronized void stop() throws InterruptedException {
        for (Server server : running) {
            try {
                server.stop(1000);
            } catch (java.nio.channels.ClosedSelectorException alreadyEnded) {
                // its thread has ended already: the port is free
            }
        }
        running.clear();
    }

    public static long audioBytesReceived() {
        return audioBytes.get();
    }

    /** The session prefix of the last talk-back message taken (the audio session the cloud opened), or null. */
    public static String lastAudioSession() {
        return lastAudioSession;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stream stand-in on wss://127.0.0.1:" + PORT + " and :" + APP_VIDEO_PORT + " (/play2 video, / audio)");
        Thread.currentThread().join();
    }

    private static class Server extends WebSocketServer {
        private final List<byte[]> frames;
        private final int width = 176, height = 144;
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception startError;

        Server(int port, SSLContext ssl, List<byte[]> frames) {
            super(new InetSocketAddress("127.0.0.1", port));
            this.frames = frames;
            setReuseAddr(true);
            setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if (conn.getResourceDescriptor().startsWith("/play2")) {
                if (conn.getAttachment() != null) return;
                try {
                    JSONObject session = new JSONObject(message);
                    if (!sessionCheck.test(session.optString("SessionURL")) || !"V2".equals(session.optString("DataType"))) {
                        conn.close(1008, "session message expected");
                        return;
                    }
                } catch (Exception e) {
                    conn.close(1008, "session message expected");
                    return;
                }
                Thread sender = new Thread(() -> stream(conn), "stream stand-in sender");
                sender.setDaemon(true);
                conn.setAttachment(sender);
                sender.start();
            } else {
                String[] parts = message.split("\\|", 3);
                if (parts.length == 3) {
                    audioBytes.addAndGet(Base64.getDecoder().decode(parts[2]).length);
                    lastAudioSession = parts[0];
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Thread sender = conn.getAttachment();
            if (sender != null) sender.interrupt();
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                startError = ex;
                started.countDown();
            }
        }

        private void stream(WebSocket conn) {
            long t0 = System.currentTimeMillis();
            int sample = 0;
            try {
                for (int n = 0; conn.isOpen(); n++) {
                    byte[] audio = new byte[AUDIO_RATE / FPS];
                    for (int i = 0; i < audio.length; i++, sample++) {
                        audio[i] = linearToAlaw((int) (8000 * Math.sin(2 * Math.PI * 440 * sample / AUDIO_RATE)));
                    }
                    conn.send(packet(n, System.currentTimeMillis() - t0, audio, frames.get(n % frames.size())));
                    Thread.sleep(1000 / FPS);
                }
            } catch (InterruptedException | org.java_websocket.exceptions.WebsocketNotConnectedException e) {
                // the player went away
            }
        }

        private byte[] packet(int n, long millis, byte[] audio, byte[] h264) {
            ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE + audio.length + h264.length).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(55, (int) millis);
            b.putInt(212, audio.length);
            b.putChar(232, (char) Math.min(h264.length, 0xffff));
            b.putInt(254, width);
            b.putInt(258, height);
            b.putInt(326, audio.length);
            b.position(HEADER_SIZE);
            b.put(audio).put(h264);
            return b.array();
        }
    }

    /** Splits an Annex B stream into one byte array per frame, each NAL with a 4-byte start code. */
    static List<byte[]> accessUnits(byte[] stream) {
        List<byte[]> units = new ArrayList<>();
        byte[] sps = null, pps = null;
        int start = nextStartCode(stream, 0);
        while (start >= 0) {
            int from = start + 3;
            int next = nextStartCode(stream, from);
            int end = next < 0 ? stream.length : next;
            while (end > from && stream[end - 1] == 0) end--;
            byte[] nal = Arrays.copyOfRange(stream, from, end);
            int type = nal[0] & 0x1f;
            if (type == 7) sps = nal;
            else if (type == 8) pps = nal;
            else if (type == 5) units.add(join(sps, pps, nal));
            else if (type == 1) units.add(join(nal));
            start = next;
        }
        return units;
    }

    private static int nextStartCode(byte[] s, int from) {
        for (int i = from; i + 2 < s.length; i++) {
            if (s[i] == 0 && s[i + 1] == 0 && s[i + 2] == 1) return i;
        }
        return -1;
    }

    private static byte[] join(byte[]... nals) {
        ByteBuffer b = ByteBuffer.allocate(Arrays.stream(nals).mapToInt(n -> n.length + 4).sum());
        for (byte[] nal : nals) b.putInt(1).put(nal);
        return b.array();
    }

    /** G.711 A-law encoding of one 16-bit sample. */
    static byte linearToAlaw(int pcm) {
        int mask;
        pcm >>= 3;
        if (pcm >= 0) {
            mask = 0xd5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        while (seg < 8 && pcm > (0x20 << seg) - 1) seg++;
        if (seg >= 8) return (byte) (0x7f ^ mask);
        int aval = seg << 4;
        aval |= seg < 2 ? (pcm >> 1) & 0x0f : (pcm >> seg) & 0x0f;
        return (byte) (aval ^ mask);
    }
}
