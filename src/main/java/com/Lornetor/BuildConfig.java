package com.Lornetor;

import com.Lornetor.consts.Deploy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.classtong";
  public static final String BUILD_TYPE = "web";
  public static final String FLAVOR = "china";
  public static final int VERSION_CODE = 342;
  public static final String VERSION_NAME = "1.3.10";
  public static final String MQTT_ID = "YOUR_MQTT_ID";
  public static final String MQTT_PASSWORD = "YOUR_MQTT_PASSWORD";
  public static final Deploy DEPLOY = Deploy.Web;
}
