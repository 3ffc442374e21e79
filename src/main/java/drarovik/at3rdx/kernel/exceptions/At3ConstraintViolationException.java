/*
 * Reports an element that violates a named constraint, with the message "<element> violates
 * <name>: <message>". It keeps the severity for callers.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3ConstraintViolationException extends At3Exception {
	private int severity;

	public At3ConstraintViolationException(Clabject elem, String name, String message, int severity) {
		super(elem.name() + " violates " + name + ": " + message);
		this.severity = severity;
	}

	public int getSeverity() {
		return severity;
	}
}
