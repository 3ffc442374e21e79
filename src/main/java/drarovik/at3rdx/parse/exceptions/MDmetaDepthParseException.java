/*
 * Turns a collection of parse problems into one exception. Its message lists every problem, and
 * its line and column come from the first problem alone.
 */
package drarovik.at3rdx.parse.exceptions;

import java.util.Collection;

import org.eclipse.epsilon.common.parse.problem.ParseProblem;

import drarovik.at3rdx.kernel.exceptions.At3Exception;

/**
 * Syntax errors of a metaDepth text; line and column are those of the first problem.
 */
public class MDmetaDepthParseException extends At3Exception {
	private int line, column;

	/**
	 * The collection must not be empty, because iterator().next() on an empty one throws
	 * NoSuchElementException.
	 */
	public MDmetaDepthParseException(Collection<ParseProblem> problems) {
		super(text(problems));
		ParseProblem p = problems.iterator().next();
		line = p.getLine();
		column = p.getColumn();
	}

	private static String text(Collection<ParseProblem> problems) {
		String s = "";
		for (ParseProblem p : problems)
			s += (s.isEmpty() ? "" : "\n") + "line " + p.getLine() + ":" + p.getColumn() + " " + p.getReason();
		return s;
	}

	public int getLine() { return line; }

	public int getColumn() { return column; }
}
