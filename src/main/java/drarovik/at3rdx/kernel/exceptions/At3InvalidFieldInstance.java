/*
 * Error for a field of an element that does not instantiate the expected type.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidFieldInstance extends At3Exception {
	public At3InvalidFieldInstance(Clabject elem, String field, String type) {
		super(elem.name() + "." + field + " does not instantiate " + type);
	}
}
