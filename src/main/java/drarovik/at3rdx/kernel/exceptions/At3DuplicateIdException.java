/*
 * Error for an element whose identifier field is duplicated, naming the element and the field.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3DuplicateIdException extends At3Exception {
	public At3DuplicateIdException(Clabject elem, String field) {
		super(elem.name() + ": duplicated id " + field);
	}
}
