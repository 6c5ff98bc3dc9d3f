/*
 * Shows the photos attached to a Ment in a fixed set of slots, chosen by how many photos there
 * are. ImageNumberType.getType turns the count into a layout type. displayViews then shows or
 * hides fourteen views for that type, and displayImages loads each photo into its slot and toggles
 * the paired GIF view through showPhoto. getImagePosition maps a tapped slot's id back to the
 * photo's index. All three switch on the same type and must agree on which slot holds which index,
 * so a change to one layout case needs the matching change in the others.
 */
package com.Lornetor.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MentUtils {

    /**
     * There is one constant for each photo count from 1 to 10, in declaration order, plus NONE for
     * counts outside that range. For example, A is the type for one photo and BBDDDDDDDD the type
     * for ten.
     */
    public static enum ImageNumberType {

        NONE, A, BB, CCC, BBBB, BBCCC, BBDDDD, CCCDDDD, DDDDDDDD, CCCCCCCCC, BBDDDDDDDD;

        /**
         * Maps a photo count to its type, for example 7 returns CCCDDDD. Zero, negative numbers
         * and counts above 10 give NONE. For NONE, displayViews and displayImages match no case
         * and leave every view as it was.
         */
        public static ImageNumberType getType(int number) {
            ImageNumberType type;
            switch (number) {
                case 1:
                    type = A;
                    break;
                case 2:
                    type = BB;
                    break;
                case 3:
                    type = CCC;
                    break;
                case 4:
                    type = BBBB;
                    break;
                case 5:
                    type = BBCCC;
                    break;
                case 6:
                    type = BBDDDD;
                    break;
                case 7:
                    type = CCCDDDD;
                    break;
                case 8:
                    type = DDDDDDDD;
                    break;
                case 9:
                    type = CCCCCCCCC;
                    break;
                case 10:
                    type = BBDDDDDDDD;
                    break;
                default:
                    type = NONE;
                    break;

            }
            return type;
        }
    }
    /**
     * Writes the visibility of views[0] through views[13] for the given type, and ignores any
     * extra views. Every caller must pass at least 14 views in one fixed order, or an
     * ArrayIndexOutOfBoundsException is thrown. Each case sets all 14, so nothing carries over
     * from a previous type when the same views are reused. NONE sets none of them.
     */
    public static void displayViews(ImageNumberType type, View... views) {
        switch (type) {
            // With a single photo only views[0] and views[3] stay visible. BB adds views[4] on top
            // of that, and CCC adds views[5] as well.
            case A:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.GONE);
                views[2].setVisibility(View.GONE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.GONE);
                views[5].setVisibility(View.GONE);
                views[6].setVisibility(View.GONE);
                views[7].setVisibility(View.GONE);
                views[8].setVisibility(View.GONE);
                views[9].setVisibility(View.GONE);
                views[10].setVisibility(View.GONE);
                views[11].setVisibility(View.GONE);
                views[12].setVisibility(View.GONE);
                views[13].setVisibility(View.GONE);
                break;
            case BB:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.GONE);
                views[2].setVisibility(View.GONE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.VISIBLE);
                views[5].setVisibility(View.GONE);
                views[6].setVisibility(View.GONE);
                views[7].setVisibility(View.GONE);
                views[8].setVisibility(View.GONE);
                views[9].setVisibility(View.GONE);
                views[10].setVisibility(View.GONE);
                views[11].setVisibility(View.GONE);
                views[12].setVisibility(View.GONE);
                views[13].setVisibility(View.GONE);
                break;
            case CCC:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.GONE);
                views[2].setVisibility(View.GONE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.VISIBLE);
                views[5].setVisibility(View.VISIBLE);
                views[6].setVisibility(View.GONE);
                views[7].setVisibility(View.GONE);
                views[8].setVisibility(View.GONE);
                views[9].setVisibility(View.GONE);
                views[10].setVisibility(View.GONE);
                views[11].setVisibility(View.GONE);
                views[12].setVisibility(View.GONE);
                views[13].setVisibility(View.GONE);
                break;
            // From four photos on, views[1] is shown too, together with views[6] and views[7].
            // BBCCC adds views[8], BBDDDD also adds views[9], and CCCDDDD also adds views[5].
            case BBBB:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.VISIBLE);
                views[2].setVisibility(View.GONE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.VISIBLE);
                views[5].setVisibility(View.GONE);
                views[6].setVisibility(View.VISIBLE);
                views[7].setVisibility(View.VISIBLE);
                views[8].setVisibility(View.GONE);
                views[9].setVisibility(View.GONE);
                views[10].setVisibility(View.GONE);
                views[11].setVisibility(View.GONE);
                views[12].setVisibility(View.GONE);
                views[13].setVisibility(View.GONE);
                break;
            case BBCCC:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.VISIBLE);
                views[2].setVisibility(View.GONE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.VISIBLE);
                views[5].setVisibility(View.GONE);
                views[6].setVisibility(View.VISIBLE);
                views[7].setVisibility(View.VISIBLE);
                views[8].setVisibility(View.VISIBLE);
                views[9].setVisibility(View.GONE);
                views[10].setVisibility(View.GONE);
                views[11].setVisibility(View.GONE);
                views[12].setVisibility(View.GONE);
                views[13].setVisibility(View.GONE);
                break;
            case BBDDDD:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.VISIBLE);
                views[2].setVisibility(View.GONE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.VISIBLE);
                views[5].setVisibility(View.GONE);
                views[6].setVisibility(View.VISIBLE);
                views[7].setVisibility(View.VISIBLE);
                views[8].setVisibility(View.VISIBLE);
                views[9].setVisibility(View.VISIBLE);
                views[10].setVisibility(View.GONE);
                views[11].setVisibility(View.GONE);
                views[12].setVisibility(View.GONE);
                views[13].setVisibility(View.GONE);
                break;
            case CCCDDDD:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.VISIBLE);
                views[2].setVisibility(View.GONE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.VISIBLE);
                views[5].setVisibility(View.VISIBLE);
                views[6].setVisibility(View.VISIBLE);
                views[7].setVisibility(View.VISIBLE);
                views[8].setVisibility(View.VISIBLE);
                views[9].setVisibility(View.VISIBLE);
                views[10].setVisibility(View.GONE);
                views[11].setVisibility(View.GONE);
                views[12].setVisibility(View.GONE);
                views[13].setVisibility(View.GONE);
                break;
            // DDDDDDDD is the only case that hides views[0] and views[3]. It is also, with
            // BBDDDDDDDD, the only case that shows views[13].
            case DDDDDDDD:
                views[0].setVisibility(View.GONE);
                views[1].setVisibility(View.VISIBLE);
                views[2].setVisibility(View.VISIBLE);
                views[3].setVisibility(View.GONE);
                views[4].setVisibility(View.GONE);
                views[5].setVisibility(View.GONE);
                views[6].setVisibility(View.VISIBLE);
                views[7].setVisibility(View.VISIBLE);
                views[8].setVisibility(View.VISIBLE);
                views[9].setVisibility(View.VISIBLE);
                views[10].setVisibility(View.VISIBLE);
                views[11].setVisibility(View.VISIBLE);
                views[12].setVisibility(View.VISIBLE);
                views[13].setVisibility(View.VISIBLE);
                break;
            // CCCCCCCCC shows every view except views[9] and views[13].
            case CCCCCCCCC:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.VISIBLE);
                views[2].setVisibility(View.VISIBLE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.VISIBLE);
                views[5].setVisibility(View.VISIBLE);
                views[6].setVisibility(View.VISIBLE);
                views[7].setVisibility(View.VISIBLE);
                views[8].setVisibility(View.VISIBLE);
                views[9].setVisibility(View.GONE);
                views[10].setVisibility(View.VISIBLE);
                views[11].setVisibility(View.VISIBLE);
                views[12].setVisibility(View.VISIBLE);
                views[13].setVisibility(View.GONE);
                break;
            // BBDDDDDDDD shows every view except views[5].
            case BBDDDDDDDD:
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.VISIBLE);
                views[2].setVisibility(View.VISIBLE);
                views[3].setVisibility(View.VISIBLE);
                views[4].setVisibility(View.VISIBLE);
                views[5].setVisibility(View.GONE);
                views[6].setVisibility(View.VISIBLE);
                views[7].setVisibility(View.VISIBLE);
                views[8].setVisibility(View.VISIBLE);
                views[9].setVisibility(View.VISIBLE);
                views[10].setVisibility(View.VISIBLE);
                views[11].setVisibility(View.VISIBLE);
                views[12].setVisibility(View.VISIBLE);
                views[13].setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Turns the id of a tapped image into that photo's index in the list. The type is needed
     * because the same view holds a different photo in different layouts. The numbers line up with
     * displayImages when the view with id attached_image_N is the one passed there as views[N-1].
     * For example, for BBBB attached_image_4 gives 2, which is the index displayImages loads into
     * views[3].
     */
    public static int getImagePosition(ImageNumberType type, View view) {
        int position;
        // Any id not listed below falls to the default and gives 0.
        switch (view.getId()) {
            case R.id.attached_image_2:
                position = 1;
                break;
            case R.id.attached_image_3:
                position = 2;
                break;
            case R.id.attached_image_4:
                // For BBBB, BBCCC, BBDDDD and BBDDDDDDDD this view holds index 2, and for DDDDDDDD
                // it holds index 0. Every other type gets 3, which is the index CCCDDDD and
                // CCCCCCCCC load into views[3].
                if (type == ImageNumberType.BBBB
                    || type == ImageNumberType.BBCCC
                    || type == ImageNumberType.BBDDDD
                    || type == ImageNumberType.BBDDDDDDDD) {
                    position = 2;
                } else if (type == ImageNumberType.DDDDDDDD) {
                    position = 0;
                } else {
                    position = 3;
                }
                break;
            case R.id.attached_image_5:
                // This follows the same split as attached_image_4, one index higher: 3 for the BB
                // types, 1 for DDDDDDDD and 4 otherwise.
                if (type == ImageNumberType.BBBB
                    || type == ImageNumberType.BBCCC
                    || type == ImageNumberType.BBDDDD
                    || type == ImageNumberType.BBDDDDDDDD) {
                    position = 3;
                } else if (type == ImageNumberType.DDDDDDDD) {
                    position = 1;
                } else {
                    position = 4;
                }
                break;
            case R.id.attached_image_6:
                if (type == ImageNumberType.BBCCC
                    || type == ImageNumberType.BBDDDD
                    || type == ImageNumberType.BBDDDDDDDD) {
                    position = 4;
                } else if (type == ImageNumberType.CCCDDDD || type == ImageNumberType.CCCCCCCCC) {
                    position = 5;
                } else if (type == ImageNumberType.DDDDDDDD) {
                    position = 2;
                } else {
                    // Types that load nothing into this slot also get 0, so an unexpected id
                    // returns the first index instead of failing. The later branches keep the same
                    // fallback.
                    position = 0;
                }
                break;
            case R.id.attached_image_7:
                // With BBDDDD and BBDDDDDDDD the slot is one above the index because views[2] is
                // skipped. CCCDDDD loads index 6 into views[6], and DDDDDDDD is three behind
                // because it starts at views[3].
                if (type == ImageNumberType.BBDDDD || type == ImageNumberType.BBDDDDDDDD) {
                    position = 5;
                } else if (type == ImageNumberType.CCCDDDD) {
                    position = 6;
                } else if (type == ImageNumberType.DDDDDDDD) {
                    position = 3;
                } else {
                    position = 0;
                }
                break;
            case R.id.attached_image_8:
                // From here on, DDDDDDDD is always 3 below the slot, and CCCCCCCCC and BBDDDDDDDD
                // are 1 below it. Both of those leave one earlier slot empty: views[6] for
                // CCCCCCCCC and views[2] for BBDDDDDDDD.
                if (type == ImageNumberType.DDDDDDDD) {
                    position = 4;
                } else if (type == ImageNumberType.CCCCCCCCC || type == ImageNumberType.BBDDDDDDDD) {
                    position = 6;
                } else {
                    position = 0;
                }
                break;
            case R.id.attached_image_9:
                if (type == ImageNumberType.DDDDDDDD) {
                    position = 5;
                } else if (type == ImageNumberType.CCCCCCCCC || type == ImageNumberType.BBDDDDDDDD) {
                    position = 7;
                } else {
                    position = 0;
                }
                break;
            case R.id.attached_image_10:
                if (type == ImageNumberType.DDDDDDDD) {
                    position = 6;
                } else if (type == ImageNumberType.CCCCCCCCC || type == ImageNumberType.BBDDDDDDDD) {
                    position = 8;
                } else {
                    position = 0;
                }
                break;
            // Only the two types that reach views[10] use this id. It gives their last index: 7
            // for the eight photos of DDDDDDDD and 9 for the ten of BBDDDDDDDD.
            case R.id.attached_image_11:
                if (type == ImageNumberType.DDDDDDDD) {
                    position = 7;
                } else if (type == ImageNumberType.BBDDDDDDDD) {
                    position = 9;
                } else {
                    position = 0;
                }
                break;
            default:
                position = 0;
                break;
        }

        return position;
    }

    /**
     * Loads the photos for the type into the image views, pairing each views[i] with views[i + 11]
     * as its GIF view. For DDDDDDDD and BBDDDDDDDD the array therefore needs 22 entries. Each call
     * passes the photo index and a size value that showPhoto uses for the URL and the height; size
     * is 1 only for a single photo. For example, CCCDDDD loads indices 0 to 2 into views[0] to
     * views[2] with size 3, and indices 3 to 6 into views[3] to views[6] with size 4. The photo
     * list must hold at least as many photos as the type's count.
     */
    public static void displayImages(Context context, ImageLoader imageLoader,
                                     ImageNumberType type, Ment ment, boolean isShare, View... views) {
        switch (type) {
            case A:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 1);
                break;
            case BB:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 2);
                showPhoto(context, imageLoader, views[1], views[12], ment, isShare, 1, 2);
                break;
            case CCC:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 3);
                showPhoto(context, imageLoader, views[1], views[12], ment, isShare, 1, 3);
                showPhoto(context, imageLoader, views[2], views[13], ment, isShare, 2, 3);
                break;
            // The BB types load only views[0] and views[1] before jumping to views[3], leaving
            // views[2] empty. From there the slot number is one more than the photo index, so
            // index 2 goes to views[3].
            case BBBB:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 2);
                showPhoto(context, imageLoader, views[1], views[12], ment, isShare, 1, 2);
                showPhoto(context, imageLoader, views[3], views[14], ment, isShare, 2, 2);
                showPhoto(context, imageLoader, views[4], views[15], ment, isShare, 3, 2);
                break;
            case BBCCC:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 2);
                showPhoto(context, imageLoader, views[1], views[12], ment, isShare, 1, 2);
                showPhoto(context, imageLoader, views[3], views[14], ment, isShare, 2, 3);
                showPhoto(context, imageLoader, views[4], views[15], ment, isShare, 3, 3);
                showPhoto(context, imageLoader, views[5], views[16], ment, isShare, 4, 3);
                break;
            case BBDDDD:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 2);
                showPhoto(context, imageLoader, views[1], views[12], ment, isShare, 1, 2);
                showPhoto(context, imageLoader, views[3], views[14], ment, isShare, 2, 4);
                showPhoto(context, imageLoader, views[4], views[15], ment, isShare, 3, 4);
                showPhoto(context, imageLoader, views[5], views[16], ment, isShare, 4, 4);
                showPhoto(context, imageLoader, views[6], views[17], ment, isShare, 5, 4);
                break;
            case CCCDDDD:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 3);
                showPhoto(context, imageLoader, views[1], views[12], ment, isShare, 1, 3);
                showPhoto(context, imageLoader, views[2], views[13], ment, isShare, 2, 3);
                showPhoto(context, imageLoader, views[3], views[14], ment, isShare, 3, 4);
                showPhoto(context, imageLoader, views[4], views[15], ment, isShare, 4, 4);
                showPhoto(context, imageLoader, views[5], views[16], ment, isShare, 5, 4);
                showPhoto(context, imageLoader, views[6], views[17], ment, isShare, 6, 4);
                break;
            // DDDDDDDD fills views[3] to views[10], so its slot is always the photo index plus 3,
            // and every call passes size 4.
            case DDDDDDDD:
                showPhoto(context, imageLoader, views[3], views[14], ment, isShare, 0, 4);
                showPhoto(context, imageLoader, views[4], views[15], ment, isShare, 1, 4);
                showPhoto(context, imageLoader, views[5], views[16], ment, isShare, 2, 4);
                showPhoto(context, imageLoader, views[6], views[17], ment, isShare, 3, 4);
                showPhoto(context, imageLoader, views[7], views[18], ment, isShare, 4, 4);
                showPhoto(context, imageLoader, views[8], views[19], ment, isShare, 5, 4);
                showPhoto(context, imageLoader, views[9], views[20], ment, isShare, 6, 4);
                showPhoto(context, imageLoader, views[10], views[21], ment, isShare, 7, 4);
                break;
            // CCCCCCCCC skips views[6]. Indices 0 to 5 go to views[0] to views[5], and indices 6
            // to 8 go to views[7] to views[9], all with size 3.
            case CCCCCCCCC:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 3);
                showPhoto(context, imageLoader, views[1], views[12], ment, isShare, 1, 3);
                showPhoto(context, imageLoader, views[2], views[13], ment, isShare, 2, 3);
                showPhoto(context, imageLoader, views[3], views[14], ment, isShare, 3, 3);
                showPhoto(context, imageLoader, views[4], views[15], ment, isShare, 4, 3);
                showPhoto(context, imageLoader, views[5], views[16], ment, isShare, 5, 3);
                showPhoto(context, imageLoader, views[7], views[18], ment, isShare, 6, 3);
                showPhoto(context, imageLoader, views[8], views[19], ment, isShare, 7, 3);
                showPhoto(context, imageLoader, views[9], views[20], ment, isShare, 8, 3);
                break;
            case BBDDDDDDDD:
                showPhoto(context, imageLoader, views[0], views[11], ment, isShare, 0, 2);
                showPhoto(context, imageLoader, views[1], views[12], ment, isShare, 1, 2);
                showPhoto(context, imageLoader, views[3], views[14], ment, isShare, 2, 4);
                showPhoto(context, imageLoader, views[4], views[15], ment, isShare, 3, 4);
                showPhoto(context, imageLoader, views[5], views[16], ment, isShare, 4, 4);
                showPhoto(context, imageLoader, views[6], views[17], ment, isShare, 5, 4);
                showPhoto(context, imageLoader, views[7], views[18], ment, isShare, 6, 4);
                showPhoto(context, imageLoader, views[8], views[19], ment, isShare, 7, 4);
                showPhoto(context, imageLoader, views[9], views[20], ment, isShare, 8, 4);
                showPhoto(context, imageLoader, views[10], views[21], ment, isShare, 9, 4);
                break;
        }
    }

    /**
     * Loads one photo, where position is its index in the list and size feeds the URL and height
     * choice. When isShare is true the photo comes from ment.getShare() rather than from the ment
     * itself, so that share must exist and hold enough photos. Either list throws if position is
     * out of range.
     */
    private static void showPhoto(Context context, ImageLoader imageLoader,
                                  View view, View viewGif, Ment ment,
                                  boolean isShare, int position, int size) {
        Photo photo;

        if (isShare) {
            photo = ment.getShare().getPhotos().get(position);
        } else {
            photo = ment.getPhotos().get(position);
        }

        // The GIF view is set on every call, so a slot reused for a non-GIF photo hides it again.
        viewGif.setVisibility(photo.isGif() ? View.VISIBLE : View.GONE);
        // Size 1 takes the single-image URL and any other size takes the multi-image one. The
        // result then passes through ImageUtils.getRealUrl and is used for both sizing and
        // loading.
        String url = size == 1 ? photo.getSingleImageUrl(context) : photo.getMultiImageUrl(context);
        url = ImageUtils.getRealUrl(url);

        // view must already have layout params, or writing params.height throws a
        // NullPointerException. Only the height changes, and setLayoutParams is needed so the view
        // is laid out again with the new height.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a resolved URL starting with "http" is sized with getHeight; every other URL uses
        // getPreviewHeight with the same size.
        if (url.startsWith("http")) {
            params.height = photo.getHeight(context, size);
        } else {
            params.height = photo.getPreviewHeight(context, size);
        }
        view.setLayoutParams(params);

        // Storing the ment as the tag lets code that holds the view get it back with getTag().
        view.setTag(ment);
        // view must be an ImageView, or the cast throws a ClassCastException.
        imageLoader.displayImage(url, (ImageView) view);
    }
}
