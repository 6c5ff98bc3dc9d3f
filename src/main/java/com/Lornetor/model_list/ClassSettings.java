/*
 * Builds the ordered rows of a class settings screen from a Clazz. Each row is a ClassSetting with
 * a localized title, a value shown as secondary title, a tag naming the row and a section grouping
 * it. from calls the builders in a fixed order, and each one appends to this list, so call order
 * is row order. Every class gets profile, notification and storage rows; admins also get
 * manage-storage and class-information rows, and parents get a child-name row last.
 */
package com.Lornetor.model_list;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.ClassSetting;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true) @EqualsAndHashCode(callSuper = true)
public class ClassSettings extends ArrayList<ClassSetting> {
    public static ClassSettings from(Clazz clazz, Context context) {
        ClassSettings settings = new ClassSettings();

        settings.setEditProfile(clazz, context);
        settings.setNotification(clazz, context);
        settings.setClassStorage(clazz, context);

        // Admin rows follow the storage row, keeping both CLASS_STORAGE rows together.
        if (clazz.isAdmin()) {
            settings.setClassMangeStorage(context, clazz);
            settings.setClassInformation(clazz, context);
        }

        // A class that is both admin and parent gets the child row after its class-information
        // rows.
        if (clazz.isParent()) {
            settings.setChildName(clazz, context);
        }

        return settings;
    }

    /**
     * The button label goes in the secondary title, and the class url is attached as the row's
     * profile.
     */
    public void setEditProfile(Clazz clazz, Context context) {
        ClassSetting edit = new ClassSetting();

        edit.setTitle(context.getString(R.string.field_change_class_profile));
        edit.setSecondaryTitle(context.getString(R.string.btn_change));
        edit.setTag(ClassSetting.Tag.EDIT_PROFILE);
        edit.setSection(ClassSetting.Section.EDIT_PROFILE);
        edit.setProfile(clazz.getUrl());

        add(edit);
    }

    public void setNotification(Clazz clazz, Context context) {
        ClassSetting settings = new ClassSetting();

        settings.setTitle(context.getString(R.string.title_notification_settings));
        settings.setSecondaryTitle(clazz.getMessageForClass(context));
        settings.setTag(ClassSetting.Tag.NOTIFICATION_SETTING);
        settings.setSection(ClassSetting.Section.NOTIFICATION);

        add(settings);
    }

    /**
     * Open classes skip the school and grade rows and end with a posting-rights row; every class
     * gets year and name rows, with school, year, grade and name kept in that order.
     */
    public void setClassInformation(Clazz clazz, Context context) {
        if (!clazz.isOpenClass()) {
            ClassSetting school = new ClassSetting();

            school.setTitle(context.getString(R.string.field_school));
            school.setSecondaryTitle(clazz.getSchoolName());
            school.setTag(ClassSetting.Tag.SCHOOL);
            school.setSection(ClassSetting.Section.CLASS_INFORMATION);

            add(school);
        }
        ClassSetting year = new ClassSetting();

        // Zero counts as unset and shows the localized none text; grade below follows the same
        // rule.
        String yearText = clazz.getYear() == 0 ? context.getString(R.string.option_none) : String.valueOf(clazz.getYear());

        year.setTitle(context.getString(R.string.field_year));
        year.setSecondaryTitle(yearText);
        year.setTag(ClassSetting.Tag.YEAR);
        year.setSection(ClassSetting.Section.CLASS_INFORMATION);

        add(year);

        if (!clazz.isOpenClass()) {
            ClassSetting grade = new ClassSetting();
            // Grade 0 shows the none text, grade 5 shows "5".
            String gradeText = clazz.getGrade() == 0 ? context.getString(R.string.option_none) : String.valueOf(clazz.getGrade());

            grade.setTitle(context.getString(R.string.field_grade));
            grade.setSecondaryTitle(gradeText);
            grade.setTag(ClassSetting.Tag.GRADE);
            grade.setSection(ClassSetting.Section.CLASS_INFORMATION);

            add(grade);
        }

        ClassSetting name = new ClassSetting();

        name.setTitle(context.getString(R.string.field_class_name));
        name.setSecondaryTitle(clazz.getName());
        name.setTag(ClassSetting.Tag.NAME);
        name.setSection(ClassSetting.Section.CLASS_INFORMATION);

        add(name);

        if ("china".equalsIgnoreCase("global")) {
            ClassSetting country = new ClassSetting();

            country.setTitle(context.getString(R.string.field_country));
            CLog.e("clazz school name : " + clazz.getSchool().getCountryName(context));
            country.setSecondaryTitle(clazz.getSchool().getCountryName(context));
            country.setTag(ClassSetting.Tag.COUNTRY);
            country.setSection(ClassSetting.Section.CLASS_INFORMATION);

            add(country);

            if (!clazz.isOpenClass()) {
                ClassSetting city = new ClassSetting();

                city.setTitle(context.getString(R.string.field_city));
                city.setSecondaryTitle(clazz.getSchool().getCity());
                city.setTag(ClassSetting.Tag.CITY);
                city.setSection(ClassSetting.Section.CLASS_INFORMATION);

                add(city);
            }
        }

        // The rights row goes in its own POSTING_RIGHTS section, after every CLASS_INFORMATION
        // row.
        if (clazz.isOpenClass()) {
            ClassSetting rights = new ClassSetting();

            rights.setTitle(context.getString(R.string.section_title_posting_rights));
            rights.setSecondaryTitle(clazz.getPositingRights(context));
            rights.setTag(ClassSetting.Tag.RIGHTS);
            rights.setSection(ClassSetting.Section.POSTING_RIGHTS);

            add(rights);
        }
    }

