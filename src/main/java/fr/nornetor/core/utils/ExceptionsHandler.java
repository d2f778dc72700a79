/*
 * Logs an exception's toString as an error; the stack trace is not logged.
 */
package fr.nornetor.core.utils;

import com.github.mathieudebrito.utils.Logs;

public class ExceptionsHandler {

    public static void handle(Exception e) {
        Logs.error(ExceptionsHandler.class, e.toString());
    }
}
