/*
 * Renders models as indented text. Each element gives a header "<type> <name>@<potency> {"
 * followed by one "name : type = value;" line per field. A model also lists its children two
 * spaces deeper, and each element is closed by "}". dumpVM joins the dumps of every model in the
 * VM.
 */
package drarovik.at3rdx.kernel.storage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;

/**
 * Writes models as text: each element with its type, potency, fields and values.
 */
public class TextDumper {

	public static String dumpVM() {
		String s = "";
		for (Model m : VirtualMachine.instance().getModels())
			s += dump(m);
		return s;
	}

	public static String dump(Model m) {
		return dump(m, "");
	}

	private static String dump(QualifiedElement qe, String ind) {
		// Untyped elements are labelled by kind, and Model is tested before isNode.
		String s = ind + (qe.getType() != null ? text(qe.getType()) : qe instanceof Model ? "Model" : qe.isNode() ? "Node" : "Edge")
				+ " " + qe.name() + "@" + qe.getPotency() + " {\n";
		for (Field f : qe.allFields()) {
			FieldValue v = f.get();
			// The "= value" part is left out when the field has no value or the value is null. An
			// empty collection still prints as [].
			s += ind + "  " + f.name() + " : " + text(f.getFieldType()) + (v != null && v.getValue() != null ? " = " + text(v.getValue()) : "") + ";\n";
		}
		if (qe instanceof Model)
			for (QualifiedElement c : ((Model) qe).getChildren())
				s += dump(c, ind + "  ");
		return s + ind + "}\n";
	}

	private static String text(Object o) {
		// Elements print by name instead of toString, also inside collections, for example [a, b].
		if (o instanceof Clabject)
			return ((Clabject) o).name();
		if (o instanceof Collection) {
			List<String> l = new ArrayList<String>();
			for (Object e : (Collection<?>) o)
				l.add(text(e));
			return l.toString();
		}
		return String.valueOf(o);
	}
}
