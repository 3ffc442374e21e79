/*
 * Error for an element that the given mapping cannot relate.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidMapping extends At3Exception {
	public At3InvalidMapping(Clabject map, Clabject elem) {
		super(elem.name() + " cannot be related by " + map.name());
	}
}
