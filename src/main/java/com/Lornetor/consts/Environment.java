package com.Lornetor.consts;

/**
 * Every server address of the app. All of them hang off one base address, read once at class load
 * from the system property lornetor.server (default http://localhost:8090, no trailing slash);
 * the MQTT broker host comes from lornetor.mqtt.host (default localhost). Staging and release
 * point at the same place.
 */
public class Environment {

  private static final String SERVER = System.getProperty("lornetor.server", "http://localhost:8090");
  private static final String MQTT_HOST = System.getProperty("lornetor.mqtt.host", "localhost");

  public static final String[] STAGING_MQTT_CLUSTOR = {"tcp://" + MQTT_HOST + ":1883"};
  public static final String[] RELEASE_MQTT_CLUSTOR = {"tcp://" + MQTT_HOST + ":1883"};

  // Intent actions of the home screen widget and of the notices tab
  public static final String ACTION_REFRESH = "com.classtong.widget.REFRESH";
  public static final String ACTION_NEXT = "com.classtong.widget.NEXT";
  public static final String ACTION_NOTICE = "com.classtong.widget.NOTICE";
  public static final String ACTION_SETTINGS = "com.classtong.widget.SETTINGS";
  public static final String ACTION_NOTICEBOARD_TAB = "com.classtong.action.NOTICEBOARD_TAB";

  public enum Api {
    API
  }

  public enum Env {
    STAGING(SERVER + "/web"),
    RELEASE(SERVER + "/web"),
    PROXY(SERVER + "/proxy"),

    STAGING_API(SERVER + "/api"),
    RELEASE_API(SERVER + "/api"),
    STAGING_AUTH(SERVER + "/auth"),
    RELEASE_AUTH(SERVER + "/auth"),
    STAGING_AUTH_CLIENT_ID("lornetor_android"),
    RELEASE_AUTH_CLIENT_ID("lornetor_android"),
    STAGING_AUTH_CLIENT_SECRET("lornetor_android_secret"),
    RELEASE_AUTH_CLIENT_SECRET("lornetor_android_secret"),
    STAGING_AD_API(SERVER + "/ad"),
    RELEASE_AD_API(SERVER + "/ad"),
    STAGING_VIDEO_API(SERVER + "/video"),
    RELEASE_VIDEO_API(SERVER + "/video"),

    STAGING_API_LOG(SERVER + "/log/api"),
    RELEASE_API_LOG(SERVER + "/log/api"),
    STAGING_PAGE_LOG(SERVER + "/log/page"),
    RELEASE_PAGE_LOG(SERVER + "/log/page"),
    STAGING_EVENT_LOG(SERVER + "/log/event"),
    RELEASE_EVENT_LOG(SERVER + "/log/event"),
    STAGING_AD_LOG(SERVER + "/log/ad"),
    RELEASE_AD_LOG(SERVER + "/log/ad"),

    STAGING_THUMBOR(SERVER + "/thumbor"),
    RELEASE_THUMBOR(SERVER + "/thumbor"),
    STAGING_PUSH_LAMBDA(SERVER + "/push"),
    RELEASE_PUSH_LAMBDA(SERVER + "/push");

    private String value;

    Env(String value) {
      this.value = value;
    }

    public String get() {
      return value;
    }
  }

  /**
   * Pages and sinks outside the API. DOWNLOAD_APK is a format taking the version name.
   */
  public enum OuterUrl {
    EVENT_LOG(SERVER + "/log/event"),
    PIWIK(SERVER + "/piwik"),
    CLASSCODE_GUIDE(SERVER + "/web/guide/classcode"),
    PRINT(SERVER + "/web/print"),
    RECOVERY_IMAGE(SERVER + "/web/recovery/"),
    DOWNLOAD_APK(SERVER + "/web/apk/%s.apk");

    private String value;

    OuterUrl(String value) {
      this.value = value;
    }

    public String get() {
      return value;
    }
  }
}
