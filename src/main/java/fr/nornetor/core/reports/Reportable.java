/*
 * Anything that has a creation DateTime, as Report does.
 */
package fr.nornetor.core.reports;

import org.joda.time.DateTime;

public interface Reportable {
    DateTime getCreated();
}
