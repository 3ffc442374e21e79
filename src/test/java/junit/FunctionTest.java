/*
 * Tests creating Function instances, and the Mappings inside them, between models of two separate
 * metamodels. setUp registers MM1, with node types A and A1, and MM2, with node types B and B1,
 * and keeps a factory for each. Each test then builds a typing Function F12 from MM1 to MM2 and
 * registers it with the virtual machine. It then uses a factory over F12 to create a function
 * between two concrete models. In every test the Function is registered before the factory over it
 * is built.
 */
package junit;

import drarovik.at3rdx.kernel.Function;
import drarovik.at3rdx.kernel.Mapping;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidMapping;
import drarovik.at3rdx.kernel.exceptions.At3InvalidRelation;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FunctionTest {
	
	private VirtualMachine vm = null;
	private Model metamodel1 = null;
	private Model metamodel2 = null;
	private ModelFactory mf1 = null;
	private ModelFactory mf2 = null;
	private ModelFactory mfc = null;

	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
	
		metamodel1 = new Model("MM1");
		metamodel2 = new Model("MM2");
		
		Node nodeA = new Node("A", false, 1);
		Node nodeA1 = new Node("A1", false, 1);
		Node nodeB = new Node("B", false, 1);
		Node nodeB1 = new Node("B1", false, 1);
	
		metamodel1.addChildren(nodeA);
		metamodel1.addChildren(nodeA1);
		metamodel2.addChildren(nodeB);
		metamodel2.addChildren(nodeB1);
		
		vm.addModel(metamodel1);
		vm.addModel(metamodel2);
		
		mf1 = new ModelFactory(vm, metamodel1);
		mf2 = new ModelFactory(vm, metamodel2);
		
	}


	@Test
	public void test1() throws At3Exception {
		
		Model m1 = mf1.createModel("model1");
		Model m2 = mf2.createModel("model2");
		
		Node a1 = mf1.createNode("A", "a1", m1);
		Node b1 = mf2.createNode("B", "b1", m2);
		
		// The second constructor argument is left null; the last two fix the domain and codomain
		// metamodels that instance functions are checked against.
		Function fmm = new Function("F12", null, metamodel1, metamodel2);
		vm.addModel(fmm);
		mfc = new ModelFactory(vm, fmm);
		
		Function f = mfc.createFunction("f12", m1, m2);
		
		Assert.assertNotNull(f);
	}
	
	@Test(expected = At3InvalidRelation.class)
	public void test2() throws At3Exception {
		
		Model m1 = mf1.createModel("model1");
		Model m2 = mf2.createModel("model2");
		
		Node a1 = mf1.createNode("A", "a1", m1);
		Node b1 = mf2.createNode("B", "b1", m2);
		
		Function fmm = new Function("F12", null, metamodel1, metamodel2);
		vm.addModel(fmm);
		mfc = new ModelFactory(vm, fmm);
		
		// Passing metamodel1 itself as the domain, instead of a model built from it, is expected
		// to raise At3InvalidRelation.
		mfc.createFunction("f12", metamodel1, m2);
	}
	
	@Test
	public void test3() throws At3Exception {
		
		Model m1 = mf1.createModel("model1");
		Model m2 = mf2.createModel("model2");
		
		Node a1 = mf1.createNode("A", "a1", m1);
		Node a2 = mf1.createNode("A", "a2", m1);
		Node b1 = mf2.createNode("B", "b1", m2);
		
		Function fmm = new Function("F12", null, metamodel1, metamodel2);
		// The type-level mapping AB pairs node type A from MM1 with B from MM2; instance mappings
		// typed AB then accept an A instance and a B instance, in that order.
		Mapping AB = new Mapping("AB");
		fmm.addChildren(AB);
		AB.addRelated(metamodel1.getNode("A"));
		AB.addRelated(metamodel2.getNode("B"));
		vm.addModel(fmm);
		mfc = new ModelFactory(vm, fmm);
		
		Function f = mfc.createFunction("f12", m1, m2);
		// createMapping takes the mapping type name, the new mapping's name and the owning
		// function.
		Mapping map = mfc.createMapping("AB", "ab", f);
		map.addRelated(a1);
		map.addRelated(b1);
		
		Assert.assertNotNull(map);
	}
	
	@Test(expected = At3InvalidMapping.class)
	public void test4() throws At3Exception {
		Model m1 = mf1.createModel("model1");
		Model m2 = mf2.createModel("model2");
		
		Node a1 = mf1.createNode("A", "a1", m1);
		Node a2 = mf1.createNode("A", "a2", m1);
		Node b1 = mf2.createNode("B", "b1", m2);
		
		Function fmm = new Function("F12", null, metamodel1, metamodel2);
		Mapping AB = new Mapping("AB");
		fmm.addChildren(AB);
		AB.addRelated(metamodel1.getNode("A"));
		AB.addRelated(metamodel2.getNode("B"));
		vm.addModel(fmm);
		mfc = new ModelFactory(vm, fmm);
		
		Function f = mfc.createFunction("f12", m1, m2);
		Mapping map = mfc.createMapping("AB", "ab", f);
		map.addRelated(a1);
		map.addRelated(b1);
		// A third element, a second A instance, goes beyond the pair that AB defines and is
		// expected to raise At3InvalidMapping.
		map.addRelated(a2);	
	}
	
}
