/*
 * Builds profile labels for a User: a role-specific heading for the school-and-grade field, and
 * the text that joins the school name with a grade label.
 */
package com.Lornetor.utils.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.utils.validator.Validation;

public class UserProfileSettingUtils {

    /**
     * Teachers and parents get their own heading; any other role, or an empty one, gets the
     * student heading.
     */
    public static String getTitle(Context context, User user) {
        if (context == null) {
            return "";
        }

        if (Validation.isNotEmpty(user.getRole())) {
            switch (user.getRole()) {
                case "teacher":
                    return context.getString(R.string.field_school_grade_teacher);
                case "parent":
                    return context.getString(R.string.field_school_grade_parent);
                default:
                    break;
            }
        }

        return context.getString(R.string.field_school_grade_student);
    }

    public static String getSchoolGrade(Context context, User user) {
        if (user.getSchool() == null || !Validation.isNotEmpty(user.getSchool().getName()) ||
                user.getGrade() == 0) {
            return context.getString(R.string.option_none);
        }

        String[] grades = context.getResources().getStringArray(R.array.school_grades);

        // Grades are clamped to the range the array covers, which starts at 6. Example: with seven
        // labels the range is 6 to 12, so grade 3 shows the first label and grade 15 shows the
        // last.
        int minGrade = 6;
        int maxGrade = minGrade + grades.length - 1;

        int defaultGrade = Math.max(minGrade, Math.min(user.getGrade(), maxGrade));

        int index = defaultGrade - minGrade;

        return String.format("%s %s", user.getSchool().getName(), grades[index]);
    }
}
