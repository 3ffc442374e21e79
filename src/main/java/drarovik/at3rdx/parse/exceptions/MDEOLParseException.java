/*
 * Holds the problems an EOL parse reported. The message prints the list's text, and
 * getParseProblems returns the same list to callers.
 */
package drarovik.at3rdx.parse.exceptions;

import java.util.List;

import org.eclipse.epsilon.common.parse.problem.ParseProblem;

import drarovik.at3rdx.kernel.exceptions.At3Exception;

/**
 * Syntax errors of an EOL script.
 */
public class MDEOLParseException extends At3Exception {
	private List<ParseProblem> problems;

	public MDEOLParseException(List<ParseProblem> problems) {
		super("EOL parse error: " + problems);
		this.problems = problems;
	}

	public List<ParseProblem> getParseProblems() { return problems; }
}
