package drarovik.at3rdx.shell.commands;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

/**
 * Generic class for executing script-based commands 
 * For example program scripts
 *
 */
public abstract class ExecCommand extends ShellCommand{


	protected String command=null;
	protected QualifiedElement context=null;
	/**
	 * Registry of script languages, separate from the one in Compile; instance searches it by
	 * lang().
	 */
	protected static Collection<ExecCommand> guestLangExecs = new HashSet<ExecCommand>();

	
	public void register(){
		// every guest language must register explicitly following the registry pattern
		super.register(); 
		guestLangExecs.add(this);
	}
	
	/**
	 * ExecEOLCommand and ExecJavaCommand are built with a null command, so the script text must be
	 * set here before Execute.
	 */
	public void setCommand(String command){ this.command=command;} 

	public ExecCommand(){}

	/**
	 * @param command the program command to be executed
	 * @param context the context in which the progrm command will be executed
	 */
	public ExecCommand(String command, QualifiedElement context){
		this.command=command;
		this.context=context;
	}
	public void setContext(QualifiedElement qe) {
		this.context = qe;
	}

	public String getResponse() {
		return "executing command";
	}

	public String help() {
		return "enters or exits execution mode";
	}



	/**
	 * This method returns an instance of specific ExecCommand objects
	 * The type depends on the programming language of the script (e.g. Java, Python, OCL)
	 * @param st the stream that contains the script and the programming language 
	 * @return an EcecCommand for the specified programming language
	 * @throws IOException
	 */
	public static ExecCommand instance(StreamTokenizer st, QualifiedElement context) throws IOException {
		ExecCommand ec;
		st.nextToken(); 

		// Nothing after "#" selects ExecMDCommand. A word is matched lowercased against lang().
		// Anything else, or an unknown language, gives null.
		if(st.ttype==StreamTokenizer.TT_EOL || st.ttype==StreamTokenizer.TT_EOF)
			return new ExecMDCommand();

		else if(st.ttype==StreamTokenizer.TT_WORD){
			for(Iterator<ExecCommand> it=guestLangExecs.iterator();it.hasNext();){
				ec=it.next();
				if(ec.lang().equals(st.sval.toLowerCase())){
					// The prototype builds the command with the tokenizer positioned after the
					// language word.
					return (ExecCommand) ec.make(st,context);				
				}
			}
		}
		
		return null;
	}



	public String name() {
		return "#";
	}

	@Override
	public List<String> params() {
		return null;
	}


	@Override
	public boolean Undo() throws At3Exception {		return false;}

	public abstract String lang();

}
