/*
 * Receives a live H.264 stream with embedded audio over a secure WebSocket, decodes the video onto
 * a TextureView surface and plays the audio, and separately streams microphone audio back over a
 * second WebSocket. SetUpConnection opens the play socket and hands each binary packet to
 * handleFrame, which calls extractNalUnit to pull out the video slice, SPS, PPS, the HD or FHD
 * setting and an audio chunk. Video frames go through frameQueue to PlayerThread, which configures
 * a MediaCodec decoder from the shared spsData and ppsData and rebuilds it when
 * configurationIsChanged is raised. Audio chunks go through audioQueue to PlaybackThread2.
 * StartStream must run and the surface must become available before frames can be decoded.
 */
package video.test.com.ac_player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import tech.gusavila92.websocketclient.WebSocketClient;

import video.test.com.constants.Constant;
import video.test.com.entity.StatusLiveVariable;

/**
 * Acts as the TextureView listener itself, so the arrival of a SurfaceTexture is what starts the
 * decoder thread.
 */
public class AC_DISPLAY_1 implements TextureView.SurfaceTextureListener{
    //region variable declaration
    private int surfaceWidth, surfaceHeight;
    /**
     * Hex text of the last SPS and PPS seen, compared case-insensitively with each new keyframe
     * packet to notice parameter changes.
     */
    private String lastSps;
    private String lastPps;
    private TextureView.SurfaceTextureListener surfaceListener;

    public SurfaceView m_Surface;
    public SurfaceHolder surfaceHolder;

    private int frameCount;
    /**
     * Mirrors queued frames but is trimmed in handleFrame so it never holds more entries than
     * frameQueue does at that moment.
     */
    private ArrayList<Frame> frameHistory;
    public String m_ServerIP;
    public String m_ServerPort;
    public String m_StreamURL;
    /**
     * Set by PlayerThread once the decoder has been configured with SPS and PPS.
     */
    public volatile boolean isVideoAvailable;
    /**
     * Written by the network thread in extractNalUnit and read by PlayerThread to choose 1280x720
     * or 1920x1080 for the decoder format.
     */
    public volatile Boolean configurationIsHD = false;
    public Boolean configurationIsFHD = false;
    /**
     * Starts as null so the very first packet can never count as a configuration change.
     */
    public Boolean lastConfigurationIsHD = null;
    public Boolean lastConfigurationIsFHD = false;

    //principal control parameter for Video
    private PlayerThread playerThread = null;
    private SetUpConnection connectionThread = null;
    private PlaybackThread2 audioPlaybackThread = null;
    public volatile StatusLiveVariable statusLive;
    private Boolean paused = false;
    private Boolean started = false;
    private final AtomicBoolean stopSignal = new AtomicBoolean(false);
    /**
     * Checked by both PlayerThread loops, and cleared by StartStream so a new session can decode
     * again.
     */
    private volatile boolean stopRequested = false;

    //exchange video data
    private volatile byte[] ppsData = null;
    /**
     * Written only by extractNalUnit and read by PlayerThread as csd-0 and csd-1; PlayerThread
     * waits on these being non-null before it configures the decoder.
     */
    private volatile byte[] spsData = null;
    /**
     * Raised when the HD flag flips between packets while a player thread exists; PlayerThread
     * clears it after it rebuilds the decoder.
     */
    public volatile Boolean configurationIsChanged = false;
    /**
     * While true, handleFrame queues no frames and PlayerThread keeps emptying frameQueue during a
     * decoder rebuild.
     */
    public volatile Boolean waitForNewNalUnit = false;

    //principal control parameter for Audio
    private Boolean defaultAudioEnabled = false;
    /**
     * Remembers in PauseStream whether audio was on, so ResumeStream can restore the same state.
     */
    private Boolean audioResumeFlag = defaultAudioEnabled;
    private Boolean audioEnabled = defaultAudioEnabled;
    /**
     * Set to true by the PlaybackThread2 constructor and to false by DeactivateAudioFromCamera;
     * extractNalUnit queues audio only while it is true.
     */
    private volatile boolean audioActive = false;
    /**
     * Playback sample rate; with 16-bit mono output, 8000 samples per second is 16000 bytes per
     * second.
     */
    private int sampleRate = 8000;
    private int bitsPerSample = 16;
    private int channelCount = 2;

    //play socket
    private static WebSocketClient playSocket;

    //Backlog queues
    private BlockingQueue<byte[]> audioQueue = new ArrayBlockingQueue<>(200);;
    /**
     * Both queues hold up to 200 entries; frameQueue.put blocks the network thread when it is
     * full, while audio is capped at 10 entries by extractNalUnit.
     */
    private BlockingQueue<Frame> frameQueue = new ArrayBlockingQueue<>(200);;


    //interphonie socket play/stop
    public static Boolean open_socket_connection=true;
    public static Boolean close_socket_connection=true;

    /**
     * The talk-back fields are static, so one microphone session is shared by the whole process,
     * whichever instance starts it.
     */
    private static WebSocketClient audioSocket;
    /**
     * Loop flag for the recorder thread; StopSendAudioTocamera clears it to end the loop.
     */
    private static boolean audioRecording=false;
    private static URI socketUri;
    /**
     * Volatile so a newer recorder thread can see it has been replaced; each recorder loop runs
     * only while it is still the current thread here.
     */
    private static volatile Thread audioThread = null;
    /**
     * The AudioRecord internal buffer is audioBufferMultiplier times this, 2 x 6400 = 12800 bytes.
     */
    private static int audioFrameBytes = 6400;
    private static int audioBufferMultiplier = 2;
    private static Runnable audioPrefix;
    private static int audioSendCount=0;
    private static String lastAudioMessage ="";

