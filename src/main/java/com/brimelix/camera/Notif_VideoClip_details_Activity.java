package com.brimelix.camera;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.GetAlarmFromIdEvent;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Details of one alarm's video clip: camera, date, description and picture, and a button that plays
 * the clip in VideoClipPlayer. The alarm list passes the clip as video, thumbnail_video and
 * date_event, the clip grid as locationInCloud, imagecloud and dateDebut. A push notification
 * (isFromNotif "true") passes only the event and camera ids, so the clip is fetched with
 * SDK_V2/GetAlarmFromIdEvent.
 */
public class Notif_VideoClip_details_Activity extends AppCompatActivity {
    String TAG = "Notif_VideoClip_details";
    ImageButton back_btn;
    TextView tv_camera_name, tv_date_event, tv_description;
    ImageView iv_thumbnail;
    Button btn_play_video;
    SessionManager session;
    String video, thumbnail, date_event, description, cameraname, title, id_videoclip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_videoclip_details);
        session = new SessionManager(this);

        back_btn = (ImageButton) findViewById(R.id.back_btn);
        tv_camera_name = (TextView) findViewById(R.id.tv_camera_name);
        tv_date_event = (TextView) findViewById(R.id.tv_date_event);
        tv_description = (TextView) findViewById(R.id.tv_description);
        iv_thumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        btn_play_video = (Button) findViewById(R.id.btn_play_video);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lire_video();
            }
        });

        Bundle extras = getIntent().getExtras();
        // The notification puts the camera name in the nested bundle, the clip grid as an extra.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        cameraname = extras.getString("cameraname", bundle != null ? bundle.getString("cameraname") : null);

        if ("true".equals(extras.getString("isFromNotif"))) {
            charger_alarme(extras.getString("string_eventID"), extras.getString("string_cameraID"));
        } else {
            video = extras.getString("video", extras.getString("locationInCloud"));
            thumbnail = extras.getString("thumbnail_video", extras.getString("imagecloud"));
            date_event = extras.getString("date_event", extras.getString("dateDebut"));
            description = extras.getString("description");
            title = extras.getString("title");
            id_videoclip = extras.getString("id");
            afficher_details();
        }
    }

    private void charger_alarme(String eventId, String cameraId) {
        String url = Constant.BaseUrl + "SDK_V2/GetAlarmFromIdEvent?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION);
        new GetAlarmFromIdEvent(this, eventId, cameraId) {
            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                super.onPostExecute(result);
                Log.e(TAG, "GetAlarmFromIdEvent result = " + result);
                if (result != null && "200".equals(result.get("http-code"))) {
                    video = result.get("video");
                    thumbnail = result.get("thumbnail_video");
                    date_event = result.get("date_event");
                    description = result.get("description");
                    id_videoclip = result.get("video_clip_id");
                    // As in the notification that opens VideoClipPlayer, the clip id is its title.
                    title = id_videoclip;
                    afficher_details();
                } else {
                    Toast.makeText(Notif_VideoClip_details_Activity.this, R.string.error_getting_result, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(url);
    }

    private void afficher_details() {
        tv_camera_name.setText(cameraname);
        tv_date_event.setText(date_event);
        tv_description.setText(description);
        if (thumbnail != null && !thumbnail.isEmpty()) {
            Picasso.get().load(thumbnail).into(iv_thumbnail);
        }
        // Header rows of the alarm list carry no clip, so there is nothing to play.
        btn_play_video.setVisibility(video != null && !video.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void lire_video() {
        Intent intent = new Intent(Notif_VideoClip_details_Activity.this, VideoClipPlayer.class);
        intent.putExtra("locationInCloud", video);
        intent.putExtra("title", title);
        intent.putExtra("dateDebut", date_event);
        intent.putExtra("id", id_videoclip);
        intent.putExtra("cameraname", cameraname);
        startActivity(intent);
    }
}
