/*
 * Static helpers for Android views and text. They set up a shared ImageLoader with one of two
 * option sets, and turn URLs in a TextView into clickable, colored spans. Others format relative
 * times, phone numbers, masked names and school years, and read screen and resource metrics. The
 * rest show or hide the soft keyboard, pick dark or light text and icons for a background color,
 * and start downloads. The only mutable static state is the view-id counter, plus whatever the
 * ImageLoader keeps after its one-time init.
 */
package com.Lornetor.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.custom.ClickSpan;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {

    /**
     * Each init overload checks isInited first, so whichever overload runs first fixes the
     * loader's configuration. Later calls, even with another configuration or the no-cache
     * variant, change nothing.
     */
    public static void initImageLoader(Context context, ImageLoader imageLoader) {
        if (imageLoader.isInited() == false) {
            imageLoader.init(getGlobalLoaderConfiguration(context));
        }
    }

    /**
     * Lets the caller supply its own configuration, under the same first-init-wins rule.
     */
    public static void initImageLoader(ImageLoader imageLoader, ImageLoaderConfiguration config) {
        if (imageLoader.isInited() == false) {
            imageLoader.init(config);
        }
    }

    /**
     * Uses the configuration whose default display options turn off memory and disk caching.
     */
    public static void initImageLoaderNoCache(Context context, ImageLoader imageLoader) {
        if (imageLoader.isInited() == false) {
            imageLoader.init(getGlobalLoaderConfigurationNoCache(context));
        }
    }

    /**
     * Has the same placeholders, delay, EXIF handling and scale type as getGlobalImageOptions;
     * only the two cache flags are false here.
     */
    public static DisplayImageOptions getGlobalImageOptionsNoCache() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.color.grey_300)
                .showImageOnFail(R.color.grey_300)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .delayBeforeLoading(100)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Shows transparent while loading and grey_300 for an empty URI or a failed load. Waits 100 ms
     * before each load, applies EXIF orientation, scales EXACTLY, and caches in memory and on
     * disk.
     */
    public static DisplayImageOptions getGlobalImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.color.grey_300)
                .showImageOnFail(R.color.grey_300)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(100)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Sets no cache sizes; only the no-cache default options and the rule against caching one
     * image at several sizes in memory.
     */
    private static ImageLoaderConfiguration getGlobalLoaderConfigurationNoCache(Context context) {
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(getGlobalImageOptionsNoCache())
                .denyCacheImageMultipleSizesInMemory()
                .build();
    }

    private static ImageLoaderConfiguration getGlobalLoaderConfiguration(Context context) {
        // 20 * 1024 * 1024 = 20,971,520 bytes for the LRU memory cache; 200 * 1024 * 1024 =
        // 209,715,200 bytes for the disk cache.
        int MEMORY_CACHE_SIZE = 20 * 1024 * 1024;
        int DISK_CACHE_SIZE = 200 * 1024 * 1024;

        return new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new LruMemoryCache(MEMORY_CACHE_SIZE))
                .memoryCacheSize(MEMORY_CACHE_SIZE)
                .diskCacheSize(DISK_CACHE_SIZE)
                .defaultDisplayImageOptions(getGlobalImageOptions())
                .denyCacheImageMultipleSizesInMemory()
                .build();
    }

    /**
     * Finds URLs in message and marks each one as a green_900 clickable span in the view's current
     * text, which should already contain message. A null message leaves the view untouched.
     */
    public static void processUrl(TextView textView, String message, ClickSpan.OnClickListener listener) {
        if (message == null) {
            return;
        }

        Matcher m = Pattern.compile("\\b((https?|ftp|file)://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]+(\\.\\S+)").matcher(message);
        int from = 0;
        while (m.find()) {
            String matchedString = m.group(0);
            // The position comes from the TextView's current text, not from message, and is the
            // next occurrence there after the previous link. A URL missing from the view gives -1,
            // which the setSpan overload rejects.
            int index = textView.getText().toString().indexOf(matchedString, from);
            setSpan(textView, matchedString, index, matchedString, listener);
            if (index >= 0) {
                // Advancing from past the last link means a URL repeated in the text gets its own
                // span at each occurrence, not the first one again.
                from = index + matchedString.length();
            }
        }
    }

    /**
     * Same search as the overload above, but the span color comes from the caller and is applied
     * through the setSpan overload with INCLUSIVE_EXCLUSIVE flags.
     */
    public static void processUrl(TextView textView, String message, int color, ClickSpan.OnClickListener listener) {
        if (message == null) {
            return;
        }
        Matcher m = Pattern.compile("\\b((https?|ftp|file)://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]+(\\.\\S+)").matcher(message);
        int from = 0;
        while (m.find()) {
            String matchedString = m.group(0);
            int index = textView.getText().toString().indexOf(matchedString, from);
            setSpan(textView, matchedString, color, index, matchedString, listener);
            if (index >= 0) {
                from = index + matchedString.length();
            }
        }
    }

    public static void setSpan(TextView textView, String text, int position, Object Url, ClickSpan.OnClickListener listener) {
        int start = position;
        int end = start + text.length();

        // This overload always uses green_900; the color overloads let the caller choose.
        int color = ContextCompat.getColor(textView.getContext(), R.color.green_900);

        try {
            // Copying the current text into a new builder keeps spans already set, so successive
            // calls add links one by one.
            SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
            ssb.setSpan(new ClickSpan(listener, color, Url), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(ssb);
            MovementMethod m = textView.getMovementMethod();
            // LinkMovementMethod is installed only when a different one, or none, is set, so the
            // view's click handling for spans is in place after the first link.
            if (m == null || !(m instanceof LinkMovementMethod)) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (IndexOutOfBoundsException e) {
            // Reached when position is negative or the end passes the text length, for example the
            // -1 that processUrl passes for a URL it cannot find. The view then stays unchanged.
            AppUtils.printStackTrace(e);
        }
    }

    /**
     * INCLUSIVE_EXCLUSIVE lets text typed at the span's start join it, but not text typed at its
     * end.
     */
    public static void setSpan(TextView textView, String text, int color, int position, Object Url, ClickSpan.OnClickListener listener) {
        int start = position;
        int end = start + text.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
        ssb.setSpan(new ClickSpan(listener, color, Url), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        MovementMethod m = textView.getMovementMethod();
        if (m == null || !(m instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Takes explicit start and end offsets instead of deriving the end from a string's length.
     */
    public static void setSpan(TextView textView, int color, int start, int end, Object Url, ClickSpan.OnClickListener listener) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
        ssb.setSpan(new ClickSpan(listener, color, Url), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        MovementMethod m = textView.getMovementMethod();
        if (m == null || !(m instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Colors the range without making it clickable and leaves the movement method alone.
     */
    public static void setForegroundSpan(TextView textView, String text, int color, int position) {
        int start = position;
        int end = start + text.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
        ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * Builds a relative label: seconds, minutes and hours first, then calendar days in local time,
     * then a date pattern read from string resources. A createdAt of 0 gives "".
     */
    public static String getDiffDateText(long createdAt, Context context) {
        Date current = new Date();
        String dateText = "";

        if (createdAt == 0) {
            return dateText;
        }

        // Values of 16 or more digits are divided by 1000 before the seconds conversion.
        createdAt = getTimestamp(createdAt);
        long postTime = createdAt / (long) 1000;
        long now = current.getTime() / (long) 1000;
        long minute = 60;
        long hour = 60 * minute;
        long day = 24 * hour;
        long year = 365 * day;
        long diff = now - postTime;

        // A future time gives a negative diff and lands here as "just now".
        if (diff < minute) {
            dateText = context.getString(R.string.time_just_now);

        } else if (diff < 2 * minute) {
            dateText = context.getString(R.string.time_minute_ago_android);

        } else if (diff < hour) {
            // For example, diff = 300 s gives "5" followed by the minutes-ago string; the number
            // is prepended with no space.
            dateText = (diff / minute) + context.getString(R.string.time_minutes_ago);

        } else if (diff < 2 * hour) {
            dateText = context.getString(R.string.time_hour_ago_android);

        } else if (diff < day) {
            dateText = (diff / hour) + context.getString(R.string.time_hours_ago);

        } else {
            Calendar mCal = new GregorianCalendar();
            TimeZone mTz = mCal.getTimeZone();
            // local time zone offset in whole hours
            int offsetHours = (int) (mTz.getRawOffset() / 1000 / hour);
            // Shifts both times into local time and counts midnights between them. With a +9 h
            // offset, 23:00 and 01:00 local on the next day are 2 hours apart but give diffDay 1.
            // Reaching this branch needs diff of at least a day, so diffDay is at least 1.
            int diffDay = (int) ((offsetHours * hour + now) / day) - (int) ((offsetHours * hour + postTime) / day);

            if (diffDay == 1) {
                dateText = context.getString(R.string.time_day_ago_android);

            } else if (diffDay <= 3) {
                // Covers diffDay 2 and 3; from 4 on, a formatted date is shown.
                dateText = diffDay + context.getString(R.string.time_days_ago);
            } else {
                // Both values are calendar years in the local time zone, and the month-day
                // format is chosen only when these years match.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                Calendar postCal = Calendar.getInstance();
                postCal.setTimeInMillis(createdAt);
                int postYear = postCal.get(Calendar.YEAR);

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(createdAt);
                Date date = cal.getTime();
                if (currentYear == postYear) {
                    dateText = getDateStringFromFormatter(date, context.getString(R.string.time_m_d));
                } else {
                    dateText = getDateStringFromFormatter(date, context.getString(R.string.time_y_m_d));
                }
            }
        }
        return dateText;
    }

    /**
     * Builds a formatter for each call using the default locale; a null date returns "".
     */
    public static String getDateStringFromFormatter(Date date, String pattern) {
        if (date != null) {
            final SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
            return formatter.format(date);
        }
        return "";
    }

    /**
     * Full display width in pixels, or 0 without a context.
     */
    public static int getDeviceWidth(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    public static int getDeviceHeight(Context context) {
        // For example, 1920 px minus a 112 px toolbar dimen minus a 48 px status bar gives 1760.
        return context != null ? context.getResources().getDisplayMetrics().heightPixels - getActionBarHeight(context) - getStatusBarHeight(context) : 0;
    }

    public static int getDeviceHeightWithoutActionBar(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(context) : 0;
    }

    public static int getActionBarHeight(Context context) {
        return context != null ? context.getResources().getDimensionPixelSize(R.dimen.toolbar_height) : 0;
    }

    /**
     * Looks up the platform's status_bar_height dimen by name; gives 0 if the context is null or
     * the identifier is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Builds every item through the adapter with no recycled view and measures it unconstrained,
     * summing only item heights. Dividers and list padding are not added.
     */
    public static int getListHeight(ListView listView, BaseAdapter adapter) {
        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    /**
     * 화면 스케일에 해당하는 dp 값을 px 로 전환
     *
     * @param dp
     * @return px
     */
    public static int DP2PX(int dp) {
        // The result is truncated: at density 1.5, 3 dp gives 4 (from 4.5). It reads system
        // metrics, not a context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int PX2DP(int px) {
        // At density 1.5, 5 px gives 3 (from 3.33).
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isGingerbread() {
        // True below API 11.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, String string) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 11 the older text ClipboardManager is used; from API 11 a ClipData labeled
        // with R.string.text is used. A null context does nothing.
        if (context != null && currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(string);
        } else if (context != null) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.text), string);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Focus is requested at once; the keyboard request runs 100 ms later on a Handler tied to the
     * calling thread's Looper, so the caller needs a Looper thread.
     */
    public static void showSoftKeyboard(Context context, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    public static void showSoftKeyboard(Context context, final EditText editText, final boolean moveCursorToEnd) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

                if (moveCursorToEnd) {
                    // Puts the cursor after the last character once the keyboard has been
                    // requested.
                    editText.setSelection(editText.getText().length());
                }
            }
        }, 100);
    }

    /**
     * The window token is read when the delayed task runs, 100 ms after the call, not at call
     * time.
     */
    public static void hideSoftKeyboard(Context context, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 100);
    }

    /**
     * A zero-length animation with fillAfter keeps the alpha after it ends. The view's own alpha
     * property is not changed, and clearing or replacing the animation undoes the effect.
     */
    public static void setAlphaForView(View v, float alpha) {
        AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    public static int getPaletteTextColor(Context context, int rgb) {
        if (context != null) {
            // Channel sum runs from 0 to 765; above 510 (an average over 170) counts as light and
            // gets dark grey_900 text. For example, white (765) gives grey_900 and pure red (255)
            // gives white. Without a context, the result is 0.
            int brightness = Color.red(rgb) + Color.green(rgb) + Color.blue(rgb);
            if (brightness > 510) {
                return ContextCompat.getColor(context, R.color.grey_900);
            }
            return ContextCompat.getColor(context, R.color.white);
        }
        return 0;
    }

    /**
     * Same brightness test as getPaletteTextColor, choosing the black or white add icon; null
     * without a context.
     */
    public static Drawable getPaletteAddDrawable(Context context, int rgb) {
        if (context != null) {
            int brightness = Color.red(rgb) + Color.green(rgb) + Color.blue(rgb);
            if (brightness > 510) {
                return ContextCompat.getDrawable(context, R.drawable.ic_add_class_black);
            }
            return ContextCompat.getDrawable(context, R.drawable.ic_add_class_white);
        }
        return null;
    }

    /**
     * Same brightness test, choosing the black or white overflow icon; null without a context.
     */
    public static Drawable getPaletteOverflowDrawable(Context context, int rgb) {
        if (context != null) {
            int brightness = Color.red(rgb) + Color.green(rgb) + Color.blue(rgb);
            if (brightness > 510) {
                return ContextCompat.getDrawable(context, R.drawable.ic_overflow_black);
            }
            return ContextCompat.getDrawable(context, R.drawable.ic_overflow_white);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void textAllCaps(TextView textView) {
        // From API 14, setAllCaps only changes how the text is displayed. Older versions replace
        // the text with an upper-cased plain string in the default locale, so any spans are lost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        } else {
            textView.setText(textView.getText().toString().toUpperCase(Locale.getDefault()));
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void textAllCaps(Button button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            button.setAllCaps(true);
        } else {
            button.setText(button.getText().toString().toUpperCase(Locale.getDefault()));
        }
    }

    public static String toCamelCase(String value) {
        // Only the first character is upper-cased: "hello world" gives "Hello world". A null value
        // returns null.
        return value != null ? value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1) : null;
    }

    /**
     * Logs the intent, its extras bundle, the key count, and each key with its value, all through
     * CLog.e. An exception is logged by its message, and the closing separator is printed either
     * way.
     */
    public static void printInent(Intent intent) {
        try {
            CLog.e("-------------------------------------------------------");
            CLog.e("intent = " + intent);
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                CLog.e("extras = " + bundle);
                if (bundle != null) {
                    CLog.e("++ bundle key count = " + bundle.keySet().size());
                    for (String key : bundle.keySet()) {
                        CLog.e("key=" + key + " : " + bundle.get(key));
                    }
                }
            }
        } catch (Exception e) {
            CLog.e(e.getMessage());
        } finally {
            CLog.e("-------------------------------------------------------");
        }
    }

    /**
     * Logs each entry as "key = value" in the map's iteration order.
     */
    public static void printMap(Map<?, ?> params) {
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            CLog.e(entry.getKey() + " = " + entry.getValue());
        }
    }

    /**
     * Source of generated view IDs. Generated values will not collide with
     * ID values generated at build time by aapt for R.id.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * The compare-and-set loop retries when another thread changed the counter in between, so each
     * call returns a distinct value between 1 and 0x00FFFFFF until the counter wraps back to 1.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Keeps the first and last characters and stars the middle: "abcd" gives "a**d", "ab" gives
     * "a*", and one character or "" is returned unchanged.
     */
    public static String convertSecretName(String name) {
        String secretName;
        if (name.length() >= 3) {
            secretName = name.substring(0, 1);
            for (int i = 0; i < name.length() - 2; i++) {
                secretName += "*";
            }
            secretName += name.substring(name.length() - 1, name.length());
        } else if (name.length() == 2) {
            secretName = name.substring(0, 1) + "*";
        } else {
            secretName = name;
        }
        return secretName;
    }

    public static String convertMobileWithDash(String phoneNumber, String countryCode) {
        String startWithCountryCode = phoneNumber;
        // Any country code other than "kr" is parsed by libphonenumber and returned in national
        // format. If parsing fails, the number falls through to the dash rules below.
        if (!"kr".equalsIgnoreCase(countryCode)) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(phoneNumber, countryCode);
                phoneNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                return phoneNumber;
            } catch (NumberParseException e) {
                AppUtils.printStackTrace(e);
            }
        }
        // Dashes are removed before the lengths are checked. "0212345678" (10 digits) becomes
        // "021-234-5678", "01012345678" becomes "010-1234-5678", "101234567" becomes
        // "10-123-4567", and "1012345678" becomes "10-1234-5678". Any other shape returns the
        // input as given.
        phoneNumber = phoneNumber.replaceAll("-", "");
        if (!phoneNumber.startsWith("10") && phoneNumber.length() == 10) {
            phoneNumber = phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6, phoneNumber.length());
        } else if (!phoneNumber.startsWith("10") && phoneNumber.length() >= 11) {
            phoneNumber = phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 7) + "-" + phoneNumber.substring(7, phoneNumber.length());
        } else if (phoneNumber.startsWith("10") && phoneNumber.length() == 9) {
            phoneNumber = phoneNumber.substring(0, 2) + "-" + phoneNumber.substring(2, 5) + "-" + phoneNumber.substring(5, phoneNumber.length());
        } else if (phoneNumber.startsWith("10") && phoneNumber.length() >= 10) {
            phoneNumber = phoneNumber.substring(0, 2) + "-" + phoneNumber.substring(2, 6) + "-" + phoneNumber.substring(6, phoneNumber.length());
        } else {
            phoneNumber = startWithCountryCode;
        }
        return phoneNumber;
    }

    /**
     * Finds a string resource by name in the app's package; gives "" for a null context or an
     * unknown name.
     */
    public static String getStringResourceByName(Context context, String aString) {
        if (context == null) {
            return "";
        }

        int resourceId = context.getResources().getIdentifier(aString, "string", context.getPackageName());
        if (resourceId == 0) {
            return "";
        }
        return context.getString(resourceId);
    }

    public static String getPureMobileNumber(String phoneNumber) {
        if (Validation.isNotEmpty(phoneNumber)) {
            // Removes dashes, parentheses and whitespace: "(02) 123-4567" gives "021234567".
            return phoneNumber.replaceAll("[-\\(\\)\\s]", "");
        }
        return phoneNumber;
    }

    /**
     * Runs only when newString ends in a newline and has at least two characters. Unless oldString
     * already ends in a bullet, it appends a newline, a bullet and a no-break space to oldString,
     * writes the result to the EditText and moves the cursor to the end. An empty oldString throws
     * an index exception at charAt, which is caught, and newString is returned as given.
     */
    public static String addBulletPoint(String oldString, String newString, EditText editText) {
        if (newString.lastIndexOf("\n") > 0 && newString.charAt(newString.length() - 1) == '\n') {
            try {
                if (oldString.charAt(oldString.length() - 1) != '\u2022') {
                    newString = "\n" + '\u2022' + '\u00A0' + newString.subSequence(newString.lastIndexOf("\n"), newString.length() - 1).toString();
                    editText.setText(oldString + newString);
                    editText.setSelection(editText.length());
                    newString = oldString + newString;
                }
            } catch (IndexOutOfBoundsException e) {
                AppUtils.printStackTrace(e);
            }
        }
        return newString;
    }

    public static long getTimestamp(long createdAt) {
        // Digit count decides the scale: 1500000000000000 (16 digits) becomes 1500000000000, while
        // a 13-digit value passes through.
        if (String.valueOf(createdAt).length() >= 16) {
            createdAt /= 1000;
        }
        return createdAt;
    }

    public static String getHttpUrl(String stringUrl) {
        // A value that Validation.isNotEmpty rejects is replaced by "".
        if (!Validation.isNotEmpty(stringUrl)) {
            stringUrl = "";
        }
        return stringUrl;
    }

    public static void disableEditTextLongClickable(EditText v) {
        // Turns off long-click only below API 14; on later versions the view is left as it is.
        if (Build.VERSION_CODES.ICE_CREAM_SANDWICH > Build.VERSION.SDK_INT) {
            v.setLongClickable(false);
        }
    }

    public static Drawable[] getIcons(Context context, int id) {
        Drawable[] drawables;
        if (context != null) {
            // Each entry of the typed array is read as a drawable resource id; recycle releases
            // the array once all are resolved.
            TypedArray icons = context.getResources().obtainTypedArray(id);
            drawables = new Drawable[icons.length()];

            for (int i = 0; i < icons.length(); i++) {
                drawables[i] = ContextCompat.getDrawable(context, icons.getResourceId(i, -1));
            }

            icons.recycle();
        } else {
            // Without a context, a 10-slot array of nulls is returned.
            drawables = new Drawable[10];
        }

        return drawables;
    }

    public static String getRegularSchoolYear(int gradeCode, String year) {
        // For grade codes of 7 or more, a numeric year gets a two-digit following year: "2015"
        // gives "2015-16", "1998" gives "1998-99", and "1999" gives "1999-00". Non-numeric or null
        // years are returned unchanged.
        if (gradeCode >= 7) {
            try {
                int middleSchoolYear = Integer.parseInt(year);
                if (middleSchoolYear >= 1999) {
                    year += "-" + String.format(Locale.US, "%02d", middleSchoolYear + 1 - 2000);
                } else {
                    year += "-" + String.format(Locale.US, "%02d", middleSchoolYear + 1 - 1900);
                }
            } catch (NumberFormatException | NullPointerException e) {
                AppUtils.printStackTrace(e);
            }
        }
        return year;
    }

    public static CharSequence[] getMonthDays() {
        List<CharSequence> days = new ArrayList<>();
        // Produces "1" through "31", 31 entries.
        for (int i = 1; i < 32; i++) {
            days.add(String.valueOf(i));
        }
        return days.toArray(new CharSequence[days.size()]);
    }

    public static String findHost(String url) {
        String host = "";
        if (Validation.isNotEmpty(url)) {
            try {
                host = url.replaceAll("^(http[s]?|ftp)://", "");
                host = host.replaceAll("\\?", "<>");
                host = host.split("<>")[0].split("#")[0];
                host = host.split("/")[0];
            } catch (NullPointerException e) {
                AppUtils.printStackTrace(e);
            }
        }
        return host;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void download(Context context, Uri uri, String title) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // An invalid URI only shows the incorrect-format toast, and nothing is queued.
        if (Validation.isValidUri(uri)) {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(title);
            // The public directory is created before enqueue so the download has a folder to write
            // into.
            request.setDestinationInExternalPublicDir("Classtong", title);
            Environment.getExternalStoragePublicDirectory("Classtong").mkdirs();

            // Above API 13, a notification is shown while running and after completion; on older
            // versions only the running notification is requested.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                request.setShowRunningNotification(true);
            }

            dm.enqueue(request);
            Toast.makeText(context, R.string.toast_starting_download, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.toast_incorrect_url_format, Toast.LENGTH_SHORT).show();
        }
    }
}
