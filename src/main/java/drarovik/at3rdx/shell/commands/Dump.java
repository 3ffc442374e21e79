package drarovik.at3rdx.shell.commands;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.List;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.storage.TextDumper;

/**
 * Dumps the current context to screen
 */
public class Dump extends ShellCommand{

	private QualifiedElement context;
	/**
	 * Filled by Execute; stays null when dumping throws, because those exceptions are discarded.
	 */
	protected String res;
	

	/**
	 * @param context The context to be dumped, or null to dump the whole VM
	 */
	public Dump(QualifiedElement context) {
		this.context=context;
	}

	@Override
	public String getResponse() {
		
		String response;
		
		if (context!=null){ response = "dumping "+context.name()+"\n"; }
		else{							 response = "dumping all\n"; }

		response += res;
		return response;
	}
	@Override
	public String help() {
		return "shows in screen the contents of the current context";
	}
	@Override
	public ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException {
		// Dumps the context handed in by the shell; reads nothing from the stream.
		return new Dump(context);
	}
	
	@Override
	public String name() {
		return "dump";
	}

	@Override
	public List<String> params() {
		return null;
	}

	public Object Execute() throws At3Exception{
		// The context is cast to Model, so any other element ends in the catch, which puts the
		// error in res.
		if (context!=null){ try{ res = TextDumper.dump((Model)context); }catch(Exception e){ res = "error: " + e; } } 
		else try{ res = TextDumper.dumpVM(); }catch(Exception e){ res = "error: " + e; }
		return null;
	}
	
	@Override
	public boolean Undo() throws At3Exception {
		return false;
	}

}
