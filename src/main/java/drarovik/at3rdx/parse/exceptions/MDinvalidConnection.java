/*
 * Signals that an edge could not be connected, naming the edge and both its ends in the message.
 */
package drarovik.at3rdx.parse.exceptions;

import drarovik.at3rdx.kernel.exceptions.At3Exception;

public class MDinvalidConnection extends At3Exception {
	public MDinvalidConnection(String edge, String source, String target) {
		super("could not connect " + edge + " from " + source + " to " + target);
	}
}
