/*
 * Ends the shell. make returns this prototype itself and Execute does nothing. Because isQuit is
 * true, the shell prints "bye" and stops.
 */
package drarovik.at3rdx.shell.commands;

import java.io.StreamTokenizer;
import java.util.List;

import drarovik.at3rdx.kernel.QualifiedElement;

/**
 * Ends the shell
 */
public class Quit extends ShellCommand{

	public ShellCommand make(StreamTokenizer st, QualifiedElement context) { return this; }
	public Object Execute() { return null; }
	public boolean Undo() { return false; }
	public String getResponse() { return "bye"; }
	public String help() { return "ends the shell"; }
	public String name() { return "quit"; }
	/**
	 * Null parameters make the usage show just "quit".
	 */
	public List<String> params() { return null; }
	@Override
	public boolean isQuit() { return true; }
}
