package drarovik.at3rdx.shell.commands;

import com.sun.tools.javac.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;

import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

/** Executes Java commands by:
 * 1.- writing a Java file with the ExecCommand in trial
 * 2.- compiling it
 * 3.- executing it
 * 
 *
 */

public class ExecJavaCommand extends ExecCommand {
	
	public ExecJavaCommand(String command, QualifiedElement context){
		super(command, context);
	}

	
	@Override
	public String lang() {
		return "java"; 
	}
	
	/** creates environment for java object executions
	 * 
	 */
	@Override
	public Object Execute() throws At3Exception {
		String dirStr = VirtualMachine.instance().getTemp();
		// A random name per run gives each script its own class to compile and load.
		String className="foo"+Math.abs(new Random().nextInt());
		String filename=dirStr+File.separator+className+".java";
		
		try	(Writer writer = new FileWriter(filename)) {
			writer.write("import drarovik.at3rdx.kernel.*;\n");
			writer.write("import drarovik.at3rdx.shell.commands.*;\n");
			writer.write("public class "+className+" extends JavaExecEnvironment{\n");
			writer.write("  public void execute(QualifiedElement context){\n");
			// The command becomes the body of execute(QualifiedElement context), so it must be
			// statements and may use context.
			writer.write(command);
			writer.write("}\n}\n");
		}
		catch (Exception e) {
			System.out.println("Error: "+e.toString());
			return null;
		}

		// Classes go to "bin" under the working directory and are loaded from there. The compiler
		// gets the class path of the loader that loaded this class.
		String outputDir= "bin";
		String cp=System.getProperty("java.class.path");
		if(getClass().getClassLoader() instanceof URLClassLoader)
			for(URL u: ((URLClassLoader) getClass().getClassLoader()).getURLs())
				cp+=File.pathSeparator+u.getPath();
		String[] myArray={"-d",outputDir,"-cp",cp,filename};

		Main.compile(myArray);
		
		JavaExecEnvironment environment=null;
		
		try{
			// Any failure to load or create the class returns null.
			environment=(JavaExecEnvironment) Class.forName(className, true, new URLClassLoader(new URL[]{new File(outputDir).toURI().toURL()}, getClass().getClassLoader())).newInstance();	
		}catch (Exception e){
			return null;
		}
		
		try{
			environment.execute(context);
		}catch (Exception e){
			System.out.println("Error: "+e.toString());
		}
		
		return null;
		
		
	}
	
	@Override
	public ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException {
		return new ExecJavaCommand(null, context);
	}

}
