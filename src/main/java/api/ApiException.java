/*
 * Checked exception that keeps a Status and takes its message from that status's code and text.
 */
package api;

import com.google.android.gms.common.api.Status;

/**
 * Exception carrying a {@link Status}.
 */
public class ApiException extends Exception {
	
	@Deprecated
	public final Status status;

	public ApiException(Status status) {
		super(describe(status));
		this.status = status;
	}

	// "<status code>: <status message>"
	private static String describe(Status status) {
		int statusCode = status.getStatusCode();
		String message = status.getStatusMessage();
		// A null status message becomes empty, so code 7 with no message gives the text "7: ".
		if (message == null) {
			message = "";
		}

		// The initial capacity is only a sizing hint; the built string is the same for any value.
		return (new StringBuilder(13 + String.valueOf(message).length()))
			.append(statusCode)
			.append(": ")
			.append(message)
			.toString();
	}
}
