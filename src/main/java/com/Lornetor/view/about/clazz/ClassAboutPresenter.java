/*
 * Drives a class detail screen: it holds one Clazz in mClass, pushes it to a ClassDetailView, and
 * sends class and user requests through the injected services. Each membership action (join,
 * accept, cancelJoin, reject, and the two open-class joins) first changes the local relation and
 * redraws the view, then sends the request, and on failure shows an error and sets the relation
 * back. Every request subscription goes into one CompositeSubscription that is created after
 * injection and torn down by destroy. setView and setModel must be called before init or any
 * action, since they all read mView and mClass. The school grade prompt depends on
 * checkShowSchoolGrade filling shared fields that updateSchoolGrade later sends.
 */
package com.Lornetor.view.about.clazz;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.School;
import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.MessageUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ClassDetailView;

/**
 * AndroidAnnotations generates the ClassAboutPresenter_ subclass below, which fills the injected
 * fields.
 */
@EBean
public class ClassAboutPresenter {

	@RootContext
	Context context;

	@Bean
	ClassService classService;

	@Bean
	UserService userService;

	@Bean
	SchoolService schoolService;

	/**
	 * The class being shown. refresh replaces it, and the other actions change it in place, so the
	 * view and the rollbacks work on the same object.
	 */
	private Clazz mClass;
	/**
	 * Set only inside checkShowSchoolGrade, which substitutes an empty School for a missing one;
	 * updateSchoolGrade sends its id.
	 */
	private School mSchool;
	private ClassDetailView mView;

	private CompositeSubscription subscriptions;

	/**
	 * Runs after injection so the set exists before any request method. With RxJava 1, a
	 * subscription added to an already unsubscribed CompositeSubscription is unsubscribed at once,
	 * so requests started after destroy are dropped.
	 */
	@AfterInject
	void initSubscriptions() {
		subscriptions = new CompositeSubscription();
	}

	public void setView(ClassDetailView view) {
		mView = view;
	}

	public void setModel(Clazz clazz) {
		mClass = clazz;
	}

	public Clazz getClazz() {
		return mClass;
	}

	/**
	 * Only hands the current model to the view; nothing is fetched here, refresh does that.
	 */
	public void init() {
		mView.setResult(mClass);
	}

	void destroy() {
		subscriptions.unsubscribe();
	}

	public void refresh() {
		// Fetches the class by the current id. On success the fetched object replaces mClass and
		// the view is updated three ways; on failure mClass keeps its old value.
		subscriptions.add(RequestUtils.apply(classService.getClazz(mClass.getId()))
			.subscribe(
				new Action1<Clazz>() {
					@Override
					public void call(Clazz clazz) {
						onClassRefreshed(clazz);
					}

					public void onClassRefreshed(Clazz clazz) {
						mClass = clazz;

						mView.setResultPut(mClass);
						mView.drawProfileHeader(mClass);
						mView.refresh(mClass);
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onRefreshFailed(throwable);
					}

					public void onRefreshFailed(Throwable throwable) {
						// RE_LOGIN sends the user to log in again, RETRY and CANCEL are ignored
						// silently, any other code shows the server message, and a throwable that
						// is not a RequestError shows the fixed key local_error.
						if (throwable instanceof RequestError) {
							RequestError error = (RequestError) throwable;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						}

						else {
							mView.showError("local_error");
						}
					}
				}
			)
		);
	}

	public void edit(final Clazz clazz) {
		// update profile
		final HashMap<String, String> map = new HashMap<>();
		// Only the description is sent, under the key profile; the other fields of the passed
		// clazz are not used.
		map.put("profile", clazz.getDescription());

		// Captured before the local change so the failure handler can put it back, because the
		// header is redrawn before the server answers.
		final String previousDescription = mClass.getDescription();
		mClass.setDescription(clazz.getDescription());

		mView.setResultPut(mClass);
		mView.drawProfileHeader(mClass);

		subscriptions.add(RequestUtils.apply(classService.updateClassSetting(mClass.getId(), map))
			.subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onEditSucceeded(aVoid);
					}

					// Nothing to do here because the view already shows the new description.
					public void onEditSucceeded(Void unused) {}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onEditFailed(throwable);
					}

