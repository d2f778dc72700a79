/*
 * Sorts Reportable items newest first by reversing the comparison of their creation values.
 */
package fr.nornetor.core.reports.comparators;

import fr.nornetor.core.reports.Reportable;

import java.util.Comparator;

public class ReportableComparator implements Comparator<Reportable> {
	@Override public int compare(Reportable r1, Reportable r2) {
		return -r1.getCreated().compareTo(r2.getCreated());
	}
}
