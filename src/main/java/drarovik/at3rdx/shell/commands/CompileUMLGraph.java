/*
 * Compiles a resolved model to UMLGraph through UMLGraphGenerator and is selected by the target
 * word "umlgraph". Execute is a no-op when the model did not resolve, which getResponse reports as
 * not found.
 */
package drarovik.at3rdx.shell.commands;

import java.io.IOException;

import drarovik.at3rdx.kernel.compiler.UMLGraph.UMLGraphGenerator;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.parse.exceptions.MDCompilerException;

public class CompileUMLGraph extends Compile{

	public CompileUMLGraph(String name) {
		super(name);
	}

	public String help() {
		return "compiles a specific model to UMLGraph format";
	}
	@Override
	public Compile instance(String name) throws IOException {
		return new CompileUMLGraph(name);
	}

	@Override
	public Object Execute() throws At3Exception {
		if(model==null)
			return null;
		UMLGraphGenerator gen= new UMLGraphGenerator();
		try {
			gen.generate(model);
		} catch (IOException e) {
			// An IOException from generation becomes MDCompilerException carrying the requested
			// name.
			throw new MDCompilerException(modelName);
		}
		return null;
	}
	@Override
	public String comp() {
		return "umlgraph";
	}

	@Override
	public String getResponse() {
		if(model!=null)
			return "compiling model "+model.name()+" to UMLGraph";
		else if(modelName!=null)
			return "model "+modelName+" not found"; 
		else
			return "model not found";
	}
}
