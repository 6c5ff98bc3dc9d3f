/*
 * Loads a comma-separated country table (country name, ISO code, dialing code) from the app's
 * assets into a list sorted by country name, and answers phone-number questions from it. Static
 * lookups reload the asset through from on every call and then search it, either by ISO code or by
 * the dialing code a number starts with. Numbers that start with "+" take their dialing code from
 * their own digits. Other numbers use the ISO code held by Session for the current country.
 * Results come back as strings, string pairs or CountryInfo objects, with "" or null when nothing
 * matches.
 */
package com.Lornetor.model_list;

import android.content.Context;
import android.content.res.AssetManager;

import com.Lornetor.model.CountryInfo;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class CountryInfoes extends ArrayList<CountryInfo> {

    /**
     * Orders countries by name ignoring case, so "chad" and "Chad" compare equal.
     */
    private static final Comparator<CountryInfo> comparator = new Comparator<CountryInfo>() {
        @Override
        public int compare(CountryInfo object, CountryInfo otherObject) {
            return compareByCountry(object, otherObject);
        }

        public int compareByCountry(CountryInfo object, CountryInfo otherObject) {
            return object.getCountry().compareToIgnoreCase(otherObject.getCountry());
        }
    };

    /**
     * Each line becomes one entry: for a hypothetical line "Name,XX,99" the name is "Name", the
     * ISO code "XX" and the dialing code "99". Missing trailing fields become "". On an
     * IOException the lines read so far are kept, and the partial list is still sorted and
     * returned.
     */
    public static CountryInfoes from(Context context) {
        CountryInfoes countryInfos = new CountryInfoes();

        AssetManager assetManager = context.getAssets();

        BufferedReader bufferedReader = null;

        try {
            InputStream inputStream = assetManager.open("countryInfo/countryInfo.txt");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line = null;

            while ((line = bufferedReader.readLine()) != null) {
                // String.split drops trailing empty fields, so "Name,XX," yields two parts and the
                // dialing code becomes "" through the length checks below.
                String[] split = line.split(",");
                try {
                    CountryInfo countryInfo = new CountryInfo();
                    countryInfo.setCountry((split.length > 0) ? split[0] : "");
                    countryInfo.setCountryCodeISO((split.length > 1) ? split[1] : "");
                    countryInfo.setCountryCode((split.length > 2) ? split[2] : "");

                    countryInfos.add(countryInfo);
                } catch (ArrayIndexOutOfBoundsException exception) {
                    AppUtils.printStackTrace(exception);
                }
            }
        } catch (IOException exception) {
            AppUtils.printStackTrace(exception);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException exception) {
                    AppUtils.printStackTrace(exception);
                }
            }
        }

        return countryInfos.sort();
    }

    /**
     * Sorts in place and returns this so that from can return the result directly.
     */
    private CountryInfoes sort() {
        Collections.sort(this, comparator);
        return this;
    }

    /**
     * Filters rather than sorts: it returns a new list of the entries whose lowercased name
     * contains the query, or whose dialing code contains it. The query has its "+" signs removed
     * and is lowercased first, so "+8" matches any code containing "8". The receiver is left
     * unchanged.
     */
    public CountryInfoes sortByQuery(String query) {
        CountryInfoes validList = new CountryInfoes();

        String lowerCaseQuery = query.replace("+", "").toLowerCase();

        for (CountryInfo validCountryInfo : this) {
            if (validCountryInfo.getCountry().toLowerCase().contains(lowerCaseQuery)
                    || validCountryInfo.getCountryCode().contains(lowerCaseQuery)) {

                validList.add(validCountryInfo);
            }
        }
        return validList;
    }

    /**
     * Returns {dialingCode, nationalNumber}. After spaces are removed, "+82 10 1234" becomes
     * "+82101234", and the code is read from the number's own prefix; without "+", the current
     * country's code is paired with the unchanged number.
     */
    public static String[] getCountryCodeAndMobile(Context context, String rawMobile) {
        String newRawMobile = rawMobile.replaceAll(" ", "");

        if (newRawMobile.startsWith("+", 0)) {
            return getCountryCodeAndMobileFromAvailableCountryInfo(context, newRawMobile);
        }
        return getCountryCodeAndMobileFromDevice(context, newRawMobile);
    }

    /**
     * With a resolved code of "82", "+82101234" gives {"82", "101234"}: the "+" is removed, then
     * as many leading characters as the code has are cut. If a NullPointerException occurs, it is
     * logged and the array keeps whatever entries were already set.
     */
    public static String[] getCountryCodeAndMobileFromAvailableCountryInfo(Context context, String rawMobile) {
        String[] datas = {"", ""};

        String mCountryCode = getCountryCodeWithMobile(context, rawMobile);

        try {
            datas[0] = mCountryCode;
            datas[1] = rawMobile.replace("+", "").substring(mCountryCode.length());
        } catch (NullPointerException exception) {
            AppUtils.printStackTrace(exception);
        }

        return datas;
    }

    /**
     * The number is not examined; only the Session country decides the code, which is "" when that
     * country is not in the table.
     */
    public static String[] getCountryCodeAndMobileFromDevice(Context context, String rawMobile) {
        String[] datas = {"", ""};

        datas[0] = getAvailableCurrentCountryCode(context);
        datas[1] = rawMobile;

        return datas;
    }

    /**
     * True when the ISO code maps to a table entry that has a non-empty dialing code.
     */
    public static boolean isAvaliableCountryCode(Context context, String userCountryISO) {
        return Validation.isNotEmpty(CountryInfoes.getCountryCodeWithIso(context, userCountryISO));
    }

    public static String getCountryCodeWithMobile(Context context, String rawMobile) {
        // The list is sorted by country name, so the first entry whose code prefixes the digits
        // wins, not the longest matching code.
        CountryInfo info = CountryInfoes.getCountryInfoWithMobile(context, rawMobile.replace("+", ""));

        if (info != null) {
            return info.getCountryCode();
        }
        return "";
    }

    public static String getCountryCodeWithIso(Context context, String userCountryISO) {
        CountryInfo info = CountryInfoes.getCountryInfoWithIso(context, userCountryISO);

        if (info != null) {
            return info.getCountryCode();
        }
        return "";
    }

    /**
     * Case-insensitive ISO match; entries with an empty dialing code are skipped. Returns null for
     * empty input or when nothing matches.
     */
    public static CountryInfo getCountryInfoWithIso(Context context, String userCountryISO) {

        if (Validation.isNotEmpty(userCountryISO)) {
            for (CountryInfo info : CountryInfoes.from(context)) {

                try {
                    if (Validation.isNotEmpty(info.getCountryCode())
                            && info.getCountryCodeISO().equalsIgnoreCase(userCountryISO)) {
                        return info;
                    }
                } catch (NullPointerException exception) {
                    AppUtils.printStackTrace(exception);
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Returns null for empty input, but a fresh, empty CountryInfo when the input is non-empty and
     * no dialing code prefixes it, so callers' null checks pass in that case.
     */
    public static CountryInfo getCountryInfoWithMobile(Context context, String rawMobile) {

        if (Validation.isNotEmpty(rawMobile)) {
            for (CountryInfo info : CountryInfoes.from(context)) {

                try {
                    if (Validation.isNotEmpty(info.getCountryCode()) && rawMobile.startsWith(info.getCountryCode(), 0)) {
                        return info;
                    }
                } catch (NullPointerException exception) {
                    AppUtils.printStackTrace(exception);
                }
            }

            return new CountryInfo();
        }

        return null;
    }

    /**
     * Empty input gives ""; a "+" prefix resolves from the number, otherwise from the Session
     * country. In both branches, a result that Validation.isNotEmpty rejects is replaced with "".
     */
    public static String getCountryCode(Context context, String contactInfo) {
        String countryCode;
        if (!Validation.isNotEmpty(contactInfo)) {
            countryCode = "";
        } else if (contactInfo.startsWith("+", 0)) {
            countryCode = getCountryCodeWithMobile(context, contactInfo);
            if (Validation.isNotEmpty(countryCode)) return countryCode;
            countryCode = "";
        } else {
            countryCode = getAvailableCurrentCountryCode(context);
            if (Validation.isNotEmpty(countryCode)) return countryCode;
            countryCode = "";
        }
        return countryCode;
    }

    /**
     * Unlike getCountryCode, there is no empty check here, so contactInfo must be non-null.
     */
    public static String getCountryCodeIso(Context context, String contactInfo) {
        String countryIso;
        if (contactInfo.startsWith("+", 0)) {
            CountryInfo info = CountryInfoes.getCountryInfoWithMobile(context, contactInfo.replace("+", ""));
            countryIso = (info != null) ? info.getCountryCodeISO() : "";
        } else {
            countryIso = Session.sharedManager().getCountryIso();
        }
        return countryIso;
    }

    public static String getAvailableCurrentCountryCode(Context context) {
        return getCountryCodeWithIso(context, Session.sharedManager().getCountryIso());
    }

    public static CountryInfo getAvailableCurrentCountryInfo(Context context) {
        return getCountryInfoWithIso(context, Session.sharedManager().getCountryIso());
    }

    /**
     * Looks up the dialing code for an ISO code in this already loaded list. The first
     * case-insensitive match wins, and "1" is returned when none matches.
     */
    public String getCountryCode(String countryCodeUI) {
        String countryCode = "1";

        for (CountryInfo ci : this) {
            if (countryCodeUI.equalsIgnoreCase(ci.getCountryCodeISO())) {
                countryCode = ci.getCountryCode();
                break;
            }
        }
        return countryCode;
    }
}
