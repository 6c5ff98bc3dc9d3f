/*
 * Holds the app's shared keys, codes and limits, and picks each environment-dependent endpoint
 * once, when the class is initialized. Each init method switches on BuildConfig.DEPLOY or
 * BuildConfig.FLAVOR and returns a STAGING_ or RELEASE_ value, or a fixed string. Static fields
 * run in textual order, the first time Constants is used. The MQTT arrays are named without
 * qualification and resolve through the Environment superclass. With this build's Web deploy, each
 * Env switch has no matching case and falls to its default, which gives the release value.
 */
package com.Lornetor.consts;

import com.Lornetor.BuildConfig;

public class Constants extends Environment {
  // DEPLOY
  public static final Api type = Api.API;
  /**
   * Domain is set before the fields below because statics run top to bottom, but each init method
   * reads only BuildConfig constants, so reordering these fields would not change any result.
   */
  public static final Env Domain = initDomain();
  /**
   * MARKET follows the deploy while PREFERENCE_ID and Ping follow the flavor; this build pairs the
   * Web deploy with the china flavor.
   */
  public static final String MARKET = initMarket();
  public static final String PREFERENCE_ID = initPreferenceId();
  /**
   * Final and computed once at class initialization, so the lornetor.ping property has to be set
   * before Constants is first touched; later changes to it are not seen.
   */
  public static final String Ping = initPingUrl();
  /**
   * Unlike the fields above, these Env fields and MQTTClustor are not final, so other code can
   * repoint them after initialization.
   */
  public static Env
    Url = initUrl(),
    AdUrl = initAdUrl(),
    VideoUrl = initVideoUrl(),
    AuthUrl = initAuthUrl(),
    AuthClientId = initAuthClientId(),
    AuthClientSecret = initAuthClientSecret(),
    ApiLogUrl = initApiLogUrl(),
    PageLogUrl = initPageLogUrl(),
    EventLogUrl = initEventLogUrl(),
    AdLogUrl = initAdLogUrl(),
    ThumborUrl = initThumbor(),
    PushLambdaUrl = initPushLambda();
  /**
   * The field holds the same array object as the inherited constant it was picked from, so writing
   * into its elements also changes that constant.
   */
  public static String[] MQTTClustor = initMqttClustor();

  //FILE
  public static final long FILE_CACHE_SIZE = 200L * 1024 * 1024;            //파일 캐시 용량
  public static final String GIF_CACHE_DIR = "gifs";
  /**
   * Sizes are in bytes; 50L * 1024 * 1024 = 52,428,800. The L makes the multiplication long,
   * though each of these products also fits in an int.
   */
  public static final long GIF_CACHE_SIZE = 50L * 1024 * 1024;                //GIF 캐시 용량
  /**
   * Multiplied as int and then widened: 2 * 1024 * 1024 = 2,097,152 bytes.
   */
  public static final long GIF_UPLOAD_LIMIT = 2 * 1024 * 1024;                //GIF 업로드 용량
  public static final long VIDEO_CACHE_SIZE = 500L * 1024 * 1024;            //비디오 캐시 용량
  public static final long FILE_LIMIT_50 = 50L * 1024 * 1024;                //파일 업로드 용량 50Mbyte
  public static final long FILE_LIMIT_5 = 5L * 1024 * 1024;                //파일 업로드 용량 5Mbyte
  public static final long ASPECT_480_BITRATE = 1000000;
  /**
   * Apps builds its Realm configuration with this file name, so renaming it makes the app open a
   * new, empty database instead of the existing one.
   */
  public static final String REALM_NAME = "lornetor.realm";

