// Stand-in for the LINE SDK's com.linecorp.linesdk.LineApiError: what went wrong in a LINE call.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
