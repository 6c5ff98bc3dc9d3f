/*
 * Drives the gallery of one class folder. It fetches a paged list of photo or video items from the
 * album service and places the preview items held by the preview manager ahead of them. The
 * combined list is pushed to a ClassGalleryView, and the server items are mirrored into Realm
 * under the folder id. setView and setFolderAndClass must be called before any load, because every
 * request and callback dereferences mView and mFolder. mPhotoMents holds only server items plus
 * the paging cursor, while mPreviews is rebuilt on each redraw. Upload and preview changes arrive
 * through two shared observables once registerObservers has been called.
 */
package com.Lornetor.view.gallery.clazz;

import android.content.Context;
import android.net.Uri;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.manager.PreviewManager;
import com.Lornetor.manager.PreviewManager_;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Folder;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Photo;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model.Preview;
import com.Lornetor.model.Target;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.observer.ShowPreviewsObservable;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.realm.PhotoRealms;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.AlbumService;
import com.Lornetor.request_client.service.VideoService;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class ClassGalleryPresenter
{
    @RootContext
    Context context;
    @Bean
    AlbumService albumService;
    @Bean
    VideoService videoService;

    private ClassGalleryView  mView;
    private Clazz mClass;
    private Folder mFolder;
    /**
     * Server-loaded items in display order with the next-page cursor; the Realm copy for the
     * folder is kept in step through ImageUtils whenever this list changes.
     */
    private PhotoMents mPhotoMents;
    /**
     * Preview items shown before the server items; its size is the offset toMentIndex subtracts,
     * so it must reflect the last list given to the view.
     */
    private PhotoMents mPreviews;
    // RxJava
    private CompositeSubscription subscriptions;
    private PreviewManager previewManager;
    //Parameter
    private final int LIMIT = 10;

    /**
     * Runs after injection; rebind in the subclass runs it again, replacing both lists, the
     * preview manager and the subscription container.
     */
    @AfterInject
    void initialize()
    {
        this.mPhotoMents = new PhotoMents();
        this.mPreviews = new PhotoMents();
        this.previewManager = PreviewManager_.getInstance_(context);
        this.subscriptions = new CompositeSubscription();
    }

    void setView(ClassGalleryView mView)
    {
        this.mView = mView;
    }

    void setFolderAndClass(Folder mFolder, Clazz mClass)
    {
        this.mFolder = mFolder;
        this.mClass = mClass;
    }

    /**
     * With RxJava's CompositeSubscription, anything added after unsubscribe is unsubscribed at
     * once, so loads only work again after initialize creates a new container.
     */
    void unsubscribeAll()
    {
        subscriptions.unsubscribe();
    }


    String getNextPaging()
    {
        // An empty string signals that no further page exists.
        return mPhotoMents.hasNext() ?  mPhotoMents.getPaging().getNext() : "";
    }


    Clazz getClazz()
    {
        return mClass;
    }


    long getAvailableCapacity()
    {
        // The available size is cast to long, dropping any fractional part; attachFile passes this
        // value as the upload limit.
        return (long) mClass.getFileCapacity().getAvailableSize();
    }

    int getLimit()
    {
        return LIMIT;
    }


    void startLoading()
    {
        // The footer is shown first so it is visible while the request runs; loadGallery's
        // callbacks replace it.
        this.mView.showLoadingFooter();
        this.loadGallery();
    }


    void removeMentsFromJson(String postJson)
    {
        // Positions are looked up with indexesOf before delete, because delete would shift the
        // items whose indexes Realm removal needs.
        PhotoMents removedMents = new Gson().fromJson(postJson, PhotoMents.class);
        ImageUtils.removePhotoMents(mFolder.getId(), indexesOf(removedMents));
        this.mPhotoMents.delete(removedMents);
        this.mView.notifyDataAllChanged(getMentsWithPreviews());
    }

    int[] indexesOf(PhotoMents removedMents)
    {
        int[] selections = new int[removedMents.size()];

        for(int i = 0; i < selections.length; i++)
        {
            // Each removed item is matched to its current position in mPhotoMents by id, in the
            // order the removed items appear.
            selections[i] = this.mPhotoMents.indexOf(removedMents.get(i).getId());
        }

        return selections;
    }

    // Converts a grid position to an index into the loaded ments, skipping the previews shown first
    int toMentIndex(int index)
    {
        // With 3 previews, grid position 5 maps to ment index 2; positions 0 to 2, and every
        // position when there are no previews, are returned unchanged.
        return mPreviews.size() > 0 && index >= mPreviews.size() ? index - mPreviews.size() : index;
    }

    void loadGallery()
    {
        // The first page replaces all loaded items; further pages come from loadMore using the
        // stored cursor.
        subscriptions.add(RequestUtils.apply(albumService.getOwnerGallery(mFolder.getId()))
                                      .subscribe(new Action1<PhotoMents>()
                                      {
                                          @Override
                                          public void call(PhotoMents photos)
                                          {
                                              this.handleGallery(photos);
                                          }

                                          public void handleGallery(PhotoMents photos)
                                          {
                                              // Realm and memory are both cleared before the new
                                              // page is added, so a refresh does not duplicate
                                              // items.
                                              ImageUtils.clearPhotoRealms(mFolder.getId());
                                              mPhotoMents.clear();
                                              mPhotoMents.addAll(photos);
                                              // Keeping the response paging is what lets hasNext
                                              // and loadMore continue from this page.
                                              mPhotoMents.setPaging(photos.getPaging());
                                              // The shown list holds previews followed by server
                                              // items, with the server paging kept.
                                              PhotoMents shownMents = getMentsWithPreviews();

                                              // The list counts as empty only when both the
                                              // previews and the server items are empty.
                                              if(shownMents.isEmpty())
                                              {
                                                  mView.stopRefresh();
                                                  mView.showNoContent();
                                              }
                                              else
                                              {
                                                  mView.stopRefresh();
                                                  mView.showEmptyFooter(false);
                                                  mView.notifyDataAllChanged(shownMents);
                                                  // Only server items are saved; previews are never
                                                  // written to Realm.
                                                  ImageUtils.savePhotoRealms(mFolder.getId(), mPhotoMents);
                                              }
                                          }
                                      },
                                      new Action1<Throwable>()
                                      {
                                          @Override
                                          public void call(Throwable throwable)
                                          {
                                              this.handleGalleryError(throwable);
                                          }

                                          public void handleGalleryError(Throwable throwable)
                                          {
                                              // RE_LOGIN asks the view to log in again, RETRY and
                                              // CANCEL show nothing, other request errors show
                                              // their message, and any other throwable shows
                                              // "local_error"; every path ends with an empty
                                              // footer and a stopped refresh.
                                              if(throwable instanceof RequestError)
                                              {
                                                  RequestError error = (RequestError) throwable;

                                                  switch(error.getCode())
                                                  {
                                                      case RE_LOGIN:
                                                          mView.relogin();
                                                          break;
                                                      case RETRY:
                                                      case CANCEL:
                                                          break;
                                                      default:
                                                          mView.showError(error.getMessage());
                                                  }
                                              }
                                              else
                                              { mView.showError("local_error"); }
                                              mView.showEmptyFooter(true);
                                              mView.stopRefresh();
                                          }
                                      }));
    }

    void loadMore()
    {
        // Without a cursor no request is made and only the end-of-list footer is shown.
        if(!mPhotoMents.hasNext())
        { mView.showEmptyFooter(true); }
        else
        {
            mView.showLoadMore();

            subscriptions.add(RequestUtils.apply(albumService.getOwnerGalleryMore(mPhotoMents.next()))
                                          .subscribe(new Action1<PhotoMents>()
                                          {
                                              @Override
                                              public void call(PhotoMents photos)
                                              {
                                                  this.handleMore(photos);
                                              }

                                              public void handleMore(PhotoMents photos)
                                              {
                                                  // The cursor is advanced from the response, or set
                                                  // to "" when the server reports no next page, so a
                                                  // later loadMore ends cleanly.
                                                  mPhotoMents.getPaging().setNext(photos.hasNext() ? photos.next() : "");

                                                  if(!photos.isEmpty())
                                                  {
                                                      // Only the new page is saved, appending to the Realm
                                                      // copy that loadGallery started.
                                                      ImageUtils.savePhotoRealms(mFolder.getId(), photos);
                                                      mPhotoMents.addAll(photos);
                                                  }

                                                  mView.stopRefresh();
                                                  // An empty page shows the end-of-list footer.
                                                  mView.showEmptyFooter(photos.isEmpty());
                                                  mView.notifyDataAllChanged(getMentsWithPreviews());
                                              }
                                          },
                                          new Action1<Throwable>()
                                          {
                                              @Override
                                              public void call(Throwable throwable)
                                              {
                                                  this.handleMoreError(throwable);
                                              }
                                              public void handleMoreError(Throwable throwable)
                                              {
                                                  if(throwable instanceof RequestError)
                                                  {
                                                      RequestError error = (RequestError) throwable;

                                                      switch(error.getCode())
                                                      {
                                                          case RE_LOGIN:
                                                              mView.relogin();
                                                              break;
                                                          case RETRY:
                                                          case CANCEL:
                                                              break;
                                                          default:
                                                              mView.showError(error.getMessage());
                                                      }
                                                  }
                                                  else
                                                  { mView.showError("local_error"); }
                                                  mView.showEmptyFooter(true);
                                                  mView.stopRefresh();
                                              }
                                          }));
        }
    }



    void registerObservers()
    {
        // Both observables are obtained with getInstance, so registration must be paired with
        // unregisterObservers to stop callbacks into this presenter.
        uploadObservable.addObserver(uploadObserver);
        showPreviewsObservable.addObserver(showPreviewObserver);
    }

    void unregisterObservers()
    {
        uploadObservable.deleteObserver(uploadObserver);
        showPreviewsObservable.deleteObserver(showPreviewObserver);
    }

    private PhotoMents getMentsWithPreviews()
    {
        // Video folders take previews from video previews; all others take photo previews.
        return mFolder.isVideoType() ? getVideoMentsPreviews() : getPhotoMentsWithPreivews();
    }

    private PhotoMents getPhotoMentsWithPreivews()
    {
        mPreviews.clear();

        // Photo previews for this folder; the default folder also gets the class's home post wall
        // previews appended.
        Ments previews = previewManager.getPreviewPhotos(Target.convert(mClass), mFolder.getId());

        if(mFolder.isDefault())
        { previews.addAll(previewManager.getPreviewMents(Target.convert(mClass), Preview.PostWall.HOME)); }

        // mPreviews is replaced by a new list built from the previews; the clear above affects
        // only the previous list.
        mPreviews = getPhotoMents(previews);

        PhotoMents ments = new PhotoMents();
        ments.addAll(mPreviews);
        ments.addAll(mPhotoMents);
        // The combined list carries the server paging, so the view sees the cursor of the server
        // items.
        ments.setPaging(mPhotoMents.getPaging());

        return ments;
    }

    private PhotoMents getVideoMentsPreviews()
    {
        mPreviews.clear();

        Ments previews = previewManager.getPreviewVideos(Target.convert(mClass));
        mPreviews = getVideoMents(previews);

        PhotoMents ments = new PhotoMents();
        ments.addAll(mPreviews);
        ments.addAll(mPhotoMents);
        ments.setPaging(mPhotoMents.getPaging());

        return ments;
    }





    private void updateMents(Ment coming)
    {
        // PhotoMents.convert turns the uploaded item into list entries, which are added at the
        // front of both Realm and memory so the newest items appear first.
        PhotoMents results = PhotoMents.convert(coming);

        ImageUtils.insertPhotoRealmsAtFirstPosition(mFolder.getId(), results);
        mPhotoMents.addAll(0, results);

        showPhotoMents();
    }

    private void showPhotoMents()
    {
        PhotoMents currentPhotoMents = getMentsWithPreviews();

        // The list is sent to the view even when empty, after the no-content state is shown.
        if(currentPhotoMents.isEmpty())
        { mView.showNoContent(); }
        else
        { mView.showEmptyFooter(false); }

        mView.notifyDataAllChanged(currentPhotoMents);
    }

    /**
     * Flattens posts so each photo becomes its own entry with the post's type and the class as
     * owner. For example, posts with 3 and 1 photos give 4 entries, and a post whose photos are
     * null adds none.
     */
    private PhotoMents getPhotoMents(Ments coming)
    {
        PhotoMents results = new PhotoMents();

        for(Ment ment : coming)
        {
            if(ment.getPhotos() == null)
            { continue; }

            for(Photo photo : ment.getPhotos())
            {
                PhotoMent photoMent = new PhotoMent();
                Photos photos = new Photos();

                photos.add(photo);
                photoMent.setPhotos(photos);
                photoMent.setType(ment.getType());
                photoMent.setOwner(Target.convert(mClass));

                results.add(photoMent);
            }
        }

        return results;
    }

    /**
     * Same flattening as getPhotoMents, but over videos, one entry per video.
     */
    private PhotoMents getVideoMents(Ments comingVideos)
    {
        PhotoMents results = new PhotoMents();

        for(Ment ment : comingVideos)
        {
            if(ment.getVideos() == null)
            { continue; }

            for(Video video : ment.getVideos())
            {
                PhotoMent photoMent = new PhotoMent();
                Videos videos = new Videos();

                videos.add(video);
                photoMent.setVideos(videos);
                photoMent.setType(ment.getType());
                photoMent.setOwner(Target.convert(mClass));

                results.add(photoMent);
            }
        }

        return results;
    }

    void syncPhotoRealms()
    {
        // The Realm instance is closed in finally so it is released even if the query or rewrite
        // throws.
        Realm realm = Realm.getInstance(Apps.RealmConf);
        try
        {
            PhotoRealms photoRealms = realm.where(PhotoRealms.class)
                                           .equalTo("id", mFolder.getId())
                                           .findFirst();

            // Only the counts are compared; when they differ, the folder's Realm copy is rebuilt
            // from the in-memory list.
            if(mPhotoMents.size() != photoRealms.getPhotos().size())
            {
                ImageUtils.clearPhotoRealms(mFolder.getId());
                ImageUtils.savePhotoRealms(mFolder.getId(),mPhotoMents);
            }
        }
        finally
        { realm.close(); }
    }


    void attachFile(Uri uri)
    {
        // videoService resolves the file path within the class's available capacity; on success
        // the view moves to writing a post with that path.
        subscriptions.add(RequestUtils.apply(videoService.loadFilePath(uri, getAvailableCapacity()))
                                      .subscribe(new Action1<String>()
                                      {
                                          @Override public void call(String filePath) { this.handlePath(filePath); }
                                          public void handlePath(String filePath) { mView.moveToWrite(filePath); }
                                      },
                                      new Action1<Throwable>()
                                      {
                                          @Override public void call(Throwable throwable) { this.handleAttachError(throwable); }
                                          public void handleAttachError(Throwable throwable)
                                          {
                                              // A RequestError shows its message, any other
                                              // RuntimeException shows the incorrect-format text,
                                              // and other throwables are only logged.
                                              AppUtils.printStackTrace(throwable);

                                              if(throwable instanceof RequestError)
                                              {
                                                  RequestError error = (RequestError) throwable;
                                                  mView.showError(error.getMessage());
                                              }
                                              else if (throwable instanceof RuntimeException)
                                              { mView.showError(context.getString(R.string.toast_write_post_attach_incorrect_file_format)); }
                                          }
                                      })
        );
    }


    /**
     * The observable fields are set at construction, before initialize runs, so registerObservers
     * can use them at any time afterwards.
     */
    private ShowPreviewsObservable showPreviewsObservable
        = ShowPreviewsObservable.getInstance();

    private UploadObservable uploadObservable
        = UploadObservable.getInstance();

    private Observer uploadObserver = new Observer()
    {
        @Override
        public void update(Observable observable, Object data)
        {
            // A cancelled upload only redraws the current list.
            if (uploadObservable.isCancelUpload())
            { showPhotoMents(); }

            else if (uploadObservable.isUploadComplete())
            {
                // An empty post payload is ignored.
                if (!Validation.isNotEmpty(uploadObservable.getPost()))
                { return; }

                Ment ment = new Gson().fromJson(uploadObservable.getPost(), Ment.class);

                // An upload is added only when this is a video folder and the post has a video, or
                // when its first photo belongs to this folder's album.
                if ((mFolder.isVideoType() && ment.hasVideo())
                || (ment.getPhotos() != null && !ment.getPhotos().isEmpty()
                && mFolder.getId().equals(ment.getPhotos().get(0).getAlbumId())))
                {
                    updateMents(ment);
                    mView.putResult();
                }
            }
        }
    };

    private Observer showPreviewObserver = new Observer()
    {
        @Override
        public void update(Observable observable, Object data)
        {
            // Preview changes redraw the list so the previews and toMentIndex offsets stay
            // current.
            showPhotoMents();
        }
    };

    public void deletePhotoRealms()
    {
        ImageUtils.clearPhotoRealms(mFolder.getId());
    }

}
