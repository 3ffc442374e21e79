/*
 * Error for a model whose name is already in use.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3DuplicatedModelName extends At3Exception {
	public At3DuplicatedModelName(Model m) {
		super("duplicated model name " + m.name());
	}
}
