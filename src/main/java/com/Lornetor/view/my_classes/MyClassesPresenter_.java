/*
 * Builds the presenter by hand: getInstance_ returns a new instance on each call, and init_ fills
 * the injected service and manager beans from the stored context, assigns context, then runs
 * initialize() as the after-inject step.
 */
package com.Lornetor.view.my_classes;

import android.content.Context;

import com.Lornetor.manager.MyClassesManager_;
import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.UserService_;

public final class MyClassesPresenter_ extends MyClassesPresenter {

	private Context context_;

	private MyClassesPresenter_(Context context) {
		context_ = context;
		init_();
	}

	public static MyClassesPresenter_ getInstance_(Context context) {
		return new MyClassesPresenter_(context);
	}

	/**
	 * Beans and context are assigned before initialize so that it sees injected fields.
	 */
	private void init_() {
		classService = ClassService_.getInstance_(context_);
		manager = MyClassesManager_.getInstance_(context_);
		userService = UserService_.getInstance_(context_);
		schoolService = SchoolService_.getInstance_(context_);
		context = context_;
		initialize();
	}

	/**
	 * Re-wiring first cancels earlier requests with unsubscribe(), then calls initialize() again,
	 * which replaces mClasses and subscriptions.
	 */
	public void rebind(Context context) {
		unsubscribe();
		context_ = context;
		init_();
	}

}
