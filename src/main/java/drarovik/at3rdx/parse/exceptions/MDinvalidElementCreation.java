/*
 * Signals that an element could not be created; the message names the context only when one is
 * given.
 */
package drarovik.at3rdx.parse.exceptions;

import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

public class MDinvalidElementCreation extends At3Exception {
	public MDinvalidElementCreation(String name, QualifiedElement context) {
		// A null context drops the " in ..." part, so the message is then just "could not create
		// x".
		super("could not create " + name + (context == null ? "" : " in " + context.name()));
	}
}
