/*
 * Shows and edits one class's settings as a sectioned list. loadViews runs once views are bound.
 * It sets the title, adds a non-selectable footer, and gives the presenter this view and the clazz
 * argument. It then wraps ClassSettingsAdapter in a SimpleSectionAdapter grouped by section name
 * and finally calls presenter.init. Row taps open popups, dialogs or other screens, and both
 * dialog choices and returned results are forwarded to presenter change methods. The presenter
 * answers through the ClassSettingsView callbacks, which refresh the list, footer and title and
 * set the activity result that ClassSettingsActivity returns.
 */
package com.Lornetor.view.settings.clazz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.ClassSetting;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Country;
import com.Lornetor.model.Photo;
import com.Lornetor.model.School;
import com.Lornetor.model_list.ClassSettings;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.about.change.ChangeClassProfileActivity_;
import com.Lornetor.view.classbox.period.ClassboxActivity_;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.search.autocomplete.countries.CountriesActivity_;
import com.Lornetor.view.search.autocomplete.schools.SchoolsActivity_;
import com.Lornetor.view.settings.clazz.footer.ClassSettingsFooter;
import com.Lornetor.view.settings.clazz.footer.ClassSettingsFooterListener;
import com.Lornetor.view.settings.clazz.footer.ClassSettingsFooter_;
import com.Lornetor.view.settings.clazz.item.ItemClassSettingListener;
import com.Lornetor.view.settings.notification.clazz.ClazzNotificationSettingsActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class ClassSettingsFragment extends DefaultFragment implements AdapterView.OnItemClickListener, ClassSettingsView, ClassSettingsFooterListener, ItemClassSettingListener {

    @ViewById(R.id.list)
    ListView listView;

    @FragmentArg
    Clazz clazz;

    @Bean
    ClassSettingsPresenter presenter;

    private ClassSettingsFooter mFooterView;
    private ClassSettingsAdapter mAdapter;
    private SimpleSectionAdapter<ClassSetting> mSectionAdapter;
    /**
     * Used both as the saved screen name and as the analytics page name on every resume.
     */
    private String screenName = "Class Settings";

    @AfterViews
    public void loadViews() {
        // clazz has to arrive as a fragment argument (ClassSettingsActivity passes it through the
        // builder), because its name is read right away.
        String className = getString(R.string.title_class_settings, clazz.getClassName());
        
        ActivityUtils.setNavigation(getSupportActionBar(), className);

        mFooterView = ClassSettingsFooter_.build(getActivity());
        mFooterView.setListener(this);

        // The footer is added before setAdapter; the null data and the false flag make it a
        // non-selectable row with no item behind it.
        listView.addFooterView(mFooterView, null, false);

        // The presenter gets its view and model before init, which is why init is the last step
        // here.
        presenter.setView(this);
        presenter.setModel(clazz);
        mAdapter = new ClassSettingsAdapter(getActivity(), clazz.isOpenClass());
        mAdapter.setListener(this);

        listView.setOnItemClickListener(this);

        // The section adapter inserts item_section header rows for the titles given by
        // SectionNameSectionizer, so list positions no longer match mAdapter positions.
        mSectionAdapter = new SimpleSectionAdapter<>(getActivity(), mAdapter,
                R.layout.item_section, R.id.title, new SectionNameSectionizer(getActivity())
        );

        listView.setAdapter(mSectionAdapter);

        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics fire on every resume, not only when the screen is first shown.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // The presenter is unsubscribed before the fragment's own teardown runs.
        presenter.unsubscribe();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);

        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void showLoadingFooter() {
        mFooterView.showLoad();
        // The wrapping section adapter is the one notified, because it is the adapter the ListView
        // actually holds.
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mFooterView.showNoContent();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter(boolean force) {
        mFooterView.showWithdraw();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(ClassSettings items) {
        // The new items go to the inner adapter, and then the outer adapter is notified so the
        // list redraws through the wrapper.
        mAdapter.setItems(items);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void setResultPut(Clazz clazz) {
        Intent data = new Intent();
        data.putExtra("clazz", clazz);
        // The modified clazz is returned under the same clazz key the activity uses for its own
        // extra.
        getActivity().setResult(Constants.RESULT_CLASS_MODIFIED, data);
    }

    @Override
    public void setResultWithDraw() {
        getActivity().setResult(Constants.RESULT_CLASS_WITHDRAW);
    }

    @Override
    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position counts section headers, so the item is read from mSectionAdapter.
        ClassSetting item = (ClassSetting) mSectionAdapter.getItem(position);

        switch (item.getTag()) {
            case NOTIFICATION_SETTING:
                // Uses the presenter's clazz rather than the fragment argument, so notification
                // settings see edits made on this screen.
                ClazzNotificationSettingsActivity_
                        .intent(this)
                        .setting(presenter.getClazz())
                        .startForResult(Constants.REQUEST_CODE);
                break;

            case SCHOOL:
                // The chosen school comes back through onResult under RESULT_MODEL with a school
                // extra.
                SchoolsActivity_
                        .intent(this)
                        .disableCustom(true)
                        .startForResult(Constants.REQUEST_CODE);
                break;

            case YEAR:
                // The tapped row view anchors the year popup.
                showYearDialog(view, item.getSecondaryTitle());
                break;

            case GRADE:
                showGradeDialog(item.getTitle(), item.getSecondaryTitle(), presenter.getGrades());
                break;

            case NAME:
                showInputDialog(item.getTitle(), item.getSecondaryTitle(), item.getTag());
                break;

            case CHILD:
                showInputDialog(item.getTitle(), item.getSecondaryTitle(), item.getTag());
                break;

            // Both storage tags open the same class box screen, passing the fragment's clazz
            // argument.
            case GET_MORE_SPACE:
            case MANAGE_STORAGE:
                ClassboxActivity_
                        .intent(this)
                        .clazz(clazz)
                        .startForResult(Constants.REQUEST_CODE);
                break;

            case COUNTRY:
                // The country can only be changed for open classes; on other classes the tap does
                // nothing.
                if (clazz.isOpenClass()) {
                    CountriesActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
                }
                break;

            case EDIT_PROFILE:
                // Any image type can be picked; the RESULT_OK branch of onResult turns the
                // returned uri into a Photo for ChangeClassProfileActivity_.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");

                startActivityForResult(intent, Constants.REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Text dialog for the NAME and CHILD rows; the none placeholder is shown as an empty field.
     * autoDismiss(false) keeps the dialog open until code dismisses it, and the false argument to
     * input means empty text cannot be submitted. Input is limited to 100 characters. Example: for
     * a class shown as none, typing Ann and pressing OK calls changeClassName with Ann and closes
     * the dialog.
     */
    private void showInputDialog(String title, String secondaryTitle, final ClassSetting.Tag tag) {
        if (getString(R.string.option_none).equals(secondaryTitle)) {
            secondaryTitle = "";
        }

        final String originalValue = secondaryTitle;

        new MaterialDialog.Builder(getContext())
                .autoDismiss(false)
                .title(title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(0, 100, ContextCompat.getColor(getContext(), R.color.pink_500))
                .input("", secondaryTitle, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        // Unchanged text just closes the dialog without calling the presenter.
                        if (originalValue.equals(input.toString())) {
                            dialog.dismiss();
                            return;
                        }

                        // If the bad-word check fails, the method returns before dismiss, so the
                        // dialog stays open for editing.
                        if (!Validation.hasClearWords(input.toString(), getActivity(), Validation.BadWordType.REGISTERED)) {
                            return;
                        }

                        switch (tag) {
                            case NAME:
                                presenter.changeClassName(input.toString());
                                break;

                            case CHILD:
                                presenter.changeChildName(input.toString());
                                break;
                            default:
                                break;
                        }

                        dialog.dismiss();
                    }
                }).positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds a popup whose item ids equal array indexes, so a click maps back through years[id].
     * The none placeholder is compared as "0". changeYear is called only for an entry that differs
     * from the current value and is made of digits alone.
     */
    private void showYearDialog(View view, final String value) {
        String year = value;

        if (getString(R.string.option_none).equals(year)) {
            year = "0";
        }

        final PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        final String[] years = presenter.getYear(getActivity());

        for (int i = 0; i < years.length; i++) {
            popupMenu.getMenu().add(0, i, 0, years[i]);
        }

        final String selectedYear = year;

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String text = String.valueOf(years[menuItem.getItemId()]);

                if (!selectedYear.equals(text) && TextUtils.isDigitsOnly(text)) {
                    presenter.changeYear(text);
                }

                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Picking the last entry sends "0", and any other entry sends its own text; nothing is sent
     * when the picked text equals the current value. Example: grades {A, B, C} with value A:
     * picking C sends "0", B sends "B", and A sends nothing.
     */
    private void showGradeDialog(String title, final String value, final String[] grades) {
        new MaterialDialog.Builder(getContext()).title(title)
                .items((CharSequence[]) grades)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        String newGrade;

                        if (!value.equals(grades[which]) && grades.length - 1 == which) {
                            newGrade = "0";
                            presenter.changeGrade(newGrade);
                        } else if (!value.equals(grades[which])) {
                            newGrade = grades[which];
                            presenter.changeGrade(newGrade);
                        }
                    }
                }).show();
    }

    @Override
    public void onClickedSelect(String text) {
        // The choice made on a posting-rights row goes straight to the presenter.
        presenter.changePostingRights(text);
    }

    @Override
    public void showExitClass() {
        new MaterialDialog.Builder(getContext())
                .content(R.string.modal_leave_class_hint)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.leaveClass();
                        // The leave event is tracked as soon as OK is tapped, right after
                        // leaveClass is called.
                        eventTracker.sendEvent(Category.CLASS_SETTINGS.value(), Action.LEAVE_CLASS.value(), "", 1L);
                    }
                }).negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void showCloseClass(Clazz clazz) {

        // The message names the class by its full name, and OK asks the presenter to close the
        // class.
        String content = getString(R.string.modal_class_leave_class_last_member_android, clazz.getClassFullName());

        new MaterialDialog.Builder(getContext())
                .content(content)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.closeClass();
                    }
                }).negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void changeTitle(Clazz clazz) {
        // Builds the title the same way as loadViews, but from the clazz the presenter passes in.
        String className = getString(R.string.title_class_settings, clazz.getClassName());
        ActivityUtils.setNavigation(getSupportActionBar(), className);
    }

    /**
     * Every screen launched from this fragment uses Constants.REQUEST_CODE, so the branch is
     * chosen by the result code alone. Under RESULT_OK, a file uri goes through
     * FileUtils.createFile with its path, and any other uri is used as its string form.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {

        switch (resultCode) {
            case Activity.RESULT_OK:
                ViewUtils.printInent(data);

                String fileUri;

                if (data.getData().toString().startsWith("file")) {
                    fileUri = FileUtils.createFile(data.getData().getPath(), getContext());
                } else {
                    fileUri = data.getData().toString();
                }

                Photo photo = new Photo();
                photo.setUrl(fileUri);

                ChangeClassProfileActivity_
                        .intent(this)
                        .photo(photo)
                        .clazz(presenter.getClazz())
                        .startForResult(Constants.REQUEST_CODE);

                break;

            // A clazz returned under RESULT_MODEL_MODIFIED goes to updateNotificationSettings.
            case Constants.RESULT_MODEL_MODIFIED:
                Clazz item = (Clazz) data.getSerializableExtra("clazz");
                presenter.updateNotificationSettings(item);

                break;

            case Constants.RESULT_REFRESH:

                presenter.refresh();

                break;

            case Constants.RESULT_MODEL:
                // RESULT_MODEL is shared by the school and country pickers, so the extra that is
                // present decides which one applies. School wins if both are present, and a null
                // value is ignored.
                if (data.hasExtra("school")) {
                    School school = (School) data.getSerializableExtra("school");

                    if (school != null) {
                        presenter.changeSchool(school);
                    }

                } else if (data.hasExtra("country")) {
                    Country country = (Country) data.getSerializableExtra("country");

                    if (country != null) {
                        presenter.changeCountry(country);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickedWithdraw() {
        // A withdraw tap in the footer hands the check to the presenter.
        presenter.checkWithdraw();
    }

    /**
     * Groups rows by each ClassSetting's section name for the section adapter. An empty name hides
     * the header title, and subtitles are never shown.
     */
    static class SectionNameSectionizer implements Sectionizer {

        private Context context;

        public SectionNameSectionizer(Context context) {
            this.context = context;
        }

        @Override
        public String getSectionTitleForItem(Object item) {
            return getSectionTitle((ClassSetting) item);
        }

        public String getSectionTitle(ClassSetting classSetting) {
            return classSetting.getSectionName(context);
        }

        @Override
        public boolean isTitleVisible(String title) {
            return !title.isEmpty();
        }

        @Override
        public boolean isSubTitleVisible(String subTitle) {
            return false;
        }
    }
}
