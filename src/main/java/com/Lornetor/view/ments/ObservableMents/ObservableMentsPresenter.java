/*
 * Keeps a ment list in step with two shared observables. When an upload completes, the returned
 * post text is parsed into a Ment and put at the top of the list. When an upload is cancelled, or
 * previews are to be shown, the list is rebuilt from getMentsWithPreviews. Subclasses name the
 * list's owner through getOwner. The host calls registerObserver and removeObserver as a pair,
 * because the observables keep the observers until they are removed.
 */
package com.Lornetor.view.ments.ObservableMents;

import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.observer.ShowPreviewsObservable;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ments.MentsPresenter;
import com.google.gson.Gson;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.EBean;

@EBean
public abstract class ObservableMentsPresenter extends MentsPresenter {

    protected UploadObservable			 uploadObservable		= UploadObservable.getInstance();
    protected ShowPreviewsObservable     showPreviewsObservable = ShowPreviewsObservable.getInstance();

    protected Observer uploadObserver = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			// Cancel is checked first, so a cancelled upload only refreshes the list even when the
			// completion flag is also set.
			if (uploadObservable.isCancelUpload()) {
				showMents();
			} else {
				if (uploadObservable.isUploadComplete()) {
					if (Validation.isNotEmpty(uploadObservable.getPost())) {
						// Gson maps the post text onto Ment, so the text must be a JSON object
						// with Ment's fields.
						Ment ment = new Gson().fromJson(uploadObservable.getPost(), Ment.class);
						Target target = Target.convert((Object) getOwner());

						// only add the uploaded post when it belongs to this list's owner
						if (getOwner() == null || ment.getOwner().equals(target)) {
							updateMent(ment);
						}
					}
				}
			}
		}
	};

    protected Observer showPreviewObserver = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			showMents();
		}
	};

    @SuppressWarnings("unchecked")
	protected abstract <T> T getOwner();

    protected void updateMent(Ment ment) {
		mMents.add(0, ment);
		showMents();
	}

    protected void showMents() {
		// The list field is replaced, not edited, so any element added before this call stays only
		// if getMentsWithPreviews returns it.
		mMents = getMentsWithPreviews();

        notifyList();

		mView.showEmptyFooter(mMents.isEmpty());
	}

    /**
     * java.util.Observable adds an observer only once, so calling this twice does not double the
     * updates.
     */
    public void registerObserver() {
		uploadObservable.addObserver(uploadObserver);
		showPreviewsObservable.addObserver(showPreviewObserver);
    }

    public void removeObserver() {
		uploadObservable.deleteObserver(uploadObserver);
		showPreviewsObservable.deleteObserver(showPreviewObserver);
    }

}
