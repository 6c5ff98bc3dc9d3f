/*
 * Gson-mapped post count for one period string whose first four characters are the year and whose
 * remaining characters are the month number. It derives the year, a localized month name, a
 * combined label and a singular or plural file count text.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import lombok.Data;

@Data
public class Classbox implements Serializable {

    @SerializedName("period")
    private String date;

    @SerializedName("posts_count")
    private int numberOfFiles;

    public String getYear() {
        String year;
        try {
            // For period "202403" this gives "2024"; a string shorter than four characters throws
            // and yields an empty year.
            year = date.substring(0, 4);

        } catch (StringIndexOutOfBoundsException e) {
            year = "";
            AppUtils.printStackTrace(e);
        }

        return year;
    }

    public String getMonth() {
        String month;

        try {
            // For "202403" this leaves "03", so the month index set below is 2 and the display
            // name is that of March in the default locale.
            String fromDate = date.substring(4, date.length());
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // first day of the month, so a short month does not roll over into the next one
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, Integer.parseInt(fromDate) - 1);
            month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

        } catch (StringIndexOutOfBoundsException e) {
            month = "";
            AppUtils.printStackTrace(e);
        }

        return month;
    }

    public String getYearMonth() {
        // If either part fails it is empty, leaving a label with a stray space.
        return getYear() + " " + getMonth();
    }

    public String getNumbers(Context context) {
        // Only counts above 1 use the plural resource; 0 and 1 both use the singular one.
        if (getNumberOfFiles() > 1) {
            return context.getString(R.string.count_file_pl, getNumberOfFiles());

        } else {
            return context.getString(R.string.count_file, getNumberOfFiles());
        }
    }

}
