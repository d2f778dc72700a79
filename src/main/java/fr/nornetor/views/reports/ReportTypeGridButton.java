/*
 * Grid button view that stores a report type and a click listener through plain setters. analytics
 * is an injected field, and the listener interface declares no methods.
 */
package fr.nornetor.views.reports;

import android.content.Context;

import fr.nornetor.core.reports.ReportType;
import fr.nornetor.core.utils.Analytics;
import fr.nornetor.injects.base.BaseFrameLayout;

import javax.inject.Inject;

public class ReportTypeGridButton extends BaseFrameLayout {

    @Inject
    protected Analytics analytics;

    private OnClickListener listener;

    private ReportType reportType;

    public interface OnClickListener {

    }

    public ReportTypeGridButton(Context context) {
        super(context);

    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
