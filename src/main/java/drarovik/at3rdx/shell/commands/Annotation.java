package drarovik.at3rdx.shell.commands;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of annotation names and values, as "@tag(param=value)" gives tag, param and value.
 */
public class Annotation {
	private String name;
	private boolean isValue;
	private List<Annotation> children = new ArrayList<Annotation>();

	public Annotation(String name, boolean isValue) {
		this.name = name;
		this.isValue = isValue;
	}

	public String getName() { return name; }
	public boolean isValue() { return isValue; }
	public List<Annotation> getChildren() { return children; }

	/**
	 * Adds name under the path key; key's first name is this annotation's own and is skipped.
	 */
	public void addAnnotation(List<String> key, String name, boolean isValue) {
		Annotation a = this;
		for (String k : key.subList(1, key.size()))
			for (Annotation c : a.children)
				if (c.name.equals(k) && !c.isValue)
					a = c;
		a.children.add(new Annotation(name, isValue));
	}
}
