/*
 * A report category, held as a public id and name.
 */
package fr.nornetor.core.reports;

public class ReportType {
    public long id;
    public String name;
}
