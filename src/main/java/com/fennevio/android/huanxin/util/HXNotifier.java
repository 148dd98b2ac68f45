package com.fennevio.android.huanxin.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.huanxin.ChatAllHistoryActivity;
import com.fennevio.android.util.SharedPreferUtil;

/**
 * 新消息提醒：按消息设置（新消息提醒、声音、振动）在通知栏提示，并通知新消息监听者
 */
public class HXNotifier {
	private static final int NOTIFY_ID = 341;
	private static HXNotifier instance;

	public static HXNotifier getInstance() {
		if (instance == null) {
			instance = new HXNotifier();
		}
		return instance;
	}

	public void onNewMsg(EMMessage message) {
		Context context = MyApplication.getInstance();
		NewsNoticeManager.getInstance().notifyNewMsg(message);
		// 与 NewsSettingActivity 的开关同名同默认值
		if (!SharedPreferUtil.getBoolean(context, "newssetting_newswakeup_checkbox", true)) {
			return;
		}
		boolean bell = SharedPreferUtil.getBoolean(context, "newssetting_bell_checkbox", true);
		boolean shake = SharedPreferUtil.getBoolean(context, "newssetting_shake_checkbox", true);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 通道的声音和振动建好后不能再改，所以每种开关组合用一个通道
			String channelId = "hx_msg" + (bell ? "_bell" : "") + (shake ? "_shake" : "");
			NotificationChannel channel = new NotificationChannel(channelId, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT);
			if (!bell) {
				channel.setSound(null, null);
			}
			channel.enableVibration(shake);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
			int defaults = 0;
			if (bell) {
				defaults |= Notification.DEFAULT_SOUND;
			}
			if (shake) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
			builder.setDefaults(defaults);
		}
		Intent intent = new Intent(context, ChatAllHistoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		String from = message.getFrom() == null ? "" : message.getFrom();
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle("新消息")
				.setContentText(from + "：" + message.getText())
				.setTicker(from + "：" + message.getText())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(NOTIFY_ID, builder.getNotification());
	}
}
