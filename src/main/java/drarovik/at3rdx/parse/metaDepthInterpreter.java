/*
 * Turns metaDepth text into model elements: parse or parseString runs the generated lexer and
 * parser and keeps the tree in ct, then an interpret overload walks that tree. Top-level entries
 * are handed to an ASTVisitorInterpreter according to their token text, and concepts and template
 * definitions are stored in the VirtualMachine singleton. Models are built recursively, with their
 * elements registered in the shared symbol table. After each top-level model, resolve passes read
 * the subtrees stored there per element to build connections, derived fields and pointer fields.
 */
package drarovik.at3rdx.parse;

import java.io.ByteArrayInputStream;
import java.util.Collection;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3InvalidFileNameException;
import drarovik.at3rdx.kernel.templates.Concept;
import drarovik.at3rdx.kernel.templates.TemplateDefinition;
import drarovik.at3rdx.parse.exceptions.MDinvalidConnection;
import drarovik.at3rdx.parse.exceptions.MDinvalidElementCreation;
import drarovik.at3rdx.parse.exceptions.MDmetaDepthParseException;
import drarovik.at3rdx.shell.commands.LoadMDFile;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;

public class metaDepthInterpreter {

	/**
	 * Tree of the last successful parse; each successful parse replaces it, and interpret reads
	 * it.
	 */
	protected CommonTree ct = null;
	protected ASTVisitorInterpreter astv = null;
	/**
	 * Shared by all interpret calls on this instance and never cleared here, so elements stay
	 * registered across documents.
	 */
	protected SymbolTable symbolTable = new SymbolTable();
	/**
	 * Reset only by interpret(). It counts concepts, templates, template instances, top-level
	 * models, nodes and edges, but not nested models, bind entries or load entries.
	 */
	protected long numObjects = 0;

	public long numCreatedObjects() {
		return numObjects;
	}

	public metaDepthInterpreter() {
		astv = new ASTVisitorInterpreter();
	}

	public boolean parseString(String command, QualifiedElement context) throws Exception {
		metaDepthLexer lex = new metaDepthLexer(new ANTLRInputStream(new ByteArrayInputStream(command.getBytes())));
		CommonTokenStream tokens = new CommonTokenStream(lex);
		metaDepthParser parser = new metaDepthParser(tokens);

		// A null context parses a whole document; any other context parses the cls rule, whose
		// tree interpret(QualifiedElement) applies to an existing element, so both calls should
		// get the same context.
		if (context == null) {
			metaDepthParser.document_return r = null;
			try {
				// On an exception, any recorded problems are reported below as
				// MDmetaDepthParseException; if no problems were recorded, the exception is
				// rethrown.
				r = parser.document();
			} catch (Exception e) {
				System.out.println("Error");
				if (parser.getParseProblems().isEmpty())
					throw e;
			}
			// Problems recorded without an exception also throw, so ct is replaced only after a
			// clean parse.
			if (parser.getParseProblems().size() > 0) {
				throw new MDmetaDepthParseException(parser.getParseProblems());
			}
			ct = (CommonTree) r.getTree();
		} else {
			metaDepthParser.cls_return r = null;
			try {
				r = parser.cls();
			} catch (Exception e) {
				System.out.println("Error");
				if (parser.getParseProblems().isEmpty())
					throw e;
			}
			if (parser.getParseProblems().size() > 0) {
				throw new MDmetaDepthParseException(parser.getParseProblems());
			}
			ct = (CommonTree) r.getTree();
		}
		return true;
	}

	/**
	 *	Parse a file into the syntax tree. Throws an exception if parsing problems occur.
	 */
	public boolean parse(String textFile) throws Exception {
		// A missing or unreadable file fails here, before parsing, with the IOException from
		// ANTLRFileStream.
		metaDepthLexer lex = new metaDepthLexer(new ANTLRFileStream(textFile));
		CommonTokenStream tokens = new CommonTokenStream(lex);
		metaDepthParser parser = new metaDepthParser(tokens);
		metaDepthParser.document_return r = null;
		try {
			r = parser.document();
		} catch (Exception e) {
			System.out.println("Error");
			if (parser.getParseProblems().isEmpty())
				throw e;
		}
		if (parser.getParseProblems().size() > 0) {
			throw new MDmetaDepthParseException(parser.getParseProblems());
		}
		ct = (CommonTree) r.getTree();
		return true;
	}

