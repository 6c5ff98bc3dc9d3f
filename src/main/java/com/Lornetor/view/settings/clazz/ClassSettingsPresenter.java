/*
 * Holds the state of one class's settings screen and keeps it in step with the server through
 * ClassService. mClass is the current class and mSettings the ClassSettings list derived from it;
 * each edit rebuilds mSettings and hands it to the view's notifyDataAllChanged. The change methods
 * update mClass first, mark the screen result with setResultPut and redraw, then send the request;
 * on failure they put back the old value, call setResultCancel and redraw again. setView and
 * setModel must come before init, refresh or any change method, since those dereference mView and
 * mClass. All request subscriptions go into one CompositeSubscription, so unsubscribe cancels them
 * together.
 */
package com.Lornetor.view.settings.clazz;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Country;
import com.Lornetor.model.School;
import com.Lornetor.model_list.ClassSettings;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class ClassSettingsPresenter {
    /**
     * Root context injected into the bean; used for string resources, ClassSettings.from,
     * RequestUtils.getMessage and the broadcast.
     */
    @RootContext
    Context context;


    /**
     * Injected service that produces the request observables for every server call in this
     * presenter.
     */
    @Bean
    ClassService classService;


    private ClassSettingsView mView;

    /**
     * Current class. refresh and a successful notification update replace it wholesale; the change
     * methods edit it in place.
     */
    private Clazz mClass;
    /**
     * Always rebuilt with ClassSettings.from, from mClass or from the candidate class in
     * updateNotificationSettings, and never edited directly.
     */
    private ClassSettings mSettings;

    /**
     * Created in loadBean after injection, so it is null until then. Calling unsubscribe or any
     * request method before that throws NullPointerException.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * In RxJava 1, a CompositeSubscription that has been unsubscribed unsubscribes anything added
     * to it later at once. Requests started after this call are therefore cancelled immediately.
     */
    void unsubscribe() {
        subscriptions.unsubscribe();
    }


    public void setView(ClassSettingsView view) {
        mView = view;
    }

    /**
     * Keeps the caller's object itself. Change methods edit it in place, so the caller sees those
     * edits until refresh replaces mClass.
     */
    public void setModel(Clazz model) {
        mClass = model;
    }

    /**
     * Shows the loading footer first. refresh then shows the empty footer on success, or the
     * no-content state on failure.
     */
    public void init() {
        mView.showLoadingFooter();

        refresh();
    }

    /**
     * Returns the live object, which may be the one loaded by refresh or accepted in
     * updateNotificationSettings rather than the one passed to setModel.
     */
    public Clazz getClazz() {
        return mClass;
    }

    public String[] getGrades() {
        // Without a school course year the list is grades 1 to 12 followed by a none label, 13
        // entries in all.
        String[] grades = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", context.getString(R.string.option_class_post_topic_none)};

        if (mClass.getSchool() != null && mClass.getSchool().getRegularCourseYear() != 0) {
            int regularCourseYear = mClass.getSchool().getRegularCourseYear();
            // Length N+1 leaves one slot after the grades for the none label; for example, N = 6
            // gives seven slots.
            grades = new String[regularCourseYear + 1];

            for (int q = 0; q < grades.length; q++) {
                grades[q] = String.valueOf(q + 1);
            }

            // Overwrites the value N+1 that the loop wrote, so N = 6 ends as 1 to 6 then none.
            // This label comes from option_none, not from the resource used in the default list.
            grades[regularCourseYear] = context.getString(R.string.option_none);
        }
        return grades;
    }

    //Clazz 객체를 서버에 다시 요청
    public void refresh() {
        // Reloads by id alone, so mClass must already carry the id set through setModel.
        subscriptions.add(
                RequestUtils.apply(classService.getClazz(mClass.getId()))
                        .subscribe(new Action1<Clazz>() {
                            @Override
                            public void call(Clazz clz) {
                                onSuccess(clz);
                            }

                            public void onSuccess(Clazz clz) {
                                // The server copy replaces mClass wholesale, dropping any local
                                // edits that have not been confirmed.
                                mClass = clz;
                                mSettings = ClassSettings.from(mClass, context);
                                // Marks the fresh class as the screen's result before the footer
                                // and list are redrawn.
                                mView.setResultPut(mClass);
                                mView.showEmptyFooter(true);
                                mView.notifyDataAllChanged(mSettings);
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        // Error dispatch shared by every request here: RE_LOGIN
                                        // calls relogin, RETRY and CANCEL show nothing, and any
                                        // other code shows the error's message. A throwable that
                                        // is not a RequestError shows the local_error key.
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        // Runs after every branch, including the silent RETRY and
                                        // CANCEL cases, so a failed reload always ends in the
                                        // no-content state.
                                        mView.showNoContent();
                                    }
                                })
        );
    }


    //Class Name
    public void changeClassName(String className) {
        final HashMap<String, String> updateData = new HashMap<>();
        // The body holds only the changed field, under the key class.
        updateData.put("class", className);

        //set data to model and update view
        String prevClassName = mClass.getName();
        // The local edit comes before the request, so the list shows the new name at once;
        // prevClassName keeps the old one for the failure handler.
        mClass.setName(className);
        mView.setResultPut(mClass);
        mSettings = ClassSettings.from(mClass, context);
        mView.notifyDataAllChanged(mSettings);

        //update data to server
        subscriptions.add(
                RequestUtils.apply(classService.updateClassSetting(mClass.getId(), updateData))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            public void onSuccess(Void v) {
                                // The title changes only after the server confirms, while the list
                                // was redrawn before the request.
                                mView.changeTitle(mClass);
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        // Same dispatch as refresh, but followed by a rollback
                                        // instead of the no-content state.
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        //revert data to model and update view
                                        mClass.setName(prevClassName);
                                        // setResultCancel undoes the setResultPut made when the
                                        // edit began; the list is then rebuilt from the restored
                                        // name.
                                        mView.setResultCancel();
                                        mSettings = ClassSettings.from(mClass, context);
                                        mView.notifyDataAllChanged(mSettings);
                                    }
                                })
        );
    }


    //School
    public void changeSchool(School school) {
        final HashMap<String, String> updateData = new HashMap<>();
        // Only the school's id is sent; the full School object is kept locally for the redraw.
        updateData.put("school", school.getId());

        //set data to model and notify view data changed
        School prevSchool = mClass.getSchool();
        // prevSchool holds the object reference, so a rollback restores that same School instance.
        mClass.setSchool(school);
        mView.setResultPut(mClass);
        mSettings = ClassSettings.from(mClass, context);
        mView.notifyDataAllChanged(mSettings);

        //update data into server
        subscriptions.add(
                RequestUtils.apply(classService.updateClassSetting(mClass.getId(), updateData))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            // Success leaves the updated state in place; no title change or
                            // broadcast follows.
                            public void onSuccess(Void v) {
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        //revert data to model and update view
                                        mClass.setSchool(prevSchool);
                                        // Failure restores the previous School reference and
                                        // cancels the result, as in changeClassName.
                                        mView.setResultCancel();
                                        mSettings = ClassSettings.from(mClass, context);
                                        mView.notifyDataAllChanged(mSettings);
                                    }
                                })
        );
    }


    //Country
    public void changeCountry(Country country) {
        final HashMap<String, String> updateData = new HashMap<>();
        // Country goes to the server by name and ISO code, with no school id.
        updateData.put("country", country.getName());
        updateData.put("country_code", country.getIsoCode());

        School prevSchool = mClass.getSchool();
        // The class gets a new School carrying only the country name and ISO code. Other data of
        // the previous school is gone from the local model until refresh or a rollback.
        School newSchool = new School();
        newSchool.setCountry(country.getName());
        newSchool.setCountryIso(country.getIsoCode());
        mClass.setSchool(newSchool);
        mView.setResultPut(mClass);


        mSettings = ClassSettings.from(mClass, context);
        mView.notifyDataAllChanged(mSettings);

        //update data into server
        subscriptions.add(
                RequestUtils.apply(classService.updateClassSetting(mClass.getId(), updateData))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            // Success leaves the School built above in place.
                            public void onSuccess(Void v) {
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        //revert data to model and update view
                                        mClass.setSchool(prevSchool);
                                        // Rollback puts back the previous School object, with
                                        // whatever country it held.
                                        mView.setResultCancel();
                                        mSettings = ClassSettings.from(mClass, context);
                                        mView.notifyDataAllChanged(mSettings);
                                    }
                                })
        );
    }


    //year
    public void changeYear(String year) {

        final HashMap<String, String> updateData = new HashMap<>();
        // The year is sent as the caller's string, while the model stores it parsed.
        updateData.put("year", year);

        //set data to model and notify view data  changed
        int prevYear = mClass.getYear();
        // Integer.parseInt throws NumberFormatException on a non-numeric string. That happens
        // after prevYear is read but before the model, the view or the server is touched.
        mClass.setYear(Integer.parseInt(year));
        mView.setResultPut(mClass);
        mSettings = ClassSettings.from(mClass, context);
        mView.notifyDataAllChanged(mSettings);

        //update  data to server
        subscriptions.add(
                RequestUtils.apply(classService.updateClassSetting(mClass.getId(), updateData))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            // Success leaves the updated year in place, with no title change.
                            public void onSuccess(Void v) {
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        //revert data to model and update view
                                        mClass.setYear(prevYear);
                                        // Rollback writes back the int read before parsing.
                                        mView.setResultCancel();
                                        mSettings = ClassSettings.from(mClass, context);
                                        mView.notifyDataAllChanged(mSettings);
                                    }
                                })
        );
    }


    //grade
    public void changeGrade(String grade) {
        final HashMap<String, String> updateData = new HashMap<>();
        // Grade travels as the raw string, for example "7", while the model stores 7.
        updateData.put("grade", grade);

        //set data to model and notify view data  changed
        int prevGrade = mClass.getGrade();
        // Same parse rule as changeYear: a non-numeric grade throws before anything changes.
        mClass.setGrade(Integer.parseInt(grade));
        mView.setResultPut(mClass);
        mSettings = ClassSettings.from(mClass, context);
        mView.notifyDataAllChanged(mSettings);

        //update  data to server
        subscriptions.add(
                RequestUtils.apply(classService.updateClassSetting(mClass.getId(), updateData))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            public void onSuccess(Void v) {
                                // As with the class name, a confirmed grade also updates the
                                // title.
                                mView.changeTitle(mClass);
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        //revert data to model and update view
                                        mClass.setGrade(prevGrade);
                                        // Rollback restores the int grade read before parsing and
                                        // cancels the result.
                                        mView.setResultCancel();
                                        mSettings = ClassSettings.from(mClass, context);
                                        mView.notifyDataAllChanged(mSettings);
                                    }
                                })
        );
    }


    //child name
    public void changeChildName(String name) {

        //set data to model and notify view data changed
        String prevName = mClass.getChild().getName();
        // getChild() must not return null. The child's name is edited in place on that object, and
        // the request goes through updateChildName with the class id rather than the settings map.
        mClass.getChild().setName(name);
        mView.setResultPut(mClass);
        mSettings = ClassSettings.from(mClass, context);
        mView.notifyDataAllChanged(mSettings);

        //update data to server
        subscriptions.add(
                RequestUtils.apply(classService.updateChildName(mClass.getId(), name))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            public void onSuccess(Void v) {
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        //revert data to model and update view
                                        mClass.getChild().setName(prevName);
                                        // Rollback writes prevName back onto the same child
                                        // object.
                                        mView.setResultCancel();
                                        mSettings = ClassSettings.from(mClass, context);
                                        mView.notifyDataAllChanged(mSettings);
                                    }
                                })
        );
    }


    //PostWriteAccess
    public void changePostingRights(String post_write_access) {

        final HashMap<String, String> updateData = new HashMap<>();
        // The caller's value is sent unchanged under post_write_access and stored as is in the
        // model.
        updateData.put("post_write_access", post_write_access);

        //set data to model and notify view data changed
        String prevPostWriteAccess = mClass.getPostWriteAccess();
        mClass.setPostWriteAccess(post_write_access);
        mView.setResultPut(mClass);
        mSettings = ClassSettings.from(mClass, context);
        mView.notifyDataAllChanged(mSettings);

        //update data into server
        subscriptions.add(
                RequestUtils.apply(classService.updateClassSetting(mClass.getId(), updateData))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            public void onSuccess(Void v) {
                                // A confirmed posting-rights change is also sent out as a
                                // broadcast through updateClassGlobally.
                                updateClassGlobally();
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        //revert data to model and update view
                                        mClass.setPostWriteAccess(prevPostWriteAccess);
                                        // Rollback restores the previous access value and cancels
                                        // the result.
                                        mView.setResultCancel();
                                        mSettings = ClassSettings.from(mClass, context);
                                        mView.notifyDataAllChanged(mSettings);
                                    }
                                })
        );
    }

    //exit class
    public void checkWithdraw() {
        // When isRemainOnlyOneMember is true the view gets the close-class prompt with the class;
        // otherwise it gets the exit prompt.
        if (mClass.isRemainOnlyOneMember()) {
            mView.showCloseClass(mClass);
        } else {
            mView.showExitClass();
        }
    }

    //exit class
    public void leaveClass() {
        // The result is set to withdraw before the request, and the failure handler switches it to
        // cancel. The request removes the user id taken from Session.sharedManager() from this
        // class.
        mView.setResultWithDraw();
        //update data into server
        subscriptions.add(
                RequestUtils.apply(classService.expelClass(mClass.getId(), Session.sharedManager().getUserId()))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            public void onSuccess(Void v) {
                                // The broadcast goes out before the view finishes.
                                updateClassGlobally();
                                mView.finish();
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            String errorMessage;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    // The server text passes through
                                                    // RequestUtils.getMessage, then each <br> becomes a
                                                    // space and <b> and </b> are removed; for example,
                                                    // a<br><b>b</b> shows as "a b". None of these
                                                    // patterns holds a regex metacharacter, so
                                                    // replaceAll matches them literally.
                                                    errorMessage = RequestUtils.getMessage(error.getMessage(), context).replaceAll("<br>", " ").replaceAll("</b>", "").replaceAll("<b>", "");
                                                    mView.showError(errorMessage);
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        // Cancels the result after every failure branch, silent
                                        // ones included; there is no local field to roll back.
                                        mView.setResultCancel();
                                    }
                                })
        );
    }

    //closeClass
    public void closeClass() {
        // Same result handling as leaveClass, but the request closes the class by id alone, and
        // errors show the server message without processing.
        mView.setResultWithDraw();
        //update data into server
        subscriptions.add(
                RequestUtils.apply(classService.closeClass(mClass.getId()))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                onSuccess(v);
                            }

                            public void onSuccess(Void v) {
                                // Broadcast and then finish, as in leaveClass.
                                updateClassGlobally();
                                mView.finish();
                            }
                        },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFailure(throwable);
                                    }

                                    public void onFailure(Throwable t) {
                                        if (t instanceof RequestError) {
                                            RequestError error = (RequestError) t;
                                            switch (error.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(error.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        // Any failure, including RETRY and CANCEL, turns the
                                        // withdraw result back into cancel.
                                        mView.setResultCancel();
                                    }
                                })
        );
    }

    private void updateClassGlobally() {
        // Broadcast with a fixed action and the extra update = 1; any receiver registered for that
        // action gets it.
        Intent intent = new Intent("com.classtong.observe.class_update_receiver");
        intent.putExtra("update", 1);
        context.sendBroadcast(intent);
    }

    //year
    public String[] getYear(Context context) {
        // Labels are collected newest first.
        ArrayList<String> years = new ArrayList<String>();

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);

        // The inclusive bound gives 51 entries, from the current year Y down to Y-50.
        for (int i = 0; i <= 50; i++) {
            years.add(String.valueOf(currentYear - i));
        }


        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);

        //Calendar.MONTH is zero-based, so December is 11
        if (month + 1 == 12) {
            // In December the next year Y+1 goes first, giving 52 entries.
            years.add(0, String.valueOf(currentYear + 1));
        }

        // For an open class the none label goes in front of everything, so the list can reach 53
        // entries. The label is read through the context parameter, which shadows the injected
        // field.
        if (mClass.isOpenClass()) {
            years.add(0, context.getString(R.string.option_none));
        }

        return years.toArray(new String[years.size()]);
    }


    //sends only the notification settings that differ from the current class
    void updateNotificationSettings(Clazz clazz) {
        // The view shows the requested settings before the server answers, and keeps showing them
        // when nothing differs and no request is sent.
        mSettings = ClassSettings.from(clazz, context);
        mView.notifyDataAllChanged(mSettings);

        HashMap<String, String> bodies = new HashMap<>();
        // Values are compared with !=, and each differing one is sent as its String.valueOf text
        // under its own key.
        if (clazz.getNotificationSettingForNews() != mClass.getNotificationSettingForNews()) {
            bodies.put("notification_setting_for_news", String.valueOf(clazz.getNotificationSettingForNews()));
        }
        if (clazz.getNotificationSettingForComment() != mClass.getNotificationSettingForComment()) {
            bodies.put("notification_setting_for_comment", String.valueOf(clazz.getNotificationSettingForComment()));
        }

        // With no differences no request is made and mClass is not replaced.
        if (!bodies.isEmpty()) {
            subscriptions.add(
                    RequestUtils.apply(classService.changeNotificationSetting(clazz.getId(), bodies))
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void v) {
                                    onSuccess(v);
                                }

                                public void onSuccess(Void v) {
                                    // mClass becomes the candidate object only after the server
                                    // accepts, so later comparisons run against confirmed values.
                                    mClass = clazz;
                                }
                            },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            onFailure(throwable);
                                        }

                                        public void onFailure(Throwable t) {
                                            if (t instanceof RequestError) {
                                                RequestError error = (RequestError) t;
                                                String msg;

                                                switch (error.getCode()) {
                                                    case RE_LOGIN:
                                                        mView.relogin();
                                                        break;
                                                    case RETRY:
                                                    case CANCEL:
                                                        break;
                                                    default:
                                                        msg = error.getMessage();
                                                        // Codes below 500 show the server_error key instead
                                                        // of the server's text, while 500 and above show the
                                                        // message; for example, 404 gives server_error and
                                                        // 503 gives the message.
                                                        if (error.getCode().get() < 500) {
                                                            msg = "server_error";
                                                        }
                                                        mView.showError(msg);
                                                        break;
                                                }
                                            } else {
                                                mView.showError("local_error");
                                            }
                                            // Failure redraws from the unchanged mClass, undoing
                                            // the early redraw. Neither setResultPut nor
                                            // setResultCancel is called anywhere in this method.
                                            mSettings = ClassSettings.from(mClass, context);
                                            mView.notifyDataAllChanged(mSettings);
                                        }
                                    })
            );
        }
    }
}
