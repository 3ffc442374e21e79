/*
 * Error for an invalid context. It is raised either on its own or because an element cannot be
 * added to that context.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidContextException extends At3Exception {
	public At3InvalidContextException(Clabject context) {
		super("invalid context " + context);
	}
	public At3InvalidContextException(Clabject context, Clabject elem) {
		super(elem.name() + " cannot be added to " + context.name());
	}
}