    /**
     * Minimum capture buffer for 8 kHz mono 16-bit input; each sent message is built from four
     * times this size.
     */
    private static int minAudioBufferSize = AudioRecord.getMinBufferSize(8000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    private static AudioRecord audioRecord = null;
    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    private static String savedImagePath = "";


    //touch attributes
    public static Boolean touche;
   public static Boolean clickcam;

   /**
    * Lookup table for bytesToHex; a nibble value 0 to 15 indexes its upper-case hex digit.
    */
   private static final char[] HEX_DIGITS =
            "0123456789ABCDEF".toCharArray();
    //endregion

    //region private class

    public AC_DISPLAY_1()
    {
        // A new instance starts stopped, unpaused and with audio off, so StartStream is the first
        // call that succeeds.
        paused = started = false;
        stopRequested = false;
        stopSignal.set(false);
        audioEnabled = false;
        isVideoAvailable = false;
        statusLive = new StatusLiveVariable();
    }
    //interphonie start
    public static int StartSendAudioToCamera(String Host, String SrvPort, final String Prefix)
    {
        // The flag must be set before the socket opens, because the recorder thread started in
        // onOpen checks it on each loop pass.
        audioRecording = true; // ensure that now audio is being recorded

        open_socket_connection = true;

        try {
            // If the URI is malformed the error is only printed and socketUri keeps its previous
            // value, which may be null.
            socketUri = new URI("wss://" + Host + ":" + SrvPort + "/");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // open_socket_connection is assigned true just above, so this branch is the one taken.
        if(open_socket_connection)
        {
            Log.i("webSocketInterphonie", "open_socket_connection==" + open_socket_connection);
            // Each call replaces the static socket; the recorder thread reads audioSocket on every
            // send, so it always writes to the latest one.
            audioSocket = new WebSocketClient(socketUri) {
                @Override
                public void onOpen() {

                    // onOpen can run again after an automatic reconnect; the old recorder is
                    // captured here so the new one can wait for it to finish.
                    final Thread previousThread = audioThread;
                    audioThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each message carries minAudioBufferSize times 4 bytes of PCM.
                            byte[] buffer = new byte[minAudioBufferSize * 4];
                            AudioRecord record = null;
                            try {
                                // Joining first means the previous AudioRecord is released before
                                // a new one claims the microphone.
                                if (previousThread != null) previousThread.join();

                                int frameBytes = audioFrameBytes;
                                // For example, with audioFrameBytes 6400 and audioBufferMultiplier
                                // 2, the recorder gets a 12800-byte internal buffer.
                                int bufferSize = audioBufferMultiplier * frameBytes;
                                record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                                // Published in a static field so other code can reach the active
                                // recorder.
                                audioRecord = record;
                                record.startRecording();
                                // The loop stops when recording is switched off or when a newer
                                // recorder thread has replaced this one in audioThread.
                                while(audioRecording == true && audioThread == Thread.currentThread()) {
                                    record.read(buffer, 0, minAudioBufferSize * 4);
                                    String audioData = Base64.encodeToString(buffer, Base64.NO_WRAP);
                                    // Message format is prefix, running counter and Base64 PCM,
                                    // joined by "|"; with prefix "A" the first message reads
                                    // "A|0|" followed by the Base64 text, and the counter keeps
                                    // rising across reconnects.
                                    lastAudioMessage = Prefix + "|" + audioSendCount++ + "|" + audioData;
                                    audioSocket.send(lastAudioMessage);
                                }
                                // Runs only after the loop ends, just before the recorder is
                                // released in the finally block.
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // Released in finally so the microphone is freed even when the
                                // join or the sleep is interrupted.
                                if (record != null) record.release();
                            }
                        }
                    }, "AudioRecorder Thread");
                    audioThread.start();
                }

                @Override
                public void onTextReceived(String s) {
                }

                @Override
                public void onBinaryReceived(byte[] data) {
                }

                @Override
                public void onPingReceived(byte[] data) {

                }

                @Override
                public void onPongReceived(byte[] data) {

                }

                @Override
                public void onException(Exception e) {


                }

                @Override
                public void onCloseReceived() {

                }
            };
            // Accept any server certificate (self signed SSL)
            try {
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                SSLSocketFactory factory = sslContext.getSocketFactory();
                audioSocket.setSSLSocketFactory(factory);
                // On a dropped connection the client reconnects after 5000 ms, which calls onOpen
                // again and starts a fresh recorder thread.
                audioSocket.enableAutomaticReconnection(5000);
                audioSocket.connect();
            } catch (Exception e) {
               e.printStackTrace();
            }
            return Constant.AC_PLAYER_ERROR_CODE_OK;
        }
        else {
            return Constant.AC_PLAYER_ERROR_OPEN_SOCKET;
        }
    }
    //interphonie stop
    public static int StopSendAudioTocamera()
    {
        // audioSocket is used without a null check, so StartSendAudioToCamera must have run before
        // this.
        if(close_socket_connection)
        {
            // Clearing this before close lets the recorder loop exit on its next check and release
            // the microphone.
            audioRecording = false;
            touche = true;
            audioSocket.close();
            open_socket_connection = false;
            return Constant.AC_PLAYER_ERROR_CODE_OK;
        }
        else
        {
            return Constant.AC_PLAYER_ERROR_CLOSE_SOCKET;
        }
    }
    /**
     * Saves the frame now shown in the TextureView as a PNG under the external Pictures directory;
     * nothing happens when the view has no bitmap yet.
     */
    public void saveLiveImage(TextureView view)
    {
        // getBitmap copies the current frame of the view.
        final Bitmap bitmap = view.getBitmap();
        if (null != bitmap) {
            String sdCardPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES;
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            savedImagePath = sdCardPath;
            // The millisecond timestamp makes each file name different, for example SavedFile_
            // followed by the current millis and ".png".
            String fileName = "SavedFile_" + System.currentTimeMillis() + ".png";
            savedImagePath = savedImagePath + fileName;
            File imageFile = new File(sdCardPath, fileName);
            // If a file with that name already exists it is deleted first, so the new image
            // replaces it.
            if (imageFile.exists()) {
                imageFile.delete();
                imageFile = new File(sdCardPath, fileName);
            }
            try {
                // Any I/O failure is printed and swallowed, so the caller gets no sign that saving
                // failed.
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //endregion
    //----------------------api region

    //region all public method
    public boolean initDisplay(TextureView video)
    {
        // Attaching the listener here is what lets onSurfaceTextureAvailable start PlayerThread
        // later.
        recreateView(video);
        return true;
    }

    /**
     * Always returns true, even when StopStream reports the stream was already stopped.
     */
    public boolean ResetDisplay()
    {
        this.StopStream();
        return true;
    }
    /*
    * @paraSessnId: the url of the stream session
    * @paraSrvrPrt: the port of the server
    * @paraSrvrAdr: the IP address of the server
    * @paraEnableVideo play video immediately after connect to the server
     */
    public int StartStream( String paraSessnId, String paraSrvrPrt, String paraSrvrAdr, Boolean paraEnableVideo)
    {
        // A second start without a StopStream or PauseStream in between is refused.
        if(started)
        {
            return Constant.AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
        }
        // Passing false starts the connection while PlayerThread takes and discards frames until
        // ResumeStream clears the pause.
        paused = !paraEnableVideo;
        frameCount = 0;
        spsData = null;
        ppsData = null;
        playerThread = null;
        frameHistory = new ArrayList<>();
        stopRequested = false;
        stopSignal.set(false);

        // An existing connection thread is reused, so a stream that was paused and then restarted
        // keeps its socket.
        if(connectionThread == null) {
            connectionThread = new SetUpConnection(paraSessnId, paraSrvrPrt, paraSrvrAdr);
            connectionThread.start();
        }

        // audioEnabled is set here, but audio playback itself begins only after
        // ActivateAudioFromCamera.
        started = true;
        audioEnabled = true;
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }
    /**
     * Tears down the session: stops audio, raises the stop flags, closes the play socket and
     * interrupts both threads; a paused stream can also be stopped.
     */
    public int StopStream()
    {
        // Returns already-stopped only when the stream is neither running nor paused.
        if(!started && !paused) return Constant.AC_PLAYER_ERROR_CODE_ALREADY_STOPPED;
        // Audio goes first so the playback thread stops before its queue can fill with stale data.
        DeactivateAudioFromCamera();
        stopRequested = true;
        stopSignal.set(true);
        started = false;
        paused = false;
        audioEnabled = false;
        // Clears the public connection fields; the chained assignment sets all three to the empty
        // string.
        m_StreamURL = m_ServerIP =  m_ServerPort = "";
		// Closing the socket ends the flow of packets into handleFrame.
		if(playSocket != null)
		{
            playSocket.close();
			playSocket = null;
		}
        // Nulling the reference lets the next StartStream create a fresh connection thread.
        if(connectionThread != null)
        {
            connectionThread.bRun = false;
            connectionThread.interrupt();
            connectionThread = null;
        }
        // Interrupting PlayerThread wakes it from frameQueue.take, and its run method then stops
        // and releases the decoder and surface.
        if(playerThread != null)
        {
            playerThread.interrupt();
            playerThread = null;
        }
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }
    /**
     * Pausing keeps the connection open; PlayerThread keeps taking frames but drops them while
     * paused is true.
     */
    public int PauseStream()
    {
        if(!started) return Constant.AC_PLAYER_ERROR_CODE_NOT_INITIALIZED;

        paused = true;
        started = false;
        // Records the audio state before DeactivateAudioFromCamera switches audio off.
        if(audioEnabled)
        {
            audioResumeFlag = true;
        }
        else
        {
            audioResumeFlag = false;
        }
        DeactivateAudioFromCamera();
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }
    /**
     * Refused while running; otherwise it clears the pause and restores audio as it was before
     * PauseStream.
     */
    public int ResumeStream()
    {
        if(started) return Constant.AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;

        paused = false;
        started = true;
        // audioResumeFlag is set only by PauseStream, so without a prior pause it keeps its
        // default of false and audio stays off.
        if(audioResumeFlag)
        {
            ActivateAudioFromCamera();
        }
        else
        {
            DeactivateAudioFromCamera();
        }
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }
    /**
     * Starts audio playback by creating a PlaybackThread2 on audioQueue; its constructor starts
     * the AudioTrack and sets audioActive.
     */
    public int ActivateAudioFromCamera()
    {
        // Refused if audio is already on or a playback thread still exists, so there is at most
        // one such thread.
        if(audioActive || audioPlaybackThread != null) return Constant.AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
        audioPlaybackThread = new AC_DISPLAY_1.PlaybackThread2(audioQueue);
        audioPlaybackThread.start();
        audioEnabled = true;
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }
    /**
     * Stops audio playback; it does nothing unless audio is active and a playback thread exists.
     */
    public int DeactivateAudioFromCamera()
    {
        // Both conditions must hold; if either is missing the call reports already-stopped and
        // changes nothing.
        if(!audioActive || audioPlaybackThread == null) return Constant.AC_PLAYER_ERROR_CODE_ALREADY_STOPPED;
        audioPlaybackThread.interrupt();
        audioPlaybackThread = null;
        audioActive = false;
        // Clearing the queue drops buffered chunks so they are not played when audio is turned on
        // again.
        audioQueue.clear();
        audioEnabled = false;
        return Constant.AC_PLAYER_ERROR_CODE_OK;
    }


    /**
     * Keeps the texture and its size, and starts the decoder thread only when none exists yet;
     * StopStream nulls playerThread so a later surface starts a new one.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;

        // A Surface is wrapped around the texture here; PlayerThread releases it when it exits.
        if(playerThread == null) {
            playerThread = new PlayerThread(new Surface(surfaceTexture));
            playerThread.start();
        }
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Stops the decoder thread, then tells the view whether it may release the texture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Setting the stop flag as well as interrupting ends both decoder loops even if the
        // interrupt is consumed elsewhere.
        if(playerThread != null) { stopRequested = true;
            playerThread.interrupt();
        }
        // Once a texture has been received this returns false, so TextureView does not release it
        // and recreateView can attach it again later.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Binds a new TextureView to this listener and, if a texture survives from an earlier view,
     * reattaches it so decoding can continue on the same surface.
     */
    public void recreateView(TextureView view)
    {
        textureView = view;
        textureView.setSurfaceTextureListener(this);
        surfaceListener = this;
        try
        {
            // Any failure to reattach is swallowed; the view then waits for its own new texture.
            if(surfaceTexture != null) {
                view.setSurfaceTexture(surfaceTexture);
            }
        } catch (Exception ex) {
        }
    }
    //endregion
    //-----api region

    //----------------region service funtion

  private void handleFrame(byte[] data) {
        // Empty packets are ignored; the frame number is not advanced for them.
        if (data.length <= 0) return;
        // The frame takes the current counter as its id; the counter goes up only when the frame
        // is actually queued.
        final Frame frame = new Frame(frameCount);

        frame.frameData = extractNalUnit(data);
     try {
            // Frames are queued only after a keyframe packet has provided both SPS and PPS, and
            // not while a decoder rebuild is waiting for new ones.
            if (spsData != null && ppsData != null) {
                if (!waitForNewNalUnit) {
                    // put blocks the WebSocket thread when frameQueue already holds 200 frames.
                    frameQueue.put(frame);
                    // After adding, the trim loop removes the oldest entries until the history is
                    // no larger than the queue.
                    frameHistory.add(frame);
                    while (frameHistory.size() > frameQueue.size()) frameHistory.remove(0);
                    // Counts only the frames that were queued.
                    frameCount++;
                }
            }
        }catch(InterruptedException ie){
            ie.printStackTrace();
        }catch(NullPointerException npe){
            // A NullPointerException here usually comes from extractNalUnit, when header parsing
            // failed and left the hex text null.
            npe.printStackTrace();
        }catch(IllegalArgumentException iae){
            iae.printStackTrace();
        }
    }
    //Video processor------------------------------------------
    private byte[] extractNalUnit(byte[] data) {
        ByteBuffer bb;
        String stringHexData = null;
        String reverstringhex;
        String firstbetween;
        String stringHexLTBFG = null;
        try {
            byte[] byteHeader = new byte[50];
            // Header fields are read at fixed byte offsets; any packet too short for them makes a
            // copy throw, which is caught below.
            System.arraycopy(data, 0, byteHeader, 0, byteHeader.length);

            byte[] byteChar = new byte[2];
            // Each multi-byte field is decoded in the device's native byte order.
            System.arraycopy(data, 232, byteChar, 0, byteChar.length);
            bb = ByteBuffer.wrap(byteChar);
            bb.order(ByteOrder.nativeOrder());
            bb.getChar();

            byte[] byteSyncTimestamp = new byte[4];
            // Reads a 4-byte int at offset 55.
            System.arraycopy(data, 55, byteSyncTimestamp, 0, byteSyncTimestamp.length);
            bb = ByteBuffer.wrap(byteSyncTimestamp);
            bb.order(ByteOrder.nativeOrder());
            int intSyncTimestamp = bb.getInt();

            byte[] byteDualpos = new byte[4];
            // The int at offset 212 is used below with the audio length to locate the audio chunk.
            System.arraycopy(data, 212, byteDualpos, 0, byteDualpos.length);
            bb = ByteBuffer.wrap(byteDualpos);
            bb.order(ByteOrder.nativeOrder());
            int intDualpos = bb.getInt();

            byte[] byteLTBFSL = new byte[4];
            // The int at offset 326 is the length in bytes of the audio chunk.
            System.arraycopy(data, 326, byteLTBFSL, 0, byteLTBFSL.length);
            bb = ByteBuffer.wrap(byteLTBFSL);
            bb.order(ByteOrder.nativeOrder());
            int intLTBFSL = bb.getInt();

            byte[] byteConfigs = new byte[4];
            byte[] byteConfigs2 = new byte[4];

            // The two ints at offsets 254 and 258 are compared against 1280x720 and 1920x1080; any
            // other pair leaves configurationIsHD as it was.
            System.arraycopy(data, 254, byteConfigs, 0, byteConfigs.length);
            bb = ByteBuffer.wrap(byteConfigs);
            bb.order(ByteOrder.nativeOrder());
            int intConfig1 = bb.getInt();
            System.arraycopy(data, 258, byteConfigs2, 0, byteConfigs2.length);
            bb = ByteBuffer.wrap(byteConfigs2);
            bb.order(ByteOrder.nativeOrder());
            int intConfig2 = bb.getInt();

            // Check configuration if HD or FHD and raise structure changes flag (&& playerThread !=null)
            // the configuration changed if a previous one is known and differs; PlayerThread then reinitializes the decoder
            if ((intConfig1 == 1280) && (intConfig2 == 720)) {
                configurationIsHD = true;
            } else if ((intConfig1 == 1920) && (intConfig2 == 1080)) {
                configurationIsHD = false;
            }
            // A change is reported only when an earlier packet set the flag, the value differs
            // now, and a player thread exists.
            if (((lastConfigurationIsHD != null) && (lastConfigurationIsHD != configurationIsHD)) && playerThread != null) {
                configurationIsChanged = true;
            } else {
                configurationIsChanged = false;
            }
            // Saved for comparison with the next packet.
            lastConfigurationIsHD = configurationIsHD;

            //candidats pour la file queue de video et audio

            byte[] byteAudio = new byte[intLTBFSL];
            // The audio ends at intDualpos + 876; for example intDualpos 100 and length 160 copy
            // bytes 816 to 975.
            System.arraycopy(data, intDualpos + 876 - intLTBFSL, byteAudio, 0, byteAudio.length);
            stringHexLTBFG = bytesToHex(byteAudio);
            // Chunks are dropped unless playback is on.
            if (audioActive) {
                // Once the queue holds 10 chunks, new ones are dropped, so audio lags by at most
                // 10 chunks.
                if (audioQueue.size() > 9) {
                    // queue full: this audio chunk is dropped
                } else {
                    audioQueue.put(byteAudio);
                }
            }

            // Copies everything after the first 876 bytes.
            byte[] secondPart = new byte[data.length - 876];
            System.arraycopy(data, 876, secondPart, 0, secondPart.length);
            // The whole packet is converted to upper-case hex so NAL start codes can be found with
            // string search.
            stringHexData = bytesToHex(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reversing the hex text turns the last "00000001" start code into the first "10000000",
        // so indexOf finds the final NAL unit.
        reverstringhex = new StringBuilder(stringHexData).reverse().toString();
        // If the header failed, stringHexData is null and this throws NullPointerException; if no
        // start code is found, indexOf returns -1 and substring throws.
        firstbetween = reverstringhex.substring(0, reverstringhex.indexOf("10000000"));
        // For example, hex ending "00000001AABB" reverses to "BBAA10000000", keeps "BBAA", and
        // rebuilds "00000001AABB": the last NAL unit with its start code.
        firstbetween = "00000001" + new StringBuilder(firstbetween).reverse().toString();
        byte[] bFrameData = hexToBytes(firstbetween);

        // When the last NAL is an H.264 IDR slice (header 0x65) and the packet also holds an SPS
        // (0x67) and a PPS (0x68), the parameter sets are taken from this packet.
        if (firstbetween.contains("0000000165") && stringHexData.lastIndexOf("0000000167") >= 0 && stringHexData.lastIndexOf("0000000168") >= 0) {
            int startIFrameOffset = stringHexData.lastIndexOf("0000000165");
            int startpspOffset = stringHexData.lastIndexOf("0000000167");
            int startSPMSOffset = stringHexData.lastIndexOf("0000000168");
            // The frame becomes everything from the slice start code to the end, and the SPS and
            // PPS stay out of the frame data.
            bFrameData = hexToBytes(stringHexData.substring(startIFrameOffset, stringHexData.length()));
            // Assumes the order SPS, then PPS, then slice; if the order differs, substring throws
            // and the packet is lost.
            if (lastPps != null && !lastPps.equalsIgnoreCase(stringHexData.substring(startSPMSOffset, startIFrameOffset))) {
                waitForNewNalUnit = false;
            } else {
                if (lastSps != null && !lastSps.equalsIgnoreCase(stringHexData.substring(startpspOffset, startSPMSOffset))) {
                    waitForNewNalUnit = false;
                }else {
                    // A changed SPS or PPS clears the wait at once; if they are unchanged, the
                    // wait follows configurationIsChanged, which holds off frames until a packet
                    // with new parameter sets arrives.
                    waitForNewNalUnit = configurationIsChanged ? true : false;
                }
            }
            // Parameter sets keep their 4-byte start codes, and PlayerThread passes them on as
            // they are as csd-0 and csd-1.
            spsData = hexToBytes(stringHexData.substring(startpspOffset, startSPMSOffset));
            ppsData = hexToBytes(stringHexData.substring(startSPMSOffset, startIFrameOffset));
            lastPps = stringHexData.substring(startSPMSOffset, startIFrameOffset);
            lastSps = stringHexData.substring(startpspOffset, startSPMSOffset);
        }

        // The same handling for headers 0x25, 0x27 and 0x28, which carry the same NAL unit types
        // with a lower nal_ref_idc.
        if (firstbetween.contains("0000000125") && stringHexData.lastIndexOf("0000000128") >= 0 && stringHexData.lastIndexOf("0000000127") >= 0) {
            int startIFrameOffset = stringHexData.lastIndexOf("0000000125");
            int startpspOffset = stringHexData.lastIndexOf("0000000127");
            int startSPMSOffset = stringHexData.lastIndexOf("0000000128");
            bFrameData = hexToBytes(stringHexData.substring(startIFrameOffset, stringHexData.length()));
            if (lastPps != null && !lastPps.equalsIgnoreCase(stringHexData.substring(startSPMSOffset, startIFrameOffset))) {
                waitForNewNalUnit = false;
            } else {
                if (lastSps != null && !lastSps.equalsIgnoreCase(stringHexData.substring(startpspOffset, startSPMSOffset))) {
                    waitForNewNalUnit = false;
                }else {
                    waitForNewNalUnit = configurationIsChanged ? true : false;
                }
            }
            spsData = hexToBytes(stringHexData.substring(startpspOffset, startSPMSOffset));
            ppsData = hexToBytes(stringHexData.substring(startSPMSOffset, startIFrameOffset));
            lastPps = stringHexData.substring(startSPMSOffset, startIFrameOffset);
            lastSps = stringHexData.substring(startpspOffset, startSPMSOffset);
        }
        // For packets with no keyframe this is the last NAL unit found above.
        return bFrameData;
    }
    /**
     * Writes two upper-case hex digits per byte, so the output is exactly twice the input length.
     */
    public String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF makes negative bytes 128 to 255; for example byte 0xAF gives 175,
            // so the digits are "A" and "F".
            int v = bytes[j] & 0xFF;
            chars[j * 2] = HEX_DIGITS[v >>> 4];
            chars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(chars);
    }
    /**
     * Turns hex text into bytes; odd-length input gets a leading zero, so "ABC" becomes "0ABC" and
     * yields 0x0A and 0xBC.
     */
    private byte[] hexToBytes(String hexString) {
        if ((hexString.length() % 2) != 0) {
            hexString = "0" + hexString;
        }

        byte[] result = new byte[hexString.length() / 2];

        for (int i = 0; i < result.length; i++) {
            int tempInt1 = i * 2;
            // Non-hex characters make parseInt throw NumberFormatException.
            result[i] = (byte) Integer.parseInt(hexString.substring(tempInt1, tempInt1 + 2), 16);
        }
        return result;
    }
    /**
     * Reads one decoded buffer into a byte array and releases it without rendering; the buffer is
     * released even when it holds less than info.size.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drainOutputBuffer(MediaCodec mCodec, ByteBuffer[] outputBuffers,
                                   int index, MediaCodec.BufferInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final ByteBuffer buffer = outputBuffers[index];

            // Reading is done only when the buffer has at least info.size bytes left.
            if (info.size <= buffer.remaining()) {
                final byte[] array = new byte[info.size];
                buffer.get(array);
                mCodec.releaseOutputBuffer(index, false);
            } else {
                // Buffer smaller than the reported size: release it unread
                mCodec.releaseOutputBuffer(index, false);
            }
        }
    }
    /**
     * From Lollipop on, buffers are fetched by index; older releases index the array from
     * getInputBuffers.
     */
    private ByteBuffer getInputBuffer(MediaCodec mCodec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return mCodec .getInputBuffer(index);
        return mCodec.getInputBuffers()[index];
    }
    //endregion

    //region private service class

    private class PlaybackThread2 extends Thread {
        /**
         * Falls back to 16000 bytes when the platform cannot report a minimum.
         */
        int minBufferSize;
        AudioTrack audioTrack ;
        private BlockingQueue<byte[]> queue;
        CMG711 g711Decoder;
        /**
         * Sets up and starts the AudioTrack in the constructor, so audioActive is true as soon as
         * the thread object exists, even before start is called.
         */
        public PlaybackThread2(BlockingQueue < byte[] > queue) {
            super();
            this.queue = queue ;
            minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // AudioTrack reports failure with negative error codes rather than an exception.
            if (minBufferSize == AudioTrack.ERROR || minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
                minBufferSize = 16000 ; //one seconds.
            }
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            g711Decoder = new CMG711();
            // play is called before any data arrives; in stream mode, writes then play as they are
            // made.
            audioTrack.play();
            audioActive = true;
        }
        /**
         * Each chunk taken from the queue is decoded from G.711 into PCM and written to the
         * AudioTrack; the loop ends on interrupt or when audio is turned off.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void run() {
            while(!Thread.currentThread().isInterrupted() && audioActive) {
                byte[] rawpcm= new byte[0];
                try {
                    // take blocks until extractNalUnit queues a chunk; the interrupt from
                    // DeactivateAudioFromCamera breaks the wait.
                    rawpcm = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
                // The output buffer is twice the input length, so each input byte gets two bytes
                // of 16-bit PCM.
                byte[] pcm = new byte[rawpcm.length*2] ;
                g711Decoder.decode(rawpcm,0, rawpcm.length,pcm);
                audioTrack.write(pcm, 0, pcm.length);
            }
            // Once the loop ends, one of these conditions holds, so the AudioTrack is released.
            if(!audioActive || Thread.currentThread().isInterrupted())
            {
                audioTrack.release();
            }
        }
    }

    //endregion
    //----end private class

    //region inner classes
    private class Frame {
        /**
         * Only frameData is filled by handleFrame.
         */
        public byte[] frameData;
        public byte[] audioData;
        public int id;

        public Frame(int i) {
            id = i;
        }
    }
    /**
     * Opens the play WebSocket on its own thread, sends the session request, and sends every
     * binary message received to handleFrame.
     */
    private class SetUpConnection extends Thread {
        private String sessionUrl;
        private String serverPort;
        private String serverIp;
        private String sessionJsonText;
        public boolean bRun = true;
        private JSONObject sessionJson;
        public SetUpConnection(String sUrl, String sPort, String sIP) {
            sessionUrl = sUrl;
            serverPort = sPort;
            serverIp = sIP;
        }
        /**
         * Builds the URI and the JSON request, then connects; a bad URI ends the thread without
         * connecting.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            URI uri;
            try {
                // The play endpoint is the /play2 path on the given server and port.
                uri = new URI("wss://" + serverIp + ":" + serverPort + "/play2");
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return;
            }
            sessionJson = new JSONObject();
            try {
                // The request names the session and asks for data type V2, whose packets
                // extractNalUnit is built to parse.
                sessionJson.put("SessionURL", sessionUrl);
                sessionJson.put("DataType", "V2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sessionJsonText = sessionJson.toString();
            // Stored in the static field so StopStream can close it.
            playSocket = new WebSocketClient(uri) {
                @Override
                public void onOpen() {
                    // The session request is sent as soon as the connection opens; the server then
                    // sends binary video packets.
                    playSocket.send(sessionJsonText);
                }
                @Override
                public void onTextReceived(String s) {
                    Log.e("WebSocket", "onTextReceived!!!"+s);
                }


                @Override
                public void onBinaryReceived(byte[] data) {
                    if (data != null) {
                                try {
                                    // Runs handleFrame on the socket's callback thread, so a full
                                    // frameQueue stalls the reading of further messages.
                                    handleFrame(data);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                    }
                }
                @Override
                public void onPingReceived(byte[] data) {

                }
                @Override
                public void onPongReceived(byte[] data) {

                }
                @Override
                public void onException(Exception e) {

                }
                @Override
                public void onCloseReceived() {
                    System.out.println("onCloseReceived");
                }
            };
            // Accept any server certificate (self signed SSL)
            try {
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                SSLSocketFactory factory = sslContext.getSocketFactory();
                playSocket.setSSLSocketFactory(factory);
                // No automatic reconnect is set here, unlike the talk-back socket.
                playSocket.connect();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Owns the H.264 MediaCodec and the output Surface; it waits for SPS and PPS, decodes queued
     * frames, renders each one to the surface, and rebuilds the decoder when the resolution
     * changes or the codec fails.
     */
    private class PlayerThread extends Thread {
        private Surface surface;
        private MediaCodec codec;
        private MediaFormat format;
        ByteBuffer[] inputBuffers ;
        ByteBuffer[] outputBuffers ;
        /**
         * Index of the last output buffer dequeued; the switch after the drain loop reads it.
         */
        int outIndex;
        long startTime = System.currentTimeMillis();

        /**
         * If the decoder cannot be created, codec stays null and run fails at its first use of it.
         */
        public PlayerThread(Surface surface) {
            this.surface = surface;
            try {
                codec = MediaCodec.createDecoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * Replaces the surface and the decoder; callers must stop and release the old codec first,
         * because this only overwrites the reference.
         */
        private void recreateCodec() {
            // The old Surface is released first so that only one wrapper of the texture is kept.
            if (this.surface != null) this.surface.release();
            this.surface = new Surface(surfaceTexture);
            try {
                codec = MediaCodec.createDecoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * Configures the decoder once SPS and PPS exist, then loops: rebuild when the
         * configuration has changed, take a frame, send it to the decoder, render what it outputs.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            // Busy-waits without sleeping until either parameter set appears or the thread is
            // interrupted.
            while (!Thread.currentThread().isInterrupted() && spsData == null && ppsData == null) {

            }
            // The outer loop is entered only when both SPS and PPS are present.
            while(!stopRequested && spsData!= null && ppsData != null) {
                if(Thread.interrupted()) break;
                Log.e("AC_DISPLAY", "SPS and PPS are ready!!!!");
                // Output size follows the HD flag: 1280x720 when it is set and 1920x1080
                // otherwise.
                if (configurationIsHD)
                    format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
                else format = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
                // Bit rate, frame rate and keyframe interval are set on a decoder format.
                format.setInteger(MediaFormat.KEY_BIT_RATE, 125000);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 8);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 4);

                byte[] second = ppsData;
                byte[] msps = spsData;
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                // As MediaCodec expects for AVC, csd-0 holds the SPS and csd-1 the PPS, here with
                // their start codes kept.
                format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));
                codec.configure(format, surface, null, 0);
                // Video is reported as available once the decoder is configured, even before any
                // frame is decoded.
                isVideoAvailable = true;
                statusLive.setLiveAvailable(true);
                if (codec == null) return;
                codec.start();
                inputBuffers = codec.getInputBuffers();
                outputBuffers = codec.getOutputBuffers();

                // The inner loop runs until stop is requested or the thread is interrupted.
                while (!stopRequested) {
                    if(Thread.interrupted()) break;
                    // Set by extractNalUnit on the network thread when the HD flag flips between
                    // packets.
                    if (configurationIsChanged) {
                        Log.e("AC_DISPLAY", "!! configurationIsChanged== " + configurationIsChanged);
                        codec.stop();
                        codec.release();
                        // Creates a new surface and decoder after the old codec has been stopped
                        // and released.
                        recreateCodec();
                        if (configurationIsHD) {
                            format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
                        } else format = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
                        // Spins while new parameter sets are awaited, emptying frameQueue so no
                        // frames from the old resolution reach the new decoder.
                        while (true) {
                            if (waitForNewNalUnit) {
                                frameQueue.clear();
                            } else
                                break;
                        }

                        // By now extractNalUnit has stored the latest SPS and PPS, so the new
                        // decoder is configured with them.
                        format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
                        format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));
                        codec.configure(format, surface, null, 0);
                        codec.start();
                        if (codec == null) return;
                        inputBuffers = codec.getInputBuffers();
                        outputBuffers = codec.getOutputBuffers();
                        configurationIsChanged = false;
                    }

                    Frame frame = null;
                    try {
                        // Blocks until handleFrame queues a frame; an interrupt leaves frame null.
                        frame = frameQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only an interrupted take leaves frame null, so this ends the inner loop.
                    if (frame == null) {
                        // take() was interrupted
                        break;
                    }
                    // While paused, frames are still taken so the queue drains, but they are
                    // thrown away.
                    if (paused || frame == null) continue;

                    byte[] bframe = frame.frameData;
                    // Empty frames are skipped before an input buffer is claimed.
                    if (bframe == null || bframe.length == 0) continue;

                    int inputIndex = -1;
                    while (true) {
                        try {
                            // A timeout of -1 waits without limit for a free input buffer.
                            inputIndex = codec.dequeueInputBuffer(-1);
                        } catch (IllegalStateException ise) {
                            // On an illegal state the codec is released and the queue and
                            // parameter sets are cleared, so decoding restarts from the next
                            // keyframe.
                            codec.release();
                            frameQueue.clear();
                            // handleFrame queues nothing while these are null, so no frames pile
                            // up during the rebuild.
                            spsData = ppsData = null;
                            // Busy-waits until extractNalUnit stores a new parameter set, then
                            // builds a fresh decoder.
                            while (true) {
                                if (spsData == null && ppsData == null) continue;
                                else {
                                    recreateCodec();
                                    if (configurationIsHD) {
                                        format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
                                    } else format = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
                                    format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
                                    format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));
                                    codec.configure(format, surface, null, 0);
                                    codec.start();
                                    if (codec == null) return;
                                    inputBuffers = codec.getInputBuffers();
                                    outputBuffers = codec.getOutputBuffers();
                                }
                                break;
                            }
                            // the current frame is dropped after the decoder is rebuilt
                            break;
                        }
                        // A negative index means no buffer was obtained, and the dequeue is tried
                        // again.
                        if (inputIndex < 0) {
                            continue;
                        }
                        break;
                    }
                    // Skipped when the retry loop ended after a codec rebuild, which drops this
                    // frame.
                    if (inputIndex >= 0) {
                        if (frame.frameData.length < 0) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            break;
                        }

                        // Clearing the buffer sets its limit to its capacity, so the size check
                        // below compares against the full buffer.
                        ByteBuffer inputBuffer = getInputBuffer(codec, inputIndex);
                        inputBuffer.clear();
                        inputBuffer.rewind();
                        // Frames larger than the input buffer are cut to its limit; for example a
                        // 300000-byte frame in a 262144-byte buffer sends only the first 262144
                        // bytes.
                        int dataSize = frame.frameData.length >= inputBuffer.limit()
                                ? inputBuffer.limit() : frame.frameData.length;
                        byte[] cpyData = new byte[dataSize];
                        System.arraycopy(frame.frameData, 0, cpyData, 0, cpyData.length);
                        inputBuffer.put(cpyData);
                        // Each frame is queued with presentation time 0 and no flags.
                        codec.queueInputBuffer(inputIndex, 0, dataSize, 0, 0);
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        try {
                            // Waits up to 100 ms (100000 microseconds) for the first output, then
                            // only 100 microseconds for each further one.
                            outIndex = codec.dequeueOutputBuffer(info, 100 * 1000);
                            while (outIndex >= 0) {
                                // Passing true renders the decoded frame to the surface when it is
                                // released.
                                codec.releaseOutputBuffer(outIndex, true);
                                outIndex = codec.dequeueOutputBuffer(info, 100);
                            }
                        } catch (IllegalStateException ise) {

                        }
                        // After the drain loop, outIndex holds the status code that ended it, and
                        // each status handled here moves on to the next frame.
                        switch (outIndex) {
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                outputBuffers = codec.getOutputBuffers();
                                continue;

                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                MediaFormat oformat = codec.getOutputFormat();
                                continue;

                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                continue;
                            default:
                                drainOutputBuffer(codec, outputBuffers, outIndex, info);
                        }
                        // End of stream reached
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            break;
                        }
                    }
                }
            }
            // Reached when a loop ends without returning; the surface is released and the decoder
            // stopped and released.
            surface.release();
            codec.stop();
            codec.release();
        }
    }

    //endregion
}