					public void onEditFailed(Throwable throwable) {
						// Same error mapping as refresh.
						if (throwable instanceof RequestError) {
							RequestError error = (RequestError) throwable;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						}

						else {
							mView.showError("local_error");
						}

						// Rollback runs after the error is reported, whatever the error code was,
						// then redraws the header with the old description.
						mClass.setDescription(previousDescription);

						mView.drawProfileHeader(mClass);
						mView.setResult(mClass);
					}
				}
			)
		);
	}

	/**
	 * Marks the relation waiting without sending a request. The && order matters:
	 * checkShowSchoolGrade runs first and fills schoolGrade, which the prompt then reads; if it
	 * returns false, the class's grade is never checked.
	 */
	void handleLeftClass() {
		mClass.setRelation("waiting");
		mView.drawFooter(mClass);
		mView.setResult(mClass);
		if (checkShowSchoolGrade() && mClass.hasValidSchoolGrade()) {
			mView.showSchoolGrade(MessageUtils.getSchoolGrade(context, schoolGrade),
					Session.sharedManager().getUser().hasSchoolGrade());
		}
	}

	/**
	 * Makes the class joined locally with no request, then lets the view refresh with or without
	 * the grade prompt and move into the class.
	 */
	void handleDeactivated() {
		mClass.setRelation("joined");
		mView.setResultRefresh(checkShowSchoolGrade() && mClass.hasValidSchoolGrade());
		mView.moveToClass();
	}

	/**
	 * Sends the session role. On success it broadcasts the change and may offer the grade prompt;
	 * on failure the relation becomes none, whatever it was before.
	 */
	public void join() {
		mClass.setRelation("waiting");
		mView.setResult(mClass);
		mView.drawFooter(mClass);

		HashMap<String, String> map = new HashMap<>();
		map.put("role", Session.sharedManager().getRole());

		subscriptions.add(RequestUtils.apply(classService.joinClass(mClass.getId(), map))
			.subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onJoinSucceeded(aVoid);
					}

					public void onJoinSucceeded(Void unused) {
						// broadcast class update
						updateClassGlobally();
						// Same ordered check as handleLeftClass, but it runs only after the server
						// accepted the join.
						if (checkShowSchoolGrade() && mClass.hasValidSchoolGrade()) {
							mView.showSchoolGrade(MessageUtils.getSchoolGrade(context, schoolGrade),
									Session.sharedManager().getUser().hasSchoolGrade());
						}
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onJoinFailed(throwable);
					}

					public void onJoinFailed(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError error = (RequestError) throwable;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						}

						else {
							mView.showError("local_error");
						}

						mClass.setRelation("none");
						mView.drawFooter(mClass);
					}
				}
			)
		);
	}

	/**
	 * Sets joined and tells the view whether a grade prompt is due before the request is sent. It
	 * moves into the class on success, and on failure sets the relation to invited rather than to
	 * a saved value.
	 */
	void accept() {
		mClass.setRelation("joined");
		mView.setResultRefresh(checkShowSchoolGrade() && mClass.hasValidSchoolGrade());

		final HashMap<String, String> map = new HashMap<>();
		map.put("role", Session.sharedManager().getRole());

		subscriptions.add(RequestUtils.apply(classService.joinClass(mClass.getId(), map))
			.subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onJoinSucceeded(aVoid);
					}

					public void onJoinSucceeded(Void unused) {
						// broadcast class update
						updateClassGlobally();

						mView.moveToClass();
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onJoinFailed(throwable);
					}

					public void onJoinFailed(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError error = (RequestError) throwable;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						}

						else {
							mView.showError("local_error");
						}

						mClass.setRelation("invited");
						mView.setResult(mClass);
						mView.drawFooter(mClass);
					}
				}
			)
		);
	}

	/**
	 * Saves the current relation so that a failed cancel restores exactly that value; success only
	 * broadcasts.
	 */
	void cancelJoin() {
		final String previousRelation = mClass.getRelation();

		mClass.setRelation("none");
		mView.drawFooter(mClass);

		mView.setResult(mClass);

		subscriptions.add(RequestUtils.apply(classService.cancelOperateClassJoin(mClass.getId()))
			.subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onCancelSucceeded(aVoid);
					}

					public void onCancelSucceeded(Void unused) {
						// broadcast class update
						updateClassGlobally();
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onCancelFailed(throwable);
					}

					public void onCancelFailed(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError error = (RequestError) throwable;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						}

						else {
							mView.showError("local_error");
						}

						mClass.setRelation(previousRelation);
						mView.drawFooter(mClass);
						mView.setResult(mClass);
					}
				}
			)
		);

	}

	/**
	 * Same optimistic pattern as cancelJoin, with the saved relation restored if the invitation
	 * rejection fails.
	 */
	void reject() {
		final String previousRelation = mClass.getRelation();

		mClass.setRelation("none");
		mView.drawFooter(mClass);

		mView.setResult(mClass);

		subscriptions.add(RequestUtils.apply(classService.rejectClassInvitation(mClass.getId()))
			.subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onRejectSucceeded(aVoid);
					}

					public void onRejectSucceeded(Void unused) {
						// broadcast class update
						updateClassGlobally();

						// After a successful reject, a deactivated session closes the screen.
						if(Session.sharedManager().isDeactivated())
							mView.finish();
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onRejectFailed(throwable);
					}

					public void onRejectFailed(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError error = (RequestError) throwable;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						}

						else {
							mView.showError("local_error");
						}

						mClass.setRelation(previousRelation);
						mView.drawFooter(mClass);
						mView.setResult(mClass);
					}
				}
			)
		);
	}

	/**
	 * On failure the relation becomes "none". acceptOpenClass restores the earlier
	 * value instead.
	 */
	void joinOpenClass() {
		// Unlike join, it sends the fixed role student rather than the session role, and tells the
		// view to refresh without the grade prompt.
		mClass.setRelation("joined");
		mView.drawFooter(mClass);
		mView.setResultRefresh(false);

		HashMap<String, String> map = new HashMap<>();
		map.put("role", "student");

		subscriptions.add(RequestUtils.apply(classService.joinClass(mClass.getId(), map))
			.subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onJoinSucceeded(aVoid);
					}

					public void onJoinSucceeded(Void unused) {
						// broadcast class update
						updateClassGlobally();
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onJoinFailed(throwable);
					}

					public void onJoinFailed(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError error = (RequestError) throwable;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						}

						else {
							mView.showError("local_error");
						}

						mClass.setRelation("none");
						mView.drawFooter(mClass);
						mView.setResult(mClass);
					}
				}
			)
		);
	}

	void acceptOpenClass() {
		// Saved for the rollback in the failure handler.
		final String previousRelation = mClass.getRelation();

		mClass.setRelation("joined");
		mView.drawFooter(mClass);
		mView.setResultRefresh(false);

		HashMap<String, String> map = new HashMap<>();
		map.put("role", "student");

		subscriptions.add(RequestUtils.apply(classService.joinClass(mClass.getId(), map))
			.subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onJoinSucceeded(aVoid);
					}

					public void onJoinSucceeded(Void unused) {
						// broadcast class update
						updateClassGlobally();
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onJoinFailed(throwable);
					}

					public void onJoinFailed(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError error = (RequestError) throwable;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						}

						else {
							mView.showError("local_error");
						}

						mClass.setRelation(previousRelation);
						mView.drawFooter(mClass);
						mView.setResult(mClass);
					}
				}
			)
		);
	}

	/**
	 * Sends an app-wide broadcast with the extra update set to 1, so receivers registered for that
	 * action learn the class changed. Every successful membership request calls this.
	 */
	private void updateClassGlobally() {
		Intent intent = new Intent("com.classtong.observe.class_update_receiver");
		intent.putExtra("update", 1);
		context.sendBroadcast(intent);
	}

	/**
	 * Computed grade value. checkShowSchoolGrade sets it, and clamps it when a prompt is due;
	 * updateSchoolGrade sends it as t_grade.
	 */
	private int tGrade;
	private String schoolGrade;

	/**
	 * Returns true when the session user's school and grade differ from the class's, and only then
	 * builds the prompt text in schoolGrade. It has side effects on mSchool and tGrade either way.
	 */
	private boolean checkShowSchoolGrade() {
		User user = Session.sharedManager().getUser();
		mSchool = mClass.getSchool() != null ? mClass.getSchool() : new School();
		// Example: class grade 3 with admission age 6 gives 3 + 6 - 1 = 8.
		tGrade = mClass.getGrade() + mSchool.getAdmissionAge() - 1;
		CLog.e("checkShowSchoolGrade's school name : " + mSchool.getName());
		if(!user.isSameSchoolGrade(mSchool.getId(), tGrade)) {
			String grades[] = context.getResources().getStringArray(R.array.school_grades);
			// The clamp keeps tGrade - 6 inside the array. With at least three entries, 8 reads
			// grades[2]; a computed 4 becomes 6 and reads grades[0].
			tGrade = Math.max(6, Math.min(tGrade, 6 + grades.length - 1));
			schoolGrade = mSchool.getName() + " " + grades[tGrade - 6];

			return true;
		}
		else
			return false;
	}

	/**
	 * Reads mSchool and tGrade as checkShowSchoolGrade last left them, so that method must have
	 * run first.
	 */
	public void updateSchoolGrade() {
		mView.showLoading();
		HashMap<String, String> map = new HashMap<>();
		map.put("school_id", mSchool.getId());
		map.put("t_grade", String.valueOf(tGrade));
		ViewUtils.printMap(map);

		subscriptions.add(RequestUtils.apply(userService.updateUser(map))
			.subscribe(
				new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onUpdateSucceeded(aVoid);
					}

					// Writes the new grade and school into the session user so that later
					// isSameSchoolGrade checks see them, then hides the loading indicator through
					// subscribeSchool.
					public void onUpdateSucceeded(Void unused) {
						User user = Session.sharedManager().getUser();
						user.setGrade(tGrade);
						user.setSchool(mSchool);
						Session.sharedManager().setUser(user);
						subscribeSchool();
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onUpdateFailed(throwable);
					}

					// Hides loading and offers a retry before reporting. Here only CANCEL is
					// silent, so RE_LOGIN and RETRY also show their message.
					public void onUpdateFailed(Throwable throwable) {
						mView.hideLoading();
						mView.retryToUpdateSchooGrade();
						if (!(throwable instanceof RequestError)) {
							mView.showError("local_error");
							return;
						}
						RequestError error = (RequestError) throwable;
						switch (error.getCode()) {
							case CANCEL:
								break;
							default:
								mView.showError(error.getMessage());
								break;
						}
					}
				}
			)
		);
	}

	private void subscribeSchool() {
		mView.hideLoading();
	}
}
