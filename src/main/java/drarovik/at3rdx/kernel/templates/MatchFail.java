package drarovik.at3rdx.kernel.templates;

/**
 * Why actual parameters do not match a concept.
 */
public class MatchFail {
	private String reason;

	public MatchFail(String reason) {
		this.reason = reason;
	}

	public String toString() {
		return reason;
	}
}
