/*
 * Flat, mutable holder for one exported record. It has public fields and no methods or
 * constructor, so calling code fills and reads the fields directly, and each field starts at
 * Java's default of zero or null.
 */
package com.quadedor.apps.timesheet.utils.entities.helper;

import java.util.List;

public class ExportItem {
    public long date;
    public long start;
    public long end;
    public long duration;
    public long durationRel;
    public long durationBreaks;
    public double salary;
    public double salaryRel;
    public double salaryBreaks;
    public String location;
    public String origin;
    public String destination;
    public double distance;
    public double expense;
    public double expensePaid;
    public double expenseUnpaid;
    public String phone;
    public String notes;
    /**
     * The paid, billed and billable values are held as text, not booleans, so their form is
     * whatever the code that fills the item writes.
     */
    public String paid;
    public String billed;
    public String billable;
    public String taskId;
    public String project;
    public String projectId;
    public String description;
    public int type;
    public String typeName;
    public String employer;
    public double rateFactor;
    public double rateExtra;
    public double projectSalary;
    public String rateEnabled;
    public String rateTitle;
    public String breakDescription;
    public String expenseDescription;
    public String tags;
    public String feeling;
    public String projectDescription;
    public int number;
    /**
     * There is no initializer, so this stays null until a list is assigned.
     */
    public List<String> images;
}
