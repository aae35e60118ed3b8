/*
 * Shows the current project selection as button text and opens a selection dialog when tapped. The
 * dialog reports back through onProjectsSelected, which stores the selection and rewrites the
 * label. State is a mode flag plus two lists of ids and titles that are kept at matching
 * positions. onSaveInstanceState and onRestoreInstanceState carry that state across view
 * recreation through SavedState. Construction looks the dialog up in the activity's fragment
 * manager, so the view must be created inside an AppCompatActivity context or construction throws.
 */
package com.quadedor.apps.timesheet.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import com.quadedor.apps.timesheet.R;

import java.util.ArrayList;
import java.util.List;

import dialogs.ProjectSelectionDialog;

public class ProjectSelectionButton extends AppCompatButton implements ProjectSelectionDialog.ProjectSelectionListener {
    /**
     * Parallel to projectTitles: index i of each list describes the same project, as
     * onProjectsSelected fills them.
     */
    private List<String> projectIds;
    private List<String> projectTitles;
    /**
     * When true, the label reads all projects whatever the lists hold.
     */
    private boolean isSelectionModeAll = true;

    private ProjectSelectionDialog projectSelectionDialog;

    public ProjectSelectionButton(Context context) {
        super(context);
        init();
    }

    public ProjectSelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProjectSelectionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Unwraps ContextWrapper layers recursively until an AppCompatActivity is found, and returns
     * null if the chain ends at any other context.
     */
    private AppCompatActivity getActivityFromContext(Context context) {
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * The IllegalStateException also aborts construction, because init reaches this method through
     * setUpProjectSelectionBtn.
     */
    private FragmentManager getFragmentManager() {
        AppCompatActivity app = getActivityFromContext(getContext());
        if (app == null) {
            throw new IllegalStateException("Missing Activity");
        }
        return app.getSupportFragmentManager();
    }

    /**
     * The lists start empty rather than null, so the getters and the click handler work before any
     * selection arrives.
     */
    private void init() {
        this.projectIds = new ArrayList<>();
        this.projectTitles = new ArrayList<>();

        setUpProjectSelectionBtn();
    }

    /**
     * Null or empty titles fall back to the all-projects label. With 10 titles, indexes 0 to 5 are
     * appended, each followed by ", ". At i = 6 the check 10 - 6 > 1 holds, so " (4 more)" is
     * appended after the last separator. With 7 titles, 7 - 6 = 1 fails the check, so all seven
     * names are listed.
     */
    private void setBtnProjectTitles(final List<String> projectTitles) {
        if (this.isSelectionModeAll) {
            setText(R.string.all_projects);
        } else {
            if (projectTitles == null || projectTitles.size() <= 0) {
                setText(R.string.all_projects);
            } else {
                final StringBuilder sb = new StringBuilder();
                for (int i = 0; i < projectTitles.size(); i++) {
                    if (i > 5 && projectTitles.size() - 6 > 1) {
                        sb.append(" (").append((projectTitles.size() - 6)).append(" more)");
                        break;
                    } else {
                        sb.append(projectTitles.get(i));
                        if (i < projectTitles.size() - 1) {
                            sb.append(", ");
                        }
                    }
                }
                setText(sb.toString());
            }
        }
    }

    private void setUpProjectSelectionBtn() {
        // Reusing a dialog already registered under the tag keeps a single instance across
        // recreation. Re-pointing its listener makes results reach this new view.
        this.projectSelectionDialog = (ProjectSelectionDialog)getFragmentManager().findFragmentByTag("projectSelection");
        if (this.projectSelectionDialog == null) {
            this.projectSelectionDialog = ProjectSelectionDialog.newInstance();
        }
        this.projectSelectionDialog.setProjectSelectionListener(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // After show, the current mode and ids, converted to an array, are pushed into the
                // dialog so it opens with the stored selection.
                ProjectSelectionButton.this.projectSelectionDialog.show(getFragmentManager(), "projectSelection");
                if (ProjectSelectionButton.this.projectIds != null) {
                    ProjectSelectionButton.this.projectSelectionDialog.setSelection(isSelectionModeAll,
                            ProjectSelectionButton.this.projectIds.toArray(new String[ProjectSelectionButton.this.projectIds.size()]));
                }
            }
        });


    }

    /**
     * Returns the live list, not a copy; changing it changes the button's state without updating
     * the label.
     */
    public List<String> getProjectIds() {
        return projectIds;
    }

    public List<String> getProjectTitles() {
        return projectTitles;
    }

    public boolean isSelectionModeAll() {
        return isSelectionModeAll;
    }

    @Override
    public void onProjectsSelected(boolean selectionModeAll, List<ProjectSelectionDialog.SelectedProject> selectedProjects) {
        this.isSelectionModeAll = selectionModeAll;
        this.projectIds = new ArrayList<>();
        this.projectTitles = new ArrayList<>();
        for (ProjectSelectionDialog.SelectedProject sp : selectedProjects) {
            projectIds.add(sp.getId());
            projectTitles.add(sp.getTitle());
        }
        setBtnProjectTitles(projectTitles);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState; a stored flag of 1 maps back
        // to true.
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());

        setSelection(savedState.isSelectionModeAll == 1, savedState.ids, savedState.titles);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Stores references to the current lists; their contents are written only when
        // writeToParcel runs.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.isSelectionModeAll = isSelectionModeAll ? 1 : 0;
        savedState.ids = projectIds;
        savedState.titles = projectTitles;
        return savedState;
    }

    /**
     * Keeps the given lists as they are, null included. A null ids list makes the click handler
     * skip setSelection, and a null titles list falls back to the all-projects label.
     */
    public void setSelection(boolean isSelectionModeAll, List<String> projectIds, List<String> projectTitles) {
        this.isSelectionModeAll = isSelectionModeAll;
        this.projectIds = projectIds;
        this.projectTitles = projectTitles;
        setBtnProjectTitles(projectTitles);
    }

    /**
     * The Parcel layout is superclass state, ids, titles, then the flag; the reading constructor
     * must follow the same order.
     */
    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public List<String> ids;
        public List<String> titles;
        public int isSelectionModeAll;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The lists are created first because readStringList fills an existing list.
         */
        private SavedState(Parcel in) {
            super(in);
            this.ids = new ArrayList<>();
            this.titles = new ArrayList<>();
            in.readStringList(this.ids);
            in.readStringList(this.titles);
            this.isSelectionModeAll = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeStringList(this.ids);
            dest.writeStringList(this.titles);
            dest.writeInt(this.isSelectionModeAll);
        }
    }
}
