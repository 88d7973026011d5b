/*
 * Starts the CloudStandIn server once for the class and gets a session id by logging in through
 * JSONParser. It then runs the app's request tasks against that server, blocking on get() for each
 * result. One test checks the order and fields of the account's cameras. The other opens a play
 * session and checks that keep succeeds before close and fails after it.
 */
package com.fenvato.camera.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CloudStandIn;

/** The app's own request classes against the cloud stand-in (stubs/standin) the -Pstandin build points at. */
@RunWith(RobolectricTestRunner.class)
public class CloudStandInTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity to use
     * as the Context for the requests and SessionManager.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Static and run once, so both tests share one server, which is up before any test body runs.
     */
    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    /**
     * Logs in with a GET query string and reads data.idSession. Each call opens a new session.
     */
    private static String logIn() throws Exception {
        return new JSONParser().getJsonResponse(Constant.BaseUrl + "SPECIFIC_V1/openSession?login=" + CloudStandIn.LOGIN
                + "&password=" + CloudStandIn.PASSWORD).getJSONObject("data").getString("idSession");
    }

    @Test
    public void cameraListOfTheLoggedInAccountComesSiteBySite() throws Exception {
        String url = Constant.BaseUrl + "CameraUsers/GetCameraListByUser?sessionId=" + logIn();
        // get() blocks the test thread until the task finishes, then returns its list of cameras.
        ArrayList<CameraPar> cameras = new GetUserCamerasRequestServer(activity, "true", new ProgressDialog(activity)).execute(url).get();
        List<String> names = new ArrayList<>();
        // Joins name, status and PTZ flag into one string per camera, so a single assertion checks
        // both the order and the fields of every camera.
        for (CameraPar c : cameras) names.add(c.getName() + "/" + c.getCameraStatus() + "/" + c.getCameraPTZEnable());
        assertEquals(Arrays.asList("Garden/1/1", "Garage/1/0", "Shop entrance/0/0", "Stock room/1/0", "Doorbell/1/0"), names);
    }

    @Test
    public void playSessionIsKeptUntilItIsClosed() throws Exception {
        // The id is stored and read back through SessionManager, so the session used below is the
        // one SessionManager hands out.
        new SessionManager(activity).putSessionId(logIn());
        String session = new SessionManager(activity).getSessionId();
        // The first element of the returned array is used as the play session id.
        String[] opened = new MutliCamSessionRequestServer(activity, "open", new ProgressDialog(activity), Constant.BaseUrl)
                .execute(Constant.BaseUrl + "play/openPlaySession?sessionId=" + session + "&cameraId=2001&stream_type=sdkv2").get();
        // Keeps %s for the operation name, so keep and close address the same session and play
        // session.
        String play = "play/%s?sessionId=" + session + "&sessionPlayId=" + opened[0];

        // The keep, close, keep order matters: the final keep must come after the close to get ko.
        assertArrayEquals(new String[]{"ok", "ok"}, new SessionRequestsServer(activity, "keep").execute(Constant.BaseUrl + String.format(play, "KeepSession")).get());
        assertArrayEquals(new String[]{"ok", "ok"}, new SessionRequestsServer(activity, "close").execute(Constant.BaseUrl + String.format(play, "ClosePlaySession")).get());
        assertArrayEquals(new String[]{"ko", "ko"}, new SessionRequestsServer(activity, "keep").execute(Constant.BaseUrl + String.format(play, "KeepSession")).get());
    }
}
