/*
 * Base of the "compile" shell command, which generates output for a model through one of several
 * target compilers. Each subclass is first registered as a prototype into the static
 * guestLangExecs set. make then reads a target word, finds the prototype whose comp() equals it in
 * lower case, and calls instance with the following token as the model name. The constructor
 * resolves that name through the VirtualMachine.
 */
package drarovik.at3rdx.shell.commands;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

/**
 * Generic class for compile commands
 * 
 */
public abstract class Compile extends ShellCommand{


	protected Model model=null;
	protected String modelName=null;
	/**
	 * This static set is shared by all Compile subclasses, and make searches it in no fixed order.
	 */
	protected static Collection<Compile> guestLangExecs = new HashSet<Compile>();

	/**
	 * @param name The name of the model to be compiled
	 */
	public Compile(String name) {
		modelName=name;
		// model stays null when no name was given or the VM has no model by that name, and
		// subclasses report these cases differently.
		if(modelName!=null)
			model=VirtualMachine.instance().getModel(modelName);
	}

	
	public void register(){
		// every guest language must register explicitly following the registry pattern
		super.register(); 
		guestLangExecs.add(this);
	}

	public abstract String comp();

	@Override
	public String help() {
		return "compiles a specific model";
	}

	public abstract Compile instance(String name) throws IOException;
	
	@Override
	public ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException {
		Compile ec;
		String cont="";
		st.nextToken(); 

		// A token that is not a word goes straight to CompileJMI with its sval, so compile "M"
		// compiles M to JMI.
		if(st.ttype==StreamTokenizer.TT_WORD){
			for(Iterator<Compile> i=guestLangExecs.iterator();i.hasNext();){
				ec=i.next();
				if(ec.comp().equals(st.sval.toLowerCase())){
					// For "compile umlgraph M", the token after the target word becomes the model
					// name, giving the umlgraph prototype's instance("M").
					st.nextToken(); 
					cont = st.sval;
					return ec.instance(cont);
				}
			}
		}else 
			return new CompileJMI(st.sval);  // Defaults to JMI
				
		// A word that matches no registered comp() yields null.
		return null;
	}


	public String name() {
		return "compile";
	}

	@Override
	public List<String> params() {
		ArrayList<String> params=new ArrayList<String>();
		params.add("(comp)");
		params.add("model");
		return params;
	}

	@Override
	public boolean Undo() throws At3Exception {		return false;}
}
