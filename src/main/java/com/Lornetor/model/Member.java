/*
 * Extends User with class-membership data: an admin level, a raw authority string, a seperator tag
 * and a selection flag. Role checks compare getRole() with fixed lowercase words, and the two
 * Context methods turn those checks plus the admin level into localized text. Lombok adds
 * accessors plus equals, hashCode and toString that include the User fields through callSuper.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper=true)
@ToString(callSuper=true)
public class Member extends User {

    public enum Admin {
        NONE,
        ADMIN,
        CO_ADMIN
    }

    /**
     * Starts at NONE, so a member with no level set shows no admin suffix.
     */
    private Admin admin = Admin.NONE;
    private String authority;
    private String seperator;
    private boolean selected;

    @Override
    public boolean isTeacher() {
        return "teacher".equals(getRole());
    }

    @Override
    public boolean isParent() {
        return "parent".equals(getRole());
    }

    @Override
    public boolean isStudent() {
        return "student".equals(getRole());
    }

    public boolean isWaiting() { return "waiting".equals(getSeperator()); }

    public boolean isAdmin() {
        return admin == Admin.ADMIN;
    }

    public boolean isCoAdmin() {
        return admin == Admin.CO_ADMIN;
    }

    public String getSeperater(Context context) {
        // Waiting is checked first, so a waiting teacher is listed under the request section. Any
        // role other than teacher or student, null included, falls through to the parents title.
        if ( isWaiting() ) {
            return context.getString(R.string.section_title_class_members_request);
        }

        else if ( isTeacher() ) {
            return context.getString(R.string.section_title_members_teachers);
        }

        else if ( isStudent() ) {
            return context.getString(R.string.section_title_members_students);
        }

        else {
            return context.getString(R.string.section_title_members_parents);
        }
    }

    public String getRole(Context context) {
        String role = null;

        if ( isTeacher() ) {
            role = context.getString(R.string.option_profile_role_teacher);
        }

        else if ( isParent() ) {
            role = context.getString(R.string.option_profile_role_parent);
        }

        else {
            // Any role that is neither teacher nor parent, including null, is shown as a student.
            role = context.getString(R.string.option_profile_role_student);
        }

        // Adds the level after a comma, e.g. a teacher with ADMIN gets the teacher label, ", ",
        // then the admin label; NONE adds nothing.
        switch (admin) {
            case ADMIN:
                role += ", " + context.getString(R.string.list_class_member_admin);
                break;
            case CO_ADMIN:
                role += ", " + context.getString(R.string.list_class_member_coadmin);
                break;
            default:
                break;
        }


        return role;
    }
}
