package junit;

import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.PatternModelFactory;
import drarovik.at3rdx.kernel.constraints.EVLConstraints.EVLRawConstraint;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.templates.Concept;
import drarovik.at3rdx.kernel.templates.TemplateDefinition;
import drarovik.at3rdx.kernel.templates.TemplateInstance;
import drarovik.at3rdx.kernel.templates.VariableModel;
import drarovik.at3rdx.kernel.templates.VariableNode;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Template Test with real, simple models for creating templates and instances.
 */
public class TemplateTest2 {

	private Concept c;
	private TemplateDefinition t;

	private ModelFactory mf;
	private Model m1;

	@Before
	public void setUp() throws Exception {
		// Simple Concept (Model & Node)
		m1 = new Model("Mod");

		// Metamodel: Nod has author and val, and OtroNodo adds a second node type that the concept
		// does not use.
		Node n1 = new Node("Nod");
		Field af2 = new Field("author", StringType.instance(), 1);
		n1.add(af2, false);
		Field af3 = new Field("val", IntType.instance(), 1);
		n1.add(af3, false);
		m1.addChildren(n1);

		Node on2 = new Node("OtroNodo");
		m1.addChildren(on2);

		// Get a ModelFactory
		ModelFactory mf = m1.getFactory();
		// The concept is built from instances of m1. Their names "M" and "N" are what the pattern
		// variables are mapped to below.
		Model mod1 = mf.createModel("M");
		Node nod1 = mf.createNode("Nod", "N", mod1);

		c = new Concept("test");
		c.addParam(mod1);
		c.addParam(nod1);
		c.addElement(mod1);
		c.addElement(nod1);

		// The concept's node has author set but not val.
		nod1.get("author").set("pulgarcito");

		// The Model Template
		t = new TemplateDefinition("aModelTemplate");
		t.addRequiredConcept(c);

		// Pattern Factory
		PatternModelFactory pmf = m1.getPattFactory();
		// The variables
		VariableModel vm = (VariableModel) pmf.createModelPatt("ModelParam");
		// Pattern variables come from the same metamodel, so a bound node must be of type Nod.
		VariableNode vnod1 = (VariableNode) pmf.createNodePatt("Nod", "N", vm);
		// Add to Template
		t.addParam(vm);
		t.addParam(vnod1);
		// The names "M" and "N" must match the names of the concept's model and node.
		t.mapToConcept(vm, "M", c);
		t.mapToConcept(vnod1, "N", c);
	}

	@Test
	public void testTemplate0() throws At3Exception {
		List<Clabject> actParams = new ArrayList<Clabject>();
		// The model factory
		mf = m1.getFactory();
		Model mod2 = mf.createModel("molelito");
		Node nod2 = mf.createNode("Nod", "nolelito", mod2);
		// author and val are both set, so the binding satisfies the concept.
		nod2.get("author").set("pulgarcito");
		nod2.get("val").set(3);

		actParams.add(mod2);
		actParams.add(nod2);
		TemplateInstance ti = t.instantiate("anInstance", actParams);
		Assert.assertNotNull(ti);
	}

	@Test
	public void testTemplate1() throws At3Exception {
		List<Clabject> actParams = new ArrayList<Clabject>();
		// The model factory
		mf = m1.getFactory();
		Model mod2 = mf.createModel("molelito");
		Node nod2 = mf.createNode("Nod", "nolelito", mod2);
		// The only difference from testTemplate0 is that author is left unset, and that alone
		// makes instantiate return null.
		nod2.get("val").set(3);

		actParams.add(mod2);
		actParams.add(nod2);
		TemplateInstance ti = t.instantiate("anInstance", actParams);
		Assert.assertNull(ti);
	}

	@Test
	public void testTemplate2() throws At3Exception {
		// constraint on concept c, params of the constraint should be paramenters
		// of the concept
		EVLRawConstraint minVal = new EVLRawConstraint("minVal", "N.val>7", "");
		// The constraint context should be al least one model
		minVal.addContext(m1);
		// setUp builds a new concept before every test, so this constraint does not carry over
		// into other tests. "N" in "N.val>7" is the name of the concept's node parameter.
		c.setConstraint(minVal);

		List<Clabject> actParams = new ArrayList<Clabject>();
		// The model factory
		mf = m1.getFactory();
		Model mod2 = mf.createModel("molelito");
		Node nod2 = mf.createNode("Nod", "nolelito", mod2);
		nod2.get("author").set("pulgarcito");
		nod2.get("val").set(3);

		actParams.add(mod2);
		actParams.add(nod2);
		TemplateInstance ti = t.instantiate("anInstance", actParams);
		// Everything matches as in testTemplate0, but val 3 fails N.val>7, so instantiate returns
		// null.
		Assert.assertNull(ti);
	}

	@Test
	public void testTemplate3() throws At3Exception {
		// constraint on concept c, params of the constraint should be paramenters
		// of the concept
		EVLRawConstraint minVal = new EVLRawConstraint("minVal", "N.val>7", "");
		// The constraint context should be al least one model
		minVal.addContext(m1);
		c.setConstraint(minVal);

		List<Clabject> actParams = new ArrayList<Clabject>();
		// The model factory
		mf = m1.getFactory();
		Model mod2 = mf.createModel("molelito");
		Node nod2 = mf.createNode("Nod", "nolelito", mod2);
		nod2.get("author").set("pulgarcito");
		// Satisfy the constraint m1.(N.val>7) !
		nod2.get("val").set(9);

		actParams.add(mod2);
		actParams.add(nod2);
		TemplateInstance ti = t.instantiate("anInstance", actParams);
		Assert.assertNotNull(ti);
	}

}
