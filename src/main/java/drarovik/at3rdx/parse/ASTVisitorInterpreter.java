package drarovik.at3rdx.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Classifier;
import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.templates.Operation;
import drarovik.at3rdx.kernel.PatternModelFactory;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.EVLConstraints.EVLRawConstraint;
import drarovik.at3rdx.kernel.constraints.JavaConstraints.JavaRawConstraint;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.EnumType;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.templates.Concept;
import drarovik.at3rdx.kernel.templates.ConceptBinding;
import drarovik.at3rdx.kernel.templates.TemplateDefinition;
import drarovik.at3rdx.kernel.templates.TemplateInstance;
import drarovik.at3rdx.kernel.templates.VariableElement;
import drarovik.at3rdx.kernel.templates.VariableModel;
import drarovik.at3rdx.parse.exceptions.MDCompilerException;
import drarovik.at3rdx.parse.exceptions.MDinvalidElementCreation;

/**
 * Builds kernel elements from the syntax tree made by metaDepthParser. Subtrees that name elements
 * read later (references, edge ends, derived fields) are left in the symbol table.
 */
public class ASTVisitorInterpreter extends ASTVisitor {

	private VirtualMachine vm = VirtualMachine.instance();
	private Concept concept;

	private static String text(Tree t, int i) {
		return t.getChild(i).getText();
	}

	/** The number under a POTENCY (or CARD bound) node: "*" is -1, none gives def. */
	private static int number(Tree t, int i, int def) {
		if (t.getChildCount() <= i)
			return def;
		String s = t.getChild(i).getText();
		return s.equals("*") ? -1 : Integer.parseInt(s);
	}

	private static boolean has(Tree t, String word) {
		for (int i = 0; i < t.getChildCount(); i++)
			if (t.getChild(i).getText().equals(word))
				return true;
		return false;
	}

	private static Model modelOf(QualifiedElement qe) {
		return qe instanceof Model ? (Model) qe : (Model) qe.container();
	}

	private Model model(String name) {
		Model m = vm.getModel(name);
		if (m == null)
			throw new MDCompilerException(name);
		return m;
	}

	/** An element named name in m, its type, or the models it imports. */
	private QualifiedElement find(Model m, String name) {
		for (Model c = m; c != null; c = (Model) c.container()) {
			QualifiedElement qe = c.getQualifiedElement(name);
			if (qe == null && c.getType() != null)
				qe = ((Model) c.getType()).getQualifiedElement(name);
			for (int i = 0; qe == null && i < c.imports().size(); i++)
				qe = c.imports().get(i).getQualifiedElement(name);
			if (qe != null)
				return qe;
		}
		return null;
	}

	private static void setCard(Type t, Tree card) throws At3Exception {
		if (card.getChildCount() == 0)
			return;
		int min = card.getChild(0).getText().equals("*") ? 0 : number(card, 0, 0);
		int max = card.getChildCount() > 1 ? number(card, 1, -1) : (card.getChild(0).getText().equals("*") ? -1 : min);
		if (t instanceof Field)
			((Field) t).setCardinality(min, max);
		else {
			t.setMaximum(max);
			t.setMinimum(min);
		}
	}

	/** The data type called name: a primitive type or an enumeration of m; null for anything else. */
	private Type dataType(Model m, String name) {
		String n = name.toLowerCase();
		if (n.equals("int") || n.equals("integer"))
			return IntType.instance();
		if (n.equals("string"))
			return StringType.instance();
		if (n.equals("double") || n.equals("real") || n.equals("float"))
			return DoubleType.instance();
		if (n.equals("boolean") || n.equals("bool"))
			return BooleanType.instance();
		for (Model c = m; c != null; c = (Model) c.container())
			for (Model mm = c; mm != null; mm = (Model) mm.getType())
				for (EnumType e : mm.enums())
					if (e.toString().equals(name))
						return e;
		return null;
	}

	private static Object literal(Tree t, Type type) {
		String s = t.getText();
		switch (t.getType()) {
		case metaDepthParser.INT:
			return type == DoubleType.instance() ? (Object) Double.valueOf(s) : Integer.valueOf(s);
		case metaDepthParser.REAL:
			return Double.valueOf(s);
		case metaDepthParser.STRING:
			return s.substring(1, s.length() - 1).replaceAll("\\\\(.)", "$1");
		}
		if (!(type instanceof EnumType) && (s.equals("true") || s.equals("false")))
			return Boolean.valueOf(s);
		return s;
	}

