/*
 * Provides the shared behaviour of post-writing fragments, while subclasses supply the presenter,
 * the post parameters, the close confirmation and keyboard hiding. Footer and attachment callbacks
 * go to the presenter. checkPermission requests storage access and, if it is granted, opens the
 * picker for files, photos or videos. File and photo pickers report back through onResult under
 * Constants.REQUEST_CODE, and the returned JSON goes to the presenter. Pressing Done validates the
 * parameters and either uploads directly through the presenter or queues an upload service intent
 * in globalQueue and closes the screen. Analytics events are then sent.
 */
package com.Lornetor.view.ment.write;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.File;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.params.PostParams;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.ment.photo.OnlyPhotoActivity_;
import com.Lornetor.view.ment.write.components.content.ItemAttachmentListener;
import com.Lornetor.view.ment.write.components.content.WriteContent;
import com.Lornetor.view.ment.write.components.footer.WriteFooter;
import com.Lornetor.view.ment.write.components.footer.WriteFooterListener;
import com.Lornetor.view.search.file.FileActivity;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;
import com.Lornetor.view.search.media.video.LocalVideoActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EFragment
public abstract class WriteFragment extends DefaultFragment implements WriteView, ItemAttachmentListener, WriteFooterListener {

	@ViewById(R.id.footer)
	protected WriteFooter mFooter;

	@Bean
	protected GlobalQueue globalQueue;

	/**
	 * Created in loadViews, so showLoadingScreen or hideLoadingScreen called before the views are
	 * loaded would find it null.
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * Captured in onCreateOptionsMenu; it stays null until the menu exists, which is why
	 * hideLoadingScreen checks it.
	 */
	private View mDoneView;

	/**
	 * Holds the latest permission request so that onDestroy can unsubscribe and no callback
	 * reaches a destroyed fragment.
	 */
	private Subscription permissionSubscription;