	private void load(CommonTree m) throws Exception {
		// The child's text is taken without its first and last characters, so a quoted
		// "lib.mdepth" becomes lib.mdepth.
		String fileName = m.getChild(0).getText();
		fileName = fileName.substring(1, fileName.length() - 1);
		VirtualMachine vm = VirtualMachine.instance();

		String currentFile = vm.getCurrentFile();
		LoadMDFile lc = new LoadMDFile(fileName);
		// The current file is restored after the load command is constructed and again after it
		// runs, so the file being interpreted stays current.
		vm.setCurrentFile(currentFile);
		String extFileName = lc.getFileName();
		// A file the VM already knows is not loaded again.
		if (vm.hasFile(extFileName)) {
			return;
		}

		lc.Execute();
		vm.setCurrentFile(currentFile);
		System.out.println(lc.getResponse());
		if (!lc.success()) {
			throw new At3InvalidFileNameException(fileName);
		}

		vm.addFile(extFileName);
	}

	/**
	 *	Interpret the parsed tree (field ct): loads files and creates models, concepts and templates.
	 *	Concepts and template definitions are stored in the VM.
	 */
	public boolean interpret() throws Exception {
		if (ct == null) {
			return false;
		}
		numObjects = 0;
		for (int i = 0; i < ct.getChildCount(); i++) {

			CommonTree model = (CommonTree) ct.getChild(i);

			if (model.getText().equals("load")) {
				load(model);
			} else if (model.getText().equals("concept")) {
				Concept c = astv.visitConcept(model, this);
				VirtualMachine.instance().addConcept(c);
				numObjects++;
			} else if (model.getText().equals("template")) {
				TemplateDefinition td = astv.visitTemplateDefi(model, this);
				VirtualMachine.instance().addTemplateDefi(td);
				numObjects++;
			} else if (model.getText().equals("TEMPLATE_INST")) {
				astv.visitTemplateInst(model, null);
				numObjects++;
			} else if (model.getText().equals("bind")) {
				astv.visitBind(model);
			} else {
				// A top-level model has no parent, and its declarations are child 5 of its
				// subtree.
				Model m = astv.visitModel(model, null, false);
				numObjects++;
				if (m == null) {
					throw new MDinvalidElementCreation(model.getText(), null);
				}
				CommonTree decla = (CommonTree) model.getChild(5);
				// All declarations are interpreted first and the resolve passes run only
				// afterwards, so references to elements declared later in the model can be found.
				interpret(m, decla);
				//Connections
				resolveConnections(m);
				resolveDerivedAttributes(m);
				resolveNonPrimitiveFields(m);
			}
		}
		return true;
	}

	/**
	 * Create all field instances to resolve pointers.
	 */
	public void resolveNonPrimitiveFields(Model context) throws Exception {
		// For each element, every pending FIELD_INSTANCE subtree becomes a pointer field and every
		// FIELD_VALUE subtree resolves a pending pointer. Other kinds are skipped, and a model
		// with no entries does nothing.
		Collection<QualifiedElement> pending = symbolTable.keySet(context);
		if (pending != null) {
			for (QualifiedElement qe : pending) {
				Collection<CommonTree> pend = symbolTable.get(context, qe);
				if (pend != null) {
					for (CommonTree ct : pend) {
						if (ct.getText().equals("FIELD_INSTANCE")) {
							Field f = astv.visitNonPrimitiveField(context, qe, ct);
							f.setPointer(true);
						} else if (ct.getText().equals("FIELD_VALUE")) {
							astv.resolvePendingPointer(context, qe, ct);
						}
					}
				}
			}
		}
	}

