/*
 * Error for a relation that lacks a model of the expected type. A null expected model prints as
 * "null".
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidRelation extends At3Exception {
	public At3InvalidRelation(Clabject rel, Clabject m) {
		super(rel.name() + ": expected a model of " + (m == null ? null : m.name()));
	}
}
