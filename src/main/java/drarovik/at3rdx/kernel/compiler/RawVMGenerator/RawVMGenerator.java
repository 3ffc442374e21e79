/*
 * Writes the JMI-like Java code of a model under generated/<model>: the "meta" package with the
 * type classes, the "model" package with interfaces, Impl classes and Model<model>.java. The
 * package of the code is the model name.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;

public class RawVMGenerator
{
	public static final String ROOT = "generated";

	public void generate(Model m) throws IOException {
		generate(m, false);
	}

	/**
	 * With compile, the written files are also compiled with javac (classes next to the sources);
	 * an IOException tells that they do not compile.
	 */
	public void generate(Model m, boolean compile) throws IOException {
		String name = m.name();
		File base = new File(ROOT, name);
		for (String d : new String[] { "meta", "model" }) {
			File dir = new File(base, d);
			if (!dir.isDirectory() && !dir.mkdirs())
				throw new IOException("cannot create " + dir);
			// Code of elements that the model no longer has would not compile with the new code.
			for (File j : dir.listFiles())
				if (j.getName().endsWith(".java") || j.getName().endsWith(".class"))
					j.delete();
		}
		VMGeneratorVisitor v = new VMGeneratorVisitor(name, base.getPath(), name);
		String allowed = "", getters = "";
		for (QualifiedElement qe : m.getChildren()) {
			if (!(qe instanceof Node || qe instanceof Edge))
				continue;
			if (!qe.accept(v))
				throw new IOException("cannot write the code of " + qe.name());
			if (!qe.isAbstract())
				allowed += "      allowedTypes.add(\"" + qe.name() + "\");\n";
			getters += "   public " + qe.name() + " get" + qe.name() + "(String name)\n   {\n      return (" + qe.name() + ") getQualifiedElement(name,\"" + qe.name() + "\");\n   }\n\n";
		}
		try (Writer f = new FileWriter(new File(base, "model" + File.separator + "Model" + name + ".java"))) {
			f.write("package " + name + ".model;\n\nimport java.util.ArrayList;\nimport java.util.Collection;\n\npublic class Model" + name + " extends drarovik.at3rdx.kernel.Model\n{\n"
					+ "   //Constructor\n   public Model" + name + "(String name)\n   {\n      super(name);\n      Collection<String> allowedTypes = new ArrayList<String>();\n" + allowed
					+ "      setAllowedChildren(allowedTypes);\n   }\n\n   //\"Factory\" method\n   @Override\n   public Model" + name + " instance(String name, drarovik.at3rdx.kernel.Type type)\n   {\n      return new Model"
					+ name + "(name);\n   }\n\n" + getters + "}\n");
		}
		if (compile)
			compile(base);
	}

	private void compile(File base) throws IOException {
		JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
		List<String> args = new ArrayList<String>();
		args.add("-nowarn");
		args.add("-cp");
		args.add(System.getProperty("java.class.path"));
		args.add("-d");
		args.add(ROOT);
		for (String d : new String[] { "meta", "model" })
			for (File j : new File(base, d).listFiles(n -> n.getName().endsWith(".java")))
				args.add(j.getPath());
		if (jc == null || jc.run(null, null, null, args.toArray(new String[0])) != 0)
			throw new IOException("the code generated in " + base + " does not compile");
	}
}
