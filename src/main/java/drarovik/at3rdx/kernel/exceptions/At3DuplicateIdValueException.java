/*
 * Duplicate id error that appends to the field text the name of a second element holding the same
 * value.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3DuplicateIdValueException extends At3DuplicateIdException {
	public At3DuplicateIdValueException(Clabject e1, Clabject e2, String field) {
		super(e1, field + " (also in " + e2.name() + ")");
	}
}
