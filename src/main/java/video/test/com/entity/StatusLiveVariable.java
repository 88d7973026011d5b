package video.test.com.entity;

/**
 * Whether a player's live video is available, with one listener told of each change. The player
 * sets it from its decoding thread, so onChange runs off the UI thread.
 */
public class StatusLiveVariable {

    public interface ChangeListener {
        void onChange();
    }

    private volatile boolean liveAvailable = false;
    private volatile ChangeListener listener;

    public boolean isLiveAvailable() {
        return liveAvailable;
    }

    public void setLiveAvailable(boolean liveAvailable) {
        this.liveAvailable = liveAvailable;
        if (listener != null) listener.onChange();
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }
}
