package drarovik.at3rdx.kernel.templates;

import java.util.List;

/**
 * A named operation: its return type (or null), its EOL body and its parameter names.
 */
public class Operation {
	private String name, type, body;
	private List<String> params;

	public Operation(String name, String type, String body, List<String> params) {
		this.name = name;
		this.type = type;
		this.body = body;
		this.params = params;
	}

	public String name() {
		return name;
	}
}
