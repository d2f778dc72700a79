package fr.nornetor.injects;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import fr.nornetor.R;
import fr.nornetor.core.account.AccountManager;
import fr.nornetor.core.reports.managers.ReportManager;
import fr.nornetor.core.reports.managers.SimpleReportManager;
import fr.nornetor.core.reports.repositories.InMemoryReportRepository;
import fr.nornetor.core.reports.repositories.InMemoryReportTypeRepository;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.core.reports.repositories.ReportTypeRepository;
import fr.nornetor.core.reports.webservices.ReportClient;
import fr.nornetor.core.reports.webservices.ReportClientRetrofit;
import fr.nornetor.injects.bus.AppBus;
import fr.nornetor.views.MainActivity;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module(injects = {MainActivity.class})
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides @Singleton AppBus provideBus() {
        return new AppBus();
    }

    @Provides @Singleton RestAdapter provideRestAdapter() {
        return new RestAdapter.Builder().setEndpoint(context.getString(R.string.api_endpoint)).build();
    }

    @Provides @Singleton AccountManager provideAccountManager() {
        return new AccountManager(context);
    }

    @Provides @Singleton ReportTypeRepository provideReportTypeRepository() {
        return new InMemoryReportTypeRepository(context);
    }

    @Provides @Singleton ReportRepository provideReportRepository(ReportTypeRepository reportTypeRepository) {
        return new InMemoryReportRepository(context, reportTypeRepository);
    }

    @Provides @Singleton ReportClient provideReportClient(AppBus bus, RestAdapter restAdapter, AccountManager accountManager, ReportRepository reportRepository) {
        return new ReportClientRetrofit(context, bus, restAdapter, accountManager, reportRepository);
    }

    @Provides @Singleton ReportManager provideReportManager(ReportClient reportClient, ReportRepository reportRepository, ReportTypeRepository reportTypeRepository) {
        return new SimpleReportManager(context, reportClient, reportRepository, reportTypeRepository);
    }
}
