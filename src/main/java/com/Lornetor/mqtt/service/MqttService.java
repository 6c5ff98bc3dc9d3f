package com.Lornetor.mqtt.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Push;
import com.Lornetor.mqtt.impl.MqttConnectOptions;
import com.Lornetor.mqtt.impl.MqttException;
import com.Lornetor.mqtt.impl.MqttMessage;
import com.Lornetor.mqtt.impl.MqttPersistenceException;
import com.Lornetor.mqtt.impl.MqttTopic;
import com.Lornetor.mqtt.impl.paho.PahoMqttClientFactory;
import com.Lornetor.mqtt.interfaces.IMqttCallback;
import com.Lornetor.mqtt.interfaces.IMqttClient;
import com.Lornetor.mqtt.interfaces.IMqttClientFactory;
import com.Lornetor.mqtt.interfaces.IMqttConnectOptions;
import com.Lornetor.mqtt.interfaces.IMqttMessage;
import com.Lornetor.mqtt.interfaces.IMqttPersistence;
import com.Lornetor.mqtt.interfaces.IMqttTopic;
import com.Lornetor.realm.Channel;
import com.Lornetor.realm.Mqtt;
import com.Lornetor.realm.RealmUtils;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.main.TabActivity_;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MQTT Service provides MQTT protocol.
 * It is responsible for connecting to the MQTT broker, subscribing
 * to the user's topics, sending PINGs
 * to the MQTT broker
 * and receiving published messages.
 */
public class MqttService extends Service implements IMqttCallback, MqttManager.InternalPushListener {
	class NetConnReceiver extends BroadcastReceiver {
		private NetConnReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The partial wake lock keeps the CPU awake while this decides whether to restart.
			// doStart only queues the connect, so the lock is released before the connect itself
			// runs.
			PowerManager.WakeLock wl = ((PowerManager)
					getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MQTT");
			wl.acquire();

			CLog.w("onReceive: isOnline()=" + isOnline() + ", isConnected()=" + isConnected());
			if ( isOnline() && !isConnected() ) {
				doStart(null, -1);
			}

			wl.release();
		}
	}

	public class PingSender extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ( isOnline() && !isConnected() ) {
				CLog.w("onReceive: isOnline()=" + isOnline() + ", isConnected()=" + isConnected());
				doStart(null, -1);
			}else if( !isOnline() ) {
				CLog.d("Waiting for network to come online again");
			}else {
				try {
					mqttClient.ping();
				}catch (MqttException e) {
					CLog.e("ping failed - MQTT exception", e);

					// assume the client connection is broken - trash it
					try {
						// The failed client is disconnected but not set to null. doStart below
						// reuses it and connects it again.
						mqttClient.disconnect();
					} catch (MqttPersistenceException e1) {
						CLog.e("disconnect failed - persistence exception", e1);
					}catch (MqttException e1) {
						CLog.e("disconnect failed - mqtt exception", e1);
					}

					CLog.w("onReceive: MqttException=" + e);
					doStart(null, -1);
				}
			}

