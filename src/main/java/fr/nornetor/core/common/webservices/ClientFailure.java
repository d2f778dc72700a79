package fr.nornetor.core.common.webservices;

import android.content.Context;

import retrofit.RetrofitError;

/**
 * A failed web request: its kind, the HTTP status when a response came back, and the message.
 */
public class ClientFailure {
    public final RetrofitError.Kind kind;
    public final int status;
    public final String message;

    public ClientFailure(RetrofitError.Kind kind, int status, String message) {
        this.kind = kind;
        this.status = status;
        this.message = message;
    }

    public static ClientFailure retrofit(Context context, RetrofitError error) {
        int status = error.getResponse() != null ? error.getResponse().getStatus() : 0;
        return new ClientFailure(error.getKind(), status, error.getMessage());
    }

    @Override
    public String toString() {
        return "ClientFailure{" + kind + ", status=" + status + ", " + message + "}";
    }
}
