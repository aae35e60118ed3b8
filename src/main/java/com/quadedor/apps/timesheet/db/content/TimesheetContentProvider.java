/*
 * Sets up the content provider for the timesheet database. onCreate builds a DatabaseHelper from
 * the model class list, database name and version, sets the provider authority, and then
 * initializes the base provider with the same class list.
 */
package com.quadedor.apps.timesheet.db.content;

import com.quadedor.apps.timesheet.db.model.Automat;
import com.quadedor.apps.timesheet.db.model.Break;
import com.quadedor.apps.timesheet.db.model.Expense;
import com.quadedor.apps.timesheet.db.model.Note;
import com.quadedor.apps.timesheet.db.model.Project;
import com.quadedor.apps.timesheet.db.model.ProjectMember;
import com.quadedor.apps.timesheet.db.model.Rate;
import com.quadedor.apps.timesheet.db.model.Tag;
import com.quadedor.apps.timesheet.db.model.Task;
import com.quadedor.apps.timesheet.db.model.TaskTags;
import com.quadedor.apps.timesheet.db.model.Team;
import com.quadedor.apps.timesheet.db.model.TeamMember;

public class TimesheetContentProvider extends AbstractContentProvider {
	
	/**
	 * The one model list that configures both DatabaseHelper and the base provider's initialize
	 * call.
	 */
	public static final Class<?>[] CLASSES = new Class[] {
		  Project.class,
		  Tag.class,
		  Task.class,
		  Break.class,
		  Expense.class,
		  Note.class,
		  Rate.class,
		  TaskTags.class,
		  Automat.class,
		  Team.class,
		  TeamMember.class, 
		  ProjectMember.class };	
	
    /**
     * Handed to DatabaseHelper together with the database name and the model classes.
     */
    public static final int DATABASE_VERSION = 15;
    public static final String DATABASE_NAME = "timesheet.db";

    @Override
    public boolean onCreate() {

    	// The helper and authority are set before initialize is called with CLASSES.
    	super.setHelper(new DatabaseHelper(CLASSES, DATABASE_NAME, DATABASE_VERSION, getContext()));
        super.setAuthority("com.quadedor.apps.timesheet");
        super.initialize(CLASSES);
        // Returning true tells Android that the provider loaded.
        return true;
    }
}
