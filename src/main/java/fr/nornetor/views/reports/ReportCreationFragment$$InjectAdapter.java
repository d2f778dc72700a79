/*
 * Wires ReportCreationFragment into the Dagger 1 object graph. attach looks up one binding per
 * injected field, plus the members binding of BaseFragment. getDependencies reports those bindings
 * to the graph. get builds a fragment with its no-argument constructor and fills it through
 * injectMembers. injectMembers assigns the fragment's own fields and then hands the instance to
 * the BaseFragment binding for the inherited fields. attach has to run before get or
 * injectMembers, since until then every binding field is null.
 */
package fr.nornetor.views.reports;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.nornetor.core.geolocation.GeoLocationManager;
import fr.nornetor.core.geolocation.webservices.ReverseGeocodingClient;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.core.reports.webservices.ReportClient;
import fr.nornetor.core.utils.Analytics;
import fr.nornetor.injects.base.BaseFragment;
import fr.nornetor.views.map.NornetorMapView;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for ReportCreationFragment which injects members as specified by its
 * superinterfaces.
 */
public final class ReportCreationFragment$$InjectAdapter extends Binding<ReportCreationFragment>
    implements MembersInjector<ReportCreationFragment>, Provider<ReportCreationFragment> {
  private Binding<Picasso> imageLoader;
  private Binding<Analytics> analytics;
  private Binding<NornetorMapView> mapView;
  private Binding<GeoLocationManager> locationManager;
  private Binding<ReportRepository> reportRepository;
  private Binding<ReportClient> reportClient;
  private Binding<ReverseGeocodingClient> reverseGeocodingClient;
  /**
   * Members binding of BaseFragment, used to inject the fields the fragment inherits.
   */
  private Binding<BaseFragment> supertype;

  public ReportCreationFragment$$InjectAdapter() {
    // The first key lets the graph provide a fragment, and the second lets it inject an existing
    // instance. false marks the binding as not a singleton, so each get() builds a new fragment.
    super("fr.nornetor.views.reports.ReportCreationFragment", "members/fr.nornetor.views.reports.ReportCreationFragment", false, ReportCreationFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the field. The fragment class is passed as the
    // requester of every binding.
    imageLoader = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ReportCreationFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("fr.nornetor.core.utils.Analytics", ReportCreationFragment.class, getClass().getClassLoader());
    mapView = (Binding<NornetorMapView>) linker.requestBinding("fr.nornetor.views.map.NornetorMapView", ReportCreationFragment.class, getClass().getClassLoader());
    locationManager = (Binding<GeoLocationManager>) linker.requestBinding("fr.nornetor.core.geolocation.GeoLocationManager", ReportCreationFragment.class, getClass().getClassLoader());
    reportRepository = (Binding<ReportRepository>) linker.requestBinding("fr.nornetor.core.reports.repositories.ReportRepository", ReportCreationFragment.class, getClass().getClassLoader());
    reportClient = (Binding<ReportClient>) linker.requestBinding("fr.nornetor.core.reports.webservices.ReportClient", ReportCreationFragment.class, getClass().getClassLoader());
    reverseGeocodingClient = (Binding<ReverseGeocodingClient>) linker.requestBinding("fr.nornetor.core.geolocation.webservices.ReverseGeocodingClient", ReportCreationFragment.class, getClass().getClassLoader());
    // The members/ prefix asks for field injection of BaseFragment rather than for a provided
    // instance. The false flag lets it link even when that class has no injectable fields of its
    // own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/fr.nornetor.injects.base.BaseFragment", ReportCreationFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings go into the members set. None go into getBindings, because the fragment
    // is built with its no-argument constructor and needs no constructor arguments.
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(mapView);
    injectMembersBindings.add(locationManager);
    injectMembersBindings.add(reportRepository);
    injectMembersBindings.add(reportClient);
    injectMembersBindings.add(reverseGeocodingClient);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReportCreationFragment get() {
    // Construction is followed at once by injection, so callers of get() only ever receive a
    // filled-in fragment.
    ReportCreationFragment result = new ReportCreationFragment();
    injectMembers(result);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void injectMembers(ReportCreationFragment object) {
    // Each dependency is resolved at injection time. The subclass fields are set before the
    // BaseFragment ones.
    object.imageLoader = imageLoader.get();
    object.analytics = analytics.get();
    object.mapView = mapView.get();
    object.locationManager = locationManager.get();
    object.reportRepository = reportRepository.get();
    object.reportClient = reportClient.get();
    object.reverseGeocodingClient = reverseGeocodingClient.get();
    supertype.injectMembers(object);
  }

}
