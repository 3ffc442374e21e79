/*
 * Runs an interactive loop that registers the commands, then reads standard input line by line and
 * matches each line's first token against the registered names. The matching command builds a new
 * command from the rest of the line, and that command is executed and its response printed. Exec
 * commands also take their script from the lines that follow. A failing command prints its error
 * and the loop goes on; the loop ends at end of input or once a quit command has run.
 */
package drarovik.at3rdx.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;

import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.shell.commands.*;

/**
 * The shell: reads commands from standard input, one a line, and prints their responses.
 */
public class Shell {

	public static void main(String[] args) throws IOException {
		new LoadMDFile(null).register();
		new Context("").register();
		new Dump(null).register();
		new Debug().register();
		new CompileJMI(null).register();
		new CompileUMLGraph(null).register();
		new CompilePlantUML(null).register();
		new ExecEOLCommand().register();
		new ExecJavaCommand(null, null).register();
		new Quit().register();
		System.out.println("at3rdx shell: help lists the commands, quit ends");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			// Only this one line is tokenized, so a command's arguments must be on the same line
			// as its name.
			StreamTokenizer st = new StreamTokenizer(new StringReader(line));
			// Underscore and slash become word characters, so a word such as a path with slashes
			// stays one token.
			st.wordChars('_', '_');
			st.wordChars('/', '/');
			if (st.nextToken() == StreamTokenizer.TT_EOF)
				continue;
			// sval is null when the first token is a single ordinary character, so that character
			// is used as the word.
			String word = st.sval != null ? st.sval : String.valueOf((char) st.ttype);
			if (word.equals("help")) {
				for (ShellCommand c : ShellCommand.getCommands())
					System.out.println(usage(c) + ": " + c.help());
				continue;
			}
			ShellCommand proto = null;
			// The first registered command with a matching name wins.
			for (ShellCommand c : ShellCommand.getCommands())
				if (proto == null && c.name().equals(word))
					proto = c;
			if (proto == null) {
				System.out.println("unknown command " + word + " (help lists the commands)");
				continue;
			}
			try {
				ShellCommand c;
				// The script is read before the command is built, so its lines are consumed even
				// when building fails and "bad argument" is printed.
				if (proto instanceof ExecCommand) {
					// The script is the lines up to a line holding # alone
					String script = "";
					while ((line = in.readLine()) != null && !line.trim().equals("#"))
						script += line + "\n";
					c = ExecCommand.instance(st, Context.getContext());
					if (c != null) {
						((ExecCommand) c).setContext(Context.getContext());
						((ExecCommand) c).setCommand(script);
					}
				} else
					c = proto.make(st, Context.getContext());
				// make returns null on a bad argument; for example, "load" with nothing after it
				// leaves sval null.
				if (c == null) {
					System.out.println("bad argument, usage: " + usage(proto));
					continue;
				}
				c.Execute();
				System.out.println(c.getResponse());
				// The quit response is printed before main returns.
				if (c.isQuit())
					return;
			} catch (At3Exception e) {
				System.out.println(e.getMessage());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
	}

	/**
	 * A null params list shows the name alone, as in "quit", and load shows "load "file"".
	 */
	private static String usage(ShellCommand c) {
		return c.name() + (c.params() == null ? "" : " " + String.join(" ", c.params()));
	}
}
