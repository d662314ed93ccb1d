/*
 * Turns push messages into stored and displayed notifications for a logged-in user, and sends
 * refreshed FCM tokens to the server. For each data message without a "sendbird" key,
 * onMessageReceived parses the JSON in the "body" entry and maps its url to a type, id and market.
 * It saves a Pushs row through the Room database held in db, reads back the user's last push, and
 * builds a notification whose tap opens an activity chosen by that type. db is built lazily on the
 * first message and closed in onDestroy. The sound setting drives both the notification sound and
 * the channel importance, and the show-push setting decides whether anything is displayed.
 */
package com.meldanor.speedgo.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.room.Room;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.NoticeViewActivity;
import com.meldanor.speedgo.activities.UseQuestionViewActivity;
import com.meldanor.speedgo.roomdata.AppDatabase;
import com.meldanor.speedgo.roomdata.PushDao;
import com.meldanor.speedgo.roomdata.Pushs;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Shared singleton used here for login state, the login id, the server token and the sound and
     * show-push settings.
     */
    private Constants _constants = Constants.getInstance();

    AppDatabase db;
    PushDao pushDao;


    /**
     * Only the day is kept in each stored push; this formatter is used only in onMessageReceived.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Reassigned for every handled message; it holds the parsed "body" JSON.
     */
    JSONObject jsonObject;
    @Override
    public void onNewToken(String s) {
        Constants.debug("onNewToken: "+s);
        // A token that arrives while logged out is not sent or stored here.
        if (_constants.getIsLogin(this)) {
            addFcmToken(s);
        }
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The preferences object is replaced on every message before any setting is read below.
        _constants.preferences = getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        if(!_constants.getIsLogin(this)){
            return;
        }

        Constants.debug("FCM getData title : "+remoteMessage.getData().get("title"));
        Constants.debug("FCM getData body : "+remoteMessage.getData().get("body"));
        Constants.debug("FCM getData tag : "+remoteMessage.getData().get("tag"));
        Constants.debug("FCM getFrom : "+remoteMessage.getFrom());
        Constants.debug("FCM getNotification : "+remoteMessage.getNotification());


        try{
            // Messages carrying a "sendbird" key are skipped completely: no row is stored and no
            // notification is shown.
            if(!remoteMessage.getData().containsKey("sendbird")) {
                // The body must be a JSON string with url, title and content keys; a missing key
                // throws, and the catch at the end drops the message.
                jsonObject = new JSONObject(remoteMessage.getData().get("body"));
                String url = jsonObject.getString("url");
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                Date now = new Date();
                String date = sdf.format(now);
                String type = "", id = "", market = "";
                if (url.contains("notice")) {
                    id = url.replace("speedgo://notice?id=", "");
                    type = "notice";
                }
                if (url.contains("order")) {
                    market = url.replace("speedgo://order?market=", "");
                    type = "order";
                }
                if (url.contains("renew")) {
                    id = url.replace("speedgo://renew?id=", "");
                    type = "renew";
                }
                // tab links carry the tab index first and, when "state" is present, a sub list index from position 8
                if (url.contains("tab")) {
                    market = "ss";
                    String temp = url.replace("speedgo://tab?index=", "");
                    String temp2 = "";
                    if (temp.contains("state")) {
                        type = temp.substring(0, 1);
                        temp2 = temp.substring(8);
                    }
                    // Index 2 maps only when the sub index is 1 to 5; otherwise type stays "2" and
                    // matches no intent branch below.
                    if (type.equals("1")) {
                        type = "mybox_send";
                    } else if (type.equals("2")) {
                        if (temp2.equals("1")) {
                            type = "send_list_update";
                        } else if (temp2.equals("2")) {
                            type = "stop_sell_list_soldout";
                        } else if (temp2.equals("3")) {
                            type = "price_list_update";
                        } else if (temp2.equals("4")) {
                            type = "soldout_list_resum";
                        } else if (temp2.equals("5")) {
                            type = "error_list_send";
                        }
                    } else if (type.equals("3")) {
                        type = "order";
                    } else if (type.equals("4")) {
                        type = "question";
                    }

                }
                Constants.debug(title);
                Constants.debug(content);

                // The database instance is built once and reused. The insert and read-back
                // below run synchronously in this call.
                if (db == null) {
                    db = Room.databaseBuilder(this,
                                    AppDatabase.class, "AppDatabase")
                            .allowMainThreadQueries()
                            .build();
                }
                // The row is inserted and then read back synchronously. The last push for this
                // user supplies the type used for routing and getNo(), which later becomes the
                // notification id.
                pushDao = db.pushDao();
                Pushs push = new Pushs();
                push.setType(type);
                push.setDate(date);
                push.setId(id);
                push.setMarket(market);
                push.setTitle(title);
                push.setContent(content);
                push.setIs_read(false);
                push.setUser_id(_constants.getLoginId(this));
                pushDao.insert(push);
                Pushs temp = pushDao.getLastPush(_constants.getLoginId(this));
                // If no branch matches, intent stays null and the putExtra below throws. The row
                // is already stored, and the catch ends the call with no notification.
                Intent intent = null;
                if (temp.getType().equals("notice")) {
                    intent = new Intent(this, NoticeViewActivity.class);
                    intent.putExtra("id", temp.getId());
                } else if (temp.getType().equals("order") || temp.getType().equals("mybox_send") || temp.getType().equals("send_list_update") || temp.getType().equals("stop_sell_list_soldout") || temp.getType().equals("price_list_update")
                        || temp.getType().equals("soldout_list_resum") || temp.getType().equals("error_list_send") || temp.getType().equals("question")) {
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("type", temp.getType());
                    intent.putExtra("market", temp.getMarket());
                } else if (temp.getType().equals("renew")) {
                    intent = new Intent(this, UseQuestionViewActivity.class);
                    intent.putExtra("id", temp.getId());
                }
                intent.putExtra("from", "push");
                // A random request code keeps each push's PendingIntent separate, so a later push
                // does not overwrite an earlier one's extras, since extras alone don't make
                // PendingIntents distinct.
                int no = new Random().nextInt();
                Constants.debug("----------------" + no);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions, and
                // the intent needs no later changes.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, no /* Request code */, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Channel ID")
                        .setSmallIcon(R.mipmap.icon)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setSound(_constants.getIsSound(this) ? defaultSoundUri : null)
                        .setContentIntent(pendingIntent);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 26 a notification only shows on an existing channel. The importance
                // here follows the sound setting at the time the channel is created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel;
                    String channelName = getResources().getString(R.string.app_name);
                    if(_constants.getIsSound(this)) {
                        channel = new NotificationChannel("Channel ID", channelName, NotificationManager.IMPORTANCE_HIGH);
                    }else{
                        channel = new NotificationChannel("Channel ID", channelName, NotificationManager.IMPORTANCE_LOW);
                    }
                    notificationManager.createNotificationChannel(channel);
                }
                // The push is stored even when showing notifications is turned off.
                if(_constants.getIsShowPush(this)) {
                    notificationManager.notify((int) temp.getNo(), notificationBuilder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The database built for this service's messages is closed with it.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Posts the token as form field "android_token" with a Bearer header built from the stored
     * server token. enqueue runs the call off the caller's thread, and the callbacks only log.
     */
    private void addFcmToken(String token) {
        final HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/api/v1/fcm_token").newBuilder();

        final String url = urlBuilder.build().toString();

        Constants.debug(url);

        FormBody body = new FormBody.Builder()
                .add("android_token", token)
                .build();


        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();


        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        String jsonData = response.body().string();
                        Constants.debug(jsonData);
                        // A body containing "errors" ends handling. Otherwise the body is parsed
                        // as a JSON object, and any parse error goes to the catch.
                        if (jsonData.contains("errors")) {
                            return;
                        }

                        JSONObject result = new JSONObject(jsonData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return, so the response is always
                    // released.
                    response.close();
                }
            }
        });
    }




}
