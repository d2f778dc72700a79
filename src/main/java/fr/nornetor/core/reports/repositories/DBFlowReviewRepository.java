/*
 * Keeps only a context; the protected constructor makes getInstance the way other packages obtain
 * it, and that method creates one shared instance on its first call.
 */
package fr.nornetor.core.reports.repositories;

import android.content.Context;

public class DBFlowReviewRepository implements ReviewRepository {

	private static DBFlowReviewRepository instance = null;

	public static DBFlowReviewRepository getInstance(Context context) {
		if (instance == null)
			instance = new DBFlowReviewRepository(context);

		return instance;
	}

	protected Context context;

	protected DBFlowReviewRepository(Context context) {
		this.context = context;
	}
}
