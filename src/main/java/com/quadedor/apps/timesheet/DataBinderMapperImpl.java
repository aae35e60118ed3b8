/*
 * Maps the app's data-binding layouts to their generated binding classes. layoutIds turns each of
 * the 13 R.layout ids into a local index from 1 to 13, which getDataBinder switches on.
 * tagLayoutIds maps the root view tag back to the R.layout id for getLayoutId. The single-view
 * getDataBinder needs a non-null tag equal to "layout/<name>_0" for the requested layout, and it
 * builds that layout's binding. It returns null for layouts outside the table. collectDependencies
 * returns the mappers of the libraries whose bindings this app also uses.
 */
package com.quadedor.apps.timesheet;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.ActivityProjectFilterBinding;
import databinding.ActivitySignatureBinding;
import databinding.ActivitySyncHelpBinding;
import databinding.FragmentAccountBinding;
import databinding.FragmentAutomatEditBinding;
import databinding.FragmentInformationBinding;
import databinding.FragmentTagEditBinding;
import databinding.FragmentTagViewBinding;
import databinding.FragmentTaskFilterBinding;
import databinding.FragmentTaskPeriodBinding;
import databinding.FragmentWelcomeBinding;
import databinding.LayoutWelcomePagerBinding;
import databinding.ListItemNoteBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final SparseIntArray layoutIds;

  static {
    // The initial capacity of 13 matches the number of layouts put below; the indices must stay
    // unique and match the cases in getDataBinder.
    layoutIds = new SparseIntArray(13);
    layoutIds.put(R.layout.activity_project_filter, 1);
    layoutIds.put(R.layout.activity_signature, 2);
    layoutIds.put(R.layout.activity_sync_help, 3);
    layoutIds.put(R.layout.fragment_account, 4);
    layoutIds.put(R.layout.fragment_automat_edit, 5);
    layoutIds.put(R.layout.fragment_information, 6);
    layoutIds.put(R.layout.fragment_tag_edit, 7);
    layoutIds.put(R.layout.fragment_tag_view, 8);
    layoutIds.put(R.layout.fragment_task_filter, 9);
    layoutIds.put(R.layout.fragment_task_period, 10);
    layoutIds.put(R.layout.fragment_welcome, 11);
    layoutIds.put(R.layout.layout_welcome_pager, 12);
    layoutIds.put(R.layout.list_item_note, 13);
  }

  /**
   * Maps each root view tag that getDataBinder checks ("layout/<name>_0") back to its R.layout id.
   */
  public static final HashMap<String, Integer> tagLayoutIds;

  static {
    tagLayoutIds = new HashMap<String, Integer>(13);
    tagLayoutIds.put("layout/activity_project_filter_0", R.layout.activity_project_filter);
    tagLayoutIds.put("layout/activity_signature_0", R.layout.activity_signature);
    tagLayoutIds.put("layout/activity_sync_help_0", R.layout.activity_sync_help);
    tagLayoutIds.put("layout/fragment_account_0", R.layout.fragment_account);
    tagLayoutIds.put("layout/fragment_automat_edit_0", R.layout.fragment_automat_edit);
    tagLayoutIds.put("layout/fragment_information_0", R.layout.fragment_information);
    tagLayoutIds.put("layout/fragment_tag_edit_0", R.layout.fragment_tag_edit);
    tagLayoutIds.put("layout/fragment_tag_view_0", R.layout.fragment_tag_view);
    tagLayoutIds.put("layout/fragment_task_filter_0", R.layout.fragment_task_filter);
    tagLayoutIds.put("layout/fragment_task_period_0", R.layout.fragment_task_period);
    tagLayoutIds.put("layout/fragment_welcome_0", R.layout.fragment_welcome);
    tagLayoutIds.put("layout/layout_welcome_pager_0", R.layout.layout_welcome_pager);
    tagLayoutIds.put("layout/list_item_note_0", R.layout.list_item_note);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two library mappers added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so indices start at 1 and 0 means "not one
    // of this module's layouts".
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only layouts known here need a tag; for unknown ones the method falls through to null
      // without reading it.
      final Object tag = view.getTag();
      if(tag == null) {
        // A root view without a tag cannot be checked against the expected layout name, so this
        // fails at once instead of binding blindly.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Calling equals on the literal accepts a tag of any type. A tag for any other layout
          // fails the match and throws below, rather than building the wrong binding class on this
          // view.
          if("layout/activity_project_filter_0".equals(tag)) {
            return new ActivityProjectFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_project_filter is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_signature_0".equals(tag)) {
            return new ActivitySignatureBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_signature is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_sync_help_0".equals(tag)) {
            return new ActivitySyncHelpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sync_help is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_automat_edit_0".equals(tag)) {
            return new FragmentAutomatEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_automat_edit is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_information_0".equals(tag)) {
            return new FragmentInformationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_information is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_tag_edit_0".equals(tag)) {
            return new FragmentTagEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tag_edit is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_tag_view_0".equals(tag)) {
            return new FragmentTagViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tag_view is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_task_filter_0".equals(tag)) {
            return new FragmentTaskFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_filter is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_task_period_0".equals(tag)) {
            return new FragmentTaskPeriodBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_period is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_welcome_0".equals(tag)) {
            return new FragmentWelcomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/layout_welcome_pager_0".equals(tag)) {
            return new LayoutWelcomePagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_welcome_pager is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/list_item_note_0".equals(tag)) {
            return new ListItemNoteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_note is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in layoutIds, so this mapper supplies no binding for it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array has no first view to check, so it is treated as "no binding" instead
    // of failing on views[0].
    if(views == null || views.length == 0) {
      return null;
    }
    // Same index lookup as the single-view method; 0 skips the tag check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. No switch follows, so even a call that passes this
      // check returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, the same "not found" as in layoutIds.
    Integer layoutId = tagLayoutIds.get(tag);
    // For example, "layout/fragment_welcome_0" yields R.layout.fragment_welcome. The Integer is
    // unboxed only when it is non-null.
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding here has a variable (none is set on them), so BR holds only _all, id 0.
    return localId == 0 ? "_all" : null;
  }

}