	@AfterViews
	public void loadViews() {
		ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_write_post);
		getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));
		mLoadingDialog = new LoadingDialog(getContext());
	}

	@Override
	public void onDestroy() {
		if (permissionSubscription != null) {
			permissionSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.action_icons_write_ment, menu);

		MenuItem mDoneMenu = menu.findItem(R.id.action_done);
		// Done is a custom action view, and clicks on an action view do not reach
		// onOptionsItemSelected, so the click is wired on the TextView directly.
		TextView done = (TextView) MenuItemCompat.getActionView(mDoneMenu).findViewById(R.id.done);
		ViewUtils.textAllCaps(done);
		mDoneView = done;
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDone(v);
			}
		});
	}

	@Override
	public void sendAnalytics() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home (close) icon goes through the subclass's confirmation; false is returned for
		// every item, so the event is not consumed here.
		if (item.getItemId() == android.R.id.home) {
			confirmContent();
		}
		return false;
	}

	/**
	 * With text or attachments present, a dialog asks before finishing; Cancel only dismisses the
	 * dialog and leaves the screen open. With nothing entered, the screen closes at once.
	 */
	protected void confirmContent(final WriteContent content) {

		if (hasContent(content)) {

			new MaterialDialog.Builder(getContext())
					.content(R.string.modal_post_delete_edited_content)
					.positiveText(R.string.btn_ok)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							content.hideKeyboard();
							getActivity().finish();
						}
					})
					.negativeText(R.string.btn_cancel)
					.show();
		} else {
			content.hideKeyboard();
			getActivity().finish();
		}
	}

	public abstract void confirmContent();

	public abstract WritePresenter getPresenter();

	protected boolean hasContent(WriteContent content) {
		return getPresenter().hasAttachment() || content.hasContent();
	}

	protected boolean isValidateContent(WriteContent content) {
		// Accepts a post that has an attachment when the content reports clear, even if
		// isValidateContent is false; without attachments, only isValidateContent decides.
		return (getPresenter().hasAttachment() && content.isClearContent()) || content.isValidateContent();
	}

	public abstract void hideKeyboard();

	@Override
	public void onDelete(Photo photo) {
		getPresenter().deleteSelectedPhoto(photo);
	}

	@Override
	public void onDelete(File file) {
		getPresenter().deleteSelectedFile(file);
	}

	@Override
	public void onSelect(Photo photo) {
		// The tapped photo is wrapped in a one-item list and stored under "write_ment", and the
		// viewer opens with that same id at position 0, so the stored key and the id passed must
		// match.
		Photos photos = new Photos();
		photos.add(photo);

		ImageUtils.clearPhotoRealms("write_ment");
		ImageUtils.savePhotoRealms("write_ment", PhotoMents.convert(photos));

		OnlyPhotoActivity_
				.intent(this)
				.id("write_ment")
				.position(0)
				.start();
	}

	@Override
	public void onDelete(Video video) {
		getPresenter().deleteSelectedVideo(video);
	}

	@Override
	public void onSelect(Video video) {
		LocalVideoActivity_
				.intent(this)
				.video(video)
				.start();
	}

	@Override
	public void onClickedFile() {
		getPresenter().checkPermission(WriteView.Attachment.File);
	}

	protected void moveToFile() {
		Intent intent = new Intent(getActivity(), FileActivity.class);
		// The file picker runs in multiple-selection mode, capped by the presenter's remaining
		// file size.
		intent.putExtra("type", FileActivity.SelectMode.MULTIPLE);
		intent.putExtra("availableAttachSize", getPresenter().getAvailableFileSize());
		startActivityForResult(intent, Constants.REQUEST_CODE);
	}

	@Override
	public void onClickedPhoto() {
		getPresenter().checkPermission(WriteView.Attachment.Photo);
	}

	protected void moveToPhoto() {
		// Photo selection is multiple and limited to the presenter's remaining photo count; the
		// result returns to onResult.
		LocalFoldersActivity_
				.intent(this)
				.isMultiple(true)
				.availableSize(getPresenter().getAvailablePhotoSize())
				.showType(FixedWriteActivity.ShowType.CLASS)
				.startForResult(Constants.REQUEST_CODE);
	}

	@Override
	public void onClickedVideo() {
		getPresenter().checkPermission(WriteView.Attachment.Video);
	}

	private void moveToVideo() {
		// Opens the system picker for any video MIME type.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("video/*");
		startActivityForResult(intent, Constants.REQUEST_CODE);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void checkPermission(final Attachment attachment) {
		// RxPermissions emits true only when both storage permissions are granted; otherwise a
		// denied-permission dialog is shown. Each call replaces the stored subscription.
		permissionSubscription = RxPermissions.getInstance(getContext())
				.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean isGranted) {
						onPermissionResult(isGranted);
					}

					public void onPermissionResult(Boolean isGranted) {
						if (isGranted) {
							switch (attachment) {
								case File:
									moveToFile();
									break;
								case Photo:
									moveToPhoto();
									break;
								case Video:
									moveToVideo();
									break;
							}
						} else {

							DialogUtils.showDeniedPermissionDialog(getContext());
						}
					}
				});
	}

	@Override
	public void onSearch(String url) {
		getPresenter().searchUrl(url);
	}

	@Override
	public void onDeleteUrl() {
		getPresenter().deleteLink();
	}

	@Override
	public void onClickedTopic() {
	}

	@Override
	public void showWarningAttachedPhotos() {
		Toast.makeText(getActivity(), R.string.toast_write_post_attach_photo_limit, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLoadingScreen() {
		mLoadingDialog.show();
	}

	@Override
	public void hideLoadingScreen() {
		mLoadingDialog.dismiss();

		// Done is enabled again, so a failed upload can be retried.
		if (mDoneView != null) {
			mDoneView.setEnabled(true);
		}
	}

	@Override
	public void completeUpload() {
		getActivity().finish();
	}

	protected void onClickDone(View view) {

		// Done is disabled first so that repeated taps cannot submit twice; it is re-enabled on
		// invalid input, or later by hideLoadingScreen.
		view.setEnabled(false);

		CLog.e("done!!!");
		PostParams params = getWriteParams();
		boolean isValidate = params.isValid();
		if (isValidate) {
			// Without attachments, the presenter uploads directly and the screen stays open until
			// completeUpload finishes it.
			if (!getPresenter().hasAttachment()) {
				getPresenter().uploadMent(params);
			} else {
				Intent intent;
				GlobalQueue.SERVICE_TYPE type;
				// Videos take precedence: the video service intent carries only videos, while the
				// other intent carries files and photos together.
				if (getPresenter().hasVideos()) {
					intent = new Intent("com.lornetor.service.video_upload_service");
					intent.putExtra("videos", getPresenter().toVideosParams());
					type = GlobalQueue.SERVICE_TYPE.VIDEO;
				} else {
					intent = new Intent("com.classtong.service.ment_upload_service");
					intent.putExtra("files", getPresenter().toFilesParams());
					intent.putExtra("photos", getPresenter().toPhotoParams());
					type = GlobalQueue.SERVICE_TYPE.MENT;
				}

				// The serialized parameters go into either intent, and setPackage limits delivery
				// to that package; the queued intent is handed to globalQueue and the screen
				// closes without waiting.
				intent.putExtra("params", params.toJson());
				intent.setPackage("com.classtong");
				globalQueue.addQueue(intent, type);

				getActivity().finish();
			}

			// Events are sent for both the direct and the queued upload paths, but only after
			// validation succeeds.
			sendWritePostEvent(params);
		} else {
			view.setEnabled(true);
			showError(getString(R.string.toast_page_loading_error));
		}
	}

	public void sendWritePostEvent(PostParams postParams) {
		// Sends one event each for photo and file counts when present, a link event valued 1, and
		// a privacy event.
		if (getPresenter().hasPhotos()) {
			eventTracker.sendEvent(Category.POST.value(),
					Action.ADD_PHOTO.value(),
					"",
					getPresenter().getSelectedPhotos().size());
		}

		if (getPresenter().hasFiles()) {
			eventTracker.sendEvent(Category.POST.value(),
					Action.ADD_FILE.value(),
					"",
					getPresenter().getSelectedFiles().size());
		}

		if (getPresenter().hasLink()) {
			eventTracker.sendEvent(Category.POST.value(),
					Action.ADD_LINK.value(),
					"",
					1L);
		}

		eventTracker.sendEvent(Category.POST.value(),
				Action.PRIVACY.value(),
				postParams.getPrivacy().replace("|", "_").replace("[", "").replace("]", "").replace("/","_"),
				1L);
	}

	public abstract PostParams getWriteParams();

	@OnActivityResult(Constants.REQUEST_CODE)
	protected void onResult(int resultCode, Intent data) {

		// Only the attached-files and attached-photos result codes are handled, each passing its
		// JSON extra to the presenter; any other code is ignored.
		switch (resultCode) {
			case Constants.RESULT_ATTACHED_FILES:
				String fJsonStr = data.getStringExtra("files");
				getPresenter().attachFiles(fJsonStr);
				break;
			case Constants.RESULT_ATTACHED_PHOTOS:
				String pJsonStr = data.getStringExtra("photos");
				getPresenter().attachPhotos(pJsonStr);
				break;
		}
	}

	public boolean isAlreadyPhotoAttached() {
		// Each of these checks is true once the presenter's list for that kind holds at least one
		// item.
		return !getPresenter().getSelectedPhotos().isEmpty ();
	}

	public boolean isAlreadyFileAttached() {
		return !getPresenter().getSelectedFiles().isEmpty();
	}

	public boolean isAlreadyVideoAttached() {
		return !getPresenter().getSelectedVideos().isEmpty();
	}
}
