package drarovik.at3rdx.kernel.exceptions;

import javax.jmi.reflect.JmiException;

/**
 * Root of the kernel's exceptions.
 */
public class At3Exception extends JmiException {
	public At3Exception(String msg) {
		super(msg);
	}
}
