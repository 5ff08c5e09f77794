/*
 * Turns the codec name chosen in a spinner into a codecId. Kind 0 writes it to a MenuOptions, and
 * any other kind writes it to a SelectedFilesOptions. The bitrate spinners are then rebuilt for
 * that codec. The items list must match the spinner's adapter, because the selected position is
 * used directly as an index into it.
 */
package app.convert2;

import android.view.View;
import android.widget.AdapterView;

import app.common.RequestEnumUtils;

import java.util.List;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;
    public final List items;
    public ItemSelectedListener(Object target, List items, int kind) {
        this.kind = kind; this.target = target; this.items = items;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                MenuOptions menu = (MenuOptions) target;
                String nameAtPosition = (String) items.get(position);
                // Two names, matched without regard to case, get fixed ids: "AAC (FAST)" gets 2
                // and "E-AC3" gets 8. Every other name is resolved through
                // RequestEnumUtils.extensionFromName.
                if (nameAtPosition.equalsIgnoreCase("AAC (FAST)")) {
                    menu.codecId = 2;
                } else if (nameAtPosition.equalsIgnoreCase("E-AC3")) {
                    menu.codecId = 8;
                } else {
                    menu.codecId = RequestEnumUtils.extensionFromName(nameAtPosition);
                }
                // The bitrate choices depend on the codec, so they are rebuilt only after codecId
                // has been updated.
                menu.refreshBitrateSpinners();
                return;
            }
            default: {
                SelectedFilesOptions options = (SelectedFilesOptions) target;
                String nameAtPosition = (String) items.get(position);
                if (nameAtPosition.equalsIgnoreCase("AAC (FAST)")) {
                    options.codecId = 2;
                } else if (nameAtPosition.equalsIgnoreCase("E-AC3")) {
                    options.codecId = 8;
                } else {
                    options.codecId = RequestEnumUtils.extensionFromName(nameAtPosition);
                }
                options.refreshBitrateSpinners();
                return;
            }
        }
    }

    /**
     * When nothing is selected, the previous codecId is kept.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
