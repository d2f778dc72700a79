/*
 * Receives a web request's result, or a ClientFailure when the request fails.
 */
package fr.nornetor.core.common.webservices;

public interface NornetorCallback<T> {
    void onSuccess(T result);
    void onFailure(ClientFailure clientFailure);
}
