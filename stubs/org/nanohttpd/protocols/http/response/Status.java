// Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.response.Status (never released): the
// statuses the app answers with, as NanoHTTPD 2.3.1 statuses, plus the app's TRANSFER_ERROR.
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD.Response.IStatus;

public enum Status implements IStatus {
    OK(200, "OK"),
    NO_CONTENT(204, "No Content"),
    NOT_FOUND(404, "Not Found"),
    // a transfer the app refused or cancelled
    TRANSFER_ERROR(409, "Transfer Error"),
    INTERNAL_ERROR(500, "Internal Server Error");

    private final int requestStatus;
    private final String description;

    Status(int requestStatus, String description) {
        this.requestStatus = requestStatus;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return requestStatus + " " + description;
    }

    @Override
    public int getRequestStatus() {
        return requestStatus;
    }
}
