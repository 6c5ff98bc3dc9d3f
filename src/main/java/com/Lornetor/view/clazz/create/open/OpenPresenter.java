/*
 * Creates an open class as a chain of requests. createClass posts the class, uploadProfile sends a
 * random default picture copied from assets, changeProfile sets it as the class image, and
 * completeCreateClass broadcasts an update and tells the view to open the class. Every
 * subscription goes into one CompositeSubscription, so unsubscribe cancels the whole chain.
 * setView must precede the other calls, and onSelectCountry should precede createClass, or the
 * empty Country from loadBean supplies the country values. A failed upload or image change still
 * completes creation; only a failed create stops the chain.
 */
package com.Lornetor.view.clazz.create.open;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Country;
import com.Lornetor.model.Target;
import com.Lornetor.model.TempImage;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.PhotoService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.joda.time.DateTime;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class OpenPresenter{
    @Bean protected ClassService classService;
    @Bean protected PhotoService photoService;
    @RootContext protected Context context;
    protected CompositeSubscription subscriptions;
    protected Country mSelectedCountry;

    private OpenCreateView mView;

    @AfterInject
    protected void loadBean(){
        mSelectedCountry = new Country();
        // An unsubscribed CompositeSubscription unsubscribes anything added later at once. A new
        // one is made only when loadBean runs again, as in rebind.
        subscriptions = new CompositeSubscription();
    }

    public void setView(OpenCreateView view){
        mView = view;
    }

    public void unsubscribe(){
        subscriptions.unsubscribe();
    }

    public void init(){
        mView.showDefaults();
    }

    public void createClass(final String className, String grantedWriteAccess){
        // With no role on the session, the role is "student". Otherwise the user's isStudent flag
        // picks "student" or "teacher".
        final String role = Session.sharedManager().hasRole() ? (Session.sharedManager().getUser().isStudent() ? "student" : "teacher") : "student";

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("is_openclass", "1");
        // Only the sent name is trimmed. The name later given to the class target stays as passed
        // in.
        params.put("class", className.trim());
        params.put("role", role);
        params.put("country", mSelectedCountry.getName());
        params.put("post_write_access", grantedWriteAccess);
        params.put("country_code", mSelectedCountry.getIsoCode());

        ViewUtils.printMap(params);

        // RequestUtils.apply wraps the service observable before subscribing, and the subscription
        // is kept so unsubscribe can cancel it.
        subscriptions.add(RequestUtils.apply(classService.createClass(params)).subscribe(new Action1<String>() {
            @Override
            public void call(String classId) {
                handleCreateResponse(classId);
            }

            public void handleCreateResponse(String classId){
                // An empty class id is treated as a duplicate name and shows the dialog. A
                // non-empty id moves on to the picture upload.
                if(Validation.isNotEmpty(classId)){
                    uploadProfile(classId, className);
                }else{
                    mView.showDuplicateDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                handleError(e);
            }

            public void handleError(Throwable e){
                if(e instanceof RequestError){
                    RequestError requestError = (RequestError) e;

                    // RE_LOGIN asks the view to log in again, RETRY and CANCEL are dropped
                    // silently, and any other code shows the server message. Throwables that are
                    // not RequestError show "local_error".
                    switch (requestError.getCode()){
                        case RE_LOGIN:
                            mView.relogin(); break;
                        case RETRY:
                        case CANCEL:   break;
                        default: mView.showError(requestError.getMessage());  break;
                    }
                }else{
                    mView.showError("local_error");
                }
            }
        }));
    }

    protected void uploadProfile(final String classId, final String className) {
        final WeakReference<Context> weakContext = new WeakReference<Context>(context);
        // getDefaultProfileFilePath copies a random asset picture to profile.png in the cache
        // directory before the upload is built.
        subscriptions.add(RequestUtils.apply(photoService.uploadProfile(classId, getDefaultProfileFilePath(context), weakContext)).subscribe(new Action1<TempImage>() {
            @Override
            public void call(TempImage tempImage) {
                handleUploadResult(tempImage);
            }

            public void handleUploadResult(final TempImage tempImage){
                // The temporary copy is removed only after a successful upload, before the image
                // setting is sent.
                deleteDefaultProfileFile();
                changeProfile(tempImage.getFileName(), classId, className);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                handleError(e);
            }

            public void handleError(Throwable e){
                // Navigation comes before the error report because the class already exists; the
                // error only concerns the picture.
                completeCreateClass(classId, className);
                if(e instanceof RequestError) {
                    RequestError requestError = (RequestError) e;

                    switch (requestError.getCode()) {
                        case RE_LOGIN:
                            mView.relogin();
                            break;
                        case RETRY:
                        case CANCEL:
                            break;

                        default:
                            mView.showError(requestError.getMessage());
                            break;
                    }
                }else{
                    mView.showError("local_error");
                }
            }
        }));
    }

    private void changeProfile(String fileName, final String classId, final String className){
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("profile_image", fileName);
        subscriptions.add(RequestUtils.apply(classService.updateClassSetting(classId, param)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                handleChangeResult(aVoid);
            }

            public void handleChangeResult(Void v){
                completeCreateClass(classId, className);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                handleError(e);
            }

            public void handleError(Throwable e){
                // As in the upload handler, creation completes first, since only the image setting
                // failed.
                completeCreateClass(classId, className);
                if(e instanceof RequestError) {
                    RequestError requestError = (RequestError) e;

                    switch (requestError.getCode()) {
                        case RE_LOGIN:
                            mView.relogin();
                            break;
                        case RETRY:
                        case CANCEL:
                            break;

                        default:
                            mView.showError(requestError.getMessage());
                            break;
                    }
                }else{
                    mView.showError("local_error");
                }
            }
        }));
    }

    private void completeCreateClass(String classId, String className) {
        updateClassGlobally();
        Target target = new Target();
        target.setId(classId);
        target.setName(className);
        mView.moveToClass(target);
    }

    private void updateClassGlobally() {
        // Receivers registered for this action get the "update" extra set to 1. sendBroadcast
        // returns without waiting for them.
        Intent intent = new Intent("com.classtong.observe.class_update_receiver");
        intent.putExtra("update", 1);
        context.sendBroadcast(intent);
    }

    public void onSelectCountry(Country country) {
        mSelectedCountry = country;
        mView.showSelectedCountry(mSelectedCountry.getName());
    }

    private String getRandomDefaultProfilePath() {
        String[] defaultProfilePathFromAssets = FileUtils.getPathFromAssets(context, "profile_class");
        // Seeded with the current time in milliseconds, nextInt(length) picks an index from 0 to
        // length-1; for example, 5 files give 0 to 4. An empty asset folder makes nextInt throw
        // IllegalArgumentException.
        return defaultProfilePathFromAssets[
                new Random(DateTime.now().getMillis()).nextInt(defaultProfilePathFromAssets.length)];
    }

    private String getDefaultProfileFilePath(Context context) {
        // The copy always lands at the same cache path, profile.png, which
        // deleteDefaultProfileFile removes.
        return FileUtils.createTempFileFromAssets(context, getRandomDefaultProfilePath(), StorageUtils.getCacheDirectory(context) + "/profile.png");
    }

    private void deleteDefaultProfileFile() {
        FileUtils.deleteFile(new File(StorageUtils.getCacheDirectory(context), "profile.png"));
    }
}