	/**
	 * Create all connections between nodes.
	 */
	public void resolveConnections(Model context) {
		// Connections are built only for a typed model, through its type's factory.
		if (context.getType() != null) {
			ModelFactory mf = ((Model) context.getType()).getFactory();
			Collection<QualifiedElement> pending = symbolTable.keySet(context);
			if (pending != null) {
				for (QualifiedElement qe : pending) {
					if (qe instanceof Edge) {
						Collection<CommonTree> pend = symbolTable.get(context, qe);
						// Only the first stored subtree of each edge is used; a failed connection
						// throws with the edge name and the texts of that subtree's first two
						// children.
						if (pend.size() > 0) {
							CommonTree ct = (CommonTree) pend.toArray()[0];
							boolean res = astv.visitConnections(symbolTable, context, (Edge) qe, ct, mf);
							if (!res) {
								throw new MDinvalidConnection(qe.name(), ct.getChild(0).getText(), ct.getChild(1)
										.getText());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolve the pending derived fields of the model's elements.
	 */
	public void resolveDerivedAttributes(Model context) {
		Collection<QualifiedElement> pending = symbolTable.keySet(context);
		if (pending != null) {
			for (QualifiedElement qe : pending) {
				Collection<CommonTree> pend = symbolTable.get(context, qe);
				if (pend.size() > 0) {
					CommonTree ct = (CommonTree) pend.toArray()[0];
					// Only the first stored subtree is checked, and only a DERIVED_FIELD subtree
					// is handled.
					if (ct.getText().equals("DERIVED_FIELD")) {
						astv.visitDerivedNonPrimitiveField(symbolTable, context, qe, ct);
					}
				}
			}
		}
	}

	/**
	 * Interpret a Model object. Creates all sub-models, enums, nodes, edges, constraints and fields from the
	 * syntax tree (parameter model).
	 */
	public boolean interpret(Model m, CommonTree model) throws Exception {

		if (!symbolTable.contains(m)) {
			symbolTable.addElement(m);
		}

		for (int j = 0; j < model.getChildCount(); j++) {
			CommonTree qelem = (CommonTree) model.getChild(j);
			QualifiedElement qe = null;
			// Zero means no attribute pass. Attributes start at child 7 for a node declared with
			// the Node keyword and at child 4 otherwise; for edges they start at 5 after the Edge
			// keyword and at 4 otherwise.
			int attrib_pos = 0;
			if (qelem.getText().equals("enum")) {
				astv.visitEnum(m, qelem);
			} else if (qelem.getText().equals("NODE_INSTANCE")) {
				qe = astv.visitNode(m, qelem);
				if (qelem.getChild(0).getText().equals("Node")) {
					attrib_pos = 7;
				} else
					attrib_pos = 4;
				numObjects++;
			} else if (qelem.getText().equals("EDGE_INSTANCE")) {
				qe = astv.visitEdge(symbolTable, m, qelem);
				if (qelem.getChild(0).getText().equals("Edge")) {
					attrib_pos = 5;
				} else
					attrib_pos = 4;
				numObjects++;
			} else if (qelem.getText().equals("CONSTRAINT")) {
				astv.visitGlobalConstraint(m, qelem);
			} else if (qelem.getText().equals("FIELD_INSTANCE")) {
				astv.visitField(symbolTable, m, qelem);
			} else if (qelem.getText().equals("FIELD_VALUE")) {
				astv.visitFieldValue(symbolTable, m, qelem);
			} else if (qelem.getText().equals("DERIVED_FIELD")) {
				astv.visitDerivedField(symbolTable, m, qelem);
			} else {
				// Any other token is a nested model with m as its parent. It is interpreted
				// recursively but not counted, and no resolve pass is called for it here.
				Model mod = astv.visitModel(qelem, m, false);
				CommonTree decla = (CommonTree) qelem.getChild(5);
				interpret(mod, decla);
			}
			if (attrib_pos > 0) {
				interpret(qe, qelem, attrib_pos);
			}
		}
		return true;
	}

	/**
	 * Interpret the fields, constraints and operations of an element, starting at child attrib_pos of the
	 * syntax tree (parameter qelem).
	 */
	public boolean interpret(QualifiedElement qe, CommonTree qelem, int attrib_pos) throws Exception {
		if (!symbolTable.contains(qe)) {
			symbolTable.addElement(qe);
		}

		for (int k = attrib_pos; k < qelem.getChildCount(); k++) {
			CommonTree field = (CommonTree) qelem.getChild(k);
			if (field.getText().equals("FIELD_INSTANCE")) {
				astv.visitField(symbolTable, qe, field);
			} else if (field.getText().equals("FIELD_VALUE")) {
				astv.visitFieldValue(symbolTable, qe, field);
			} else if (field.getText().equals("DERIVED_FIELD")) {
				astv.visitDerivedField(symbolTable, qe, field);
			} else if (field.getText().equals("CONSTRAINT")) {
				astv.visitLocalConstraint(qe, field);
			} else if (field.getText().equals("operation")) {
				astv.visitOperation(qe, field);
			}
		}
		return true;
	}

	/**
	 * Interprets ct (a cls tree) into an existing element, from its first child. Other element
	 * kinds are left unchanged and true is returned.
	 */
	public boolean interpret(QualifiedElement context) throws Exception {
		// Pair this with a parseString call that used the same context: null expects a document
		// tree, while Node and Edge contexts start at child 0 of a cls tree.
		if (context == null) {
			return interpret();
		} else if (context instanceof Model) {
			return interpret((Model) context, ct);
		} else if (context instanceof Node) {
			return interpret(context, ct, 0);
		} else if (context instanceof Edge) {
			return interpret(context, ct, 0);
		}
		return true;
	}
}
