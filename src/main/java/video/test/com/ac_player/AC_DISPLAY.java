package video.test.com.ac_player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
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

import video.test.com.entity.StatusLiveVariable;

import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CLOSE_SOCKET;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CODE_ALREADY_STOPPED;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CODE_NOT_INITIALIZED;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_CODE_OK;
import static video.test.com.constants.Constant.AC_PLAYER_ERROR_OPEN_SOCKET;

public class AC_DISPLAY implements TextureView.SurfaceTextureListener {

    /**
     * Cleared to empty strings by StopStream; StartStream takes its address and session from its
     * own parameters instead of these fields.
     */
    public String m_ServerIP;
    public String 	m_ServerPort;
    public String 	m_StreamURL;

    /**
     * Static, so one outgoing audio socket exists per process; StartSendAudioToCamera replaces it
     * and StopSendAudioTocamera closes it.
     */
    private static WebSocketClient audioSocket;
    public static Boolean clickcam;
    public static Boolean touche;
    /**
     * StopSendAudioTocamera tears down only while this is true and otherwise returns
     * AC_PLAYER_ERROR_CLOSE_SOCKET.
     */
    public static  Boolean close_socket_connection=true;
    /**
     * StartSendAudioToCamera sets this to true before it tests it, and StopSendAudioTocamera sets
     * it to false.
     */
    public static Boolean open_socket_connection = true;

    /**
     * Condition of the recorder loop; volatile so that the false written by StopSendAudioTocamera
     * on another thread ends that loop.
     */
    private static volatile boolean isRecording = false;

    private static Thread audioThread =null;
    /**
     * 640 * 10 = 6400 bytes; multiplied by bufferMultiplier it gives the 12800-byte internal
     * buffer requested from AudioRecord.
     */
    private static int frameSize = 640 *10;
    private static int bufferMultiplier = 2;
    /**
     * Static and never reset, so sequence numbers keep rising across successive audio sessions.
     */
    private static int audioSequence = 0;
    private static String lastAudioMessage = "";
    /**
     * Computed once at class load for 8000 Hz, mono, 16-bit PCM; the recorder reads four times
     * this many bytes per message.
     */
    private static int minAudioBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private static AudioRecord audioRecord = null;

    public SurfaceView m_Surface;

    /**
     * Static play socket, created by SetUpConnection and closed and cleared by StopStream.
     */
    private static WebSocketClient playSocket;
    private static Runnable runnable;
    private static URI socketUri;
    /**
     * Hex text of the parameter segments from the previous parsed message; parseFrame compares new
     * segments against these to decide waitForNewNalUnit.
     */
    private String lastSps;
    private String lastPps;
    private static String lastSavedImagePath ="";
    private int surfaceWidth;
    private int surfaceHeight;

    public SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private TextureView textureView;

    private TextureView.SurfaceTextureListener surfaceListener;

    private Boolean isStreaming;
    private Boolean paused;

    /**
     * Set by parseFrame when the HD flag flips while a PlayerThread exists; PlayerThread rebuilds
     * the codec and clears it.
     */
    public volatile Boolean configurationIsChanged;
    /**
     * While true, handleFrame drops every frame and a codec rebuild in PlayerThread keeps clearing
     * frameQueue.
     */
    public volatile Boolean waitForNewNalUnit;

    /**
     * True selects a 1280x720 decoder format, false a 1920x1080 one.
     */
    public volatile Boolean configurationIsHD;
    public Boolean configurationIsFHD;

    /**
     * Stays null until parseFrame handles its first message, so the first message can never count
     * as a configuration change.
     */
    public Boolean lastConfigurationIsHD;
    public Boolean lastConfigurationIsFHD;

    private PlayerThread playerThread;
    private SetUpConnection connectionThread;
    private PlaybackThread2 playbackThread;

    /**
     * Written by the socket callback thread in parseFrame and polled by PlayerThread, hence
     * volatile.
     */
    private volatile byte[] spsData;
    private volatile byte[] ppsData;

    /**
     * Created by StartStream; handleFrame trims it to the queue capacity, 200 entries.
     */
    private ArrayList<Frame> frameHistory;
    /**
     * Bounded at 200 frames; a put on a full queue blocks the socket callback thread until
     * PlayerThread takes one.
     */
    private BlockingQueue<Frame> frameQueue;
    private int frameCount;

    private volatile boolean stopRequested;
    private volatile boolean audioPlaying;
    public volatile boolean isVideoAvailable;
    /**
     * Set only by StopStream.
     */
    private final AtomicBoolean stopped;
    /**
     * Uppercase digits, so every string from bytesToHex is uppercase hex.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private Boolean initialFlag;
    private Boolean resetFlag;
    private Boolean audioWasActive;
    private Boolean streamActive;

    private int sampleRate;
    private int channelConfig;
    private int audioFormat;
    /**
     * Capacity is 200, but parseFrame only adds while the queue holds 9 or fewer entries, so it
     * holds at most 10.
     */
    private BlockingQueue<byte[]> audioQueue;
    /**
     * PlayerThread marks live video available here after it configures the codec.
     */
    public volatile StatusLiveVariable statusLive;


