package com.android.galravik.msgpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.android.galravik.PushMsgActivity;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.network.GetPushMessage;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推送消息服务：定时向服务器询问新消息，新消息以通知显示，点击后打开 PushMsgActivity
 */
public class PushMsgService extends Service {

	/** 是否由推送通知打开 */
	public static boolean FROMPUSH = false;
	/** 询问间隔 */
	private static final long INTERVAL = 30 * 60 * 1000;

	private final Handler handler = new Handler();
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			getPushMessage();
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(poll);
		handler.post(poll);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	private void getPushMessage() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		new GetPushMessage(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onFinished(GalraVikNetResponse response) {
				String[] msg = (String[]) response.result;
				// 同一条消息只通知一次
				if (msg != null && !msg[0].equals(Preference.getPushMSGID(PushMsgService.this))) {
					Preference.setPushMSGID(PushMsgService.this, msg[0]);
					showNotification(msg[0], msg[1]);
				}
			}

			@Override
			public void onException(GalraVikNetException e) {
			}

			@Override
			public void onCanceled() {
			}
		}, time, Constant.IMEI).execute();
	}

	private void showNotification(String id, String content) {
		Intent intent = new Intent(this, PushMsgActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		intent.putExtra("pushMsg", content);
		PendingIntent pending = PendingIntent.getActivity(this, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_layout);
		views.setImageViewResource(R.id.notification_content_img, android.R.drawable.ic_dialog_info);
		views.setTextViewText(R.id.notification_content_title, getString(R.string.app_name));
		views.setTextViewText(R.id.notification_content_msg, content);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContent(views)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		FROMPUSH = true;
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id.hashCode(), notification);
	}
}
