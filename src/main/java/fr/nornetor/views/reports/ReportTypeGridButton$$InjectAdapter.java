/*
 * Injects the members of ReportTypeGridButton. attach resolves the Analytics binding and the
 * BaseFrameLayout members binding, and getDependencies reports both. injectMembers sets analytics
 * and then passes the view to the supertype binding. attach must run before injectMembers.
 */
package fr.nornetor.views.reports;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.nornetor.core.utils.Analytics;
import fr.nornetor.injects.base.BaseFrameLayout;

import java.util.Set;

/**
 * A binding for ReportTypeGridButton which injects members as specified by its
 * superinterfaces.
 */
public final class ReportTypeGridButton$$InjectAdapter extends Binding<ReportTypeGridButton>
    implements MembersInjector<ReportTypeGridButton> {
  private Binding<Analytics> analytics;
  private Binding<BaseFrameLayout> supertype;

  public ReportTypeGridButton$$InjectAdapter() {
    // The null provide key means the graph can only inject an existing button, never build one.
    // The class implements no Provider and has no get().
    super(null, "members/fr.nornetor.views.reports.ReportTypeGridButton", false, ReportTypeGridButton.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    analytics = (Binding<Analytics>) linker.requestBinding("fr.nornetor.core.utils.Analytics", ReportTypeGridButton.class, getClass().getClassLoader());
    supertype = (Binding<BaseFrameLayout>) linker.requestBinding("members/fr.nornetor.injects.base.BaseFrameLayout", ReportTypeGridButton.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReportTypeGridButton object) {
    object.analytics = analytics.get();
    // The inherited fields are injected after the subclass field.
    supertype.injectMembers(object);
  }

}
