/*
 * Enforces limits on pincode requests through the app's private SharedPreferences: a request count
 * for the current day, the day it belongs to, and a resend timestamp. checkDateForPincode resets
 * the count whenever the stored day is empty or differs from today, so it should run before
 * canGetPincode and addPincodeRequestCount. The time stored by setResendTimestampForPincode starts
 * a 60-second wait, checked by isResendTimestampMinutesAgo and counted down by
 * getRemainTimestampForResendPincode.
 */
package com.Lornetor.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.Lornetor.consts.Constants;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class TimeManager {
  @RootContext
  Context context;

  /**
   * Reads the current count, adds one and writes it back; apply saves asynchronously.
   */
  public void addPincodeRequestCount() {
    SharedPreferences pref = context.getSharedPreferences(
        Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    int count = getPincodeRequestCount();
    count = count + 1;
    editor.putInt("number_of_request_for_pincode", count);
    editor.apply();
  }

  /**
   * Days are compared as yyyyMMdd strings in the device's default locale and time zone; on a new
   * day the count returns to 0 and today's string is stored.
   */
  public void checkDateForPincode() {
    String savedDate = getDateForPincode();
    if(Validation.isNotEmpty(savedDate)) {
      if(!isSameDateForPincode(savedDate)) {
        resetForPincode();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
            Locale.getDefault());
        savedDate = sdf.format(new Date());
        setDateForPincode(savedDate);
      }
    } else {
      resetForPincode();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
          Locale.getDefault());
      savedDate = sdf.format(new Date());
      setDateForPincode(savedDate);
    }
  }

  /**
   * Allows three requests a day: counts 0, 1 and 2 pass, and 3 or more fail.
   */
  public boolean canGetPincode() {
    int requestCount = getPincodeRequestCount();
    boolean result = false;
    if (3 > requestCount) {
      result = true;
    }

    return result;
  }

  public int getPincodeRequestCount() {
    SharedPreferences pref = context.getSharedPreferences(
        Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
    int count = 0;
    count = pref.getInt("number_of_request_for_pincode", 0);

    return count;
  }

  public boolean isSameDateForPincode(String savedDate) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    String currentDate = sdf.format(new Date());

    CLog.e("currentDate : " + currentDate);
    CLog.e("with saved date : " + savedDate);

    if (currentDate.equalsIgnoreCase(savedDate)) {
      return true;
    }

    return false;
  }

  public void resetForPincode() {
    SharedPreferences pref = context.getSharedPreferences(
        Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    // The stored day is emptied here; checkDateForPincode writes today's string right after.
    editor.putString("date_for_pincode", "");
    editor.putInt("number_of_request_for_pincode", 0);
    editor.apply();
  }

  public void setDateForPincode(String date) {
    SharedPreferences pref = context.getSharedPreferences(
        Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("date_for_pincode", date);
    editor.apply();
  }

  public String getDateForPincode() {
    SharedPreferences pref = context.getSharedPreferences(
        Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
    String savedDate = pref.getString("date_for_pincode", "");

    return savedDate;
  }

  private long getResendTimestampForPincode() {
    SharedPreferences pref = context.getSharedPreferences(
        Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
    long time = pref.getLong("resend_timestamp_for_pincode", 0L);

    return time;
  }

  public void setResendTimestampForPincode() {
    SharedPreferences pref = context.getSharedPreferences(
        Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.putLong("resend_timestamp_for_pincode", System.currentTimeMillis());
    editor.apply();
  }

  /**
   * True once at least 60000 ms have passed; a timestamp of 0, never set or reset, always passes.
   */
  public boolean isResendTimestampMinutesAgo() {
    long now = System.currentTimeMillis();
    return now - getResendTimestampForPincode() >= 60000L;
  }

  public int getRemainTimestampForResendPincode() {
    long now = System.currentTimeMillis();
    // Whole seconds left of the wait: 15500 ms elapsed truncates to 15, giving 45; the value drops
    // to zero or below once the wait is over.
    return 60 - (int) ((now - getResendTimestampForPincode()) / 1000L);
  }

  public void resetResendTimestampForPincode() {
    SharedPreferences pref = context.getSharedPreferences(
        Constants.PREFERENCE_ID, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    // Zero makes the wait count as already over.
    editor.putLong("resend_timestamp_for_pincode", 0L);
    editor.apply();
  }
}
