/*
 * Exercises the kernel's metamodel rules. It covers node potency validation, rejection of
 * duplicate nodes in a model, which fields a node accepts, and the generalization hierarchy. Each
 * test builds Nodes and usually registers them with addChildren on the model made in setUp. It
 * then checks the boolean results of add and setGeneral, and the collections returned by
 * allAncestors and allFields. setUp resets the VirtualMachine and registers a fresh model, so the
 * tests share no metamodel state.
 */
package junit;

import java.util.Collection;

import drarovik.at3rdx.kernel.Classifier;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MetaModelTest {

	private VirtualMachine vm;
	private Model metamodel;
	
	@Before
	public void setUp() throws Exception {
		// Reset comes before instance(), so each test starts from a reset VirtualMachine rather
		// than one still holding the previous test's model.
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
	   	metamodel = new Model("Test");
	   	vm.addModel(metamodel);
	}
	
	@Test(expected=At3InvalidPotencyException.class)
	public void testNodeBadPotency() throws At3Exception {
		// The constructor itself must reject potency -2, while other tests here build nodes with
		// potencies -1 and 1 without error.
		new Node("A", false, -2);
	}

	@Test
	public void testDuplicatedNode() throws At3Exception {		
		Node n1 = new Node("A", false, -1);
		// n2 is a separate object with the same name as n1, so the third add checks rejection by
		// name rather than by object identity.
		Node n2 = new Node("A", false, -1);
		Assert.assertTrue(metamodel.addChildren(n1)); // must be true first time
		Assert.assertFalse(metamodel.addChildren(n1)); // false the next time
		Assert.assertFalse(metamodel.addChildren(n2)); // false, same id are not allowed
	}
	
	@Test
	public void testNodeFieldNames() throws At3Exception {			
		Node n = new Node("A", false, 1);
		Assert.assertTrue(n.add(new Field("num", IntType.instance(), 1)));
		// The name "num" is reused with a different data type and is still refused, so a type
		// difference does not let a repeated name through.
		Assert.assertFalse(n.add(new Field("num", BooleanType.instance(), 1)));
		// The field is untyped, so no type name matches it.
		Assert.assertTrue(n.fields("Int").isEmpty());
	}
	
	@Test
	public void testNodeFieldIds() throws At3Exception {
		Node n = new Node("A", false, 1);
		// With true as the second argument, the next add fails even though "bool" differs from
		// "num", so that rejection is not caused by a name clash.
		Assert.assertTrue(n.add(new Field("num", IntType.instance(), 1), true));
		Assert.assertFalse(n.add(new Field("bool", BooleanType.instance(), 1), true));
	}
	
	@Test
	public void testNodeFieldPotency() throws At3Exception {
		Node n = new Node("A", false, 1);
		Assert.assertTrue(n.add(new Field("num1", IntType.instance(), 1)));
		// Field potency 2 is above the node's potency 1 and is refused, while the equal value 1 on
		// the line before is accepted.
		Assert.assertFalse(n.add(new Field("num2", IntType.instance(), 2)));
		
		// Under node potency -1, field potencies -1, 1 and 0 are all accepted below.
		Node n2 = new Node("A", false, -1);
		Assert.assertTrue(n2.add(new Field("num1", IntType.instance(), -1)));
		Assert.assertTrue(n2.add(new Field("num2", IntType.instance(), 1)));
		Assert.assertTrue(n2.add(new Field("num3", IntType.instance(), 0)));
	}
	
	@Test
	public void testCyclesHierarchy() throws At3Exception {
		Node n1 = new Node("A", false, -1);		
		Node n2 = new Node("B", false, -1);
		
		Assert.assertTrue(metamodel.addChildren(n1));
		Assert.assertTrue(metamodel.addChildren(n2));
		
		Assert.assertTrue(n1.setGeneral(n2));
		Collection<Classifier> anc_n1 = n1.allAncestors();
		// Both membership and size are checked, so allAncestors must return each ancestor once.
		Assert.assertTrue(anc_n1.contains(n2) && anc_n1.size() == 1);
		
		// A already has B as its general, so making A the general of B would close the cycle
		// A->B->A.
		Assert.assertFalse(n2.setGeneral(n1));
	}
	
	@Test
	public void testMultInheritance() throws At3Exception {
		Node n1 = new Node("A", false, -1);
		Node n2 = new Node("B", false, -1);
		Node n3 = new Node("C", false, -1);
		
		Assert.assertTrue(metamodel.addChildren(n1));
		Assert.assertTrue(metamodel.addChildren(n2));
		Assert.assertTrue(metamodel.addChildren(n3));
		
		Assert.assertTrue(n1.setGeneral(n2));
		Assert.assertTrue(n1.setGeneral(n3));
		Assert.assertTrue(n2.setGeneral(n3));
		
		Collection<Classifier> anc_n1 = n1.allAncestors();
		Assert.assertTrue(anc_n1.contains(n2) && anc_n1.contains(n3) && anc_n1.size() == 2);
		
		Collection<Classifier> anc_n2 = n2.allAncestors();
		Assert.assertTrue(anc_n2.contains(n3) && anc_n2.size() == 1);
		
		// Each of these two calls would close a cycle, B->A->B and C->B->C, so both must return
		// false.
		Assert.assertFalse(n2.setGeneral(n1));
		Assert.assertFalse(n3.setGeneral(n2));
	}
	
	@Test
	public void testDuplicateAncestors() throws At3Exception {
		Node n1 = new Node("A", false, -1);		
		Node n2 = new Node("B", false, -1);
		
		Assert.assertTrue(metamodel.addChildren(n1));
		Assert.assertTrue(metamodel.addChildren(n2));
		
		Assert.assertFalse(n1.setGeneral(n1));
		Assert.assertTrue(n1.setGeneral(n2));
		Assert.assertFalse(n1.setGeneral(n2));
		Collection<Classifier> anc_n1 = n1.allAncestors();
		Assert.assertTrue(anc_n1.contains(n2) && anc_n1.size() == 1);		
	}
	
	@Test
	public void testCyclesHierarchy2() throws At3Exception {
		Node n1 = new Node("A", false, -1);		
		Node n2 = new Node("B", false, -1);
		Node n3 = new Node("C", false, -1);
		
		Assert.assertTrue(metamodel.addChildren(n1));
		Assert.assertTrue(metamodel.addChildren(n2));
		Assert.assertTrue(metamodel.addChildren(n3));

		Assert.assertTrue(n1.setGeneral(n2));
		Assert.assertTrue(n2.setGeneral(n3));
		Collection<Classifier> anc_n1 = n1.allAncestors();
		Assert.assertTrue(anc_n1.contains(n2) && anc_n1.contains(n3) && anc_n1.size() == 2);
		Collection<Classifier>  anc_n2 = n2.allAncestors();
		Assert.assertTrue(anc_n2.contains(n3) && anc_n2.size() == 1);
		
		// C sits two steps above A, so the cycle check must follow the chain of generals
		// transitively, not just look at the direct one.
		Assert.assertFalse(n3.setGeneral(n1));		
	}

	@Test
	public void testFieldAncestors() throws At3Exception {
		Node n1 = new Node("A", false, -1);
		Node n2 = new Node("B", false, -1);
		
		Assert.assertTrue(metamodel.addChildren(n1));
		Assert.assertTrue(metamodel.addChildren(n2));
		
		Assert.assertTrue(n1.setGeneral(n2));
		
		Field f1 = new Field("f1", IntType.instance(), 1);
		n2.add(f1);
		Field f2 = new Field("f2", IntType.instance(), 1);
		n1.add(f2);
		
		// n1 declares only f2; f1 comes from its general n2, so allFields joins own and inherited
		// fields.
		Collection<Field> anc_fields = n1.allFields();
		Assert.assertTrue(anc_fields.contains(f1) && anc_fields.contains(f2) && anc_fields.size() == 2);
	}
	
	@Test
	public void testFieldAncestors2() throws At3Exception {
		Node n1 = new Node("A", false, -1);
		Node n2 = new Node("B", false, -1);
		Node n3 = new Node("C", false, -1);
		
		Assert.assertTrue(metamodel.addChildren(n1));
		Assert.assertTrue(metamodel.addChildren(n2));
		Assert.assertTrue(metamodel.addChildren(n3));
		
		Assert.assertTrue(n1.setGeneral(n2));
		Assert.assertTrue(n2.setGeneral(n3));
		
		Field f1 = new Field("f1", IntType.instance(), 1);
		n2.add(f1);
		Field f2 = new Field("f2", IntType.instance(), 1);
		n1.add(f2);
		Field f3 = new Field("f3", IntType.instance(), 1);
		n3.add(f3);
		
		Collection<Field> anc_fields = n1.allFields();
		// f3 is reached through two levels, A->B->C, giving three fields in total.
		Assert.assertTrue(anc_fields.contains(f1) && anc_fields.contains(f2) && anc_fields.contains(f3) && anc_fields.size() == 3);
	}
}
