/*
 * Plain holder for one export row with public fields only; nothing here computes, validates or
 * defaults them beyond Java's zero and null.
 */
package com.quadedor.apps.timesheet.utils;

public class ExportItem {
	public String project;
	public long start;
	public long end;
	public long date;
	public long duration;
	public long durationRel;
	public String notes;
	public String description;
	public double expense;
	public double salary;
	public String employer;
	public String tags;
	public String taskID;
	public String expenseDescription;
	public long breaks;
	public String location;
	public int number;
}
