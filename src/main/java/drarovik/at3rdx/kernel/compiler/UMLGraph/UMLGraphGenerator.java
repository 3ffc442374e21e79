/*
 * Writes the nodes of a model as a UMLGraph Java file, generated/<model>.java.
 */
package drarovik.at3rdx.kernel.compiler.UMLGraph;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.compiler.RawVMGenerator.RawVMGenerator;

public class UMLGraphGenerator
{
	public void generate(Model m) throws IOException {
		UMLGraphGeneratorVisitor v = new UMLGraphGeneratorVisitor();
		// Every child is visited, whatever its kind, and the visitor's getCode then gives the text
		// that is written.
		for (QualifiedElement qe : m.getChildren())
			qe.accept(v);
		new File(RawVMGenerator.ROOT).mkdirs();
		// The output goes to the same generated directory as the other generators, e.g.
		// generated/Petri.java for model Petri, and FileWriter overwrites any earlier file.
		try (Writer f = new FileWriter(new File(RawVMGenerator.ROOT, m.name() + ".java"))) {
			f.write(v.getCode());
		}
	}
}
