/*
 * Turns a SAX-parsed backup XML document into seven lists of ContentValues, one per record kind:
 * project, task, break, note, expense, tag and taskTag. startElement opens a fresh ContentValues
 * for a record element and remembers its kind in currentElement, and characters gathers text into
 * builder. endElement copies that text into a column of the open record when the leaf name is a
 * field of the remembered kind, and appends the record to its list when the record element closes.
 * startDocument must run first because it creates the lists and builder; callers read the lists
 * through the getters after parsing.
 */
package com.quadedor.apps.timesheet.utils;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BackupHandler extends DefaultHandler {
	
	/**
	 * Finished records per kind, in document order; null until startDocument runs.
	 */
	private List<ContentValues> projectValues;
	private List<ContentValues> taskValues;
	private List<ContentValues> noteValues;
	private List<ContentValues> expenseValues;
	private List<ContentValues> breakValues;
	private List<ContentValues> tagValues;
	private List<ContentValues> taskTagsValues;
	
	/**
	 * Record under construction for each kind; each is replaced on its start tag and stays
	 * non-null after its end tag until the next one of that kind opens.
	 */
	private ContentValues currentProject;
	private ContentValues currentTask;
	private ContentValues currentNote;
	private ContentValues currentExpense;
	private ContentValues currentBreak;
	private ContentValues currentTag;
	private ContentValues currentTaskTag;
	
	/**
	 * Character data seen since the last start or end tag; characters may deliver it in several
	 * chunks, so it is appended and read only when a tag closes.
	 */
	private StringBuilder builder;
	/**
	 * Kind of the most recently opened record, holding one of the string literals assigned in
	 * startElement; endElement compares it by reference to those same literals.
	 */
	private String currentElement;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
		// A leaf is stored only under the kind opened last, so one name can map to different
		// columns: inside a task, <projectId>abc</projectId> puts project_id=abc on currentTask,
		// while this project block skips it because currentElement is task, not project.
		if (currentProject != null) {
			if (localName.equalsIgnoreCase("project")) {
				// The closing record tag adds this same ContentValues instance to the list; a new
				// one is made only by the next start tag of this kind.
				projectValues.add(currentProject);
			} else if (localName.equalsIgnoreCase("projectId") && (currentElement == "project")) {
				// Values are stored as the raw text, so fields such as salary, status or tracking
				// stay strings in the ContentValues.
				currentProject.put("project_uuid", builder.toString());
			} else if (localName.equalsIgnoreCase("name") && (currentElement == "project")) {
				currentProject.put("project_title", builder.toString());
			} else if (localName.equalsIgnoreCase("description") && (currentElement == "project")) {
				currentProject.put("project_description", builder.toString());
			}
			
			// A second, independent chain; its names never overlap the first chain's, so at most
			// one project column is written per closing tag.
			if (localName.equalsIgnoreCase("location") && (currentElement == "project")) {
				currentProject.put("project_office", builder.toString());
			} else if (localName.equalsIgnoreCase("employer") && (currentElement == "project")) {
				currentProject.put("project_employer", builder.toString());
			} else if (localName.equalsIgnoreCase("status") && (currentElement == "project")) {
				currentProject.put("project_status", builder.toString());
			} else if (localName.equalsIgnoreCase("salary") && (currentElement == "project")) {
				currentProject.put("project_salary", builder.toString());
			} else if (localName.equalsIgnoreCase("tracking") && (currentElement == "project")) {
				currentProject.put("project_auto_tracking", builder.toString());
			} else if (localName.equalsIgnoreCase("network") && (currentElement == "project")) {
				currentProject.put("project_auto_network", builder.toString());
			} 
		}
		
		// If another record opens inside a task, task fields after it are not stored, because
		// currentElement then names the inner kind.
		if (currentTask != null) {
			if (localName.equalsIgnoreCase("task")) {
				taskValues.add(currentTask);
			} else if (localName.equalsIgnoreCase("taskId") && (currentElement == "task")) {
				currentTask.put("task_uuid", builder.toString());
			} else if (localName.equalsIgnoreCase("projectId") && (currentElement == "task")) {
				currentTask.put("project_id", builder.toString());
			} else if (localName.equalsIgnoreCase("description") && (currentElement == "task")) {
				currentTask.put("task_description", builder.toString());
			} else if (localName.equalsIgnoreCase("location") && (currentElement == "task")) {
				currentTask.put("task_location", builder.toString());
			} else if (localName.equalsIgnoreCase("startTime") && (currentElement == "task")) {
				currentTask.put("task_start", builder.toString());
			} else if (localName.equalsIgnoreCase("endTime") && (currentElement == "task")) {
				currentTask.put("task_end", builder.toString());
			} else if (localName.equalsIgnoreCase("feeling") && (currentElement == "task")) {
				currentTask.put("task_feeling", builder.toString());
			}
		}
		
		// Breaks, notes and expenses all keep the taskId text under the task_id column.
		if (currentBreak != null) {
			if (localName.equalsIgnoreCase("break")) {
				breakValues.add(currentBreak);
			} else if (localName.equalsIgnoreCase("breakId") && (currentElement == "break")) {
				currentBreak.put("break_uuid", builder.toString());
			} else if (localName.equalsIgnoreCase("taskId") && (currentElement == "break")) {
				currentBreak.put("task_id", builder.toString());
			} else if (localName.equalsIgnoreCase("description") && (currentElement == "break")) {
				currentBreak.put("break_description", builder.toString());
			} else if (localName.equalsIgnoreCase("startTime") && (currentElement == "break")) {
				currentBreak.put("break_start", builder.toString());
			} else if (localName.equalsIgnoreCase("endTime") && (currentElement == "break")) {
				currentBreak.put("break_end", builder.toString());
			}
		}
		
		if (currentNote != null) {
			if (localName.equalsIgnoreCase("note")) {
				noteValues.add(currentNote);
			} else if (localName.equalsIgnoreCase("noteId") && (currentElement == "note")) {
				currentNote.put("note_uuid", builder.toString());
			} else if (localName.equalsIgnoreCase("taskId") && (currentElement == "note")) {
				currentNote.put("task_id", builder.toString());
			} else if (localName.equalsIgnoreCase("text") && (currentElement == "note")) {
				currentNote.put("note_text", builder.toString());
			} else if (localName.equalsIgnoreCase("date") && (currentElement == "note")) {
				currentNote.put("note_date", builder.toString());
			} else if (localName.equalsIgnoreCase("uri") && (currentElement == "note")) {
				currentNote.put("note_uri", builder.toString());
			}
		}
		
		if (currentExpense != null) {
			if (localName.equalsIgnoreCase("expense")) {
				expenseValues.add(currentExpense);
			} else if (localName.equalsIgnoreCase("expenseId") && (currentElement == "expense")) {
				currentExpense.put("expense_uuid", builder.toString());
			} else if (localName.equalsIgnoreCase("taskId") && (currentElement == "expense")) {
				currentExpense.put("task_id", builder.toString());
			} else if (localName.equalsIgnoreCase("description") && (currentElement == "expense")) {
				currentExpense.put("expense_description", builder.toString());
			} else if (localName.equalsIgnoreCase("date") && (currentElement == "expense")) {
				currentExpense.put("expense_date", builder.toString());
			} else if (localName.equalsIgnoreCase("amount") && (currentElement == "expense")) {
				currentExpense.put("expense_amount", builder.toString());
			}
		}
		
		// A tag's name leaf shares its element name with a project's name; currentElement decides
		// which record receives it.
		if (currentTag != null) {
			if (localName.equalsIgnoreCase("tag")) {
				tagValues.add(currentTag);
			} else if (localName.equalsIgnoreCase("tagId") && (currentElement == "tag")) {
				currentTag.put("tag_uuid", builder.toString());
			} else if (localName.equalsIgnoreCase("name") && (currentElement == "tag")) {
				currentTag.put("tag_name", builder.toString());
			} else if (localName.equalsIgnoreCase("color") && (currentElement == "tag")) {
				currentTag.put("tag_color", builder.toString());
			}
		}
		
		if (currentTaskTag != null) {
			// A taskTag row pairs a tag uuid with a task uuid and becomes its own list entry.
			if (localName.equalsIgnoreCase("taskTag")) {
				taskTagsValues.add(currentTaskTag);
			} else if (localName.equalsIgnoreCase("tagId") && (currentElement == "taskTag")) {
				currentTaskTag.put("tag_uuid", builder.toString());
			} else if (localName.equalsIgnoreCase("taskId") && (currentElement == "taskTag")) {
				currentTaskTag.put("task_uuid", builder.toString());
			}
		}
		
		// Clearing after every end tag keeps one leaf's text from reaching the next field;
		// whitespace after a record's last leaf is also cleared by the next start tag.
		builder.setLength(0);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Fresh lists for every document, so reusing the handler drops earlier results and any
		// list passed to a setter before parsing.
		projectValues = new ArrayList<ContentValues>();
		taskValues = new ArrayList<ContentValues>();
		breakValues = new ArrayList<ContentValues>();
		noteValues = new ArrayList<ContentValues>();
		expenseValues = new ArrayList<ContentValues>();
		tagValues = new ArrayList<ContentValues>();
		taskTagsValues = new ArrayList<ContentValues>();
		builder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		Log.i("IMPORT","Read next element");
		
		// Text between tags (such as indentation) must not reach the next field's value.
		builder.setLength(0);
		
		// Only record element names change state; leaf and wrapper elements leave currentElement
		// as it was. Matching uses localName, case-insensitively.
		if (localName.equalsIgnoreCase("project")) {
			currentProject = new ContentValues();
			currentElement = "project";
		} else if (localName.equalsIgnoreCase("task")) {
			currentTask = new ContentValues();
			currentElement = "task";
		} else if (localName.equalsIgnoreCase("break")) {
			currentBreak = new ContentValues();
			currentElement = "break";
		} else if (localName.equalsIgnoreCase("note")) {
			currentNote = new ContentValues();
			currentElement = "note";
		} else if (localName.equalsIgnoreCase("expense")) {
			currentExpense = new ContentValues();
			currentElement = "expense";
		} else if (localName.equalsIgnoreCase("tag")) {
			currentTag = new ContentValues();
			currentElement = "tag";
		} else if (localName.equalsIgnoreCase("taskTag")) {
			currentTaskTag = new ContentValues();
			currentElement = "taskTag";
		}
	}
	
	/**
	 * Getters return the live lists, not copies; they are null before startDocument.
	 */
	public List<ContentValues> getProjectValues() {
		return projectValues;
	}

	/**
	 * Setters replace a list outright; startDocument overwrites it again at the next parse.
	 */
	public void setProjectValues(List<ContentValues> projectValues) {
		this.projectValues = projectValues;
	}

	public List<ContentValues> getTaskValues() {
		return taskValues;
	}

	public void setTaskValues(List<ContentValues> taskValues) {
		this.taskValues = taskValues;
	}

	public List<ContentValues> getNoteValues() {
		return noteValues;
	}

	public void setNoteValues(List<ContentValues> noteValues) {
		this.noteValues = noteValues;
	}

	public List<ContentValues> getBreakValues() {
		return breakValues;
	}

	public void setBreakValues(List<ContentValues> breakValues) {
		this.breakValues = breakValues;
	}

	public List<ContentValues> getExpenseValues() {
		return expenseValues;
	}

	public void setExpenseValues(List<ContentValues> expenseValues) {
		this.expenseValues = expenseValues;
	}

	public List<ContentValues> getTagValues() {
		return tagValues;
	}

	public void setTagValues(List<ContentValues> tagValues) {
		this.tagValues = tagValues;
	}

	public List<ContentValues> getTaskTagsValues() {
		return taskTagsValues;
	}

	public void setTaskTagsValues(List<ContentValues> taskTagsValues) {
		this.taskTagsValues = taskTagsValues;
	}
}
