/*
 * Contract for loading reports: availability and enable checks, a staleness test, a ready flag,
 * and a listener called when loading ends.
 */
package fr.nornetor.core.reports.managers;

public interface ReportManager {
	boolean isEnabled();
	boolean isAvailable();

	boolean isDirty();
	boolean isReady();
	void setAsReady();

	void load(ReportManagerListener listener);
	void firstLaunch(ReportManagerListener listener);

	public interface ReportManagerListener {
		public void onReportsLoaded();
	}
}
