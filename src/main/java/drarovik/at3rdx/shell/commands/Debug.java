/*
 * Turns the VM's debug messages on or off. make reads "on" or "off" into a new instance. Execute
 * saves the VM's current flag before setting the new one, and Undo puts that saved flag back.
 */
package drarovik.at3rdx.shell.commands;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

/**
 * Debug: turns off or on debugging messages by the VM
 *
 */
public class Debug extends ShellCommand{
	protected boolean prev_debug = false;
	protected boolean new_debug = false;
	
	public Debug() {}

	public Debug(boolean dbg){
		new_debug	= dbg;
	}
	@Override
	public Object Execute() throws At3Exception {
		// The flag is read at Execute time, so Undo restores the state from just before this run
		// rather than from when the command was built.
		prev_debug=VirtualMachine.instance().debug();
		VirtualMachine.setDebug(new_debug);
		return null;
	}

	
	@Override
	public boolean Undo() throws At3Exception {
		VirtualMachine.setDebug(prev_debug);
		// The flag is restored even though false is returned.
		return false;
	}
	

	public String getResponse(){
		return "debug "+(new_debug?"on":"off");
	}
	
	@Override
	public boolean isQuit() {
		return false;
	}

	public String name() {
		return "debug";
	}
	
	public String help() {
		return "turns on or off debugging messages";
	}
	
	/** Lists the command's parameters
	 */
	public List<String> params() {
		ArrayList<String> params=new ArrayList<String>();
		params.add("(on | off)"); 
		return params;

	}

	@Override
	public ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException {
		String cont = ""; 
		st.nextToken(); 
		cont = st.sval;
		// When the next token carries no word, as with a bare "debug", the command defaults to on.
		if(cont==null || cont.equals("on")) return new Debug(true);
		else if(cont.equals("off")) return new Debug(false);
		// Any word other than on or off yields null.
		return null;
	}
}
