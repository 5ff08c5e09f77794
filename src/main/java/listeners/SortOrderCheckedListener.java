/*
 * Each checked change writes straight into the activity's one sortSettings object, so the dialog's
 * OK handler later reads whatever the last change left there.
 */
package listeners;

import android.widget.RadioGroup;

import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import sorting.SortBy;
import sorting.SortOrder;

/**
 * Mode 0 is the sort field group and sets sortSettings.first; any other mode is the order group
 * and sets sortSettings.second. OK in the dialog applies them.
 */
public final class SortOrderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final MenuOptionsActivity activity;
    public final int mode;

    public SortOrderCheckedListener(MenuOptionsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0:
                // An id other than name, date or size changes nothing, so the earlier field stays.
                // For example, a group cleared by clearCheck reports -1 and keeps the old field.
                if (checkedId == R.id.name) {
                    activity.sortSettings.first = SortBy.NAME;
                } else if (checkedId == R.id.date) {
                    activity.sortSettings.first = SortBy.DATE;
                } else if (checkedId == R.id.size) {
                    activity.sortSettings.first = SortBy.SIZE;
                }
                break;
            default:
                // Likewise, an id that is neither ascend nor descend leaves the previous order in
                // place.
                if (checkedId == R.id.ascend) {
                    activity.sortSettings.second = SortOrder.ASCENDING;
                } else if (checkedId == R.id.descend) {
                    activity.sortSettings.second = SortOrder.DESCENDING;
                }
        }
    }
}