    /**
     * Uses the child's name when non-empty, otherwise the localized none text; clazz.getChild()
     * must return an object here.
     */
    public void setChildName(Clazz clazz, Context context) {
        ClassSetting childName = new ClassSetting();
        String name = Validation.isNotEmpty(clazz.getChild().getName()) ?
                clazz.getChild().getName() :
                context.getString(R.string.option_none);

        childName.setTitle(context.getString(R.string.field_class_child_name));
        childName.setSecondaryTitle(name);
        childName.setTag(ClassSetting.Tag.CHILD);
        childName.setSection(ClassSetting.Section.MY_INFORMATION);

        add(childName);
    }

    /**
     * Title and value are both slash-joined pairs in total-then-available order, so total T and
     * available A show as "T/A".
     */
    public void setClassStorage(Clazz clazz, Context context) {
        ClassSetting storage = new ClassSetting();

        storage.setTitle(context.getString(R.string.field_class_storage_total_space) + "/" + context.getString(R.string.field_class_storage_available));
        storage.setSecondaryTitle(clazz.getFileCapacity().getTotal() + "/" + clazz.getFileCapacity().getAvailble());
        storage.setTag(ClassSetting.Tag.FILE_CAPACITY);
        storage.setSection(ClassSetting.Section.CLASS_STORAGE);

        add(storage);
    }

    /**
     * The value starts empty, and only a class with fewer than three members gets the
     * increase-storage message: 2 members show it, 3 do not.
     */
    public void setClassMangeStorage(Context context, Clazz clazz) {
        ClassSetting storage = new ClassSetting();

        storage.setTitle(context.getString(R.string.field_class_storage_manage_storage));
        storage.setSecondaryTitle("");

        if (clazz.getMembersCount() < 3) {
            storage.setSecondaryTitle(context.getString(R.string.message_class_increase_storage));
        }

        storage.setTag(ClassSetting.Tag.MANAGE_STORAGE);
        storage.setSection(ClassSetting.Section.CLASS_STORAGE);

        add(storage);
    }

    /**
     * Appends a get-more-space row to CLASS_STORAGE with no value text; from does not build it, so
     * callers add it after the rows already present.
     */
    public void getMoreSapce(Context context) {
        ClassSetting moreSpace = new ClassSetting();

        moreSpace.setTitle(context.getString(R.string.btn_get_more_space));
        moreSpace.setSecondaryTitle("");
        moreSpace.setTag(ClassSetting.Tag.GET_MORE_SPACE);
        moreSpace.setSection(ClassSetting.Section.CLASS_STORAGE);

        add(moreSpace);
    }
}
