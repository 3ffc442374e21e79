/*
 * ANTLR parser base that records each recognition error as a ParseProblem with line, column and
 * message, so callers can read every problem through getParseProblems after a parse. ANTLR's own
 * error printing runs only when printErrors is set.
 */
package drarovik.at3rdx.parse;

import java.util.ArrayList;
import java.util.Collection;

import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;
import org.eclipse.epsilon.common.parse.problem.ParseProblem;

public abstract class MetaDepthParserBase extends Parser {

	protected Collection<ParseProblem> parseProblems = new ArrayList<ParseProblem>();
	/**
	 * False by default; subclasses set it to true to also get ANTLR's printed error output.
	 */
	protected boolean printErrors = false;

	public MetaDepthParserBase(TokenStream input) {
		super(input);
	}

	public MetaDepthParserBase(TokenStream input, RecognizerSharedState state) {
		super(input, state);
	}

	@Override
	public void displayRecognitionError(String[] tokenNames, RecognitionException re) {
		ParseProblem problem = new ParseProblem();
		problem.setLine(re.line);
		problem.setColumn(re.charPositionInLine);
		problem.setReason(getErrorMessage(re, getTokenNames()));

		parseProblems.add(problem);

		if (printErrors) {
			super.displayRecognitionError(tokenNames, re);
		}
	}

	public Collection<ParseProblem> getParseProblems() {
		return parseProblems;
	}
}