	private static void setValues(Field f, FieldValue v, Tree values, int from) {
		for (int i = from; i < values.getChildCount(); i++) {
			Object o = literal(values.getChild(i), f.getFieldType());
			if (f.getMaximum() == 1)
				v.set(o);
			else
				v.add(o);
		}
	}

	/**
	 * A model: typed by the model named by the root, or untyped for "Model". Nested models are
	 * added to container; a temporary model is kept out of the VM.
	 */
	public Model visitModel(CommonTree model, Model container, boolean temp) throws At3Exception {
		String name = text(model, 0);
		Model m;
		if (model.getText().equals("Model")) {
			m = new Model(name);
			m.setPotency(number(model.getChild(1), 0, container == null ? 1 : container.getPotency()));
			if (container != null) {
				if (!container.addChildren(m))
					return null;
			} else if (!temp)
				vm.addModel(m);
		} else {
			ModelFactory mf = model(model.getText()).getFactory();
			m = container == null ? mf.createModel(name) : mf.createModel(name, container);
			if (m != null && temp && container == null)
				vm.deleteModel(m);
		}
		if (m == null)
			return null;
		if (model.getChild(2).getChildCount() > 0)
			m.setStrict(true);
		for (int i = 0; i < model.getChild(3).getChildCount(); i++)
			m.imports(model(text(model.getChild(3), i)));
		for (int i = 0; i < model.getChild(4).getChildCount(); i++)
			m.addExtends(model(text(model.getChild(4), i)));
		return m;
	}

	private void setGenerals(Model m, Classifier c, Tree supers) {
		for (int i = 0; i < supers.getChildCount(); i++) {
			QualifiedElement g = find(m, text(supers, i));
			if (!(g instanceof Classifier) || !c.setGeneral((Classifier) g))
				throw new MDinvalidElementCreation(c.name() + " : " + text(supers, i), m);
		}
	}

	private ModelFactory factory(Model m, String what) {
		if (m.getType() == null)
			throw new MDinvalidElementCreation(what, m);
		return ((Model) m.getType()).getFactory();
	}

	/**
	 * A node: declared with "Node" (name, potency, abstract, supertypes, multiplicity, strict), or
	 * else an instance of the node type named first.
	 */
	public Node visitNode(Model m, CommonTree n) throws At3Exception {
		Node node;
		if (text(n, 0).equals("Node")) {
			node = new Node(text(n, 1), n.getChild(3).getChildCount() > 0, number(n.getChild(2), 0, m.getPotency()));
			setCard(node, n.getChild(5));
			if (n.getChild(6).getChildCount() > 0)
				node.setStrict(true);
			if (!m.addChildren(node))
				throw new MDinvalidElementCreation(node.name(), m);
			setGenerals(m, node, n.getChild(4));
		} else {
			ModelFactory mf = factory(m, text(n, 1));
			if (!(((Model) m.getType()).getQualifiedElement(text(n, 0)) instanceof Node))
				throw new MDinvalidElementCreation(text(n, 0) + " " + text(n, 1), m);
			node = mf.createNode(text(n, 0), text(n, 1), m);
			if (node == null)
				throw new MDinvalidElementCreation(text(n, 1), m);
			setGenerals(m, node, n.getChild(3));
		}
		return node;
	}

	/** Makes the field named name of qe from its pending declaration, if it has no such field yet. */
	private void resolveField(SymbolTable st, Model m, QualifiedElement qe, String name) {
		if (qe == null || qe.hasField(name) || !st.contains(qe))
			return;
		for (CommonTree ct : st.get(m, qe))
			if (ct.getText().equals("FIELD_INSTANCE") && text(ct, 0).equals(name))
				visitNonPrimitiveField(m, qe, ct);
	}

	/**
	 * An edge: declared with "Edge" between two node fields, connected at once; or else an
	 * instance whose ends are connected once the model is read.
	 */
	public Edge visitEdge(SymbolTable st, Model m, CommonTree e) throws At3Exception {
		if (text(e, 0).equals("Edge")) {
			Tree s = e.getChild(3), t = e.getChild(4);
			QualifiedElement src = m.getQualifiedElement(text(s, 0)), tgt = m.getQualifiedElement(text(t, 0));
			if (!(src instanceof Node) || !(tgt instanceof Node))
				throw new MDinvalidElementCreation(text(e, 1), m);
			resolveField(st, m, src, text(s, 1));
			resolveField(st, m, tgt, text(t, 1));
			Edge edge = new Edge(text(e, 1), (Node) src, text(s, 1), (Node) tgt, text(t, 1), number(e.getChild(2), 0, m.getPotency()));
			if (!m.addChildren(edge))
				throw new MDinvalidElementCreation(edge.name(), m);
			return edge;
		}
		Edge edge = factory(m, text(e, 1)).createEdge(text(e, 0), text(e, 1), m);
		if (edge == null)
			throw new MDinvalidElementCreation(text(e, 1), m);
		st.addElement(edge, (CommonTree) e.getChild(3));
		return edge;
	}

