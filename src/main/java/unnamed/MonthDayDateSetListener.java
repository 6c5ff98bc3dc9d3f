package unnamed;

import android.widget.DatePicker;

import com.Lornetor.view.dialog.DatePickerWithoutCalendarDialog;
import com.Lornetor.view.dialog.MonthDayDialogFragment;
import com.Lornetor.view.dialog.listener.SelectOneListener;

import java.util.Locale;

/**
 * Date listener of MonthDayDialogFragment: the first OK of a shown dialog hands the picked date on
 * as "yyyy-MM-dd" (month 1-based); the fixed year is a placeholder the caller replaces.
 */
public class MonthDayDateSetListener implements DatePickerWithoutCalendarDialog.OnDateSetListener {

    private final MonthDayDialogFragment fragment;

    public MonthDayDateSetListener(MonthDayDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (MonthDayDialogFragment.getSelected(fragment)) {
            return;
        }
        MonthDayDialogFragment.setSelected(fragment, true);

        SelectOneListener listener = MonthDayDialogFragment.getListener(fragment);
        if (listener != null) {
            listener.onSelect(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth), 0);
        }
    }
}
