/*
 * Checks that a model's transaction support discards what was done inside a transaction: nodes,
 * edges and links created between startTransaction and rollbackTransaction must not be found
 * afterwards. It also checks that an aborted EOL transaction restores a field value, and that
 * undoing a SetValue command through the virtual machine restores a field's default. The metamodel
 * matches the A/B pair of the JMI tests, with lower bounds of zero on Bs, As and f3.
 */
package junit;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.commands.SetValue;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.shell.commands.ExecEOLCommand;

import org.eclipse.epsilon.eol.models.transactions.IModelTransactionSupport;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestTransactions {
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
		metamodel = new Model("Commands");
		
		Node nodeA = new Node("A", false, 1);
		Node nodeB = new Node("B", false, 1);
		
		Field f1 = new Field("f1", IntType.instance(), 1, 1);
		Field f2 = new Field("f2", DoubleType.instance(), 1, 2.4);
		
		Field f3 = new Field("f3", StringType.instance(), 1, "aaa");
		Field f4 = new Field("f4", BooleanType.instance(), 1, true);
		f4.setCardinality(0, 3);
		
		/*Edge AB*/
		Field Bs = new Field("Bs", nodeB, 1);
		Field As = new Field("As", nodeA, 1);
		Bs.setCardinality(0,1);
		As.setCardinality(0,-1);
		
		nodeA.add(Bs);
		nodeB.add(As);
		
		Edge edgeAB = new Edge("AB", nodeA, "Bs", nodeB, "As", 1);		
				
		
		f3.setCardinality(0,3);
		nodeA.add(f1);
		nodeA.add(f2);
		nodeB.add(f3);
		nodeB.add(f4);
		nodeB.setGeneral(nodeA);
		metamodel.addChildren(nodeA);
		metamodel.addChildren(nodeB);
		metamodel.addChildren(edgeAB);
		
		vm.addModel(metamodel);
		
		modelFactory = new ModelFactory(vm, metamodel);
	}
	
	
	/**
	 * After rollback, the lookup is expected to throw At3IllegalAccessException, so the assertNull
	 * below is never reached.
	 */
	@Test(expected=At3IllegalAccessException.class)
	public void testTrans1() throws At3Exception{
		Model m = modelFactory.createModel("MyModel");
		IModelTransactionSupport ts = m.getTransactionSupport();
		ts.startTransaction();
		modelFactory.createNode("A", "A1", m);
		ts.rollbackTransaction();
		Assert.assertNull(m.getNode("A1", "A"));
	}
	
	@Test
	public void testTrans2() throws At3Exception{
		Model m = modelFactory.createModel("MyModel");
		IModelTransactionSupport ts = m.getTransactionSupport();
		String[] names = {"A1", "A2", "A3", "A4", "A5", "A6"};
		ts.startTransaction();
		for (String name : names) {
			modelFactory.createNode("A", name, m);
		}
		ts.rollbackTransaction();
		// a stays null only if every lookup either throws or returns null; the final assert
		// catches any lookup that returned a node.
		Node a=null;
		for (String name : names) {
			try{
				a = m.getNode(name, "A");
			}catch(At3IllegalAccessException e){
				Assert.assertNull(a);
			}
		}
		Assert.assertNull(a);
	}
	
	@Test
	public void testTrans3() throws At3Exception{
		Model m = modelFactory.createModel("MyModel");
		IModelTransactionSupport ts = m.getTransactionSupport();
		String[] namesA = {"A1", "A2", "A3", "A4", "A5", "A6"};
		String[] namesB = {"B1", "B2", "B3", "B4", "B5", "B6"};
		ts.startTransaction();
		for (String name : namesA) {
			modelFactory.createNode("A", name, m);
		}
		for (String name : namesB) {
			modelFactory.createNode("B", name, m);
		}
		ts.rollbackTransaction();
		Node a=null;
		
		for (String name : namesA) {
			try{
				a = m.getNode(name, "A");
				Assert.assertNull(a);
			}catch(At3IllegalAccessException e){
				Assert.assertNull(a);
			}
		}
		for (String name : namesB) {
			try{
				a = m.getNode(name, "B");
				Assert.assertNull(a);
			}catch(At3IllegalAccessException e){
				Assert.assertNull(a);
			}
		}		
	}
	
	@Test
	public void testTrans4() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		IModelTransactionSupport ts = m.getTransactionSupport();
		String num;
		// Each of the 5000 rounds creates two nodes and an edge and links them, putting 15000
		// elements under one transaction before the rollback.
		final int max = 5000;
		ts.startTransaction();
		for (int i = 0; i < max; i++) {
			num = new Integer(i).toString();
			Node src = modelFactory.createNode("A", "A".concat(num), m);
			Node trg = modelFactory.createNode("B", "B".concat(num), m);
			Edge cn = modelFactory.createEdge("AB", "AB".concat(num), m);
			modelFactory.connect(cn, src, "Bs", trg, "As");
		}
		ts.rollbackTransaction();
		Node a=null;
		Edge c=null;
		// Nodes are looked up by name and type, and edges through getEdge with the same name and
		// type pair; either a throw or a null result counts as removed.
		for (int i = 0; i < max; i++) {
			num = new Integer(i).toString();
			try{
				a = m.getNode("A".concat(num), "A");
				Assert.assertNull(a);
			}catch(At3IllegalAccessException e){
				Assert.assertNull(a);
			}
			try{
				a = m.getNode("B".concat(num), "B");
				Assert.assertNull(a);
			}catch(At3IllegalAccessException e){
				Assert.assertNull(a);
			}
			try{
				c = m.getEdge("AB".concat(num), "AB");
				Assert.assertNull(c);
			}catch(At3IllegalAccessException e){
				Assert.assertNull(c);
			}
		}
	}

	@Test
	public void testEOLAbortKeepsElements() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		modelFactory.createNode("A", "A1", m);
		// A1 exists before the EOL transaction starts. Inside it f1 is set to 7 and then aborted,
		// so A1 must still be found and f1 must return to the default 1 given in setUp.
		new ExecEOLCommand("transaction { A.all.first().f1 = 7; abort; }\n", m).Execute();
		Assert.assertEquals(1, m.getNode("A1").get("f1").getValue());
	}

	@Test
	public void testUndoSetOfUnreadField() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node a1 = modelFactory.createNode("A", "A1", m);
		// The command is queued, run by ExecuteLast and then undone. f1 is never read before the
		// set, yet undo must still restore its default 1.
		vm.addCommand(new SetValue(a1.getField("f1"), 4));
		vm.ExecuteLast();
		vm.Undo(false);
		Assert.assertEquals(1, a1.get("f1").getValue());
	}
}