	/** Connects an edge instance to the two nodes named by ct, through the last two ends of its type. */
	public boolean visitConnections(SymbolTable st, Model context, Edge e, CommonTree ct, ModelFactory mf) {
		if (!ct.getText().equals("ENDS"))
			return true;
		Model m = (Model) e.container();
		QualifiedElement s = m.getQualifiedElement(text(ct, 0)), t = m.getQualifiedElement(text(ct, 1));
		if (!(s instanceof Node) || !(t instanceof Node))
			return false;
		List<Field> ends = ((Edge) e.getType()).getMemberEnds();
		return mf.connect(e, (Node) s, ends.get(ends.size() - 2).name(), (Node) t, ends.get(ends.size() - 1).name());
	}

	public EnumType visitEnum(Model m, CommonTree en) {
		List<String> literals = new ArrayList<String>();
		for (int i = 1; i < en.getChildCount(); i++)
			literals.add(text(en, i));
		EnumType et = new EnumType(text(en, 0), literals);
		m.enums().add(et);
		return et;
	}

	private Field newField(QualifiedElement qe, CommonTree f, Type type) {
		Field fl = new Field(text(f, 0), type, number(f.getChild(1), 0, qe.getPotency()));
		setCard(fl, f.getChild(3));
		Tree mods = f.getChild(5);
		if (has(mods, "unique"))
			fl.setUnique(true);
		if (has(mods, "ordered"))
			fl.setOrdered(true);
		if (!qe.add(fl, has(mods, "id")))
			throw new MDinvalidElementCreation(fl.name(), qe);
		return fl;
	}

	/**
	 * A field with a data type is added at once, with its default values; one typed by an element
	 * waits in the symbol table.
	 */
	public Field visitField(SymbolTable st, QualifiedElement qe, CommonTree f) {
		Type type = dataType(modelOf(qe), text(f.getChild(2), 0));
		if (type == null) {
			st.addElement(qe, f);
			return null;
		}
		Field fl = newField(qe, f, type);
		setValues(fl, fl.get(), f.getChild(4), 0);
		// The value given with the field is the default value of its instances
		if (fl.isSet())
			fl.setDefaultValue(fl.get().getValue());
		return fl;
	}

	/** A field typed by a node or edge; returns the field of that name if qe already has one. */
	public Field visitNonPrimitiveField(Model context, QualifiedElement qe, CommonTree f) {
		if (qe.raw_fields().containsKey(text(f, 0)))
			return qe.getField(text(f, 0));
		QualifiedElement type = find(modelOf(qe), text(f.getChild(2), 0));
		if (!(type instanceof Type))
			throw new MDinvalidElementCreation(text(f, 0) + " : " + text(f.getChild(2), 0), qe);
		return newField(qe, f, (Type) type);
	}

	/** Values for a field of qe; values naming elements wait in the symbol table. */
	public void visitFieldValue(SymbolTable st, QualifiedElement qe, CommonTree fv) {
		Field f = qe.getField(text(fv, 0));
		if (f == null)
			throw new MDinvalidElementCreation(text(fv, 0), qe);
		if (f.getFieldType() != null && !f.getFieldType().isDataType())
			st.addElement(qe, fv);
		else
			setValues(f, qe.get(text(fv, 0)), fv, 1);
	}

	/** Sets the elements named by a pending field value, through an edge where the field has one. */
	public void resolvePendingPointer(Model context, QualifiedElement qe, CommonTree fv) {
		Field f = qe.getField(text(fv, 0));
		Model m = modelOf(qe);
		for (int i = 1; i < fv.getChildCount(); i++) {
			QualifiedElement target = find(m, text(fv, i));
			if (target == null)
				throw new MDinvalidElementCreation(text(fv, i), qe);
			Edge et = f.getType() instanceof Field ? ((Field) f.getType()).getEdge() : null;
			if (et != null && qe instanceof Node && target instanceof Node) {
				ModelFactory mf = factory(m, text(fv, 0));
				Edge ei = mf.createEdge(et.name(), null, m);
				mf.connect(ei, (Node) qe, f.name(), (Node) target, ((Field) f.getType()).opposite().name());
			} else if (f.getMaximum() == 1)
				f.get().set(target);
			else
				f.get().add(target);
		}
	}

