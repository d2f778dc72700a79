/*
 * Retrofit-backed review client that stores the context, bus and account manager and builds a
 * ReportContract proxy from the given RestAdapter at construction; it declares no request methods
 * of its own.
 */
package fr.nornetor.core.reports.webservices;

import android.content.Context;

import fr.nornetor.core.account.AccountManager;
import fr.nornetor.injects.bus.AppBus;

import retrofit.RestAdapter;

public class ReviewClientRetrofit implements ReviewClient {
	private ReportContract reportContract;

	private Context context;
	private AppBus bus;
	private AccountManager accountManager;

	public ReviewClientRetrofit(Context context, AppBus bus, RestAdapter restAdapter, AccountManager accountManager) {
		this.context = context;
		this.bus = bus;
		this.reportContract = restAdapter.create(ReportContract.class);
		this.accountManager = accountManager;
	}
}
