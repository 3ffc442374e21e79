/*
 * Writes a PlantUML class diagram of a model, or of all models of the VirtualMachine, to
 * generated/<model>.puml (generated/allModels.puml). Classes are named <model>.<element>, so each
 * model shows as a package; potency and type go in the stereotype.
 */
package drarovik.at3rdx.kernel.compiler.PlantUML;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import drarovik.at3rdx.kernel.Classifier;
import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.compiler.RawVMGenerator.RawVMGenerator;
import drarovik.at3rdx.kernel.dataTypes.DataType;

public class PlantUMLGenerator
{
	/**
	 * Path of the last file written by generate; it is null before the first call.
	 */
	private String fileName;
	/**
	 * Edges already written as an association, so that the two member-end fields of one edge give
	 * a single line. The set is never cleared, so it spans every generate call on this instance.
	 */
	private Set<Edge> procEdges = new HashSet<Edge>();

	public String getFileName() {
		return fileName;
	}

	/**
	 * With a null model, every model of the VirtualMachine goes into one diagram; otherwise only m
	 * is drawn.
	 */
	public void generate(Model m) throws IOException {
		String code = "@startuml\n";
		for (Model md : m == null ? VirtualMachine.instance().getModels() : java.util.List.of(m))
			code += model(md);
		new File(RawVMGenerator.ROOT).mkdirs();
		// For example, model Petri gives generated/Petri.puml, and a null model gives
		// generated/allModels.puml.
		fileName = new File(RawVMGenerator.ROOT, (m == null ? "allModels" : m.name()) + ".puml").getPath();
		try (Writer f = new FileWriter(fileName)) {
			f.write(code + "@enduml\n");
		}
	}

	private String model(Model m) {
		// The package block is written empty because classes join it through their dotted ids.
		// Relations are gathered in rels and appended after all the classes.
		String code = "package " + m.name() + " {\n}\n", rels = "";
		for (QualifiedElement qe : m.getChildren()) {
			// Only nodes and edges are drawn; other children are skipped.
			if (!(qe instanceof Node || qe instanceof Edge))
				continue;
			String id = id(qe);
			// The stereotype is the type name, then @ and the potency, e.g. <<Place@1>>, or <<@2>>
			// for an untyped element.
			code += (qe.isAbstract() ? "abstract " : "") + "class " + id + " <<" + (qe.getType() != null ? ((Clabject) qe.getType()).name() : "") + "@" + qe.getPotency() + ">> {\n";
			for (Field f : qe.fields()) {
				// A field with no value holder gives null, so no initial value is printed for it.
				Object v = f.get() == null ? null : f.get().getValue();
				// Each field takes the first matching case: data fields become attributes; fields
				// of edges, or whose type is an edge, are left out; typed fields link to the
				// elements they hold; fields with an edge and an opposite end draw one
				// association; any other field becomes a directed association to its field type.
				if (f.getFieldType().isDataType())
					code += "  " + f.name() + " : " + ((DataType) f.getFieldType()).getJavaValueName() + (v != null ? " = " + v : "") + "\n";
				else if (qe instanceof Edge || f.getFieldType() instanceof Edge)
					continue;
				else if (f.getType() != null) {
					// Instance fields link to the objects they hold.
					for (Object o : v instanceof Collection ? (Collection<?>) v : java.util.Collections.singleton(v))
						if (o instanceof QualifiedElement)
							rels += id + " --> \"" + f.name() + "\" " + id((QualifiedElement) o) + "\n";
				} else if (f.getEdge() != null && f.opposite() != null) {
					// add returns false for an edge already seen, so the opposite end's field does
					// not repeat the association.
					if (procEdges.add(f.getEdge()))
						rels += id + " \"" + f.opposite().name() + " " + card(f.opposite()) + "\" -- \"" + f.name() + " " + card(f) + "\" " + id(f.opposite().getOwner()) + " : " + f.getEdge().name() + "\n";
				} else
					rels += id + " --> \"" + f.name() + " " + card(f) + "\" " + id((QualifiedElement) f.getFieldType()) + "\n";
			}
			code += "}\n";
			// An untyped edge with exactly two member ends also gets an association-class link
			// from the pair of end types to the edge class, with end 1 written before end 0.
			if (qe instanceof Edge && qe.getType() == null && ((Edge) qe).getMemberEnds().size() == 2)
				rels += "(" + id((QualifiedElement) ((Edge) qe).getMemberEnds().get(1).getFieldType()) + ", " + id((QualifiedElement) ((Edge) qe).getMemberEnds().get(0).getFieldType()) + ") .. " + id + "\n";
			// Each general classifier gets an inheritance arrow pointing from this class to it.
			if (qe instanceof Classifier)
				for (Classifier g : ((Classifier) qe).getGeneral())
					rels += id(g) + " <|-- " + id + "\n";
		}
		return code + rels;
	}

	/**
	 * Replacing the kernel delimiter with dots makes PlantUML read the prefix as a package, e.g.
	 * model, then element.
	 */
	private String id(QualifiedElement qe) {
		return qe.getQualifiedName().replace(QualifiedElement.delimiter, ".");
	}

	private String card(Field f) {
		// A maximum of -1 means unbounded, e.g. 0..* for minimum 0; otherwise the bounds are
		// printed as they are, e.g. 1..3.
		return f.getMinimum() + ".." + (f.getMaximum() == -1 ? "*" : f.getMaximum());
	}
}
