/*
 * Launch screen: it fills its dependencies from the application's object graph and shows the
 * report creation screen. It then loads reports and logs how many the repository holds once
 * loading ends.
 */
package fr.nornetor.views;

import android.app.Activity;
import android.os.Bundle;

import com.github.mathieudebrito.utils.Logs;

import fr.nornetor.NornetorApplication;
import fr.nornetor.core.reports.managers.ReportManager;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.views.reports.ReportCreationFragment_;

import javax.inject.Inject;

public class MainActivity extends Activity {

    @Inject
    protected ReportManager reportManager;

    @Inject
    protected ReportRepository reportRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((NornetorApplication) getApplication()).inject(this);

        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, ReportCreationFragment_.builder().build()).commit();
        }

        reportManager.load(new ReportManager.ReportManagerListener() {
            @Override
            public void onReportsLoaded() {
                Logs.info(MainActivity.this, "reports: " + reportRepository.all().size());
            }
        });
    }
}
