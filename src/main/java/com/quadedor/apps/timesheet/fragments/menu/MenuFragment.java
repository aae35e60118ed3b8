/*
 * Shows the navigation menu as a list whose rows come from NavigationItems, wrapped in a
 * SectionedAdapter that adds section header rows, so a list position differs from an item index. A
 * click is turned back into a NavigationItem through the adapter's item id and passed to the
 * hosting activity, which must implement MenuCallbacks; onAttach enforces this and onDetach swaps
 * in an empty implementation. currentPosition, the checked list row, and singleChoice are saved
 * with the instance state and put back by restoreState after the adapter is set.
 */
package com.quadedor.apps.timesheet.fragments.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quadedor.apps.timesheet.R;

import app.timesheet.shared.core.adapters.MenuAdapter;
import app.timesheet.shared.core.adapters.SectionedAdapter;
import app.timesheet.shared.core.fragments.BaseListFragment;
import app.timesheet.shared.core.fragments.menu.EmptyMenuCallbacks;
import app.timesheet.shared.core.helpers.menu.NavigationItem;
import app.timesheet.shared.core.helpers.menu.NavigationItems;

public class MenuFragment extends BaseListFragment {

    // ====================================================================================
    //
    //  Constants
    //
    // ====================================================================================

    private static final String STATE_MENU = "state_menu";
    private static final String STATE_CURRENT_ITEM = "state_current_item";



    // ====================================================================================
    //
    //   Fields
    //
    // ====================================================================================

    public MenuCallbacks callbacks  = emptyCallbacks;
    /**
     * Shared callbacks assigned whenever no activity is attached, so callbacks is never null
     * between onDetach and the next onAttach.
     */
    public static MenuCallbacks emptyCallbacks  = new EmptyMenuCallbacks();
    public SectionedAdapter sectionAdapter;
    public MenuAdapter adapter;
    /**
     * A position in the sectioned list, with header rows counted, not an index into
     * NavigationItems.items; clearSelection sets it to ListView.INVALID_POSITION.
     */
    public int currentPosition = 0;
    /**
     * Only takes effect through updateChoiceMode, so setSingleChoice alone leaves the list's
     * choice mode unchanged.
     */
    public boolean singleChoice = false;
    public FrameLayout headerLayout;



    // ====================================================================================
    //
    //   Fragment Lifecycle Methods
    //
    // ====================================================================================



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new MenuAdapter(getActivity(), R.layout.list_item_menu, NavigationItems.items);

        sectionAdapter = new SectionedAdapter(requireActivity(), R.layout.list_item_menu_section, adapter);
        sectionAdapter.setSections(NavigationItems.sections);

        setAdapter(sectionAdapter);

        // Hide default list divider
        getListView().setDividerHeight(0);
        getListView().setDivider(null);

        trackScreen("MenuFragment");

        // Must run after setAdapter, because it checks a row in the list that the adapter has just
        // filled.
        restoreState(savedInstanceState);
    }

    /**
     * Fails fast at attach time if the host activity cannot receive menu selections, rather than
     * failing later on the first click.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if(!(activity instanceof MenuCallbacks)){
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        callbacks = (MenuCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = emptyCallbacks;
    }

    /**
     * Ignores repeat clicks on the checked row and clicks past the adapter's rows; a non-negative
     * item id is the index of the clicked item in NavigationItems.items, and a negative id means a
     * section header, which does nothing.
     */
    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);

        if(currentPosition == position){
            return;
        }

        if(position >= sectionAdapter.getCount()){
            return;
        }

        // rearrange position
        long itemId = sectionAdapter.getItemId(position);

        // clicking a section -> do nothing
        if(itemId < 0) return;

        // navigate
        NavigationItem item = NavigationItems.items.get((int) itemId);

        // Maintaining Selection
        if(item.isSelectable()){
            listView.setItemChecked(position, true);
            currentPosition = position;
        }else{
            // Non-selectable items, which are still reported below, must not take the checked
            // state, so the click is undone and the previous row is checked again.
            listView.setItemChecked(position, false);
            listView.setItemChecked(currentPosition, true);
        }

        // Fires for both selectable and non-selectable items once the checks above pass.
        callbacks.onMenuItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The STATE_MENU key holds the singleChoice flag.
        outState.putBoolean(STATE_MENU, singleChoice);
        outState.putInt(STATE_CURRENT_ITEM, currentPosition);
    }



    // ====================================================================================
    //
    //   Lifecycle Helper Methods
    //
    // ====================================================================================

    public void updateChoiceMode() {
        if(singleChoice){
            enableSingleChoice();
        }else{
            clearSelection();
        }
    }

    /**
     * Turns off choice mode and drops every checked row; currentPosition becomes INVALID_POSITION,
     * so getSelectedItemIndex then asks the adapter for the id of that position.
     */
    public void clearSelection() {
        currentPosition = ListView.INVALID_POSITION;
        getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
        getListView().clearChoices();
        getListView().requestLayout();
    }

    /**
     * Maps the checked list position back to an item index through the adapter's item id; for a
     * section row that id is negative.
     */
    public int getSelectedItemIndex() {
        return (int) sectionAdapter.getItemId(currentPosition);
    }

    /**
     * The first call makes the given view itself the header container, so it must be a FrameLayout
     * or the cast fails; later calls only replace that container's children. The header is added
     * as not selectable.
     */
    public void setHeaderView(View view){
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            headerLayout.addView(view);
        } else {
            headerLayout = (FrameLayout) view;
            getListView().addHeaderView(headerLayout, null, false);
        }
    }



    // ====================================================================================
    //
    //   Public Methods
    //
    // ====================================================================================

    public void setSingleChoice(boolean enabled){
        singleChoice = enabled;
    }

    public void enableSingleChoice(){
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;

        // Missing keys give false and 0, the Bundle defaults.
        singleChoice = savedInstanceState.getBoolean(STATE_MENU);
        currentPosition = savedInstanceState.getInt(STATE_CURRENT_ITEM);

        // The row is checked before the choice mode is applied; with singleChoice false,
        // clearSelection undoes this check and resets currentPosition.
        getListView().setItemChecked(currentPosition, true);
        updateChoiceMode();
    }

    /**
     * Converts a position among the menu items into its position in the list with section rows,
     * the form currentPosition holds, and checks that row.
     */
    public void selectPosition(int position) {
        currentPosition = sectionAdapter.getSectionedPosition(position);
        getListView().setItemChecked(currentPosition, true);
    }



    // ====================================================================================
    //
    //   Interface Callbacks
    //
    // ====================================================================================

    // Callbacks
    public interface MenuCallbacks {
        void onMenuItemSelected(NavigationItem item);
    }
}
