package drarovik.at3rdx.kernel.constraints;

/**
 * A constraint given by the text of its condition.
 */
public abstract class RawConstraint extends Constraint {
	protected String code;

	protected RawConstraint(String name, String code, String message, int severity) {
		super(name, message, severity, 1);
		this.code = code;
	}

	public String getCode() { return code; }
}
