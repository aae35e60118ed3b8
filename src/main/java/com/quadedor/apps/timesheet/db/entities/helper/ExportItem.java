/*
 * Plain mutable record for one exported task row, with times and durations as longs, salary and
 * expense amounts as doubles, and text fields; it has no behaviour, and callers fill and read the
 * fields directly.
 */
package com.quadedor.apps.timesheet.db.entities.helper;

import java.util.List;

public class ExportItem {

    public long date;
    public long durationRel;
    public double salaryRel;
    public long duration;
    public long start;
    public long end;
    public int number;
    public String employer;
    public String project;
    public String description;
    public String notes;
    public String location;
    public long breaks;
    public String breakDescription;
    public double expense;
    public String expenseDescription;
    public String feeling;
    public String paid;
    public double salary;
    public String tags;
    public String taskID;
    public List<String> images;

}
