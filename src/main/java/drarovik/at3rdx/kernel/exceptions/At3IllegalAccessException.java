/*
 * Access error naming what cannot be accessed, prefixed by the element's name when an element is
 * given.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3IllegalAccessException extends At3Exception {
	public At3IllegalAccessException(Clabject elem, String name) {
		super((elem == null ? "" : elem.name() + ": ") + "no access to " + name);
	}
}
