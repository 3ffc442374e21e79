/*
 * Tests relations and mappings that link models of two metamodels. setUp resets and obtains the
 * virtual machine, registers MM1 with node types A and A1 and MM2 with node types B and B1, and
 * keeps a factory for each. Most tests rebuild the same typing Function MM_map from MM1 to MM2,
 * which holds a mapping type AB relating A to B. They register it and use a third factory over it
 * to create relations and mappings. Each failing case changes one step of that path and expects
 * either At3InvalidRelation or At3InvalidMapping.
 */
package junit;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Function;
import drarovik.at3rdx.kernel.Mapping;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.Relation;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidMapping;
import drarovik.at3rdx.kernel.exceptions.At3InvalidRelation;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MappingTest {
    
    private VirtualMachine vm = null;
    private Model metamodel1 = null;
    private Model metamodel2 = null;
    private ModelFactory modelFactory1 = null;
    private ModelFactory modelFactory2 = null;
    
    @Before
    public void setUp() throws Exception {
	VirtualMachine.reset();
	vm = VirtualMachine.instance();
	
	metamodel1 = new Model("MM1");
	metamodel2 = new Model("MM2");
	
	Node A = new Node("A", false, 1);
	Node A1 = new Node("A1", false, 1);
	Node B = new Node("B", false, 1);
	Node B1 = new Node("B1", false, 1);
	
	Field f1 = new Field("f1",IntType.instance(),1, 1);
	Field f3 = new Field("f3", StringType.instance(), 1, "aaa");

	
	metamodel1.addChildren(A);
	metamodel1.addChildren(A1);
	metamodel2.addChildren(B);
	metamodel2.addChildren(B1);
	
	vm.addModel(metamodel1);
	vm.addModel(metamodel2);
	
	modelFactory1 = new ModelFactory(vm, metamodel1);
	modelFactory2 = new ModelFactory(vm, metamodel2);
	
    }
    
    
    @Test
    public void test1() throws At3Exception {
	
	Model m1 = modelFactory1.createModel("model1");
	Model m2 = modelFactory2.createModel("model2");
	
	Node a1 = modelFactory1.createNode("A", "a1", m1);
	Node b1 = modelFactory2.createNode("B", "b1", m2);
	
	// Nodes are looked up by instance name and type name, so a1 is found under A in m1 and b1
	// under B in m2.
	Assert.assertNotNull(m1.getNode("a1", "A"));
	Assert.assertNotNull(m2.getNode("b1", "B"));
    }
    
    @Test
    public void test2() throws At3Exception {
	// The Function's metamodel arguments set the direction, with MM1 as the domain and MM2 as the
	// codomain; test7 relies on this.
	Function metamodel_map = new Function("MM_map", null, metamodel1, metamodel2);
	Mapping m = new Mapping("AB");
	    
	metamodel_map.addChildren(m);
	// AB's related list is filled in domain-then-codomain order, and the instance tests below
	// follow the same order when relating nodes.
	m.addRelated(metamodel1.getNode("A"));
	m.addRelated(metamodel2.getNode("B"));
	
	vm.addModel(metamodel_map);
	
	// Registration makes the Function retrievable by its name, and its mapping type retrievable by
	// its own name.
	Assert.assertEquals(metamodel_map, vm.getModel("MM_map"));
	
	Assert.assertEquals(m, metamodel_map.getMapping("AB"));
    }
    
    @Test
    public void test3() throws At3Exception {
	Function metamodel_map = new Function("MM_map", null, metamodel1, metamodel2);
	Mapping m = new Mapping("AB");
	    
	metamodel_map.addChildren(m);
	m.addRelated(metamodel1.getNode("A"));
	m.addRelated(metamodel2.getNode("B"));
	
	vm.addModel(metamodel_map);
	
	ModelFactory mf3 = new ModelFactory(vm, metamodel_map);
	
	// Without model arguments, createRelation still registers the new relation, so it can be
	// fetched from the virtual machine by the name map.
	Relation mod = mf3.createRelation("map");
	
	Assert.assertEquals(vm.getModel("map"),mod);
    }
    
    @Test
    public void test4() throws At3Exception {
	Function metamodel_map = new Function("MM_map", null, metamodel1, metamodel2);
	Mapping m = new Mapping("AB");
	    
	metamodel_map.addChildren(m);
	m.addRelated(metamodel1.getNode("A"));
	m.addRelated(metamodel2.getNode("B"));
	
	vm.addModel(metamodel_map);
	
	ModelFactory mf3 = new ModelFactory(vm, metamodel_map);
	
	Relation mod = mf3.createRelation("map");
	Mapping map = mf3.createMapping("AB", "ABmap", mod);
	
	// Instance mappings are looked up by their own name plus their type name.
	Assert.assertEquals(mod.getMapping("ABmap", "AB"), map);
    }
    
    @Test
    public void test5() throws At3Exception {
	Function metamodel_map = new Function("MM_map", null, metamodel1, metamodel2);
	Mapping m = new Mapping("AB");
	    
	metamodel_map.addChildren(m);
	m.addRelated(metamodel1.getNode("A"));
	m.addRelated(metamodel2.getNode("B"));
	
	vm.addModel(metamodel_map);
	
	Model m1 = modelFactory1.createModel("M1");
	Model m2 = modelFactory2.createModel("M2");
	
	Node n1 = modelFactory1.createNode("A", "a", m1);
	Node n2 = modelFactory2.createNode("B", "b", m2);
	
	ModelFactory mf3 = new ModelFactory(vm, metamodel_map);
	
	// Here the relation is bound to m1 as domain and m2 as codomain, which matches the MM1-to-MM2
	// direction of MM_map.
	Relation mod = mf3.createRelation("map", m1, m2);
	Mapping map = mf3.createMapping("AB", "ABmap", mod);
	// Relating an A instance and then a B instance satisfies AB, so no exception is expected.
	map.addRelated(n1);
	map.addRelated(n2);
    }
    
    @Test(expected = At3InvalidMapping.class)
    public void test6() throws At3Exception {
	Function metamodel_map = new Function("MM_map", null, metamodel1, metamodel2);
	Mapping m = new Mapping("AB");
	    
	metamodel_map.addChildren(m);
	m.addRelated(metamodel1.getNode("A"));
	m.addRelated(metamodel2.getNode("B"));
	
	vm.addModel(metamodel_map);
	
	Model m1 = modelFactory1.createModel("M1");
	Model m2 = modelFactory2.createModel("M2");
	
	Node n1 = modelFactory1.createNode("A", "a", m1);
	Node n2 = modelFactory2.createNode("B", "b", m2);
	
	ModelFactory mf3 = new ModelFactory(vm, metamodel_map);
	
	Relation mod = mf3.createRelation("map", m1, m2);
	Mapping map = mf3.createMapping("AB", "ABmap", mod);
	// Starting with the B instance, in the slot AB gives to A, is expected to raise
	// At3InvalidMapping.
	map.addRelated(n2);	
    }
    
    @Test(expected = At3InvalidRelation.class)
    public void test7() throws At3Exception {
	Function metamodel_map = new Function("MM_map", null, metamodel1, metamodel2);
	Mapping m = new Mapping("AB");
	    
	metamodel_map.addChildren(m);
	m.addRelated(metamodel1.getNode("A"));
	m.addRelated(metamodel2.getNode("B"));
	
	vm.addModel(metamodel_map);
	
	Model m1 = modelFactory1.createModel("M1");
	Model m2 = modelFactory2.createModel("M2");
	
	Node n1 = modelFactory1.createNode("A", "a", m1);
	Node n2 = modelFactory2.createNode("B", "b", m2);
	
	ModelFactory mf3 = new ModelFactory(vm, metamodel_map);
	
	// Swapping the models so that m2 is the domain goes against the MM1-to-MM2 direction and is
	// expected to raise At3InvalidRelation.
	Relation mod = mf3.createRelation("map", m2, m1);
    }
    
    @Test(expected = At3InvalidMapping.class)
    public void test8() throws At3Exception {
	Function metamodel_map = new Function("MM_map", null, metamodel1, metamodel2);
	Mapping m = new Mapping("AB");
	    
	metamodel_map.addChildren(m);
	m.addRelated(metamodel1.getNode("A"));
	m.addRelated(metamodel2.getNode("B"));
	
	vm.addModel(metamodel_map);
	
	Model m1 = modelFactory1.createModel("M1");
	Model m2 = modelFactory2.createModel("M2");
	
	Node n1 = modelFactory1.createNode("A", "a", m1);
	// n3 is an instance of A1, not of A.
	Node n3 = modelFactory1.createNode("A1", "a1", m1);
	Node n2 = modelFactory2.createNode("B", "b", m2);
	
	ModelFactory mf3 = new ModelFactory(vm, metamodel_map);
	
	Relation mod = mf3.createRelation("map", m1, m2);
	Mapping map = mf3.createMapping("AB", "ABmap", mod);
	// Relating the A1 instance where AB expects an A instance is expected to raise
	// At3InvalidMapping; A1 is a separate node type with no declared tie to A.
	map.addRelated(n3);
	map.addRelated(n2);
    }
    
    @Test(expected = At3InvalidMapping.class)
    public void test9() throws At3Exception {
	Function metamodel_map = new Function("MM_map", null, metamodel1, metamodel2);
	Mapping m = new Mapping("AB");
	    
	metamodel_map.addChildren(m);
	m.addRelated(metamodel1.getNode("A"));
	m.addRelated(metamodel2.getNode("B"));
	
	vm.addModel(metamodel_map);
	
	Model m1 = modelFactory1.createModel("M1");
	Model m2 = modelFactory2.createModel("M2");
	
	Node n1 = modelFactory1.createNode("A", "a", m1);
	Node n3 = modelFactory2.createNode("B1", "b1", m2);
	Node n2 = modelFactory2.createNode("B", "b", m2);
	
	ModelFactory mf3 = new ModelFactory(vm, metamodel_map);
	
	Relation mod = mf3.createRelation("map", m1, m2);
	Mapping map = mf3.createMapping("AB", "ABmap", mod);
	map.addRelated(n1);
	// Likewise, the second element is a B1 instance where AB expects B, so At3InvalidMapping is
	// expected.
	map.addRelated(n3);
    }
    
}
