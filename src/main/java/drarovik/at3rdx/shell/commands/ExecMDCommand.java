/*
 * Runs model text held in command. A fresh interpreter parses and interprets it in the current
 * context. When that context is a model, it then resolves connections, derived attributes and
 * non-primitive fields, in that order. Any exception that is not a kernel exception is wrapped
 * into an At3Exception holding its text.
 */
package drarovik.at3rdx.shell.commands;

import java.io.IOException;
import java.io.StreamTokenizer;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.parse.metaDepthInterpreter;

/**
 * Executes model text: parsed as a document at $root, as element declarations inside a context.
 */
public class ExecMDCommand extends ExecCommand {

	@Override
	public String lang() {
		return "md";
	}

	@Override
	public Object Execute() throws At3Exception {
		metaDepthInterpreter mi = new metaDepthInterpreter();
		try {
			mi.parseString(command, context);
			mi.interpret(context);
			// The resolve steps need a Model, so they are skipped for any other kind of context.
			if (context instanceof Model) {
				mi.resolveConnections((Model) context);
				mi.resolveDerivedAttributes((Model) context);
				mi.resolveNonPrimitiveFields((Model) context);
			}
		} catch (At3Exception e) {
			throw e;
		} catch (Exception e) {
			throw new At3Exception(e.toString());
		}
		return null;
	}

	@Override
	public ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException {
		return new ExecMDCommand();
	}
}