  //CLASS
  public static final String KEY_MANAGING_MY_CLASSES = "managing_my_classes";
  public static final String KEY_JOINED_MY_CLASSES = "joined_my_classes";
  public static final String KEY_SUBSCRIBING_MY_CLASSES = "subscribing_my_classes";
  public static final String KEY_INVITED_MY_CLASSES = "invited_my_classes";
  public static final String KEY_FAVORITED_MY_CLASSES = "favorited_my_classes";
  public static final String KEY_WAITING_MY_CLASSES = "waiting_my_classes";
  public static final String KEY_NONE_MY_CLASSES = "none_my_classes";
  public static final String KEY_LOADED_ALL_CLASSES = "loaded_all_classes";
  public static final String KEY_REAL_IP = "real_ip";
  public static final String KEY_USERS_FOR_RESET = "key_users_for_reset";
  public static final int MAX_SMS_LENGTH = 80;

  //FEED
  public static final String SAVED_FEED_TAB = "feed_tab";
  public static final String SAVED_AD_IS_ACTIVE = "ad_is_active";
  public static final String SAVED_AD_POSITION = "ad_position";

  //USER
  public static final String KEY_TOKEN = "token";
  public static final String KEY_EXPIRED_AT = "token_expired_at";

  public static final String KEY_UPDATE = "key_update";                                                    //업데이트 여부 보관 키값
  public static final String KEY_UPDATE_CHECK = "key_update_check";                                        //업데이트 체크 여부 보관 키값
  public static final String KEY_POST_AD = "post_ad_count";
  public static final String KEY_NOTICEBOARD_AD = "noticeboard_ad_count";
  public static final String KEY_POST_AD_TIMER = "post_ad";
  public static final String KEY_NOTICEBOARD_AD_TIMER = "noticeboard_ad";
  public static final String KEY_DEVICE_ID = "device_id";
  public static final String KEY_GEO_IP_TIMESTAMP = "geo_ip_timestamp";
  public static final String KEY_EXIST_ONLY_SUBSCRIBES = "exist_only_subscribes";
  public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";
  public static final String PUSH_GROUP_NAME = "LORNETOR_GROUP";
  public static final int REVIEW_PROMPT_POSITION = 2;
  public static final int MIN_AGE = 6;
  public static final String URL_PREFIX = "\\b(https?|ftp|file)://";
  public static final String URL_REGEX = "\\b((https?|ftp|file)://|www\\.)" +
    "[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*" +
    "[-a-zA-Z0-9+&@#/%=~_|]+" +
    "(\\.\\S+)";
  //GCM NOTI
  public static final String CLASS_LEADER = "class_leader";
  public static final String NOTICE = "notice";
  public static final String TING_REQUEST = "ting_request";
  public static final String TEACHER = "teacher";
  public static final String PARENT = "parent";
  public static final String STUDENT = "student";
  public static final String HOMEROOM_TEACHER = "homeroom_teacher";
  public static final String CLASS = "class";
  public static final String POST = "post";
  public static final String NEW_CLASS_MEMBER = "new_class_member";
  public static final String REJECT_CLASS_MEMBER = "reject_class_member";
  public static final String ACCEPT_CLASS_MEMBER = "accept_class_member";
  public static final String CLASS_NEW_WAITING = "class_new_waiting";
  public static final String NEW_REPLY_COUNSELING_LETTER = "new_reply_to_counseling_letter";
  public static final String NEW_SECRET_COUNSELING_MENT = "new_secret_counseling_ment";
  public static final String NEW_MENTORING_REQUEST = "new_mentoring_request";
  public static final String TING_CLASS = "tingclass";
  public static final String EMAIL = "email";
  public static final String MOBILE = "mobile";
  public static final String ADMINISTRATOR = "administrator";
  public static final String FEMALE = "female";
  public static final String MALE = "male";
  public static final String USER = "user";
  public static final String PHOTO = "photo";
  public static final String FILE = "file";
  //error msg
  public static final String MSG_SERVER_ERROR = "server_error";
  public static final String MSG_LOCAL_ERROR = "local_error";
  public static final String MSG_REFRESH_ERROR = "refresh_error";
  public static final int UPDATE_NONE = 0;
  public static final int UPDATE_OPTIONAL = 1;
  public static final int UPDATE_MANDATORY = 2;
  //activity result request code
  public static final int REQUEST_CODE = 10;
  public static final int REQUEST_TAKE_PHOTO_CODE = 11;
  public static final int REQUEST_CODE_RESET = 12;
  public static final int REQUEST_CODE_PERMISSION = 13;
  //activity result code
  public static final int LORNETOR_APP_RESULT_CODE = 4000;
  public static final int RESULT_MODEL_MODIFIED = 100;
  public static final int RESULT_MODEL_DELETED = 101;
  public static final int RESULT_CLASS_MODIFIED = 102;
  public static final int RESULT_REFRESH = 103;
  public static final int RESULT_MODEL = 104;
  public static final int RESULT_TOPIC_MODIFIED = 105;
  public static final int RESULT_TOPIC_DELETED = 106;
  public static final int RESULT_TOPIC_NEW = 107;
  public static final int RESULT_CLASS_WITHDRAW = 108;
  public static final int RESULT_ATTACHED_PHOTOS = 109;    //attached photos
  public static final int RESULT_ATTACHED_FILES = 110;    //attached files
  public static final int RESULT_ATTACHED_PHOTO = 111;
  public static final int RESULT_ATTACHED_FILE = 112;
  public static final int RESULT_JOIN = 113;
  public static final int RESULT_ACCEPT = 114;
  public static final int RESULT_BACK = 117;
  public static final int RESULT_SIGNOUT = 118;
  public static final int RESULT_REFRESH_SCHOOL_GRADE = 119;
  public static final int RESULT_JUST_LOGIN_COMPLETED = 119;
  public static final int RESULT_MODEL_UPDATE = 120;
  public static final String EXTRA_FROM_EDIT_ACCOUNT = "from_edit_account";
  //intent extra
  public static final String EXTRA_TYPE = "type";
  public static final String EXTRA_CONDITION = "condition";
  public static final String EXTRA_COMMENT_CONDITION = "comment_condition";
  public static final String EXTRA_TARGET = "target";
  public static final String EXTRA_POSITION = "position";
  public static final String EXTRA_TOPICS = "topics";
  public static final String EXTRA_TOPIC = "topic";
  public static final String EXTRA_CLASS = "clazz";
  public static final String EXTRA_COMMENT = "comment";
  public static final String EXTRA_USER = "user";
  public static final String EXTRA_ID = "id";
  public static final String EXTRA_CLASSBOX = "classbox";
  public static final String EXTRA_MYBOX = "mybox";
  public static final String EXTRA_NOTICEBOARD = "noticeboard";
  public static final String EXTRA_MENT = "ment";
  public static final String EXTRA_TING = "ting";
  public static final String EXTRA_OUTER = "outer";
  public static final String EXTRA_FOLDER = "folder";
  public static final String EXTRA_PAGING = "paging";
  public static final String EXTRA_URL = "url";
  public static final String EXTRA_FILES = "files";
  public static final String EXTRA_PHOTOS = "photos";
  public static final String EXTRA_SUBSCRIBE_NEWS = "subscribe_news";
  public static final String EXTRA_MODEL_LIST = "model_list";
  public static final String EXTRA_SCHOOL = "school";
  public static final String EXTRA_COUNTRY = "country";
  public static final String EXTRA_CITY = "city";
  public static final String EXTRA_SCHOOL_GRADE = "school_grade_type";
  public static final String EXTRA_MOBILE = "mobile";
  public static final String EXTRA_VIDEO = "video";
  //gmt
  public static final String GMT_DATE_TIME_PATTERN = "EEE, dd MMM yyyy HH:mm:ss Z";

