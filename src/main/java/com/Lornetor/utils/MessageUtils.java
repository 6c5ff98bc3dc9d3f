/*
 * Builds the school-grade hint for the signed-in user. getSchoolGrade picks the edit text when the
 * user already has a school grade and the register text otherwise. Each helper then chooses the
 * string for the user's role and formats id into it.
 */
package com.Lornetor.utils;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;

public class MessageUtils {

    public static String getSchoolGrade(Context context, String id) {
        User user = Session.sharedManager().getUser();
        String message;

        if (user.hasSchoolGrade()) {
            message = getEditSchoolGrade(context, user.getRole(), id);
        } else {
            message = getRegisterSchoolGrade(context, user.getRole(), id);
        }

        return message;
    }

    private static String getRegisterSchoolGrade(Context context, String role, String id) {
        int messageId;

        // An empty role is treated as "student", and any role other than the three named also
        // falls back to the student string, so every path yields a message.
        if (!Validation.isNotEmpty(role)) {
            role = "student";
        }

        switch (role) {
            case "student":
                messageId = R.string.modal_register_school_grade_student_hint;
                break;
            case "teacher":
                messageId = R.string.modal_register_school_grade_teacher_hint;
                break;
            case "parent":
                messageId = R.string.modal_register_school_grade_parent_hint;
                break;
            default:
                messageId = R.string.modal_register_school_grade_student_hint;
                break;
        }

        // id is passed to getString as the format argument of the chosen resource.
        return context.getString(messageId, id);
    }

    private static String getEditSchoolGrade(Context context, String role, String id) {
        int messageId;

        // This uses the same role rules as getRegisterSchoolGrade; only the resource ids differ.
        if (!Validation.isNotEmpty(role)) {
            role = "student";
        }

        switch (role) {
            case "student":
                messageId = R.string.modal_edit_school_grade_student_hint;
                break;
            case "teacher":
                messageId = R.string.modal_edit_school_grade_teacher_hint;
                break;
            case "parent":
                messageId = R.string.modal_edit_school_grade_parent_hint;
                break;
            default:
                messageId = R.string.modal_edit_school_grade_student_hint;
                break;
        }

        return context.getString(messageId, id);
    }
}
