package drarovik.at3rdx.shell.commands;

import drarovik.at3rdx.kernel.QualifiedElement;

/**
 * Base of the classes that ExecJavaCommand writes: a Java script is the body of execute.
 */
public abstract class JavaExecEnvironment {
	public abstract void execute(QualifiedElement context);
}
