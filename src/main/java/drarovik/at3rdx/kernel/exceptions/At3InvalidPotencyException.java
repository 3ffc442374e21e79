/*
 * Error for an element whose potency is invalid.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidPotencyException extends At3Exception {
	public At3InvalidPotencyException(Clabject elem) {
		super("invalid potency of " + elem.name());
	}
}