    /**
     * Puts every flag in its stopped, not-playing state and creates both bounded queues; no thread
     * or socket starts here.
     */
    public AC_DISPLAY() {

        paused = isStreaming = audioPlaying = false;
        configurationIsChanged = waitForNewNalUnit = configurationIsHD = configurationIsFHD = initialFlag = false;
        // Null rather than false, so parseFrame's change test skips the first parsed message.
        lastConfigurationIsHD = null;
        lastConfigurationIsFHD = false;

        playerThread = null;
        connectionThread = null;
        playbackThread = null;
        spsData = null;
        ppsData = null;
        frameHistory = null;
        frameQueue = new ArrayBlockingQueue<>(200);
        frameCount = 0;
        stopRequested = audioPlaying = isVideoAvailable = false;
        stopped = new AtomicBoolean(false);
        // initialFlag was set to false just above, so these flags all start false.
        resetFlag = audioWasActive = streamActive = initialFlag;
        sampleRate = 8000;
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        audioQueue = new ArrayBlockingQueue<>(200);
        isStreaming = paused = resetFlag;
        stopRequested = false;
        stopped.set(false);
        streamActive = resetFlag;
        isVideoAvailable = false;
        statusLive = new StatusLiveVariable();
    }

    public static int StartSendAudioToCamera(String m_serverIp ,String m_serverPort ,String mac) {
        // Set before connecting so that the recorder loop started from onOpen runs straight away.
        isRecording = true;

        open_socket_connection = true;

        // Construction de la l'objet Websocket
        try {
            socketUri = new URI("wss://"+m_serverIp+":"+m_serverPort+"/");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return AC_PLAYER_ERROR_OPEN_SOCKET;
        }
        if(open_socket_connection)
        {
             // Only onOpen and onException do work; close, text, binary, ping and pong events are
             // ignored.
             audioSocket= new WebSocketClient(socketUri) {

                @Override
                public void onOpen() {
                    // Recording runs on its own thread so that onOpen returns while audio keeps
                    // flowing.
                    audioThread =new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] audioBuffer = new byte[minAudioBufferSize*4];

                            try

                            {
                                // 6400 * 2 = 12800 bytes of internal buffer for the recorder.
                                int bufferSize =frameSize * bufferMultiplier;
                                audioRecord=new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);



                                 audioRecord.startRecording();
                                // read blocks until the recorder supplies data, so the recorder
                                // sets the send rate; the loop ends once StopSendAudioTocamera
                                // clears isRecording.
                                while (isRecording) {
                                    audioRecord.read(audioBuffer,0,minAudioBufferSize*4);
                                         String encodedData = Base64.encodeToString(audioBuffer, Base64.NO_WRAP);

                                        // With mac "AB" and sequence 7 the message is "AB|7|"
                                        // followed by the Base64 text; NO_WRAP keeps the Base64 on
                                        // a single line.
                                        lastAudioMessage = mac + "|" + (audioSequence++) + "|" + encodedData;

                                    Log.e("Websocket", "AUDIO_MSG " + lastAudioMessage);
                                    audioSocket.send(lastAudioMessage);


                                }


                                // Runs once after the loop ends, so StopSendAudioTocamera's join
                                // waits this extra 300 ms.
                                Thread.sleep(300);


                            } catch (
                                    InterruptedException e)


                            {
                                e.printStackTrace();
                            }
                        }
                    }, "AudioRecorder Thread");
                    audioThread.start();


                }

                @Override
                public void onException(Exception e) {
                    Log.e("WebSocketInterphonie","onException", e);

                }

                @Override
                public void onCloseReceived() {

                }
                @Override
                public void onTextReceived(String message) {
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
            };

            try {

                // Initialising with null managers makes the context use the platform's default key
                // and trust managers.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                SSLSocketFactory factory = sslContext.getSocketFactory();
                audioSocket.setSSLSocketFactory(factory);
                audioSocket.connect();
            } catch (Exception e) {
                Log.i("WebSocketInterphonie", "Exception=" + e.toString());
                e.printStackTrace();
                return AC_PLAYER_ERROR_OPEN_SOCKET;
            }

            return AC_PLAYER_ERROR_CODE_OK;
        }
        else
            return AC_PLAYER_ERROR_OPEN_SOCKET;
    }

    /**
     * Stops the outgoing audio in a set order: clear isRecording, wait for the recorder thread to
     * finish, release the AudioRecord, then close the socket.
     */
    public static int StopSendAudioTocamera() {

        if(close_socket_connection){
            isRecording = false;
            if (audioThread != null) {
                try {
                    // Joining first ensures the recorder thread has left its read loop before the
                    // AudioRecord it uses is released.
                    audioThread.join();
                } catch (InterruptedException e) {
                    // Restores the caller's interrupt status instead of swallowing the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
            }
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            touche = true;
            audioSocket.close();
            open_socket_connection = false;
            return AC_PLAYER_ERROR_CODE_OK;
        }else return AC_PLAYER_ERROR_CLOSE_SOCKET;
    }

    /**
     * Takes the frame currently shown in the TextureView as a bitmap and writes it as a PNG named
     * SavedFile_<current millis>.png in the public Pictures directory of external storage; if
     * getBitmap returns null, nothing is written.
     */
    public void saveLiveImage(TextureView textureView) {
            Bitmap bitmap = textureView.getBitmap();
            String savePath=null;
            FileOutputStream outStream = null;
            String path = null;
            if(bitmap!=null) {
                // Save the Image to SD Card
                    savePath = android.os.Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES;
                    File dir = new File(android.os.Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES);
                if (!dir.exists()) {
                    // Creates any missing parent directories; the result is not checked, so a
                    // failure shows up later as an exception from the stream.
                    dir.mkdirs();
                }
                    path =savePath;
                lastSavedImagePath = path;

                    String fileName = "SavedFile_" +System.currentTimeMillis()+ ".png";
                  lastSavedImagePath = lastSavedImagePath +fileName;

                File file = new File(path, fileName);
                // Two saves within the same millisecond give the same name, and the older file is
                // then deleted and overwritten.
                if (file.exists()) {

                    file.delete();
                    file = new File(path, fileName);

                }
                try {
                    outStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing again in finally also covers the case where compress or flush threw;
                    // a second close of a FileOutputStream has no effect.
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
    }

    /**
     * Only registers this object as the view's surface listener; video starts once the surface
     * becomes available and StartStream has supplied data.
     */
    public boolean initDisplay(TextureView textureView) {
        recreateView(textureView);
        return true;
    }

    /**
     * Same as StopStream, but always reports true whatever code StopStream returned.
     */
    public boolean ResetDisplay() {
        StopStream();
        return true;
    }
    /**
     * Starts playing a stream.
     */
    public int StartStream(String SessionURL,String Port,String IP,Boolean m_blAutoPlay) {

        // A second call while streaming returns AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED. When
        // m_blAutoPlay is false the stream starts paused, and PlayerThread then takes frames and
        // discards them. Clearing playerThread lets the next onSurfaceTextureAvailable start a new
        // decoder thread, and a connection thread is only created when none exists.
        if(isStreaming){
            return AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
        }
        //initialization of variables
        paused = (!m_blAutoPlay);
        frameCount = 0;

        spsData = ppsData = null;
        stopRequested = false;
        playerThread = null;
        frameHistory = new ArrayList<Frame>();

        if (connectionThread == null) {
            connectionThread = new SetUpConnection(SessionURL,Port,IP);
            connectionThread.start();

        }

        isStreaming = true;
        streamActive = true;
        return AC_PLAYER_ERROR_CODE_OK;
    }



    /**
     * Stops playing and downloading stream.
     */
    public int StopStream (){

        // Returns AC_PLAYER_ERROR_CODE_ALREADY_STOPPED only when the stream is neither streaming
        // nor paused, so a paused stream can still be stopped. Audio is switched off first. The
        // play socket is then closed so no more frames arrive, and the decoder thread is
        // interrupted, which together with stopRequested ends its loops.
        if(!isStreaming && !paused){
            return AC_PLAYER_ERROR_CODE_ALREADY_STOPPED;
        }
        DeactivateAudioFromCamera();
        stopRequested = true;
        stopped.set(true);

        isStreaming = false;
        paused = false;
        streamActive = false;

        m_StreamURL = "";
        m_ServerIP = "";
        m_ServerPort = "";
        if (playSocket != null) {
            playSocket.close();
            playSocket = null;
        }

        if (connectionThread != null) {
            // StopStream clears bRun, and the interrupt wakes the thread if it is blocked.
            connectionThread.bRun = false;
            connectionThread.interrupt();
            connectionThread = null;
        }

        if (playerThread != null) {
            playerThread.interrupt();
            playerThread = null;
        }
        return AC_PLAYER_ERROR_CODE_OK;
    }

    /**
     * Stops play back
     */
    public int PauseStream (){
        // Remembers in audioWasActive whether camera audio was on, so ResumeStream can restore it,
        // then switches audio off; with paused set, PlayerThread discards the frames it takes.
        if(!isStreaming){
            return AC_PLAYER_ERROR_CODE_NOT_INITIALIZED;
        }
        paused = true;
        isStreaming = false;
        if (streamActive) {
            audioWasActive = true;
        } else {
            audioWasActive = false;
        }
        DeactivateAudioFromCamera();
        return AC_PLAYER_ERROR_CODE_OK ;
    }


    /**
     * play back the stream.
     */

    public int ResumeStream (){

        // Turns camera audio back on only if it was on when PauseStream ran; otherwise it makes
        // sure audio is off.
        if(isStreaming){
            return AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
        }
        paused = false;
        isStreaming = true;
        if (audioWasActive) {
            ActivateAudioFromCamera();
        } else {
            DeactivateAudioFromCamera();
        }
        return AC_PLAYER_ERROR_CODE_OK ;

    }




    /**
     * Activates audio from camera.
     *
     * @return AC_PLAYER_ERROR_CODE_OK on success, else error code.
     */
    //initialization of a AudioPlayer thread
    public int ActivateAudioFromCamera (){
        // Refuses with AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED if audio is already on. The
        // PlaybackThread2 constructor sets audioPlaying to true, and from then on parseFrame
        // starts feeding audioQueue.
        if (audioPlaying || playbackThread != null) {
            return AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED;
        }

        // initiation of a thread

        playbackThread = new PlaybackThread2( audioQueue);
        playbackThread.start();

        streamActive = true;
        return AC_PLAYER_ERROR_CODE_OK;

    }

    /**
     * Deactivates audio from camera.
     *
     * @return AC_PLAYER_ERROR_CODE_OK on success, else error code.
     */
    public int DeactivateAudioFromCamera (){

        // Clearing audioPlaying first stops parseFrame from adding audio and ends the playback
        // loop. The interrupt wakes a take that is blocked, and clearing the queue keeps stale
        // audio from playing on the next activation.
        if (!audioPlaying || playbackThread == null) {
            return AC_PLAYER_ERROR_CODE_ALREADY_STOPPED;
        }
        audioPlaying = false;
        playbackThread.interrupt();
        playbackThread = null;
        audioQueue.clear();
        streamActive = false;
        return AC_PLAYER_ERROR_CODE_OK;
    }



    /**
     * Keeps the texture and its size and starts the decoder thread on a Surface wrapping it,
     * unless a decoder thread is already referenced.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        // Start processing the stream
        if (playerThread == null) {
            playerThread = new PlayerThread(new Surface(surfaceTexture));
            playerThread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Stops the decoder thread. Once a texture has been stored the method returns false, so the
     * TextureView does not release the SurfaceTexture and recreateView can reattach it later.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (playerThread != null ) {
            stopRequested = true;

            playerThread.interrupt();
        }
        if (surfaceTexture != null )
            return false ;
        else return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Points a new or recreated TextureView at this listener and, if a SurfaceTexture was kept
     * from before, reattaches it so the running decoder keeps rendering; a failed reattach is only
     * logged.
     */
    public void recreateView(TextureView p_textureView) {
        textureView=p_textureView;
        textureView.setSurfaceTextureListener(this);
        surfaceListener=this;
        try {
            if(surfaceTexture!=null)
                p_textureView.setSurfaceTexture(surfaceTexture);
        }catch (Exception e)
        {
            Log.e("AC_DISPLAY", " after exception  ::" +e.toString());
        }
    }


    /**
     * Thread where audio is played while playing.
     */
    private class PlaybackThread2 extends Thread {

        /**
         * Plays camera audio: the constructor opens and starts an AudioTrack at 8000 Hz mono
         * 16-bit, and run decodes each queued byte array with CMG711 and writes the result to the
         * track.
         */
        AudioTrack audioTrack;
        private BlockingQueue<byte[]> audioQueue;
        CMG711 decoder;
        int bufferSize;


        /**
         * Constructor.
         * @param audioQueue All received audio frames.
         */
        public PlaybackThread2(BlockingQueue<byte[]> audioQueue) {

            this.audioQueue = audioQueue;
            // initializes an AudioTrack  for playing the PCM-encoded audio data
            this.bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);


            // If the minimum size query fails, a fixed 16000-byte buffer is used instead.
            if(bufferSize == AudioTrack.ERROR || bufferSize == AudioTrack.ERROR_BAD_VALUE)
                bufferSize = 16000;


            audioTrack = new AudioTrack(3, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            decoder = new CMG711 ();
            audioTrack.play();
            // Set on the thread that calls the constructor, so parseFrame may start queuing audio
            // before run begins.
            audioPlaying = true;

        }

        /**
         * take blocks until parseFrame supplies data, and an interrupt makes it throw, which ends
         * the loop; the write is blocking in stream mode, so playback speed sets the loop's pace.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void run() {
            byte [] frame;
            byte [] decodedData ;

            // loop continuously until an interruption is received
            while (!Thread.currentThread().isInterrupted() && audioPlaying) {
                // take an audio frame from the queue
                frame = new byte[0] ;

                try {

                    frame = audioQueue.take();
                } catch (InterruptedException e) {

                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
                // decodes the audio frame with CMG711 into twice as many bytes
                decodedData = new byte[frame.length*2];
                // For example, a 160-byte frame gives a 320-byte output, which is 160 16-bit
                // samples.
                decoder.decode(frame, 0, frame.length, decodedData);
                // writes the decoded audio data to the audio track

                audioTrack.write(decodedData, 0, decodedData.length);

            }
            // The track is released only when the loop ended because audioPlaying was cleared, as
            // DeactivateAudioFromCamera does; if it ended by interrupt alone, the track is kept.
            if (!audioPlaying)
            // releases resources associated with the audio track
                audioTrack.release();
        }
    }

    /**
     * Set up a video stream and configure the connection.
     */
    private class SetUpConnection extends Thread {

        /**
         * Set to false by StopStream; run does not read it.
         */
        public boolean bRun;
        private JSONObject sessionJson;
        private String sessionJsonText;
        private String	serverIp;
        private String	serverPort;
        private String sessionUrl;


        /**
         * Only stores the session URL, port and IP; the socket is built when the thread runs.
         */
        public SetUpConnection(String SessionURL,String Port,String IP) {
            this.bRun = true;
            this.sessionUrl = SessionURL;
            this.serverPort = Port;
            this.serverIp=IP;

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            URI uri = null;
            try {
                uri = new URI("wss://"+serverIp+":"+serverPort+"/play2");
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return;
            }
            // PLAY COMMAND to camera
            sessionJson = new JSONObject();
            try {
                sessionJson.put("SessionURL", sessionUrl);
                sessionJson.put("DataType", "V2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sessionJsonText = sessionJson.toString();

            playSocket = new WebSocketClient(uri) {
                @Override
                public void onOpen() {

                    // Sending from onOpen means the request is sent again after every automatic
                    // reconnection.
                    playSocket.send(sessionJsonText);
                }

                public void onTextReceived(String message) {
                    Log.e("WebSocket", "onTextReceived***" + message.toString());
                }

                @Override
                public void onBinaryReceived(byte[] data) {
                    // Exceptions are logged here so one bad message, for example one parseFrame
                    // cannot cut up, is dropped without ending the stream.
                    if (data != null) {
                        try {
                        handleFrame(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e( "AC_DISPLAY" , "error!!!" + e.toString());
                        }

                    }
                }

                @Override
                public void onPingReceived(byte[] data) {
                }

                @Override
                public void onPongReceived(byte[] data) {
                }

                public void onException(Exception exception) {
                    Log.e("WebSocket", "onException!!!"+exception.toString());
                }

                @Override
                public void onCloseReceived() {
                    System.out.println("onCloseReceived");
                }
            };
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                SSLSocketFactory factory = sslContext.getSocketFactory();
                playSocket.setSSLSocketFactory(factory);
                // The client library reconnects after a 5000 ms delay if the connection is lost.
                playSocket.enableAutomaticReconnection(5000);
                playSocket.connect();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Thread where the stream is played on the Surface object.
     */
    private class PlayerThread extends Thread {

        /**
         * Decodes frames with an H.264 MediaCodec and renders them straight to the TextureView's
         * surface; the codec and the surface are rebuilt when the resolution changes or the codec
         * throws IllegalStateException.
         */
        private Surface surface;
        private MediaCodec codec;
        private MediaFormat format;
        long startTime = System.currentTimeMillis();
        ByteBuffer[] inputBuffers;
        ByteBuffer[] outputBuffers;
        int outputIndex;

        /**
         * Constructor.
         * @param surface Object where stream is played.
         */

        public PlayerThread(Surface surface) {


            // If creating the decoder fails, the error is only printed and codec stays null.
            this.surface = surface;
            // codec initialization for h264
            try {

                codec = MediaCodec.createDecoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * Builds a fresh Surface from the current SurfaceTexture and a fresh decoder; the caller
         * must configure and start the codec afterwards.
         */
        private void recreateCodec(){


            this.surface = new Surface(surfaceTexture);
            try {
                codec = MediaCodec.createDecoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        /**
         * Waits for parameter sets, configures the codec with them as csd-0 and csd-1 in a format
         * sized from configurationIsHD, then loops: take a frame, queue it as input, and render
         * any output that is ready. It ends on stopRequested, an interrupt, a null frame or an
         * end-of-stream output, and then releases the surface and the codec.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            byte[] frame;

            // The wait loop below exits as soon as either spsData or ppsData is set; the outer
            // loop then needs both to be non-null.
            System.currentTimeMillis();
            // wait until SPS and PPS have been received
            while (!Thread.currentThread().isInterrupted() && spsData == null && ppsData == null) {

            }
            Log.e( "AC_DISPLAY", "");
            while (!stopRequested && spsData != null && ppsData != null) {
                if(Thread.interrupted()){
                    break;
                }
                Log.e( "AC_DISPLAY", "SPS and PPS are ready!!!!");

                if (configurationIsHD) {

                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);

                } else {

                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
                }

                // Bit rate, frame rate and I-frame interval are stored in the format but do not
                // change what the decoder accepts.
                format.setInteger(MediaFormat.KEY_BIT_RATE, 125000);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 8);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 4);

                byte[] sps = spsData;
                byte[] pps = ppsData;
                format.setInteger("max-input-size", 0);
                format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));
                // Passing the surface makes the decoder render frames to the TextureView instead
                // of handing them back to this code.
                codec.configure(format, surface, null, 0);

                isVideoAvailable =true;
                statusLive.setLiveAvailable(true);
                if (codec == null) {
                    Log.e("PlayerThread", "Can't find video info!");
                    return;
                }
                codec.start();
                inputBuffers = codec.getInputBuffers();
                outputBuffers = codec.getOutputBuffers();

                decodeLoop:
                while (!stopRequested) {
                    if(Thread.interrupted()){
                        break;
                    }
                    // Rebuild order: stop and release the old codec, create a new one, pick the
                    // size from the new flag, clear frameQueue until waitForNewNalUnit drops, then
                    // configure with the latest spsData and ppsData. Frames already queued for the
                    // old resolution are thrown away this way.
                    if(configurationIsChanged){

                        Log.e( "AC_DISPLAY","!! configurationIsChanged== " + configurationIsChanged);
                        codec.stop();
                        codec.release();
                        recreateCodec();


                        if (configurationIsHD) {

                            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
                        } else {
                            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
                        }
                        while(waitForNewNalUnit) frameQueue.clear();

                        format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
                        format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));
                        codec.configure(format, surface, null, 0);
                        codec.start();

                        if (codec == null) {
                            return;
                        }
                        inputBuffers = codec.getInputBuffers();
                        outputBuffers = codec.getOutputBuffers();
                        configurationIsChanged=false;
                    }

                    Frame frameObject = null;

                    try {

                        // Blocks until handleFrame adds a frame; if interrupted, frameObject stays
                        // null and the next check ends the decode loop.
                        frameObject = frameQueue.take();
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                    if(frameObject == null){
                        break;
                    }
                    // Frames taken while paused are dropped, so the queue keeps draining and the
                    // socket thread is not blocked.
                    if (!paused && frameObject != null) {

                        if (frameObject.frameData == null ||frameObject.frameData.length == 0){
                            continue;
                        }

                        int inputIndex = -1;
                        try {
                            do {

                                // A timeout of -1 waits with no limit for a free input buffer.
                                inputIndex = codec.dequeueInputBuffer(-1);
                            } while (inputIndex < 0);
                        } catch (IllegalStateException   e) {

                                // On IllegalStateException the codec is released, queued frames
                                // and parameter sets are discarded, and the thread spins until
                                // parseFrame sets either array again before rebuilding the codec
                                // with them.
                                codec.release();
                                frameQueue.clear();
                                spsData = null;
                                ppsData = null;

                                // wait until new SPS and PPS have been received
                                while(spsData == null && ppsData == null){
                                }
                            recreateCodec();

                            if (configurationIsHD) {

                                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
                            } else {
                                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
                            }

                            format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
                            format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));
                            codec.configure(format, surface, null, 0);
                            codec.start();

                            if (codec == null) {
                                return;
                            }
                            inputBuffers = codec.getInputBuffers();
                            outputBuffers = codec.getOutputBuffers();

                            }


                        if (inputIndex >= 0) {



                            if (frameObject.frameData.length < 0) {
                                codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                break;
                            }

                            ByteBuffer buffer = getInputBuffer(codec, inputIndex);
                            buffer.clear();
                            buffer.rewind();
                            // Copies min(frame length, buffer limit) bytes; for example, a
                            // 5000-byte frame into a buffer with limit 4096 sends only the first
                            // 4096 bytes.
                            int sizeToCopy = (frameObject.frameData.length < buffer.limit()) ? frameObject.frameData.length : buffer.limit();
                            frame = new byte[sizeToCopy];
                            System.arraycopy(frameObject.frameData, 0, frame, 0, frame.length);
                            buffer.put(frame);
                            // Queued with presentation time 0 and no flags.
                            codec.queueInputBuffer(inputIndex, 0, sizeToCopy, 0, 0);
                            MediaCodec.BufferInfo bufferInfo1 = new MediaCodec.BufferInfo();

                            // The first dequeue waits up to 100 ms (100 * 1000 µs), the later ones
                            // 100 µs; each ready buffer is released with render true, which draws
                            // it on the surface. The loop stops at the first negative status.
                            try{
                                //here we dequeue the buffer and empty it, the loop ends When there are no more buffers to release
                                outputIndex = codec.dequeueOutputBuffer(bufferInfo1, 100 * 1000);

                                while ((outputIndex) >= 0) {

                                    codec.releaseOutputBuffer(outputIndex, true);
                                    outputIndex = codec.dequeueOutputBuffer(bufferInfo1, 100);
                                }
                            }catch(IllegalStateException e){
                                Log.e( "AC_DISPLAY","Exception!!!!!" );
                            }
                            // After that loop outputIndex is negative unless an
                            // IllegalStateException cut it short, so the default branch runs only
                            // in that case.
                            switch (outputIndex) {
                                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                    // Refreshes the array that releaseOutputBuffer indexes into.
                                    outputBuffers = codec.getOutputBuffers();
                                    break;
                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    codec.getOutputFormat();
                                    break;
                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    break;
                                default:

                                    int index = outputIndex;
                                    releaseOutputBuffer(codec, outputBuffers, index, bufferInfo1);

                                    if ((bufferInfo1.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                        break decodeLoop;
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            surface.release();

            codec.stop();
            codec.release();
        }
    }

    /**
     * Contains frame data
     *
     */
    private class Frame {

        /**
         * Payload returned by parseFrame for the decoder; id is the frameCount value when the
         * frame was created.
         */
        public byte[] frameData;
        public byte[] audioData;
        public int id;

        // After initialization receives frame ID from outside
        public Frame(int id) {
            this.id = id;
        }
    }



    /**
     * Receives availableframe data and writes it to byte array.
     * @param data Received frame.
     */
    private void handleFrame(byte[] data) {
        // Empty messages are ignored. Frames are queued only once both parameter arrays are known
        // and no rebuild is waiting, so anything before that is dropped after parsing; parsing can
        // still set the arrays. frameCount only counts queued frames.
        if (data.length > 0) {
            Frame frame = new Frame(frameCount);

            // Parse frame data
            frame.frameData = parseFrame(data);

            try {
                if (spsData != null && ppsData != null && !waitForNewNalUnit) {
                    frameQueue.put(frame);
                    frameHistory.add(frame);
                    // For an ArrayBlockingQueue, size plus remaining capacity is always 200, so
                    // the history drops its oldest entry once it reaches 201.
                    if (frameHistory.size() > frameQueue.size() + frameQueue.remainingCapacity()) {
                        frameHistory.remove(0);
                    }
                    frameCount++;
                }

            } catch (InterruptedException e) {
                Log.e( "AC_DISPLAY","interrupted while waiting");
                e.printStackTrace();

            } catch (NullPointerException e) {
                // Also reached when frameHistory is null because StartStream has not run yet.
                Log.e( "AC_DISPLAY","frame is null");
                e.printStackTrace();

            }catch (IllegalArgumentException e){
                Log.e( "AC_DISPLAY","problem inserting in the queue");
                e.printStackTrace();
            }

        }
    }




    /**
     * Parses frame.
     *
     *
     * @param message  incoming packet in bytes from the camera
     * @return extracted h264 nal unit from incoming video frame packet
     */


    private byte[] parseFrame(byte[] message ) {
        // Reads fixed-offset fields of the message in native byte order: the payload index at 212,
        // the size at 326, the width at 254 and the height at 258. It updates the resolution
        // flags, queues the sized slice as audio while audio plays, then works on the hex text of
        // the whole message to cut out the decoder payload and any parameter sets.
        String back;
        byte [] decodedData;

        try {
            byte[] headerBytes = new byte[50];
            // A message shorter than the offsets read below makes arraycopy throw; back is then
            // null, and new StringBuilder(null) throws NullPointerException, which the
            // binary-message handler logs.
            System.arraycopy(message, 0, headerBytes, 0, headerBytes.length);

            byte[] byteFrameTaille = new byte[2];
            System.arraycopy(message, 232, byteFrameTaille, 0, byteFrameTaille.length);
            ByteBuffer bb2 = ByteBuffer.wrap(byteFrameTaille);
            bb2.order(ByteOrder.nativeOrder());
            bb2.getChar();


            byte[] byteChronoTaille = new byte[4];
            System.arraycopy(message, 55, byteChronoTaille, 0, byteChronoTaille.length);
            ByteBuffer bbChrono = ByteBuffer.wrap(byteChronoTaille);
            bbChrono.order(ByteOrder.nativeOrder());
            bbChrono.getInt();

            // H264 DATA
            // start indice h264
            byte[] indiceByte = new byte[4];
            System.arraycopy(message, 212, indiceByte, 0, indiceByte.length);
            ByteBuffer bbindice = ByteBuffer.wrap(indiceByte);
            bbindice.order(ByteOrder.nativeOrder());
            int debNALIndice = bbindice.getInt();

            byte[] trameSizeBytes = new byte[4];
            System.arraycopy(message, 326, trameSizeBytes, 0, trameSizeBytes.length);
            ByteBuffer trameSizeBuffer = ByteBuffer.wrap(trameSizeBytes);
            trameSizeBuffer.order(ByteOrder.nativeOrder());
            int trameSize = trameSizeBuffer.getInt(); //control is needed if it's big endian or little endian

            byte[] configurationByte = new byte[4];
            System.arraycopy(message, 254, configurationByte, 0, configurationByte.length);

            ByteBuffer bbConf = ByteBuffer.wrap(configurationByte);
            bbConf.order(ByteOrder.nativeOrder());
            int configurationHwidth = bbConf.getInt();

            byte[] high = new byte[4]; //high

            System.arraycopy(message, 258, high, 0, high.length);
            ByteBuffer highBuffer = ByteBuffer.wrap(high);
            highBuffer.order(ByteOrder.nativeOrder());
            int configurationHHeight = highBuffer.getInt();
            // Do not handle if unknown resolution
            if (configurationHwidth == 1280 && configurationHHeight == 720) {
                // Only 1280x720 and 1920x1080 change the flag; any other size keeps the previous
                // value.
                configurationIsHD = true;


            } else if (configurationHwidth == 1920 && configurationHHeight == 1080) {
                configurationIsHD = false;

            }



            // For example, lastConfigurationIsHD true and a 1920x1080 message set
            // configurationIsChanged to true, provided a PlayerThread exists.
            if (lastConfigurationIsHD != null
                    &&
                    lastConfigurationIsHD != configurationIsHD
                    && playerThread != null
            )
                configurationIsChanged = true;
            else configurationIsChanged = false;
            lastConfigurationIsHD = configurationIsHD;

            // The slice ends at offset 876 plus the payload index; with index 400 and size 160 it
            // copies bytes 1116 to 1275.
            byte[] h264 = new byte[trameSize];
            System.arraycopy(message, 876 + debNALIndice - trameSize , h264, 0, h264.length);
            back=bytesToHex(h264);
            if (audioPlaying == true) {

                // Limits queued audio to 10 entries, so a slow player drops data instead of
                // falling behind.
                if (audioQueue.size() <= 9)
                    audioQueue.put(h264);
            }





            // offset + 876 is the code saying -> beginning of the h264 configuration
            int frameLength = 0;
            frameLength = message.length - 876;


            byte[] header = new byte[frameLength];
            System.arraycopy(message, 876, header, 0, header.length);
            back = bytesToHex(message);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AC_DISPLAY", " Exception ::" + e.toString());
            back = null;
        }
        // Reversing, cutting before the first "10000000" and reversing again keeps the text after
        // the last "00000001" in back; for example "...00000001AB12" gives "AB12", and the prefix
        // gives "00000001AB12". If the marker is absent, indexOf returns -1 and substring throws.
        StringBuilder str = new StringBuilder(back);
        str.reverse();
        String reversed = str.toString();
        String endOfFrame = reversed.substring(0, reversed.indexOf("10000000"));
        StringBuilder str2 = new StringBuilder(endOfFrame);
        str2.reverse();
        endOfFrame = str2.toString();
        endOfFrame = "00000001" + endOfFrame;
        decodedData = hexToBytes(endOfFrame);

        // When the final segment holds this marker and back holds both parameter markers, the
        // payload becomes everything from the last "0000000165" onward. The arrays take the text
        // between the markers, which needs them in the order 67, 68, 65, or substring throws.
        if (endOfFrame.contains("0000000165") && back.lastIndexOf("0000000167") >= 0 && back.lastIndexOf("0000000168") >= 0) {



            int p_iStart = back.lastIndexOf("0000000165");
            int p_iSPS = back.lastIndexOf("0000000167");
            int p_iPPS = back.lastIndexOf("0000000168");

            decodedData = hexToBytes(back.substring(p_iStart, back.length()));
            // A parameter set that differs from the previous one releases the hold. Identical ones
            // set the hold only while a configuration change is pending, so after a resolution
            // change frames wait until new parameters arrive.
            if(lastPps != null && !lastPps.equalsIgnoreCase(back.substring(p_iPPS, p_iStart))){

                waitForNewNalUnit = false;
            } else if(lastSps != null && !lastSps.equalsIgnoreCase(back.substring(p_iSPS, p_iPPS))){
                waitForNewNalUnit = false;
            } else{
                if(configurationIsChanged) {
                    waitForNewNalUnit = true;
                }else{
                    waitForNewNalUnit = false;
                }
            }

            spsData = hexToBytes(back.substring(p_iSPS, p_iPPS));
            ppsData = hexToBytes(back.substring(p_iPPS, p_iStart));
            lastPps = back.substring(p_iPPS, p_iStart);
            lastSps = back.substring(p_iSPS, p_iPPS);

        } else {

            // Same extraction and hold rules as above, for the second family of markers.
            if (endOfFrame.contains("0000000125") && back.lastIndexOf("0000000128") >= 0 && back.lastIndexOf("0000000127") >= 0) {

                int p_iStart = back.lastIndexOf("0000000125");
                int p_iSPS = back.lastIndexOf("0000000127");
                int p_iPPS = back.lastIndexOf("0000000128");

                decodedData = hexToBytes(back.substring(p_iStart, back.length()));
                if(lastPps != null && !lastPps.equalsIgnoreCase(back.substring(p_iPPS, p_iStart))){
                    waitForNewNalUnit = false;
                } else if(lastSps != null && !lastSps.equalsIgnoreCase(back.substring(p_iSPS, p_iPPS))){
                    waitForNewNalUnit = false;
                }else{
                    if(configurationIsChanged){
                        waitForNewNalUnit = true;
                    }else {
                        waitForNewNalUnit = false;
                    }
                }
                spsData = hexToBytes(back.substring(p_iSPS, p_iPPS));
                ppsData = hexToBytes(back.substring(p_iPPS, p_iStart));
                lastPps = back.substring(p_iPPS, p_iStart);
                lastSps = back.substring(p_iSPS, p_iPPS);
            }
        }
        // Either the marker-based payload or the text after the last "00000001", with that prefix
        // put back.
        return decodedData;
    }



    /**
     * Each byte becomes two uppercase hex digits, high nibble first; the & 0xFF makes byte -1 give
     * "FF" rather than a negative index.
     */
    public String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * An odd-length string gets a leading zero, so "ABC" becomes "0ABC" and then {0x0A, 0xBC}; any
     * non-hex character makes parseInt throw NumberFormatException.
     */
    private byte[] hexToBytes(String hexString) {
        if ( hexString.length() % 2 != 0){
            hexString= "0"+hexString;
        }

        byte[] data = new byte[hexString.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int index = i * 2;
            data[i] = (byte) Integer.parseInt(hexString.substring(index, index + 2), 16);
        }
        return data;
    }



    /**
     * Reads the reported bytes out of the output buffer when it has enough remaining, then
     * releases it without rendering; either way the buffer goes back to the codec undisplayed.
     */
    @TargetApi(16)
    private void releaseOutputBuffer(MediaCodec codec, ByteBuffer[] outputBuffers, int index, MediaCodec.BufferInfo bufferInfo) {
        if (Build.VERSION.SDK_INT >= 16) {
            ByteBuffer buffer = outputBuffers[index];
            if (bufferInfo.size <= buffer.remaining()) {
                buffer.get(new byte[bufferInfo.size]);
                codec.releaseOutputBuffer(index, false);
            } else {
                codec.releaseOutputBuffer(index, false);
            }
        }
    }

    /**
     * Uses the per-index getter from API 21 and otherwise indexes the full input buffer array.
     */
    private ByteBuffer getInputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= 21) {
           return codec.getInputBuffer(index);
        } else {
          return codec.getInputBuffers()[index];


        }
    }

}
