/*
 * Handles a view click according to a kind fixed at construction. Kind 0, kind 2 and every other
 * kind except 1 hide part of the screen at once, then post an ActionRunnable 50 ms later that
 * carries this handler, the view and a kind of its own (6, 12 or 14). Kind 1 reacts to a search
 * view being expanded: it clears the action bar text and hides menu entries and, outside selection
 * mode, three buttons.
 */
package app.common;

import android.os.Handler;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;

import app.callbacks.ActionRunnable;
import app.dialog.SelectedItemHolder;
import app.dialog.VideoItemHolder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;

/**
 * One listener for several click kinds. The owner, target and extra objects are cast according to
 * kind, so a mismatched pair throws ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;

    public ClickHandler(Object owner, Object target, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
			case 0: {
				// Hides the clicked view, then queues ActionRunnable kind 6 about 50 ms later on
				// the view's own message queue, so the runnable sees the view already hidden.
				RequestEnumUtils.setVisibility(view, View.INVISIBLE).postDelayed(new ActionRunnable(this, view, 6, 0), 50);
				return;
			}
			case 1: { // search view expanded: hide the title and the other menu entries
				SearchView searchView = (SearchView) this.target;
				// An iconified search view is collapsed, so the menu and buttons are left
				// untouched.
				if (searchView.isIconified()) {
					return;
				}
				MenuOptionsActivity menuOptionsActivity = (MenuOptionsActivity) this.owner;
				Menu menu = (Menu) this.extra;
				// getSupportActionBar returns null when the activity has no action bar, so the
				// title and subtitle are only cleared when one exists.
				if (menuOptionsActivity.getSupportActionBar() != null) {
					menuOptionsActivity.getSupportActionBar().setTitle("");
					menuOptionsActivity.getSupportActionBar().setSubtitle("");
				}
				RequestEnumUtils.setItemsVisible(menu, R.id.prompt_select_all, false, R.id.action_refresh, false);
				RequestEnumUtils.setItemsVisible(menu, R.id.remove_ads, false, R.id.action_sort_files, false);
				RequestEnumUtils.setItemsVisible(menu, R.id.action_scroll_up, false, R.id.action_scroll_down, false);
				RequestEnumUtils.setItemsVisible(menu, R.id.action_share, false, R.id.action_rate_us, false);
				RequestEnumUtils.setItemsVisible(menu, R.id.action_more_apps, false, R.id.action_privacy_policy, false);
				RequestEnumUtils.setItemsVisible(menu, R.id.action_contact_us, false, R.id.action_language, false);
				menu.findItem(R.id.action_exit).setVisible(false);
				// In selection mode the select, camera and pick buttons keep their current
				// visibility; otherwise all three are removed from the layout with GONE.
				if (!menuOptionsActivity.selectionMode) {
					((AppCompatButton) menuOptionsActivity.findViewById(R.id.select_video)).setVisibility(View.GONE);
					((FloatingActionButton) menuOptionsActivity.findViewById(R.id.camera)).setVisibility(View.GONE);
					((FloatingActionButton) menuOptionsActivity.findViewById(R.id.pick_file)).setVisibility(View.GONE);
				}
				return;
			}
			case 2: {
				view.setVisibility(View.INVISIBLE);
				((SelectedItemHolder) this.target).thumbnail.setVisibility(View.INVISIBLE);
				// The handler is created on the thread running onClick, normally the main thread,
				// so runnable kind 12 runs there after 50 ms with both the view and the thumbnail
				// already hidden.
				new Handler().postDelayed(new ActionRunnable(this, view, 12, 0), 50);
				return;
			}
			// Every kind other than 0 to 2 lands here and expects a VideoItemHolder target.
			default: {
				view.setVisibility(View.INVISIBLE);
				((VideoItemHolder) this.target).thumbnail.setVisibility(View.INVISIBLE);
				// Same pattern as kind 2, but the target is cast to VideoItemHolder and the
				// runnable gets kind 14.
				new Handler().postDelayed(new ActionRunnable(this, view, 14, 0), 50);
				return;
			}
        }
    }
}
