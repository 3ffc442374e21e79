/*
 * Loads one model file into the virtual machine. The name is resolved when the command is built.
 * Execute parses and interprets the file while the machine's current file points at it. The
 * outcome is kept in success, error and numObjects for getResponse, and Undo always declines.
 */
package drarovik.at3rdx.shell.commands;

import java.io.File;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Arrays;
import java.util.List;

import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.parse.metaDepthInterpreter;

/**
 * Loads a file written in the textual language: load "file". A relative name is taken from the
 * folder of the file being loaded, if any.
 */
public class LoadMDFile extends ShellCommand {

	private String fileName;
	private boolean success = false;
	private String error = null;
	private long numObjects = 0;

	public LoadMDFile(String fileName) {
		// A relative name is resolved against the file being loaded at construction time;
		// "b.mdepth" given while loading "models/a.mdepth" becomes "models/b.mdepth".
		if (fileName != null && !new File(fileName).isAbsolute()) {
			String current = VirtualMachine.instance().getCurrentFile();
			if (current != null && new File(current).getParent() != null)
				fileName = new File(new File(current).getParent(), fileName).getPath();
		}
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean success() {
		return success;
	}

	@Override
	public Object Execute() throws At3Exception {
		VirtualMachine vm = VirtualMachine.instance();
		String previous = vm.getCurrentFile();
		// This is set before parsing so that loads run while interpreting this file resolve
		// against its folder; the finally block restores the previous file even on failure.
		vm.setCurrentFile(fileName);
		try {
			metaDepthInterpreter mi = new metaDepthInterpreter();
			mi.parse(fileName);
			mi.interpret();
			numObjects = mi.numCreatedObjects();
			// The file is recorded only after it has been fully interpreted.
			vm.addFile(fileName);
			success = true;
		} catch (IOException e) {
			error = "file not found";
		} catch (Exception e) {
			error = e.getMessage();
		} finally {
			vm.setCurrentFile(previous);
		}
		return null;
	}

	@Override
	public boolean Undo() throws At3Exception {
		return false;
	}

	@Override
	public String getResponse() {
		if (success)
			return "loaded " + fileName + " (" + numObjects + " elements)";
		return "could not load " + fileName + ": " + error;
	}

	@Override
	public String help() {
		return "loads a model file";
	}

	@Override
	public ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException {
		// This reads a quoted string or a bare word; a number or a symbol leaves sval null, and
		// the shell then reports a bad argument.
		st.nextToken();
		if (st.sval == null)
			return null;
		return new LoadMDFile(st.sval);
	}

	@Override
	public String name() {
		return "load";
	}

	@Override
	public List<String> params() {
		return Arrays.asList("\"file\"");
	}
}
