package drarovik.at3rdx.shell.commands;

import java.io.IOException;

import drarovik.at3rdx.kernel.compiler.PlantUML.PlantUMLGenerator;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.parse.exceptions.MDCompilerException;

/**
 * Unlike the other compilers, this runs even when no model name was given; getResponse calls that
 * case "all models".
 */
public class CompilePlantUML extends Compile{

	/**
	 * Set by Execute from the generator; read only by getResponse.
	 */
	private String fileName;
	public CompilePlantUML(String name) {
		super(name);
	}

	public String help() {
		return "compiles a specific model (or all models) to PlantUML format";
	}
	@Override
	public Compile instance(String name) throws IOException {
		return new CompilePlantUML(name);
	}

	@Override
	public Object Execute() throws At3Exception {
		// A name the VM does not know makes this a no-op; getResponse reports it.
		if(model==null && modelName!=null)
			return null;
		PlantUMLGenerator gen= new PlantUMLGenerator();
		try {
			gen.generate((model));
		} catch (IOException e) {
			throw new MDCompilerException(modelName);
		}
		this.fileName=gen.getFileName();
		return null;
	}
	@Override
	public String comp() {
		return "plantuml";
	}

	@Override
	public String getResponse() {
		if(model!=null)
			return "compiling model "+model.name()+" to PlantUML format, generated file "+fileName;
		else if(modelName!=null)
			return "model "+modelName+" not found"; 
		else
			return "compiling all models to PlantUML format, generated file "+fileName;
	}
}
