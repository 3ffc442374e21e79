/*
 * Runs an Epsilon Object Language script against a model. The command is registered under the
 * language word "eol" and is built by make without script text, so the command must be set before
 * Execute. When no context is set, Execute falls back to the first model the VM reports. It then
 * parses the script, throws on any parse problems, adds the model to the EOL model repository and
 * executes it with output sent to the standard streams.
 */
package drarovik.at3rdx.shell.commands;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Collection;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.parse.exceptions.MDEOLParseException;

import org.eclipse.epsilon.eol.EolModule;
import org.eclipse.epsilon.eol.exceptions.EolRuntimeException;
import org.eclipse.epsilon.eol.execute.context.IEolContext;

/**
 * Extends ExecCommand. 
 * Executes an Epsilon Object Language script. 
 * 
 */
public class ExecEOLCommand extends ExecCommand {

		/**
		 * This becomes false only when no model could be found, and getResponse reports that case.
		 */
		private boolean success=true;
		
		public ExecEOLCommand() {}

		/**
		 * Constructor
		 * @param command  the EOL comman to be executed
		 * @param context the context in which EOL will run
		 */
		public ExecEOLCommand(String command, QualifiedElement context){
			super(command, context);
		}

		@Override
		public String lang() {
			return "eol";
		}

		public String getResponse() {
			
			if(success) return  "executing command";
			else return "could not execute command: no models defined";
		}
			
		
		@Override
		public Object Execute() throws At3Exception {			
			if (context==null){
				// When getModels(0) returns a collection, its first element is used; only a null
				// result falls back to getModels().
				Collection<Model> models = VirtualMachine.instance().getModels(0);
				if (models != null) {
					// The chosen model stays on this object, so a later Execute on the same
					// command skips the fallback.
					context = (QualifiedElement) models.toArray()[0];
					System.out.println("Warning: current context is $root, setting context to " + context.name());
				} else {
					models = VirtualMachine.instance().getModels();
					if (models.size() > 0) {
						context = (QualifiedElement) models.toArray()[0];
						System.out.println("Warning: current context is $root, setting context to " + context.name());
					} else {
						success=false;
						return null;
					}
				}
			}
			
			EolModule EOLmodule = new EolModule();

			try {
				EOLmodule.parse(command);
			} catch (Exception e) {
				// Exceptions from parse are only printed, and getParseProblems is then checked
				// separately.
				e.printStackTrace();
			}

			if (EOLmodule.getParseProblems().size() > 0) {
				throw new MDEOLParseException(EOLmodule.getParseProblems());
			}
			
			IEolContext EOLcontext = EOLmodule.getContext();

			EOLcontext.setErrorStream(System.err);
			EOLcontext.setOutputStream(System.out);

			// context is cast to Model, so a non-model element fails here with ClassCastException.
			EOLcontext.getModelRepository().addModel((Model) context);

			try {
				EOLmodule.execute();
			} catch (EolRuntimeException ex) {
				// Runtime errors are printed rather than thrown, so Execute still returns null and
				// success stays true.
				ex.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		public ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException {
			// The tokenizer is not read here, so the script text must come through setCommand.
			return new ExecEOLCommand(null, context);
		}


}
