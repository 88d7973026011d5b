package video.test.com.constants;

/**
 * Result codes of the live player (AC_DISPLAY, AC_DISPLAY_1): AC_PLAYER_ERROR_CODE_OK on success,
 * a negative code for each way a call can be refused.
 */
public class Constant {

    public static final int AC_PLAYER_ERROR_CODE_OK = 0;
    /** Pause asked while no stream is playing. */
    public static final int AC_PLAYER_ERROR_CODE_NOT_INITIALIZED = -1;
    /** Start/resume asked while the stream (or the audio) is already running. */
    public static final int AC_PLAYER_ERROR_CODE_ALREADY_INITIALIZED = -2;
    /** Stop asked while the stream (or the audio) is already stopped. */
    public static final int AC_PLAYER_ERROR_CODE_ALREADY_STOPPED = -3;
    /** The talk-to-camera socket may not be opened. */
    public static final int AC_PLAYER_ERROR_OPEN_SOCKET = -4;
    /** The talk-to-camera socket may not be closed. */
    public static final int AC_PLAYER_ERROR_CLOSE_SOCKET = -5;
}