	private Field derived(QualifiedElement qe, CommonTree d, Type type) {
		Field fl = new Field(text(d, 0), type, number(d.getChild(1), 0, qe.getPotency()));
		setCard(fl, d.getChild(3));
		fl.setDerived(true);
		if (!qe.add(fl))
			throw new MDinvalidElementCreation(fl.name(), qe);
		return fl;
	}

	/** A field computed by an EOL expression; one typed by an element waits in the symbol table. */
	public Field visitDerivedField(SymbolTable st, QualifiedElement qe, CommonTree d) {
		Type type = dataType(modelOf(qe), text(d.getChild(2), 0));
		if (type == null) {
			st.addElement(qe, d);
			return null;
		}
		return derived(qe, d, type);
	}

	public Field visitDerivedNonPrimitiveField(SymbolTable st, Model context, QualifiedElement qe, CommonTree d) {
		QualifiedElement type = find(modelOf(qe), text(d.getChild(2), 0));
		if (!(type instanceof Type))
			throw new MDinvalidElementCreation(text(d, 0) + " : " + text(d.getChild(2), 0), qe);
		return derived(qe, d, (Type) type);
	}

	private Constraint constraint(CommonTree c) {
		String code = text(c, 3), msg = c.getChildCount() > 4 ? text(c, 4) : "$$";
		code = code.substring(1, code.length() - 1);
		Constraint cons;
		if (c.getChild(1).getChildCount() > 0 && text(c.getChild(1), 0).equalsIgnoreCase("java"))
			cons = new JavaRawConstraint(text(c, 0), code);
		else
			cons = new EVLRawConstraint(text(c, 0), code, msg.substring(1, msg.length() - 1));
		for (int i = 0; i < c.getChild(2).getChildCount(); i++)
			cons.addTrigger(Constraint.Trigger.valueOf(text(c.getChild(2), i).toUpperCase()));
		return cons;
	}

	public Constraint visitGlobalConstraint(Model m, CommonTree c) {
		Constraint cons = constraint(c);
		if (cons instanceof EVLRawConstraint)
			((EVLRawConstraint) cons).addContext(m);
		m.addConstraint(cons);
		return cons;
	}

	public Constraint visitLocalConstraint(QualifiedElement qe, CommonTree c) {
		Constraint cons = constraint(c);
		qe.addConstraint(cons);
		return cons;
	}

	/** An operation: its name, return type, EOL body and parameter names; kept by the concept being built, if any. */
	public Operation visitOperation(QualifiedElement qe, CommonTree op) {
		String code = text(op, 2);
		List<String> params = new ArrayList<String>();
		for (int i = 0; i < op.getChild(3).getChildCount(); i++)
			params.add(text(op.getChild(3), i));
		Operation o = new Operation(text(op, 0), op.getChild(1).getChildCount() > 0 ? text(op.getChild(1), 0) : null,
				code.substring(1, code.length() - 1), params);
		if (concept != null)
			concept.addOperation(qe, o);
		return o;
	}

	private void build(metaDepthInterpreter mi, Model m, CommonTree decls) throws Exception {
		mi.interpret(m, decls);
		mi.resolveConnections(m);
		mi.resolveDerivedAttributes(m);
		mi.resolveNonPrimitiveFields(m);
	}

	/**
	 * A concept: a model kept out of the VM, whose elements form the body; the named ones are the
	 * parameters, and an optional EVL expression is its where constraint.
	 */
	public Concept visitConcept(CommonTree c, metaDepthInterpreter mi) throws Exception {
		CommonTree mt = (CommonTree) c.getChild(2);
		Model m = visitModel(mt, null, true);
		if (m == null)
			throw new MDinvalidElementCreation(text(mt, 0), null);
		Concept con = concept = new Concept(text(c, 0));
		try {
			build(mi, m, (CommonTree) mt.getChild(5));
		} finally {
			concept = null;
		}
		con.addElement(m);
		for (QualifiedElement qe : m.getChildren())
			con.addElement(qe);
		for (int i = 0; i < c.getChild(1).getChildCount(); i++) {
			String p = text(c.getChild(1), i);
			QualifiedElement qe = p.equals(m.name()) ? m : m.getQualifiedElement(p);
			if (qe == null)
				throw new MDinvalidElementCreation(p, m);
			con.addParam((Clabject) qe);
		}
		if (c.getChild(3).getChildCount() > 0) {
			String code = text(c.getChild(3), 0);
			EVLRawConstraint where = new EVLRawConstraint("where", code.substring(1, code.length() - 1), "");
			where.addContext(m.getType() != null ? (Model) m.getType() : m);
			con.setConstraint(where);
		}
		return con;
	}

