/*
 * Compiles a resolved model to JMI by handing it to RawVMGenerator. The command is found under the
 * target word "jmi" and also serves as the default target. When the model name did not resolve,
 * Execute does nothing and getResponse reports "not found".
 */
package drarovik.at3rdx.shell.commands;

import java.io.IOException;

import drarovik.at3rdx.kernel.compiler.RawVMGenerator.RawVMGenerator;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.parse.exceptions.MDCompilerException;

public class CompileJMI extends Compile{

	public CompileJMI(String name) {
		super(name);
	}

	@Override
	public String comp() {
		return "jmi";
	}

	@Override
	public String getResponse() {
		// This distinguishes three cases: the model was found, a name was given but not found, or
		// no name was given.
		if(model!=null)
			return "compiling model "+model.name()+" to JMI";
		else if(modelName!=null)
			return "model "+modelName+" not found"; 
		else
			return "model not found";
	}

	public String help() {
		return "compiles a specific model to JMI";
	}
	@Override
	public Compile instance(String name) throws IOException {
		return new CompileJMI(name);
	}
	
	@Override
	public String name() {
		return "compile";
	}

	@Override
	public boolean Undo() throws At3Exception {
		return false;
	}
	
	@Override
	public Object Execute() throws At3Exception {
		if(model==null)
			return null;
		RawVMGenerator gen= new RawVMGenerator();
		try {
			gen.generate(model);
		} catch (IOException e) {
			// An IOException from the generator is rethrown as MDCompilerException carrying the
			// requested model name.
			throw new MDCompilerException(modelName);
		}
		return null;
	}
}
