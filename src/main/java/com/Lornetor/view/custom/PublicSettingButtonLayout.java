/*
 * Builds a row of up to three check boxes or radio buttons inside one horizontal container, with
 * sizes taken from dp/sp defaults that XML attributes can override. Callers set titles, defaults,
 * tags and icon type through chainable setters, then call generate(), which clears the container
 * and creates a button for each non-empty title among the first three. getResult() and toParams()
 * read back the checked buttons. Radio buttons are kept to a single choice by onClick, and check
 * boxes are kept to at least one checked by onCheckedChanged. Unless anonymous mode is set,
 * generate() checks a button when none is checked.
 */
package com.Lornetor.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;

public class PublicSettingButtonLayout extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * Three slots are always laid out. Titles past the third are ignored, and slots with no title
	 * stay empty.
	 */
	private int MAX_NUMBER_OF_BUTTONS = 3;
	private ICON_TYPE mIconType = ICON_TYPE.RADIO_BUTTON;

	/**
	 * Lists are kept by reference, so the setters below store the caller's list rather than a
	 * copy.
	 */
	private ArrayList<String> mButtonTitles = new ArrayList<String>();
	private ArrayList<String> mButtonDefaults = new ArrayList<String>();
	private ArrayList<String> mTags = new ArrayList<String>();
	/**
	 * Holds only the buttons actually created, in slot order. Its indices match title positions
	 * only when no earlier title is an empty string.
	 */
	private ArrayList<CompoundButton> buttons = new ArrayList<CompoundButton>();

	/**
	 * Sizes here are in dp and the font size in sp; init() converts them to pixels.
	 */
	private int buttonPadding = 5;
	private int landscapeButtonWidth = 140;
	private int landscapeButtonHeight = 40;
	private int portraitButtonWidth = 140;
	private int portraitButtonHeight = 48;

	private int buttonFontSize = 14;
	/**
	 * Starts as a resource id, but init() always replaces it with a resolved color value.
	 */
	private int buttonFontColor = R.color.blue_300;

	private int buttonCheckboxDrawable = R.drawable.selector_checkbox_public_setting;
	private int buttonRadioDrawable = R.drawable.selector_radio_public_setting;
	private int buttonBackgroundSelector = R.drawable.selector_public_setting_background;

	private LinearLayout publicSettingContainer;
	private boolean mUseAnonymous;

	private static final int[] ATTRS = new int[] {
        android.R.attr.textSize,
        android.R.attr.textColor
    };

	public PublicSettingButtonLayout(Context context) {
		this (context, null);
	}

	public PublicSettingButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PublicSettingButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Adds the inner container as the first child, then works out sizes. Defaults are converted
	 * from dp/sp to pixels before the custom attributes are read, so they act as pixel fallbacks.
	 * For example, at density 2.0 a 140dp width becomes 280px unless the XML gives its own size.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		publicSettingContainer = new LinearLayout(context);
		publicSettingContainer.setOrientation(HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		publicSettingContainer.setLayoutParams(params);
		addView(publicSettingContainer);

		TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
		array.recycle();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		landscapeButtonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, landscapeButtonWidth, metrics);
		landscapeButtonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, landscapeButtonHeight, metrics);
		portraitButtonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portraitButtonWidth, metrics);
		portraitButtonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portraitButtonHeight, metrics);
		buttonPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonPadding, metrics);
		buttonFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, buttonFontSize, metrics);

		// Any attribute set on the layout in XML overrides the converted default read above.
		TypedArray customAttributes = context.obtainStyledAttributes(attrs, R.styleable.PublicSettingButtonLayout);

		landscapeButtonWidth = customAttributes.getDimensionPixelSize(R.styleable.PublicSettingButtonLayout_landscapeButtonWidth, landscapeButtonWidth);
		landscapeButtonHeight = customAttributes.getDimensionPixelSize(R.styleable.PublicSettingButtonLayout_landscapeButtonHeight, landscapeButtonHeight);
		portraitButtonWidth = customAttributes.getDimensionPixelSize(R.styleable.PublicSettingButtonLayout_portraitButtonWidth, portraitButtonWidth);
		portraitButtonHeight = customAttributes.getDimensionPixelSize(R.styleable.PublicSettingButtonLayout_portraitButtonHeight, portraitButtonHeight);
		buttonPadding = customAttributes.getDimensionPixelSize(R.styleable.PublicSettingButtonLayout_buttonPadding, buttonPadding);
		buttonFontSize = customAttributes.getDimensionPixelSize(R.styleable.PublicSettingButtonLayout_buttonFontSize, buttonFontSize);
		// If no color is set in XML, blue_300 is resolved to an actual color value, not kept as a
		// resource id.
		buttonFontColor = customAttributes.getColor(R.styleable.PublicSettingButtonLayout_buttonFontColor, ContextCompat.getColor(context, R.color.blue_300));
		buttonCheckboxDrawable = customAttributes.getResourceId(R.styleable.PublicSettingButtonLayout_buttonCheckboxDrawable, buttonCheckboxDrawable);
		buttonRadioDrawable = customAttributes.getResourceId(R.styleable.PublicSettingButtonLayout_buttonRadioDrawable, buttonRadioDrawable);
		buttonBackgroundSelector = customAttributes.getResourceId(R.styleable.PublicSettingButtonLayout_buttonBackgroundSelector, buttonBackgroundSelector);

		customAttributes.recycle();
	}

	public PublicSettingButtonLayout setIconType (ICON_TYPE type) {
		mIconType = type;
		return this;
	}

	public PublicSettingButtonLayout setTitles (ArrayList<String> titles) {
		mButtonTitles = titles;
		return this;
	}

	/**
	 * Appends to whichever title list is current, including one passed earlier to setTitles.
	 */
	public PublicSettingButtonLayout setTitle(String title) {
		mButtonTitles.add(title);
		return this;
	}

	/**
	 * Defaults are matched against titles by exact string, not by position.
	 */
	public PublicSettingButtonLayout setDefaults (ArrayList<String> defaults) {
		mButtonDefaults = defaults;
		return this;
	}

	/**
	 * Tags are matched to checked buttons by index in getResult().
	 */
	public PublicSettingButtonLayout setTags (ArrayList<String> tags) {
		mTags = tags;
		return this;
	}

	/**
	 * Anonymous mode gives wrap-content sizing on phones in portrait, skips the forced default
	 * check, and lets check boxes be fully unchecked.
	 */
	public PublicSettingButtonLayout setAnonymousButton () {
		mUseAnonymous = true;
		return this;
	}

	/**
	 * With no titles this returns early and leaves any earlier buttons in place. A null defaults
	 * list becomes one holding the first title, unless anonymous. A non-null empty list is kept,
	 * and checkDefault() then picks the checked state.
	 */
	public void generate () {
		if (mButtonTitles == null || mButtonTitles.size() == 0) {
			return;
		}

		if (mButtonDefaults == null) {
			mButtonDefaults = new ArrayList<String>();
			if (!mUseAnonymous) {
				if (mButtonDefaults.size() == 0) {
					mButtonDefaults.add(mButtonTitles.get(0));
				}
			}
		}
		// Clearing first means calling generate() again replaces the buttons instead of adding to
		// them.
		resetContainerView();
		addButton();
	}

	private void resetContainerView () {
		buttons.clear();
		publicSettingContainer.removeAllViews();
	}

	/**
	 * Picks the slot size. Phones in portrait use equal weighted widths, or wrap content in
	 * anonymous mode. Phones in landscape and all tablets use the fixed pixel sizes for the
	 * current orientation, which overrides the anonymous choice.
	 */
	private void addButton() {
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				portraitButtonHeight,
				1.0f);

		if (mUseAnonymous) {
			childParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, portraitButtonHeight);
		}

		if (AppUtils.isTablet(getContext())) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				childParams = new LinearLayout.LayoutParams(landscapeButtonWidth, landscapeButtonHeight);
			} else {
				childParams = new LinearLayout.LayoutParams(portraitButtonWidth, portraitButtonHeight);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				childParams = new LinearLayout.LayoutParams(landscapeButtonWidth, landscapeButtonHeight);
			}
		}

		generateButtons(childParams);
	}

	/**
	 * Every slot gets a container even when it has no button, so weighted slots keep each button
	 * in a fixed third. For example, with titles ["A","B"] slots 0 and 1 hold buttons and slot 2
	 * stays blank.
	 */
	private void generateButtons(LayoutParams childParams) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		LayoutParams rootParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		if (mUseAnonymous) {
			rootParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}

		for (int i = 0; i < MAX_NUMBER_OF_BUTTONS; i++) {

			String title = "";
			if (mButtonTitles.size() < i + 1) {
				title = "";
			} else {
				title = mButtonTitles.get(i);
			}

			boolean isDefault = isDefaultSetting(title);
			LinearLayout container = new LinearLayout(getContext());
			CompoundButton button = null;

			if (mIconType == ICON_TYPE.CHECK_BOX) {
				button = getCheckBox(title, isDefault);
			} else if (mIconType == ICON_TYPE.RADIO_BUTTON) {
				button = getRadioButton(title, isDefault);
			}

			if (button != null) {
				container.addView(button, rootParams);
				buttons.add(button);
			}

			linearLayout.addView(container, childParams);
		}

		publicSettingContainer.addView(linearLayout, rootParams);

		// Runs only after all buttons exist, so the count of checked buttons covers the whole row.
		if (!mUseAnonymous) {
			checkDefault();
		}
	}

	/**
	 * The match is exact and case-sensitive. An empty defaults list gives false for every title.
	 */
	private boolean isDefaultSetting (String title) {
		boolean result = false;

		for (String item: mButtonDefaults) {
			if (title.equals(item)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Each checked button gives its tag at the same index, or its text when there are no tags or
	 * too few. For example, with tags ["pub","pri"] and buttons 0 and 2 checked, the result is
	 * "pub" followed by the third button's text.
	 */
	public ArrayList<String> getResult () {
		ArrayList<String> result = new ArrayList<String>();

		for (int i = 0; i < buttons.size(); i++) {
			CompoundButton button = buttons.get(i);

			if (button.isChecked()) {
				String tag = "";
				if (mTags.isEmpty()) {
					tag = button.getText().toString();
				} else {
					if (mTags.size() > i) {
						tag = mTags.get(i);
					} else {
						tag = button.getText().toString();
					}
				}
				result.add(tag);
			}
		}
		return result;
	}

	/**
	 * Joins the results with commas and lowercases them with a fixed locale. For example,
	 * ["Public","Friends"] gives "public,friends"; with nothing checked it gives an empty string.
	 */
	public String toParams () {
		ArrayList<String> result = getResult();
		return TextUtils.join(",", result.toArray(new String[result.size()])).toLowerCase(Locale.US);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private CompoundButton getCheckBox (String title, boolean isDefault) {
		CheckBox button = null;

		if ("".equals(title)) {
			return button;
		}

		button = new CheckBox(getContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			button.setId(View.generateViewId());
			button.setBackground(ContextCompat.getDrawable(getContext(), buttonBackgroundSelector));
		} else {
			button.setId(ViewUtils.generateViewId());
			button.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), buttonBackgroundSelector));
		}
		button.setButtonDrawable(new StateListDrawable());
		button.setCompoundDrawablesWithIntrinsicBounds(buttonCheckboxDrawable, 0, 0, 0);
		button.setCompoundDrawablePadding(ViewUtils.DP2PX(5));
		button.setEllipsize(TextUtils.TruncateAt.END);
		button.setText(title);
		button.setTextColor(buttonFontColor);
		// Pixels are used because buttonFontSize was already converted from sp.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
		// The listener is attached before setChecked, so checking a default here already passes
		// through onCheckedChanged while this button is not yet in the list.
		button.setOnCheckedChangeListener(this);
		button.setPadding(buttonPadding, 0, buttonPadding, 0);
		button.setChecked(isDefault);

		return button;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private CompoundButton getRadioButton (String title, boolean isDefault) {
		RadioButton button = null;

		if ("".equals(title)) {
			return button;
		}

		button = new RadioButton(getContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			button.setId(View.generateViewId());
			button.setBackground(ContextCompat.getDrawable(getContext(), buttonBackgroundSelector));
		} else {
			button.setId(ViewUtils.generateViewId());
			button.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), buttonBackgroundSelector));
		}
		button.setButtonDrawable(new StateListDrawable());
		button.setCompoundDrawablesWithIntrinsicBounds(buttonRadioDrawable, 0, 0, 0);
		button.setCompoundDrawablePadding(ViewUtils.DP2PX(5));
		button.setEllipsize(TextUtils.TruncateAt.END);
		button.setText(title);
		button.setTextColor(buttonFontColor);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
		button.setOnClickListener(this);
		button.setPadding(buttonPadding, 0, buttonPadding, 0);
		button.setChecked(isDefault);

		return button;
	}

	/**
	 * Checks the clicked button and unchecks every other one, matching them by view id.
	 */
	@Override
	public void onClick(View view) {
		for (CompoundButton button: buttons) {
			if (button.getId() == view.getId()) {
				button.setChecked(true);
			} else {
				button.setChecked(false);
			}
		}
	}

	/*
	* OnCheckChanged only for CheckBox
	*/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Before any buttons exist, and in anonymous mode, the new state is applied as is with no
		// minimum.
		if (buttons == null || buttons.size() == 0 || mUseAnonymous) {
			buttonView.setChecked(isChecked);
			return;
		}

		int checkedButtonsCount = 0;
		int lastItemIndex = 0;
		for (CompoundButton button: buttons) {
			if (button.getId() == buttonView.getId()) {
				lastItemIndex = buttons.indexOf(button);
			}

			checkedButtonsCount = button.isChecked() ? checkedButtonsCount + 1 : checkedButtonsCount;
		}
		// If this change left nothing checked, the button that fired is checked again. For
		// example, with only A checked, unchecking A gives a count of 0, so A is set back to
		// checked. Setting the state it already has does nothing.
		if (checkedButtonsCount == 0) {
			if (!buttons.get(lastItemIndex).isChecked()) {
				buttonView.setChecked(true);
			} else {
				buttonView.setChecked(isChecked);
			}
		} else {
			buttonView.setChecked(isChecked);
		}
	}

	/**
	 * When nothing is checked, radio mode checks only the first button and check box mode checks
	 * every button.
	 */
	private void checkDefault () {
		if (getCheckedButtonsCount() == 0) {
			for (CompoundButton button: buttons) {
				button.setChecked(true);
				if (mIconType == ICON_TYPE.RADIO_BUTTON) {
					break;
				}
			}
		}
	}

	private int getCheckedButtonsCount() {
		int result = 0;
		for (CompoundButton button: buttons) {
			result = button.isChecked() ? result + 1 : result;
		}
		return result;
	}

	/**
	 * Chooses which kind of button generate() creates.
	 */
	public enum ICON_TYPE {RADIO_BUTTON, CHECK_BOX}
}
