/*
 * Error for a model rejected as a metamodel, followed by the collected errors in the collection's
 * text form.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidMetaModel extends At3Exception {
	public At3InvalidMetaModel(Model m, java.util.Collection<javax.jmi.reflect.JmiException> errors) {
		super(m.name() + " is not a valid metamodel: " + errors);
	}
}
