/*
 * Feeds a sticky-header grid with class tiles that are grouped into runs of consecutive items
 * sharing the same getMyClassTitle text. setItems replaces the held list, clears the palette cache
 * and rebuilds the section tables through findSections. getNumHeaders, getCountForHeader and
 * getHeaderView read those tables, and getHeaderView draws each header from the first item of its
 * section. getView binds each tile, loads its image through ImageLoader, and colours the tile from
 * a Palette that is built asynchronously and cached by position. Taps on a tile's add or overflow
 * icon go to the ItemClassListener, and tapping the tutorial view hides it and records the
 * dismissal in Session.
 */
package com.Lornetor.view.my_classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.utils.view.ViewHolder;
import com.Lornetor.view.my_classes.item.ItemClassListener;
import com.Lornetor.view.my_classes.tutorial.TutorialView;
import com.Lornetor.view.my_classes.tutorial.TutorialView_;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StickyGridHeadersBaseArrayAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private ItemClassListener mListener;
    private LinearLayout.LayoutParams mProfileLayoutParams;
    private boolean showGuide;
    /**
     * The adapter's own list; setItems empties it and refills it rather than replacing the
     * reference.
     */
    private Classes mItems;
    private TutorialView mStartClassTutorialView;

    /**
     * Holds the first item of each section, indexed by section number, so getHeaderView can read a
     * header's title and flags from it.
     */
    private List<Clazz> mSectionItems;
    /**
     * Maps each section index to its item count; findSections fills the keys 0..n-1 without gaps.
     */
    private HashMap<Integer, Integer> mSections;

    /**
     * Palettes keyed by list position, so an entry is only valid for the list it was computed
     * from; setItems clears it for that reason.
     */
    private HashMap<Integer, Palette> mCache;

    /**
     * Must be set before any add or overflow icon is tapped, because onClickListener calls
     * mListener without a null check.
     */
    public void setListener(ItemClassListener listener) {
        this.mListener = listener;
    }

    /**
     * The cache is cleared first because positions shift with new data. findSections must run
     * after addAll so sections match the new list. Observers are not notified here.
     */
    public void setItems(Classes items) {
        mCache.clear();
        mItems.clear();
        mItems.addAll(items);

        findSections();
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    /**
     * findSections runs on the empty list, so getNumHeaders returns 0 until setItems is called.
     * setProfileLayoutPrams reads mContext, so it has to run after mContext is assigned.
     */
    public StickyGridHeadersBaseArrayAdapter(final Context context) {
        this.mContext = context;
        this.mImageLoader = ImageLoader.getInstance();
        this.mItems = new Classes();
        this.mInflater = LayoutInflater.from(context);
        this.mCache = new HashMap<>(100);

        this.mSections = new HashMap<>();
        this.mSectionItems = new ArrayList<>();

        findSections();

        ViewUtils.initImageLoader(context, mImageLoader);
        setProfileLayoutPrams();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Here position is a section index into mSectionItems, not an item position. info is hidden on
     * every bind because header views are recycled, and it is shown again only when
     * canMoveSchoolPage allows it.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_section_class, parent, false);
        }

        LinearLayout sectionContainer = ViewHolder.get(convertView, R.id.section_container);
        TextView title = ViewHolder.get(convertView, R.id.title);
        ImageView info = ViewHolder.get(convertView, R.id.info);
        info.setVisibility(View.GONE);

        TextView createClassDescription = ViewHolder.get(convertView, R.id.create_class_description);
        // The role comparison ignores case, and any role other than teacher gets the request hint.
        if ("teacher".equalsIgnoreCase(Session.sharedManager().getRole()))
            createClassDescription.setText(mContext.getString(R.string.message_classes_start_class_hint));
        else
            createClassDescription.setText(mContext.getString(R.string.message_request_class_hint));

        LinearLayout menuContainer = ViewHolder.get(convertView, R.id.menu_container);
        Clazz item = mSectionItems.get(position);

        // A section titled "-" shows the guide menu (only while showGuide is set) and hides the
        // title bar. Any other title shows the title and hides the menu.
        if ("-".equals(item.getMyClassTitle(mContext))) {
            menuContainer.setVisibility(showGuide ? View.VISIBLE : View.GONE);
            sectionContainer.setVisibility(View.GONE);
        } else {
            menuContainer.setVisibility(View.GONE);
            sectionContainer.setVisibility(View.VISIBLE);

            if (item.canMoveSchoolPage(item.getMyClassTitle(mContext))) {
                info.setVisibility(View.VISIBLE);
            }

            title.setText(item.getMyClassTitle(mContext));
            title.setTag(item);
        }

        return convertView;
    }

    @Override
    public Clazz getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view can arrive in any state, so the visibilities are reset before the item
     * decides what to show.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_class, parent, false);
        }

        final Clazz item = mItems.get(position);
        LinearLayout classContainer = ViewHolder.get(convertView, R.id.class_container);
        LinearLayout tutorialContainer = ViewHolder.get(convertView, R.id.tutorial_container);
        ImageView profile = ViewHolder.get(convertView, R.id.profile);
        final LinearLayout profileContainer = ViewHolder.get(convertView, R.id.profile_container);
        final TextView title = ViewHolder.get(convertView, R.id.title);
        final TextView subTitle = ViewHolder.get(convertView, R.id.sub_title);
        final ImageView add = ViewHolder.get(convertView, R.id.add);
        final ImageView overflow = ViewHolder.get(convertView, R.id.overflow);

        profile.setVisibility(View.VISIBLE);
        profileContainer.setVisibility(View.VISIBLE);
        classContainer.setVisibility(View.VISIBLE);

        CLog.i("loaded class");

        // An item with an empty id is drawn as a blank cell: profile, container and class area are
        // all hidden.
        if (Validation.isNotEmpty(item.getId())) {
            profile.setLayoutParams(mProfileLayoutParams);

            add.setOnClickListener(onClickListener);
            // The tag carries the item to onClickListener, and setPalettes uses it to check
            // whether the view still shows the same item.
            add.setTag(item);

            overflow.setOnClickListener(onClickListener);
            overflow.setTag(item);

            classContainer.setVisibility(View.VISIBLE);
            // Joined shows only overflow, invited shows only add, and anything else shows neither.
            if (item.isJoined()) {
                add.setVisibility(View.GONE);
                overflow.setVisibility(View.VISIBLE);
            } else if (item.isInvited()) {
                add.setVisibility(View.VISIBLE);
                overflow.setVisibility(View.GONE);
            } else {
                add.setVisibility(View.GONE);
                overflow.setVisibility(View.GONE);
            }

            // A cached palette is applied at once. Otherwise the palette is computed once the
            // image has finished loading.
            if (mCache.containsKey(position)) {
                Palette palette = mCache.get(position);

                mImageLoader.displayImage(item.getMediumUrl(), profile);
                setPalettesByCache(palette, title, subTitle, profileContainer, add, overflow);
            } else {
                mImageLoader.displayImage(item.getMediumUrl(), profile, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        setPalettes(position, loadedImage, title, subTitle, profileContainer, add, overflow);
                    }
                });
            }

            title.setText(item.getClassName());
            subTitle.setText(item.getClassYear());

            //튜토리얼 클래스.
            tutorialContainer.removeAllViews();
            // The tutorial appears only for a tutorial class when the user is a teacher and the
            // tooltip has not been dismissed. The field keeps only the most recently built view.
            if(item.isTutorialClass() && Session.sharedManager().getUser().isTeacher() && ! Session.sharedManager().isShowStartClassTooltip()) {
                mStartClassTutorialView = TutorialView_.build(convertView.getContext());
                mStartClassTutorialView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedTutorialView();
                    }
                });

                tutorialContainer.addView(mStartClassTutorialView);
            }
        } else {
            profile.setVisibility(View.GONE);
            profileContainer.setVisibility(View.GONE);
            classContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * One listener is shared by every tile and dispatches on the view id. The tag must be the
     * Clazz set in getView.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add:
                    mListener.onClickedAccept((Clazz) v.getTag());
                    break;
                case R.id.overflow:
                    mListener.onClickedOverflow(v, (Clazz) v.getTag());
                    break;
            }
        }
    };

    /**
     * Builds a square tile size from the screen width less a 4dp margin, divided by the column
     * count. For example, with a width of 1080, a margin of 12px and 3 columns, (1080 - 12) / 3 =
     * 356, and integer division drops any remainder.
     */
    public void setProfileLayoutPrams() {
        int deviceWidth = ViewUtils.getDeviceWidth(mContext);
        int rightMargin = ViewUtils.DP2PX(4);
        int columns = mContext.getResources().getInteger(R.integer.class_grid_item_columns);
        int width = (deviceWidth - rightMargin) / columns;

        mProfileLayoutParams = new LinearLayout.LayoutParams(width, width);
    }

    /**
     * The section must be in the range 0 to getNumHeaders() - 1. Otherwise get returns null and
     * unboxing it throws NullPointerException.
     */
    @Override
    public int getCountForHeader(int section) {
        return mSections.get(section);
    }

    @Override
    public int getNumHeaders() {
        return mSections.size();
    }

    private void setPalettesByCache(Palette palette, TextView title, TextView subTitle, LinearLayout profileContainer, ImageView add, ImageView overflow) {
        // Falls back to grey_900 when the palette has no vibrant swatch. Text and icon colours are
        // then derived from whichever colour is chosen.
        int color = palette.getVibrantColor(ContextCompat.getColor(mContext, R.color.grey_900));

        profileContainer.setBackgroundColor(color);
        title.setTextColor(ViewUtils.getPaletteTextColor(mContext, color));
        subTitle.setTextColor(ViewUtils.getPaletteTextColor(mContext, color));
        add.setImageDrawable(ViewUtils.getPaletteAddDrawable(mContext, color));
        overflow.setImageDrawable(ViewUtils.getPaletteOverflowDrawable(mContext, color));
    }

    private void setPalettes(final int position, final Bitmap bitmap, final TextView title, final TextView subTitle, final LinearLayout profileContainer, final ImageView add, final ImageView overflow) {
        // The tag is captured before the asynchronous work starts. If the view is recycled for
        // another item meanwhile, the reference check in onGenerated stops it from being painted
        // with the wrong colours.
        final Object boundItem = add.getTag();
        try {
            Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    // The palette is cached for this position even when the view has moved on, so
                    // the next bind can use it without recomputing.
                    mCache.put(position, palette);
                    if (add.getTag() == boundItem)
                        setPalettesByCache(palette, title, subTitle, profileContainer, add, overflow);
                }
            });
        } catch (IllegalArgumentException ex) {
            // If generation throws, the exception is only logged and the tile keeps the colours it
            // already had.
            AppUtils.printStackTrace(ex);
        }
    }

    // 아이템 별로 섹션을 만들고, 각 섹션별로 해당작업
    private void findSections() {
        // Sections are runs of adjacent equal titles. For example, titles A, A, B, A give three
        // sections, A=2, B=1 and A=1, because a repeated title that is not adjacent opens a new
        // section.
        int sectionCount = 0;
        String previousSectionName = "";

        mSectionItems.clear();
        mSections.clear();

        Iterator<Clazz> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            Clazz item = iterator.next();
            String sectionName = item.getMyClassTitle(mContext);
            Clazz.Section section = item.getSection();

            // The sectionCount == 0 test makes the first item always open a section, even when its
            // title equals the initial empty string.
            if (sectionCount == 0 || !previousSectionName.equals(sectionName)) {
                previousSectionName = sectionName;

                mSections.put(sectionCount, 0);
                mSectionItems.add(item);
                sectionCount++;
            }
            // Counts the current item in the most recently opened section, whether that section
            // was just opened or not.
            mSections.put(sectionCount - 1, mSections.get(sectionCount - 1) + 1);
        }
    }

    /**
     * Unlike findSections, this counts every matching item in the whole list, requiring both the
     * same title and the same Section, whether or not the items are adjacent.
     */
    private int getCountForSectionName(String sectionName, Clazz.Section section) {
        int count = 0;
        Iterator<Clazz> iterator = mItems.iterator();

        while (iterator.hasNext()) {
            Clazz item = iterator.next();

            if (sectionName.equals(item.getMyClassTitle(mContext)) && item.getSection() == section)
                ++count;
        }

        return count;
    }

    //Event
    public void clickedTutorialView() {

        // Below Honeycomb the view is hidden at once. On later versions it fades out over 200 ms
        // and is hidden when the animation ends.
        if(mStartClassTutorialView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                mStartClassTutorialView.setVisibility(View.GONE);
            } else {
                YoYo.with(Techniques.FadeOut).duration(200).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mStartClassTutorialView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(mStartClassTutorialView);
            }
        }

        // The dismissal is recorded right away, even before the fade ends, so later binds in
        // getView no longer build the tutorial view.
        Session.sharedManager().hideStartClassTooltip();
    }
}
