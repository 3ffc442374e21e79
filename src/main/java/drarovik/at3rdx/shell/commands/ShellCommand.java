package drarovik.at3rdx.shell.commands;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

/**
 * A shell command: a registered prototype builds, with make, the command that a line asks for.
 */
public abstract class ShellCommand {

	/**
	 * Registered prototypes, in registration order; the shell selects among them by name().
	 */
	protected static List<ShellCommand> commands = new ArrayList<ShellCommand>();

	public void register(){ commands.add(this); }

	public static List<ShellCommand> getCommands(){ return commands; }

	/**
	 * Builds the command from the rest of the line; null when the arguments are not understood.
	 */
	public abstract ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException;
	public abstract Object Execute() throws At3Exception;
	public abstract boolean Undo() throws At3Exception;
	public abstract String getResponse();
	public abstract String help();
	public abstract String name();
	public abstract List<String> params();

	public boolean isQuit(){ return false; }
}