  public static final String LEARNINGCARD_PKG = "com.lornetor.classtingcard";
  /**
   * Starts with a dot, so it reads as a class name relative to LEARNINGCARD_PKG and needs that
   * package in front of it to name the full component.
   */
  public static final String LEARNINGCARD_SPLASH = ".start.splash.SplashActivity";
  public static final String CHECK_INSTALL_SCHEME = "learningcard://payment_requests/new";

  public static final String FIELDS = "fields";
  public static final String LIMIT = "limit";


  /**
   * Debug and Stage both give the staging API, while Release and any other deploy give the release
   * API. With the Web deploy, the default branch returns Env.RELEASE_API.
   */
  private static Env initUrl() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_API;
        break;
      case Stage:
        env = Env.STAGING_API;
        break;
      case Release:
        env = Env.RELEASE_API;
        break;
      default:
        env = Env.RELEASE_API;
        break;
    }
    return env;
  }

  /**
   * The same staging/release split as initUrl, applied to the ad API.
   */
  private static Env initAdUrl() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_AD_API;
        break;
      case Stage:
        env = Env.STAGING_AD_API;
        break;
      case Release:
        env = Env.RELEASE_AD_API;
        break;
      default:
        env = Env.RELEASE_AD_API;
        break;
    }
    return env;
  }

  /**
   * The same split, applied to the video API.
   */
  private static Env initVideoUrl() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_VIDEO_API;
        break;
      case Stage:
        env = Env.STAGING_VIDEO_API;
        break;
      case Release:
        env = Env.RELEASE_VIDEO_API;
        break;
      default:
        env = Env.RELEASE_VIDEO_API;
        break;
    }
    return env;
  }

  /**
   * The same split for the auth endpoint; initAuthClientId and initAuthClientSecret follow it case
   * for case, so all three always come from the same side.
   */
  private static Env initAuthUrl() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_AUTH;
        break;
      case Stage:
        env = Env.STAGING_AUTH;
        break;
      case Release:
        env = Env.RELEASE_AUTH;
        break;
      default:
        env = Env.RELEASE_AUTH;
        break;
    }
    return env;
  }

  /**
   * Must keep the same case layout as initAuthUrl; otherwise a deploy could pair one side's auth
   * endpoint with the other side's client id.
   */
  private static Env initAuthClientId() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_AUTH_CLIENT_ID;
        break;
      case Stage:
        env = Env.STAGING_AUTH_CLIENT_ID;
        break;
      case Release:
        env = Env.RELEASE_AUTH_CLIENT_ID;
        break;
      default:
        env = Env.RELEASE_AUTH_CLIENT_ID;
        break;
    }
    return env;
  }

  /**
   * The same layout as initAuthClientId, so the secret and the id always come from the same side.
   */
  private static Env initAuthClientSecret() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_AUTH_CLIENT_SECRET;
        break;
      case Stage:
        env = Env.STAGING_AUTH_CLIENT_SECRET;
        break;
      case Release:
        env = Env.RELEASE_AUTH_CLIENT_SECRET;
        break;
      default:
        env = Env.RELEASE_AUTH_CLIENT_SECRET;
        break;
    }
    return env;
  }

  /**
   * Domain uses the plain STAGING or RELEASE value rather than a per-service one; Web falls to
   * RELEASE.
   */
  private static Env initDomain() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING;
        break;
      case Stage:
        env = Env.STAGING;
        break;
      case Release:
        env = Env.RELEASE;
        break;
      default:
        env = Env.RELEASE;
        break;
    }
    return env;
  }

  /**
   * The same split, applied to the API log endpoint.
   */
  private static Env initApiLogUrl() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_API_LOG;
        break;
      case Stage:
        env = Env.STAGING_API_LOG;
        break;
      case Release:
        env = Env.RELEASE_API_LOG;
        break;
      default:
        env = Env.RELEASE_API_LOG;
        break;
    }
    return env;
  }

  /**
   * The same split, applied to the page log endpoint.
   */
  private static Env initPageLogUrl() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_PAGE_LOG;
        break;
      case Stage:
        env = Env.STAGING_PAGE_LOG;
        break;
      case Release:
        env = Env.RELEASE_PAGE_LOG;
        break;
      default:
        env = Env.RELEASE_PAGE_LOG;
        break;
    }
    return env;
  }

  /**
   * The same split, applied to the event log endpoint.
   */
  private static Env initEventLogUrl() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_EVENT_LOG;
        break;
      case Stage:
        env = Env.STAGING_EVENT_LOG;
        break;
      case Release:
        env = Env.RELEASE_EVENT_LOG;
        break;
      default:
        env = Env.RELEASE_EVENT_LOG;
        break;
    }
    return env;
  }

  /**
   * The same split, applied to the ad log endpoint.
   */
  private static Env initAdLogUrl() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_AD_LOG;
        break;
      case Stage:
        env = Env.STAGING_AD_LOG;
        break;
      case Release:
        env = Env.RELEASE_AD_LOG;
        break;
      default:
        env = Env.RELEASE_AD_LOG;
        break;
    }
    return env;
  }

  /**
   * The same split, applied to the thumbor endpoint.
   */
  private static Env initThumbor() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_THUMBOR;
        break;
      case Stage:
        env = Env.STAGING_THUMBOR;
        break;
      case Release:
        env = Env.RELEASE_THUMBOR;
        break;
      default:
        env = Env.RELEASE_THUMBOR;
        break;
    }
    return env;
  }

  /**
   * The same split, applied to the push lambda endpoint.
   */
  private static Env initPushLambda() {
    Env env;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        env = Env.STAGING_PUSH_LAMBDA;
        break;
      case Stage:
        env = Env.STAGING_PUSH_LAMBDA;
        break;
      case Release:
        env = Env.RELEASE_PUSH_LAMBDA;
        break;
      default:
        env = Env.RELEASE_PUSH_LAMBDA;
        break;
    }
    return env;
  }

  /**
   * Only Debug picks the staging cluster. Stage, unlike in the Env lookups above, gets the release
   * cluster, as do Release and any other deploy.
   */
  private static String[] initMqttClustor() {
    String[] urls;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        urls = STAGING_MQTT_CLUSTOR;
        break;
      case Stage:
        urls = RELEASE_MQTT_CLUSTOR;
        break;
      case Release:
        urls = RELEASE_MQTT_CLUSTOR;
        break;
      default:
        urls = RELEASE_MQTT_CLUSTOR;
        break;
    }
    return urls;
  }

  /**
   * Debug, Stage, Release and Google all give the same string as the default. Only Web, which is
   * this build's deploy, gets a separate web market string.
   */
  private static String initMarket() {
    String market;
    switch (BuildConfig.DEPLOY) {
      case Debug:
        market = "google_market";
        break;
      case Stage:
        market = "google_market";
        break;
      case Release:
        market = "google_market";
        break;
      case Google:
        market = "google_market";
        break;
      case Web:
        market = "classtong_web";
        break;
      default:
        market = "google_market";
        break;
    }
    return market;
  }

  /**
   * This is keyed on FLAVOR: "china" gives "classtong", while "global" and any unlisted flavor
   * give "lornetor2".
   */
  private static String initPreferenceId() {
    String preferenceId;
    // A switch on a String compares with equals, so the match is case-sensitive. Because FLAVOR is
    // a compile-time constant, the case taken is fixed for each build.
    switch (BuildConfig.FLAVOR) {
      case "global":
        preferenceId = "lornetor2";
        break;
      case "china":
        preferenceId = "classtong";
        break;
      default:
        preferenceId = "lornetor2";
        break;
    }
    return preferenceId;
  }

  /**
   * The china flavor, which is this build's, picks one host, while global and unlisted flavors
   * pick the other. The switch result is only the default passed to getProperty.
   */
  private static String initPingUrl() {
    String pingUrl;
    switch (BuildConfig.FLAVOR) {
      case "global":
        pingUrl = "http://www.google.com";
        break;
      case "china":
        pingUrl = "http://www.baidu.com";
        break;
      default:
        pingUrl = "http://www.google.com";
        break;
    }
    // The setting lornetor.ping points the probe elsewhere (README: at this machine where no outside host answers).
    return System.getProperty("lornetor.ping", pingUrl);
  }
}
