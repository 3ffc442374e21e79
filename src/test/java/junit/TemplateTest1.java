/*
 * Checks that a template requiring a concept can be instantiated only with actual parameters that
 * match that concept. setUp builds concept test over model Mod and its node Nod, which has fields
 * author and val. It then builds a template whose parameters are a variable model mapped to Mod
 * and a variable node mapped to Nod, plus a child Node1 whose general is the variable node. Each
 * test passes a model and then a node to instantiate, the order in which the template declared its
 * parameters.
 */
package junit;

import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.templates.Concept;
import drarovik.at3rdx.kernel.templates.MatchFail;
import drarovik.at3rdx.kernel.templates.TemplateDefinition;
import drarovik.at3rdx.kernel.templates.TemplateInstance;
import drarovik.at3rdx.kernel.templates.VariableModel;
import drarovik.at3rdx.kernel.templates.VariableNode;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Basic Template Test with trivial templates and instantiation.
 */
public class TemplateTest1 {

	private VirtualMachine vm;
	private Concept c;
	private TemplateDefinition t;

	@Before
	public void setUp() throws Exception {
		this.vm = VirtualMachine.instance();

		// Simple Concept (Model & Node)
		Model m1 = new Model("Mod");

		Node n1 = new Node("Nod");
		Field af2 = new Field("author", StringType.instance(), 1);
		n1.add(af2, false);
		Field af3 = new Field("val", IntType.instance(), 1);
		n1.add(af3, false);
		m1.addChildren(n1);

		// Minimal Concept
		Concept c = new Concept("test");
		c.addParam(m1);
		c.addParam(n1);
		c.addElement(m1);
		c.addElement(n1);

		// The Model Template
		t = new TemplateDefinition("MetaModelTemplate");
		t.addRequiredConcept(c);

		// Model Param for the template
		Model mp = new Model("ModelParam");
		// From here to the end of setUp, vm names this VariableModel, not the VirtualMachine
		// field.
		VariableModel vm = VariableModel.instance(mp);
		t.addParam(vm);
		t.mapToConcept(vm, "Mod", c);
		t.imports(vm);

		Node np = new Node("NodeParent");
		VariableNode vn = VariableNode.instance(np);
		t.addParam(vn);
		vm.addChildren(vn);
		t.mapToConcept(vn, "Nod", c);

		Node node1 = new Node("Node1");
		t.addChildren(node1);
		node1.setGeneral(vn);
	}

	@Test
	public void testTemplate0() throws At3Exception {
		List<Clabject> actParams = new ArrayList<Clabject>();
		Model mbind = new Model("Mbind");
		Node nbind = new Node("Nbind");
		// Expected fail: the "author" field is missing
		nbind.add(new Field("val", IntType.instance(), 1), false);
		mbind.addChildren(nbind);
		actParams.add(mbind);
		actParams.add(nbind);
		TemplateInstance ti = t.instantiate("anInstance", actParams);
		// Without the author field the binding does not match, so instantiate returns null instead
		// of throwing, and checkBinding on the same list is expected to describe the failure.
		Assert.assertNull(ti);
		MatchFail mf = t.checkBinding(actParams);
		Assert.assertNotNull(mf);
	}

	@Test
	public void testTemplate1() throws At3Exception {
		List<Clabject> actParams = new ArrayList<Clabject>();
		Model mbind = new Model("Mbind");
		Node nbind = new Node("Nbind");
		nbind.add(new Field("author", StringType.instance(), 1), false);
		nbind.add(new Field("val", IntType.instance(), 1), false);
		mbind.addChildren(nbind);
		actParams.add(mbind);
		actParams.add(nbind);
		TemplateInstance ti = t.instantiate("anInstance", actParams);
		// With both author and val present, the binding matches Nod and an instance is returned.
		Assert.assertNotNull(ti);
	}

}
