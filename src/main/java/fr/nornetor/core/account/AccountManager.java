package fr.nornetor.core.account;

import android.content.Context;

import fr.nornetor.Prefs;

/**
 * The signed-in user, as the sign-in stored it in the preferences.
 */
public class AccountManager {
    private Context context;

    public AccountManager(Context context) {
        this.context = context;
    }

    public String getUserId() {
        return Prefs.getString(context, "user_id");
    }
}
