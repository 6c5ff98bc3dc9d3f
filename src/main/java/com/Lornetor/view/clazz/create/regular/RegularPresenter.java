/*
 * Presenter for the regular-class form, building on OpenPresenter's services and subscriptions.
 * setView and setModel must be called before init, which fills defaults and any given school
 * through the view. It supplies the grade and school-year lists for the popups and tracks the
 * chosen school and country. createClass builds request parameters from the held school and posts
 * them. A non-empty class id continues with uploadProfile, an empty one shows the duplicate
 * dialog, and errors lead to relogin or a message.
 */
package com.Lornetor.view.clazz.create.regular;

import com.Lornetor.R;
import com.Lornetor.model.Country;
import com.Lornetor.model.School;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.clazz.create.open.OpenPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class RegularPresenter extends OpenPresenter {

    private School mSchool;
    private RegularCreateView mView;

    public void setView(RegularCreateView view) {
        // Both the base presenter and this class keep the view. mView keeps the regular-view type
        // needed for initSchool and resetYear.
        super.setView(view);
        mView = view;
    }

    public void setModel(School school) {
        mSchool = school;
    }

    @Override
    public void init() {
        mView.showDefaults();
        if (mSchool != null) {
            mView.initSchool(mSchool);
        }
    }

    public void setSchool(School school) {
        mSchool = school;
        mView.resetYear(mSchool.getStartMonth());
    }

    public School getSchool() {
        return mSchool;
    }

    boolean hasSchool() {
        return mSchool != null;
    }

    // grades 1 to 12 unless the school defines its regular course years
    public String[] getGrades() {
        String[] grades = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", context.getString(R.string.option_none)};
        // With a course-year count n, the list becomes "1" to "n" plus "none" at index n. For
        // example, n = 3 gives "1", "2", "3", none.
        if (mSchool != null && mSchool.getRegularCourseYear() != 0) {
            grades = new String[mSchool.getRegularCourseYear() + 1];
            int i = 0;
            while (i < grades.length - 1)
                grades[++i - 1] = String.valueOf(i);
            grades[mSchool.getRegularCourseYear()] = context.getString(R.string.option_none);
        }
        return grades;
    }

    public String[] getYear() {
        ArrayList<String> years = new ArrayList<>();

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Builds 51 labels, from the current year back 50 years. With no school, the start month
        // is 0.
        for (int i = 0; i <= 50; i++)
            years.add(ViewUtils.getRegularSchoolYear(mSchool == null ? 0 : mSchool.getStartMonth(), String.valueOf(currentYear - i)));
        // Calendar.MONTH is zero-based, so + 1 == 12 means December. In that month, next year's
        // label is put first.
        if (Calendar.getInstance().get(Calendar.MONTH) + 1 == 12) {
            years.add(0, ViewUtils.getRegularSchoolYear(mSchool == null ? 0 : mSchool.getStartMonth(), String.valueOf(currentYear + 1)));
        }

        return years.toArray(new String[years.size()]);
    }

    public void createClass(final String year, String grade, final String className, String country, String city) {
        // The role is "teacher" only for a user who has a role and is not a student. Every other
        // case gives "student".
        String role = Session.sharedManager().hasRole() ? Session.sharedManager().getUser().isStudent() ? "student" : "teacher" : "student";
        HashMap<String, String> params = new HashMap<>();
        params.put("class", className.trim());
        params.put("year", year);
        params.put("role", role);
        params.put("grade", context.getString(R.string.option_none).equals(grade) ? "0" : grade); // if value is None, pass data 0

        // mSchool must not be null here. A school with a non-empty id is sent by id; otherwise its
        // name, country and city describe the school.
        if (mSchool.getId() != null && !"".equals(mSchool.getId())) {
            params.put("school", mSchool.getId());
        } else {
            params.put("school_name", mSchool.getName());
            params.put("country", country);
            params.put("city", city);
        }

        subscriptions.add(RequestUtils.apply(classService.createClass(params))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object classId) {
                        // The success value is cast to String and treated as the new class id.
                        handleClassCreated((String) classId);
                    }

                    public void handleClassCreated(String classId) {
                        if (Validation.isNotEmpty(classId)) uploadProfile(classId, className);
                        else mView.showDuplicateDialog();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleCreateError((Throwable) throwable);
                    }

                    public void handleCreateError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError response = (RequestError) throwable;
                            switch (response.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                // RETRY and CANCEL show nothing to the user.
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(response.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }
                    }
                }));
    }

    @Override
    public void onSelectCountry(Country country) {
        // Stores the country in the base field and passes only its name to the view.
        mSelectedCountry = country;
        mView.showSelectedCountry(mSelectedCountry.getName());
    }
}
