/*
 * Evaluates a constraint written as Java code by turning it into a class once and then calling
 * that class's static evaluate method for each context. On the first call check is null. The
 * generator returns a source file name in the VM's temp folder, and javac compiles that file there
 * against the running class path plus this class's own code location. A new URLClassLoader, whose
 * parent is this class's loader, loads the class, and the reflected method is cached in check.
 * Every failure, whether at compile time or at run time, reaches the caller as an
 * At3ConstraintViolationException with the constraint's severity.
 */
package drarovik.at3rdx.kernel.constraints.JavaConstraints;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import com.sun.tools.javac.Main;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.compiler.RawVMGenerator.VMGeneratorVisitor;
import drarovik.at3rdx.kernel.constraints.RawConstraint;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;

/**
 * A constraint whose text is a Java boolean expression over context. At its first evaluation it
 * is written to a class (VMGeneratorVisitor with JavaConstGen), compiled with the JDK's compiler
 * into the temp folder and loaded from there.
 */
public class JavaRawConstraint extends RawConstraint {
	/**
	 * The static evaluate(QualifiedElement) of the compiled class. It stays null until loading
	 * succeeds, so a failed compile is tried again on the next call.
	 */
	private Method check;

	public JavaRawConstraint(String name, String code) {
		this(name, code, "", 0);
	}

	public JavaRawConstraint(String name, String code, String message, int severity) {
		super(name, code, message, severity);
	}

	public boolean evaluate(Model m, QualifiedElement context) throws At3ConstraintViolationException {
		try {
			if (check == null) {
				String dir = VirtualMachine.instance().getTemp();
				String file = new VMGeneratorVisitor(null, dir, null).visit(this);
				// This class's own code location is appended so the generated source can resolve
				// kernel classes that are not listed on java.class.path.
				String cp = System.getProperty("java.class.path") + File.pathSeparator
						+ new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
				// A null file name means the generator produced nothing. Main.compile returns 0
				// only on success, and any other result counts as a compile failure.
				if (file == null || Main.compile(new String[] { "-nowarn", "-d", dir, "-cp", cp, dir + file }) != 0)
					throw new At3ConstraintViolationException(context, name, "does not compile: " + code, severity);
				ClassLoader cl = new URLClassLoader(new URL[] { new File(dir).toURI().toURL() }, getClass().getClassLoader());
				// Strips the five characters of ".java", so "C1.java" loads the class "C1", used
				// unqualified.
				check = cl.loadClass(file.substring(0, file.length() - 5)).getMethod("evaluate", QualifiedElement.class);
			}
			// The receiver is null because the method is static. A null result would fail on
			// unboxing and be wrapped below.
			return (Boolean) check.invoke(null, context);
		} catch (At3ConstraintViolationException e) {
			// Rethrown as it is so the "does not compile" message is not wrapped a second time by
			// the generic handler.
			throw e;
		} catch (Exception e) {
			// For a reflective call the cause is the exception thrown inside the generated code,
			// so that is what the message reports.
			Throwable t = e.getCause() != null ? e.getCause() : e;
			throw new At3ConstraintViolationException(context, name, t.toString(), severity);
		}
	}
}