	/**
	 * A template over the model named by its type: model and node parameters, the concepts it
	 * requires with the parameters passed to each, and its body.
	 */
	public TemplateDefinition visitTemplateDefi(CommonTree t, metaDepthInterpreter mi) throws Exception {
		Model mm = model(text(t.getChild(1), 0));
		TemplateDefinition td = mm.getFactory().createTemplateDefi(text(t, 0));
		PatternModelFactory pmf = mm.getPattFactory();
		Model last = null;
		for (int i = 0; i < t.getChild(2).getChildCount(); i++) {
			Tree p = t.getChild(2).getChild(i);
			QualifiedElement ve;
			if (text(p, 0).equals(mm.name()))
				ve = last = pmf.createModelPatt(text(p, 1));
			else if (last == null)
				throw new MDinvalidElementCreation(text(p, 1), td);
			else
				ve = pmf.createNodePatt(text(p, 0), text(p, 1), last);
			td.addParam((VariableElement) ve);
			td.addParamName(text(p, 1));
		}
		for (int i = 0; i < t.getChild(3).getChildCount(); i++) {
			Tree call = t.getChild(3).getChild(i);
			Concept c = vm.getConcept(text(call, 0));
			if (c == null)
				throw new MDinvalidElementCreation(text(call, 0), td);
			td.addRequiredConcept(c);
			List<VariableElement> lve = new ArrayList<VariableElement>();
			List<Integer> order = new ArrayList<Integer>();
			for (int j = 1; j < call.getChildCount(); j++) {
				VariableElement ve = td.getParam(text(call, j));
				if (ve == null || j > c.numParams())
					throw new MDinvalidElementCreation(text(call, j), td);
				td.mapToConcept(ve, c.getParam(j - 1).name(), c);
				lve.add(ve);
				order.add(td.getParams().indexOf(ve));
			}
			td.addConceptCall(c, lve, order);
		}
		build(mi, td, (CommonTree) t.getChild(4));
		return td;
	}

	/** A model, or an element of it written model.element. */
	private Clabject element(Tree q) {
		Model m = model(text(q, 0));
		if (q.getChildCount() == 1)
			return m;
		QualifiedElement qe = m.getQualifiedElement(text(q, 1));
		if (qe == null)
			throw new MDinvalidElementCreation(text(q, 1), m);
		return (Clabject) qe;
	}

	private List<Clabject> actuals(CommonTree t, int from) {
		List<Clabject> res = new ArrayList<Clabject>();
		for (int i = from; i < t.getChildCount(); i++)
			res.add(element(t.getChild(i)));
		return res;
	}

	/** name = Template(actual parameters). */
	public TemplateInstance visitTemplateInst(CommonTree t, Model container) throws At3Exception {
		TemplateDefinition td = vm.getTemplateDefi(text(t, 1));
		if (td == null)
			throw new MDinvalidElementCreation(text(t, 1), container);
		TemplateInstance ti = td.instantiate(text(t, 0), actuals(t, 2));
		if (ti == null)
			throw new MDinvalidElementCreation(text(t, 0), container);
		return ti;
	}

	/** bind Concept(actual parameters): binds each parameter of the concept, in order. */
	public ConceptBinding visitBind(CommonTree b) {
		Concept c = vm.getConcept(text(b, 0));
		List<Clabject> act = actuals(b, 1);
		if (c == null || act.size() != c.numParams())
			throw new MDinvalidElementCreation(text(b, 0), null);
		HashMap<Clabject, Clabject> map = new HashMap<Clabject, Clabject>();
		for (int i = 0; i < act.size(); i++)
			map.put(c.getParam(i), act.get(i));
		Clabject first = act.get(0);
		ConceptBinding cb = new ConceptBinding(c, first instanceof Model ? (Model) first : (Model) ((QualifiedElement) first).container());
		cb.setBinding(map);
		c.addNewBinding(cb);
		return cb;
	}
}
