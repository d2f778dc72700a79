/*
 * Holds the context, review client and review repository passed in at construction, reached
 * through a lazily created shared instance.
 */
package fr.nornetor.core.reports.managers;

import android.content.Context;

import fr.nornetor.core.reports.repositories.ReviewRepository;
import fr.nornetor.core.reports.webservices.ReviewClient;

public class SimpleReviewManager implements ReviewManager {

	private static SimpleReviewManager instance = null;

	/**
	 * The instance is built from the first call's arguments; later calls return it and ignore
	 * their own arguments.
	 */
	public static SimpleReviewManager getInstance(Context context, ReviewClient client, ReviewRepository r) {
		if (instance == null)
			instance = new SimpleReviewManager(context, client, r);

		return instance;
	}

	protected Context context;
	protected ReviewClient client;
	protected ReviewRepository repository;

	public SimpleReviewManager(Context context, ReviewClient client, ReviewRepository r) {
		this.context = context;
		this.repository = r;
		this.client = client;
	}
}