			// start the next keep alive period
			scheduleNextPing(keepAliveSeconds);
		}
	}

	public class LocalBinder<S> extends Binder {
		/**
		 * The weak reference keeps clients that hold the binder from keeping the service alive.
		 */
		private WeakReference<S> mService;
		public LocalBinder(S service) {
			mService = new WeakReference<S>(service);
		}
		public S getService() {
			return mService.get();
		}
		public void close() {
			mService = null;
		}
	}

	public static final String APP_ID = "com.qonect.services.mqtt";

	// the broadcast receiver to pass connection status updates to the app
	public static final String MQTT_STATUS_INTENT = "com.qonect.services.mqtt.STATUS";
	public static final String MQTT_STATUS_MSG = "com.qonect.services.mqtt.STATUS_MSG";
	public static final String MQTT_STATUS_CODE = "com.qonect.services.mqtt.STATUS_CODE";

	// the broadcast receiver for received messages from the broker
	public static final String MQTT_MSG_RECEIVED_INTENT = "com.qonect.services.mqtt.MSGRECVD";
	public static final String MQTT_MSG_RECEIVED_TOPIC = "com.qonect.services.mqtt.MSGRECVD_TOPIC";
	public static final String MQTT_MSG_RECEIVED_MSG = "com.qonect.services.mqtt.MSGRECVD_MSG";

	// the intent to publish a message to a topic
	public static final String MQTT_PUBLISH_MSG_INTENT = "com.qonect.services.mqtt.SENDMSG";
	public static final String MQTT_PUBLISH_MSG_TOPIC = "com.qonect.services.mqtt.SENDMSG_TOPIC";
	public static final String MQTT_PUBLISH_MSG = "com.qonect.services.mqtt.SENDMSG_MSG";

	// the broadcast action used to trigger keep alive pings
	public static final String MQTT_PING_ACTION = "com.qonect.services.mqtt.PING";

	// constants used by status bar notifications
	public static final int MQTT_NOTIFICATION_ONGOING = 1;
	public static final int MQTT_NOTIFICATION_UPDATE = 2;

	// intent extras
	public static final String INTENT_SUBSCRIBE_SCHOOLS = "subscribe_schools";
	public static final String INTENT_USER_ID = "user_id";
	public static final String INTENT_JOINED_CLASSES = "joined_classes";

	public static final String SCHOOL_HOST_PREFIX = "/schools/";
	public static final String CLASS_HOST = "/classes/";
	public static final String USER_HOST = "/users/";

	public static final String HOTLINE_ALL = "/all";

	public static final String SCHOOL_HOST_SUFFIX = "/notice";
	public static final String USER_INVITATION_SUFFIX = "/invitation";
	public static final String USER_FRIEND_REQUEST_SUFFIX = "/friend_request";
	public static final String USER_MENTION_SUFFIX = "/mention";

	private static String LANGUAGE = "";

	// Maximum length of the MQTT client id.
	public static final int MAX_MQTT_CLIENTID_LENGTH = 22;

	// MQTT internal statuses

	/**
	 * Possible status' of the MQTT connection.
	 */
	public enum ConnectionStatus {
		/**
		 * Order matters, because broadcastServiceStatus sends the ordinal of these constants as
		 * the status code.
		 */
		INITIAL
		/**
		 * The client is attempting to connect.
		 */, CONNECTING
		/**
		 * The client is connected and ready for use.
		 */, CONNECTED
		/**
		 * The connection was lost because the device has not network available.
		 */, NOTCONNECTED_WAITINGFORINTERNET
		/**
		 * The client has been instructed to disconnect.
		 */, NOTCONNECTED_USERDISCONNECT
		/**
		 * The connection was lost because the user's data is not allowed in the background.
		 */, NOTCONNECTED_DATADISABLED
		/**
		 * The connection has been lost or could not be established.
		 */, NOTCONNECTED_UNKNOWNREASON
	}

	// status of MQTT client connection
	private ConnectionStatus connectionStatus = ConnectionStatus.INITIAL;
	private Timestamp connectionStatusChangeTime;

	// MQTT constants
	private List<IMqttTopic> topics = new ArrayList<IMqttTopic>();
	private int brokerPortNumber = 1883;
	private IMqttPersistence usePersistence = null;
	private boolean cleanStart = true;
	private String username = "MQTT_USERNAME_PLACEHOLDER";
	private char[] password = "MQTT_PASSWORD_PLACEHOLDER".toCharArray();
	private short keepAliveSeconds = 25 * 60;

	// MQTT client
	private String mqttClientId = null;			// This is the unique identifier of this client at the broker
	private IMqttClient mqttClient = null;

	private IMqttClientFactory mqttClientFactory;

	private MqttManager manager;

	private BroadcastReceiver mTopicReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CLog.e("topic receiver!!");
			ViewUtils.printInent(intent);
			// On a locale change this rebuilds all topics, because the language prefix in front of
			// each topic changes.
			startMqtt(intent, 0);
		}
	};

	/**
	 * A binder that allows access to this service.
	 */
	private LocalBinder<MqttService> mBinder;
	private ExecutorService executor;

	/**
	 * Called in response to a change in network connection - after losing a
	 * connection to the server, this allows us to wait until we have a usable
	 * data connection again
	 */
	private NetConnReceiver netConnReceiver;

	/**
	 * Called when the service is created - initializes the binder, the MQTT client factory and the executor.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		Log.e("mymy", "onCreate");

		changeStatus(ConnectionStatus.INITIAL);

		mBinder = new LocalBinder<MqttService>(this);

		mqttClientFactory = new PahoMqttClientFactory();

		// Create random keep alive time period with offset<=600 seconds
		keepAliveSeconds += (new Random()).nextInt(600);

		executor = Executors.newFixedThreadPool(3);
	}

	@Override
	public void onMqttManagerResult(final MqttManager.PushType pushType, Push push) {
		Realm mRealm = Realm.getInstance(Apps.RealmConf);
		// All channel edits for one push happen in a single Realm transaction. It is committed
		// before the close below.
		mRealm.beginTransaction();
		Mqtt mqtt = mRealm.where(Mqtt.class).findFirst();
		RealmList<Channel> channels = mqtt.getChannels();
		switch(pushType) {
			case JOIN_CLASS:
				channels.add(RealmUtils.getClassChannel(CLASS_HOST, push));
				channels.add(RealmUtils.getSchoolChannel(SCHOOL_HOST_PREFIX, SCHOOL_HOST_SUFFIX, push));
				break;
			case WITHDRAW_CLASS: {
				int index = RealmUtils.findClassChannel(channels, push);
				if(index != -1) channels.remove(index);
				break;
			}
			case CLOSE_CLASS: {
				int index = RealmUtils.findClassChannel(channels, push);
				if(index != -1) channels.remove(index);
				break;
			}
			case CHANGE_CLASS_ROLE: {
				// The entry is removed before the new one is added, so a role change replaces the
				// class channel instead of adding a second one. A return of -1 means no matching
				// channel was stored.
				int index = RealmUtils.findClassChannel(channels, push);
				if(index != -1) channels.remove(index);
				channels.add(RealmUtils.getClassChannel(CLASS_HOST, push));
				break;
			}
			case CLASS_NOTIFICATION_ON: {
				int index = RealmUtils.findClassChannel(channels, push);
				if(index != -1) channels.remove(index);
				channels.add(RealmUtils.getClassChannel(CLASS_HOST, push));
				break;
			}
			case CLASS_NOTIFICATION_OFF: {
				int index = RealmUtils.findClassChannel(channels, push);
				if(index != -1) channels.remove(index);
				Session.sharedManager().clearClasses();
				break;
			}
			case INVITATION_NOTIFICATION_ON: {
				int index = RealmUtils.findChannel(USER_INVITATION_SUFFIX, channels, push);
				if(index != -1) channels.remove(index);
				channels.add(RealmUtils.getChannel(mRealm ,"/users/" + Session.sharedManager().getUserId() + "/invitation"));
				Session.sharedManager().getUser().setNotificationSettingForClassInvitation(true);
				break;
			}
			case INVITATION_NOTIFICATION_OFF: {
				int index = RealmUtils.findChannel(USER_INVITATION_SUFFIX, channels, push);
				if(index != -1) channels.remove(index);
				Session.sharedManager().getUser().setNotificationSettingForClassInvitation(false);
				break;
			}
			case FRIEND_NOTIFICATION_ON: {
				int index = RealmUtils.findChannel(USER_FRIEND_REQUEST_SUFFIX, channels, push);
				if(index != -1) channels.remove(index);
				channels.add(RealmUtils.getChannel(mRealm, "/users/" + Session.sharedManager().getUserId() + "/friend_request"));
				Session.sharedManager().getUser().setNotificationSettingForFriend(true);
				break;
			}
			case FRIEND_NOTIFICATION_OFF: {
				int index = RealmUtils.findChannel(USER_FRIEND_REQUEST_SUFFIX, channels, push);
				if(index != -1) channels.remove(index);
				Session.sharedManager().getUser().setNotificationSettingForFriend(false);
				break;
			}
			case MENTION_NOTIFICATION_ON: {
				int index = RealmUtils.findChannel(USER_MENTION_SUFFIX, channels, push);
				if(index != -1) channels.remove(index);
				channels.add(RealmUtils.getChannel(mRealm, "/users/" + Session.sharedManager().getUserId() + "/mention"));
				Session.sharedManager().getUser().setNotificationSettingForMention(true);
				break;
			}
			case MENTION_NOTIFICATION_OFF: {
				int index = RealmUtils.findChannel(USER_MENTION_SUFFIX, channels, push);
				if(index != -1) channels.remove(index);
				Session.sharedManager().getUser().setNotificationSettingForMention(false);
				break;
			}
			case SUBSCRIBE_SCHOOL: {
				channels.add(RealmUtils.getSchoolChannel(SCHOOL_HOST_PREFIX, SCHOOL_HOST_SUFFIX, push));
				break;
			}
			case UNSUBSCRIBE_SCHOOL: {
				int index = RealmUtils.findSchoolChannel(channels, push);
				if(index != -1) channels.remove(index);
				break;
			}
			case DELETE_ACCOUNT:
				mRealm.delete(Mqtt.class);
				break;
			default:
				break;
		}
		mRealm.commitTransaction();
		mRealm.close();
		CLog.e("internal type : " + pushType.name());
		// The restart runs after the commit, so startMqtt reads the updated channel list. For
		// DELETE_ACCOUNT the service stops instead of subscribing again.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				if(pushType == MqttManager.PushType.DELETE_ACCOUNT) {
					stopSelf();
				} else {
					startMqtt(null, 0);
				}
			}
		});
	}

	private void initTopicReceiver() {
		try {
			// unregisterReceiver throws when the receiver is not registered yet. The finally block
			// still runs after the return in catch, so the locale receiver always ends up
			// registered exactly once.
			unregisterReceiver(mTopicReceiver);
		}catch (Exception e) {
			CLog.e("registScreenOnBR Exception - " + e.getMessage());
			return;
		}finally {
			IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
			registerReceiver(mTopicReceiver, filter);
		}
	}

	private void initSession() {
		if(Session.sharedManager() == null) {
			Session.with(this);
		}
	}

	/**
	 * Called just after the service is started - kicks off the intent handling thread.
	 *
	 * @param intent
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("mymy", "call onStartCommand: intent=" + intent + ", flags=" + flags + ", startId=" + startId);
		ViewUtils.printInent(intent);

		manager = MqttManager_.getInstance_(this);
		manager.setListener(this);

		initTopicReceiver();

		initSession();

		// This cancels the restart alarm that onDestroy may have registered. The intent and
		// request code here match registAlarm, so the cancel finds that alarm.
		unregistAlarm();

		int retVal = START_NOT_STICKY;
		// After a logout the service stops and asks not to be restarted.
		if(Session.sharedManager().isSharedLogout()) {
			stopSelf();
			retVal = START_NOT_STICKY;
		} else {
			startMqtt(intent, startId);
			retVal = super.onStartCommand(intent, flags, startId);
		}

		return retVal;
	}

	private String getLanguage() {
		String lang = getResources().getConfiguration().locale.getLanguage();
		String country = getResources().getConfiguration().locale.getCountry();
		if("zh".equalsIgnoreCase(lang) && "cn".equalsIgnoreCase(country)) {
			// For example, zh_CN becomes "zh_cn" and then "zh-cn".
			return getResources().getConfiguration().locale.toString().toLowerCase(Locale.US).replace("_", "-");
		} else {
			return "en-hk";
		}
	}

	private synchronized void startMqtt(Intent intent, int startId) {
		// The prefix is "/zh-cn" for a zh_CN locale and "/en-hk" for every other locale. Every
		// topic and every match in broadcastReceivedMessage uses it.
		LANGUAGE = "/" + getLanguage();
		// This must run before topics.clear(), because disconnectFromBroker unsubscribes whatever
		// is in topics at that moment. It also sets mqttClient to null, so doStart below builds a
		// fresh client.
		disconnectFromBroker();
		topics.clear();
		Realm mRealm = Realm.getInstance(Apps.RealmConf);
		RealmList<Channel> channels;
		if(intent != null && intent.hasExtra("user_id")) {
			channels = RealmUtils.updateChannels(mRealm, intent);
		} else {
			channels = RealmUtils.getChannels(mRealm);
		}
		mRealm.close();

		for(int i = 0; i < channels.size(); i++) {
			Channel channel = channels.get(i);
			// Only the first stored channel is subscribed at QoS 2; every later channel, the
			// hotline and the role topic use QoS 1.
			if(i == 0) {
				topics.add(new MqttTopic(LANGUAGE + channel.getChannel(), 2));
			} else {
				topics.add(new MqttTopic(LANGUAGE + channel.getChannel(), 1));
			}
		}

		topics.add(new MqttTopic(LANGUAGE + HOTLINE_ALL, 1));
		topics.add(new MqttTopic(LANGUAGE + "/" + Session.sharedManager().getSharedRole(), 1));

		CLog.e("--------------");
		for(IMqttTopic topic : topics) {
			CLog.e("topic name : " + topic.getName());
		}
		CLog.e("topics.size : " + topics.size());
		CLog.e("--------------");

		doStart(intent, startId);
	}

	private void unregistAlarm() {
		Intent intent = new Intent(this, MqttService.class);
		intent.setAction("action.RESTART.MQTT_SERVICE");
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);

		// 스케줄링 서비스 획득
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// 기존에 동록된 알람이 있다면 알람을 취소
		alarmManager.cancel(pendingIntent);
	}

	private void registAlarm() {
		Intent intent = new Intent(this, MqttService.class);
		intent.setAction("action.RESTART.MQTT_SERVICE");
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		long firstTime = SystemClock.elapsedRealtime() + 1000;

		// 스케줄링 서비스 획득
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// 기존에 동록된 알람이 있다면 알람을 취소
		alarmManager.cancel(pendingIntent);
		// 알람 등록
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 1000, pendingIntent);
	}

	/**
	 * Attempt to start the MQTT service on its own thread.
	 *
	 * @param intent
	 * @param arg
	 */
	private void doStart(final Intent intent, final int arg) {
		// The client is created on the caller's thread, while connecting and subscribing run on
		// the executor.
		initMqttClient();
		executor.submit(new Runnable() {
			@Override
			public void run() {
				handleStart(intent, arg);
			}
		});
	}

	/**
	 * Called when connecting to the MQTT broker - it
	 * subscribes to the defined notification channels.
	 */
	protected void onConnect() {
		// Add the system, hotline and user channels
		subscribeToTopics();
	}

	/**
	 * The entry point of the service - called when an intent is delivered to the service. If no connection
	 * is present, it moves the service status to waiting for internet. If it is online, it calls onConnect().
	 *
	 * @param intent
	 * @param startId
	 */
	synchronized void handleStart(final Intent intent, int startId) {
		CLog.d("handleStart");

		// mqttClient is null here only when initMqttClient failed to create it. The service then
		// stops itself.
		if(mqttClient == null) {
			CLog.d("handleStart: mqttClient == null");
			stopSelf();
		} else if(connectionStatus != ConnectionStatus.NOTCONNECTED_USERDISCONNECT) {
			if(!isBackgroundDataEnabled()) {
				changeStatus(ConnectionStatus.NOTCONNECTED_DATADISABLED);
				broadcastServiceStatus("Not connected - background data disabled @ " + getConnectionChangeTimestamp());
			} else {
				if(!isConnected()) {
					changeStatus(ConnectionStatus.CONNECTING);

					if( isOnline() ) {
						if( connectToBroker() ) {
							CLog.e("call onConnect!!!!");
							onConnect();
						}
					} else {
						changeStatus(ConnectionStatus.NOTCONNECTED_WAITINGFORINTERNET);
						broadcastServiceStatus("Waiting for network connection @ " + getConnectionChangeTimestamp());
					}
				}

				// changes to the phone's network - such as bouncing between WiFi
				// and mobile data networks
				if( netConnReceiver == null ) {
					netConnReceiver = new NetConnReceiver();
					registerReceiver(netConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				}

				// pings to the server
				if( pingSender == null ) {
					pingSender = new PingSender();
					registerReceiver(pingSender, new IntentFilter(MQTT_PING_ACTION));
				}

				// Any intent with a non-null action counts as handled, but only the publish action
				// does any work. The status is rebroadcast only when there is no action.
				if( !handleStartAction(intent)) {
					rebroadcastStatus();
				}
			}
		}
	}

	private boolean handleStartAction(Intent intent) {
		boolean status = false;
		// restarts by the ping and network receivers come without an intent
		String action = intent != null ? intent.getAction() : null;
		if(action == null ) {
		}else {
			status = true;

			if( action.equalsIgnoreCase(MQTT_PUBLISH_MSG_INTENT) ) {
				CLog.d("handleStartAction: action == MQTT_PUBLISH_MSG_INTENT");
				handlePublishMessageIntent(intent);
			}
		}

		return status;
	}

	/**
	 * Called when the service is being destroyed.
	 */
	@Override
	public void onDestroy() {
		Log.e("mymy", "call onDestroy");

		disconnectFromBroker();
		broadcastServiceStatus("Disconnected @ " + getConnectionChangeTimestamp());
		Log.e("mymy", "Disconnected with no clear session");

		// Release the binder
		if(mBinder != null) {
			mBinder.close();
			mBinder = null;
		}

		Log.e("mymy", "Session.sharedManager().isLogout(this) : " + Session.sharedManager().isSharedLogout());
		// The restart alarm is set only while the user is logged in and at least one channel is
		// stored.
		if(!Session.sharedManager().isSharedLogout() && RealmUtils.isExistChannel(this)) {
			registAlarm();
		}

		if(mTopicReceiver != null) {
			unregisterReceiver(mTopicReceiver);
		}

		executor.shutdown();

		super.onDestroy();
	}

	/**
	 * Sends a broadcast intent to indicate the status of the MQTT connection.
	 *
	 * @param statusMsg
	 */
	private void broadcastServiceStatus(String statusMsg) {
		final Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(MQTT_STATUS_INTENT);
		// Receivers get the enum ordinal, so reordering or inserting ConnectionStatus constants
		// changes the codes they see.
		broadcastIntent.putExtra(MQTT_STATUS_CODE, connectionStatus.ordinal());
		broadcastIntent.putExtra(MQTT_STATUS_MSG, statusMsg);
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Sends a broadcast intent notifying of the receipt of a new message.
	 *
	 * @param topic
	 * @param msg
	 */
	private void broadcastReceivedMessage(String topic, byte[] msg) {
		Log.e("mymy", "topic : " + topic);
		Log.e("mymy", "message : " + new String(msg));
		Log.e("mymy", "topics size : " + topics.size());

		Realm mRealm = Realm.getInstance(Apps.RealmConf);
		RealmList<Channel> realmList = RealmUtils.copy(RealmUtils.getChannels(mRealm));
		mRealm.close();

		// Comparison ignores case. A topic that matches several stored channels is shown once per
		// match.
		if(topic.equalsIgnoreCase(LANGUAGE + "/" + Session.sharedManager().getSharedRole()) || topic.equalsIgnoreCase(LANGUAGE + HOTLINE_ALL)) {
			show(topic, msg);
		} else {
			for(Channel channel : realmList) {
				if(topic.equalsIgnoreCase(LANGUAGE + channel.getChannel())) {
					show(topic, msg);
				}
			}
		}
	}

	private void show(String topic, byte[] msg) {
		final Intent mqttIntent = new Intent();
		mqttIntent.setAction(MQTT_MSG_RECEIVED_INTENT);
		mqttIntent.setPackage(getPackageName());
		mqttIntent.putExtra(MQTT_MSG_RECEIVED_TOPIC, topic);
		mqttIntent.putExtra(MQTT_MSG_RECEIVED_MSG, msg);
		sendBroadcast(mqttIntent);
		showNotify(manager.parse(new String(msg)));
	}

	private void showNotify(final Push push) {
		CLog.e("push : " + push);
		if(push != null && Session.sharedManager().availableNotificationSetting()) {
			// A push whose actor is the current user produces no notification.
			if(!Validation.isSame(push.getActor(), Session.sharedManager().getUserId())) {
				ImageLoader loader = ImageLoader.getInstance();
				ViewUtils.initImageLoader(this, loader);
				// The profile image loads first, then the big image if the push has one. Every
				// success and failure path calls display exactly once.
				loader.loadImage(ViewUtils.getHttpUrl(push.getProfileUrl()), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						CLog.e("profile image complete");
						if(!Validation.isNotEmpty(push.getImageUrl())) {
							display(push, loadedImage, null);
						} else {
							loadBigImage(push, loadedImage);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						CLog.e("profile image fail");
						if(!Validation.isNotEmpty(push.getImageUrl())) {
							display(push, null, null);
						} else {
							loadBigImage(push, null);
						}
					}
				});
			}
		}
	}

	private void loadBigImage(final Push push, final Bitmap loadedImage) {
		ImageLoader loader = ImageLoader.getInstance();
		ViewUtils.initImageLoader(this, loader);
		loader.loadImage(ViewUtils.getHttpUrl(push.getImageUrl()), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedBigImage) {
				CLog.e("big image complete");
				display(push, loadedImage, loadedBigImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				CLog.e("big image fail");
				display(push, loadedImage, null);
			}
		});
	}

	private void display(final Push push, final Bitmap loadedImage, final Bitmap loadedBigImage) {
		android.support.v4.app.NotificationCompat.Builder builder;
		Intent intent = new Intent(getApplicationContext(), TabActivity_.class);
		intent.putExtra("id", push.getNotiId());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String title = Validation.isNotEmpty(push.getTitle()) ? push.getTitle() : getString(R.string.lornetor);
		String msg = push.getMessage();
		Bitmap mLargeIcon = null;
		Bitmap app_icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.lornetor_app_icon);
		if (loadedImage != null && !loadedImage.isRecycled()) {
			mLargeIcon = loadedImage;
		} else {
			mLargeIcon = app_icon;
		}

		builder = new android.support.v4.app.NotificationCompat.Builder(this).setCategory("msg").setSmallIcon(R.drawable.statusbaricon)
				.setLargeIcon(mLargeIcon)
				.setContentTitle(title).setContentText(msg).setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setTicker(push.getMessage())// 푸쉬가 왔을때 잠깐 잠시 보여주는 타이틀
				.setLights(0xffff0000, 300, 300).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

		if (loadedBigImage != null) {
			CLog.e("1");
			builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(loadedBigImage)
					.setBigContentTitle(title)
					.setSummaryText(msg));
		} else {
			CLog.e("2");
			android.support.v4.app.NotificationCompat.BigTextStyle textStyle = new android.support.v4.app.NotificationCompat.BigTextStyle();
			textStyle.bigText(push.getMessage());
			builder.setStyle(textStyle);
		}

		if (Session.sharedManager().getSharedVibrationSetting()) {
			// The pattern is a 0 ms delay, 100 ms vibration, 200 ms pause and 300 ms vibration.
			builder.setVibrate(new long[] { 0, 100, 200, 300 });
		}

		if (Session.sharedManager().getSharedSoundSetting()) {
			int index = Session.sharedManager().getSharedSoundType();
			int[] soundArray = new int[]{ R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4, R.raw.sound5 };
			// Indexes 0 to 4 pick a bundled sound, and index 5 (the array length) means the system
			// default sound and lights.
			if (index == soundArray.length) {
				builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
			} else {
				int soundId = soundArray[index];
				Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + soundId);
				builder.setSound(soundUri);
			}
		}

		builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Every push uses the same notification id, so a new push replaces the previous
		// notification. The content intent has request code 0 with FLAG_UPDATE_CURRENT, so it
		// carries the id of the latest push.
		nm.notify(MQTT_NOTIFICATION_UPDATE, builder.build());

		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);

		if (!task.isEmpty()) {
			if(task.get(0).topActivity.getPackageName().equalsIgnoreCase("com.classtong")) {
				Intent local = new Intent("com.classtong.observe.notification_update_receiver");
				local.putExtra("update", 1);
				sendBroadcast(local);
			}
		}
	}

	/**
	 * Logs a notification meant for the user.
	 *
	 * @param alert
	 * @param title
	 * @param body
	 */
	private void notifyUser(String alert, String title, String body) {
		CLog.d("notifyUser: alert=" + alert + ", title=" + title + ", body=" + body);
	}

	/**
	 * Returns a binder that can be used to access functionality in this service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

    /**
     * Returns the current MQTT status.
     *
     * @return
     */
	public ConnectionStatus getConnectionStatus() {
		return connectionStatus;
	}

	public void rebroadcastStatus() {
		String status = "";
		switch( connectionStatus ) {
			case INITIAL:
				status = "Please wait";
				break;
			case CONNECTING:
				status = "Connecting @ " + getConnectionChangeTimestamp();
				break;
			case NOTCONNECTED_UNKNOWNREASON:
				status = "Not connected - waiting for network connection @ " + getConnectionChangeTimestamp();
				break;
			case NOTCONNECTED_USERDISCONNECT:
				status = "Disconnected @ " + getConnectionChangeTimestamp();
				break;
			case NOTCONNECTED_DATADISABLED:
				status = "Not connected - background data disabled @ " + getConnectionChangeTimestamp();
				break;
			case NOTCONNECTED_WAITINGFORINTERNET:
				status = "Unable to connect @ " + getConnectionChangeTimestamp();
				break;
			case CONNECTED:
				status = "Connected @ " + getConnectionChangeTimestamp();
				break;
			default:
				break;
		}

		broadcastServiceStatus(status);
	}

	public void disconnect() {
		disconnectFromBroker();
		changeStatus(ConnectionStatus.NOTCONNECTED_USERDISCONNECT);
		broadcastServiceStatus("Disconnected");
	}

	// MqttCallback implementation

    /**
     * Called when the connection to the MQTT broker is lost - reconnects in a new thread if the device is online.
     *
     * @param cause
     */
	@Override
	public void connectionLost(Throwable cause) {
		// we protect against the phone switching off by requesting a wake lock - we request the minimum possible wake
		// lock - just enough to keep the CPU running until we've finished
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MQTT");
		wl.acquire();

		if( !isOnline() ) {
			changeStatus(ConnectionStatus.NOTCONNECTED_WAITINGFORINTERNET);
			broadcastServiceStatus("Connection lost - no network connection");

			// inform the user (for times when the Activity UI isn't running) that we're no longer able to receive messages
			notifyUser("Connection lost - no network connection", "MQTT", "Connection lost - no network connection");
		}else {
			changeStatus(ConnectionStatus.NOTCONNECTED_UNKNOWNREASON);
			broadcastServiceStatus("Connection lost - reconnecting...");

			// The reconnect runs on its own thread so this callback returns without waiting for
			// the connect. When offline, NetConnReceiver reconnects once the network returns.
			reconnectInNewThread();
		}

		// we're finished - if the phone is switched off, it's okay for the CPU to sleep now
		wl.release();
	}

    /**
     * Called when a message has been delivered from the server to the mqtt client.
     *
     * @param topicName
     * @param message
     * @throws Exception
     */
	@Override
	public void messageArrived(String topicName, IMqttMessage message) throws Exception {
		// we protect against the phone switching off by requesting a wake lock - we request the minimum possible wake
		// lock - just enough to keep the CPU running until we've finished
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MQTT");
		wl.acquire();

		try {
			CLog.d("messageArrived: topic=" + topicName + ", message=" + new String(message.getPayload()));
			broadcastReceivedMessage(topicName, message.getPayload());
		} catch( MqttException me ) {
			AppUtils.printStackTrace(me);
		}

		// receiving this message will have kept the connection alive for us, so we take advantage of this to postpone the
		// next scheduled ping
		scheduleNextPing(Short.parseShort(String.valueOf(keepAliveSeconds)));

		// we're finished - if the phone is switched off, it's okay for the CPU to sleep now
		wl.release();
	}

	/**
	 * Initializes the MQTT client.
	 */
	private void initMqttClient() {
		if( mqttClient == null ) {
			try {
				// The host is left empty. The broker addresses come from the server URLs that
				// connectToBroker sets at connect time.
				mqttClient = mqttClientFactory.create("", brokerPortNumber, getClientId(), usePersistence);

				mqttClient.setCallback(this);
			}catch (MqttException e) {
				// something has gone wrong!
				mqttClient = null;
				changeStatus(ConnectionStatus.NOTCONNECTED_UNKNOWNREASON);
				broadcastServiceStatus("Invalid connection parameters");
				notifyUser("Unable to connect", "MQTT", "Unable to connect");
			}
		}
	}

	private void reconnectInNewThread() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				if( connectToBroker() ) {
					onConnect();
				}
			}
		}).start();
	}

    /**
     * Attempt to connect to the MQTT broker.
     *
     * @return
     */
	private boolean connectToBroker() {
        CLog.d("connectToBroker");

		boolean connectionSucceeded = false;
		try {
			IMqttConnectOptions options = new MqttConnectOptions();
			// set options for this application
			options.setCleanSession(cleanStart);
			options.setKeepAliveInterval(keepAliveSeconds);
			options.setServerUrls(getRandomMQTTClustor());
			options.setUserName(username);
			options.setPassword(password);

			// attempt to connect to the broker
			mqttClient.connect(options);
			changeStatus(ConnectionStatus.CONNECTED);
			broadcastServiceStatus("Connected @ " + getConnectionChangeTimestamp());
			scheduleNextPing(Short.parseShort(String.valueOf(keepAliveSeconds)));

			connectionSucceeded = true;
		}catch (MqttException e) {
			changeStatus(ConnectionStatus.NOTCONNECTED_UNKNOWNREASON);
			broadcastServiceStatus("Unable to connect @ " + getConnectionChangeTimestamp());
			notifyUser("Unable to connect", "MQTT", "Unable to connect - will retry later");
			// A ping is still scheduled after a failed connect. PingSender sees that the client is
			// not connected and calls doStart again, which is the retry loop.
			scheduleNextPing(keepAliveSeconds);
		}

		return connectionSucceeded;
	}

	private String[] getRandomMQTTClustor() {
		if (Math.random() < 0.5) {
			List<String> list = Arrays.asList(Constants.MQTTClustor);
			// Arrays.asList is backed by Constants.MQTTClustor, so reversing the list reorders
			// that shared array itself, and both branches then hand back its order. About
			// half the calls flip the order the client tries the brokers in.
			Collections.reverse(list);
			return list.toArray(new String[list.size()]);
		} else {
			return Constants.MQTTClustor;
		}
	}

	private void subscribeToTopics() {
		CLog.d("subscribeToTopics");

		boolean subscribed = false;

		if( !isConnected() ) {
			CLog.e("Unable to subscribe as we are not connected");
		}else{
			try {
				// All topics are subscribed in a single call, so one failure means none are
				// reported as subscribed.
				mqttClient.subscribe(topics.toArray(new IMqttTopic[topics.size()]));
				subscribed = true;
			}catch(IllegalArgumentException e) {
				CLog.e("subscribe failed - illegal argument", e);
			}catch (MqttException e) {
				CLog.e("subscribe failed - MQTT exception", e);
			}
		}

		if( !subscribed ) {
			broadcastServiceStatus("Unable to subscribe @ " + getConnectionChangeTimestamp());

			// inform the user (for times when the Activity UI isn't running) that we failed to subscribe
			notifyUser("Unable to subscribe", "MQTT", "Unable to subscribe");
		}
	}

	/**
	 * Terminates the connection to the MQTT broker.
	 */
	private void disconnectFromBroker() {
		CLog.d("disconnectFromBroker");
		// Failing to unregister the receivers is not critical and is only logged.
		try {
			if(netConnReceiver != null) {
				unregisterReceiver(netConnReceiver);
				netConnReceiver = null;
			}
			if(pingSender != null) {
				unregisterReceiver(pingSender);
				pingSender = null;
			}
		}catch(Exception eee) {
			CLog.e("unregister failed", eee);
		}

		try {

			if( mqttClient != null && mqttClient.isConnected() ) {

				// clear out the topics
				if( topics != null && !topics.isEmpty() ) {
					mqttClient.unsubscribe(topics.toArray(new IMqttTopic[topics.size()]));
				}

				mqttClient.disconnect();
			}

		} catch (MqttPersistenceException e) {
			CLog.e("disconnect failed - persistence exception", e);
		} catch (MqttException e) {
			CLog.e("disconnect failed - mqtt exception", e);
		}finally {
			// mqttClient is always null after this, even when unsubscribe or disconnect throws.
			mqttClient = null;
		}

		// clear the notifications
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancelAll();
	}

    /**
     * Schedule the next MQTT PING.
     *
     * @param seconds
     */
    private void scheduleNextPing(short seconds) {
		// The intent and request code are the same on every call, so each call replaces the
		// pending ping alarm. Only one ping is ever scheduled. For example, 1800 s schedules a
		// wakeup 30 minutes from now on the wall clock.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(MQTT_PING_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar wakeUpTime = Calendar.getInstance();
		wakeUpTime.add(Calendar.SECOND, seconds);
		AlarmManager aMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		aMgr.set(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(), pendingIntent);
	}

	private PingSender pingSender;

    /**
     * Check if we are connected to the MQTT broker.
     *
     */
	private boolean isConnected() {
        return mqttClient != null && mqttClient.isConnected();
    }

	/**
	 * Indicates whether the user's data in the background is enabled. If it is, we also determine if we are able to
	 * connect
	 *
	 */
	private boolean isBackgroundDataEnabled() {
		// checking this for backwards compatibility
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Below API 14 the background data setting decides. From API 14 on this is the same check
		// as isOnline.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH  ) {
			return cm.getBackgroundDataSetting();
		}else {
			return isOnline();
		}
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// This needs an active network that is both available and connected.
		if(netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the clientId.
	 *
	 * @return
	 */
	private String getClientId() {
		if( mqttClientId == null ) {
			mqttClientId = Session.sharedManager().getSharedAppUniqueId();
			// For example, a 36-character unique id is cut to its first 22 characters. The cut id
			// is cached, so later calls return the same value.
			if( mqttClientId.length() > MAX_MQTT_CLIENTID_LENGTH ) {
				mqttClientId = mqttClientId.substring(0, MAX_MQTT_CLIENTID_LENGTH);
			}
		}

		return mqttClientId;
	}

    /**
     * Change the connection status of the MQTT connection.
     *
     * @param connectionStatus
     */
	private void changeStatus(ConnectionStatus connectionStatus) {
		CLog.d("changeStatus -> " + connectionStatus.toString());
		this.connectionStatus = connectionStatus;
		connectionStatusChangeTime = new Timestamp(new Date().getTime());
	}

	/**
	 * Returns a timestamp corresponding to when the MQTT connection changed state.
	 */
	private String getConnectionChangeTimestamp() {
		// This relies on changeStatus having set the time, which onCreate does before anything
		// else can call it.
		return connectionStatusChangeTime.toString();
	}

	/**
	 * Called to handle the intent to publish a message to an MQTT topic.
	 *
	 * @param intent
	 */
	private void handlePublishMessageIntent(Intent intent) {
		CLog.d("handlePublishMessageIntent: intent=" + intent);
		boolean onlineStatus = isOnline();
		boolean connectedStatus = isConnected();

		if( !onlineStatus || !connectedStatus ) {
			CLog.e("handlePublishMessageIntent: isOnline()=" + onlineStatus + ", isConnected()=" + connectedStatus);
		} else {
			byte[] msg = intent.getByteArrayExtra(MQTT_PUBLISH_MSG);

			try {
				// The message goes to the topic from the intent at QoS 1. It is dropped, with a log
				// line, when offline or not connected.
				IMqttTopic topic = new MqttTopic(intent.getStringExtra(MQTT_PUBLISH_MSG_TOPIC), 1);
				IMqttMessage mqttMessage = new MqttMessage(msg);
				mqttClient.publish(topic, mqttMessage);
			} catch (MqttException e) {
				CLog.e(e.getMessage());
				AppUtils.printStackTrace(e);
			}
		}
	}
}
