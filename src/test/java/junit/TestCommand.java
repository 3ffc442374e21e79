/*
 * Tests the command objects run through the virtual machine. Each test queues a command with
 * addCommand and runs it with ExecuteLast, whose result is cast to the Model or Node the command
 * created. setUp builds a metamodel in which A has int f1 and double f2, B has string f3 and
 * boolean f4, and A's general is B. A ModelFactory over that metamodel is passed to the creation
 * commands. Error cases are expected as thrown At3Exception subclasses.
 */
package junit;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.commands.AddValue;
import drarovik.at3rdx.kernel.commands.CreateModel;
import drarovik.at3rdx.kernel.commands.CreateNode;
import drarovik.at3rdx.kernel.commands.SetValue;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3DataFormatException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidContextException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestCommand {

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
        Field f1 = new Field("f1", IntType.instance(), 1);
        Field f2 = new Field("f2", DoubleType.instance(), 1);
        Field f3 = new Field("f3", StringType.instance(), 1);
        Field f4 = new Field("f4", BooleanType.instance(), 1);
        // f3 accepts zero to three values, so testSetValue3 can add both aaa and bbb to it.
        f3.setCardinality(0, 3);

        nodeA.add(f1);
        nodeA.add(f2);
        nodeB.add(f3);
        nodeB.add(f4);
        nodeA.setGeneral(nodeB);
        metamodel.addChildren(nodeA);
        metamodel.addChildren(nodeB);
        vm.addModel(metamodel);
        modelFactory = new ModelFactory(vm, metamodel);
    }

    @Test
    public void testCreateModel() throws At3Exception {
        // CreateModel is given null where CreateNode takes the containing model.
        vm.addCommand(new CreateModel(null, modelFactory, "model"));
        Model m = (Model)vm.ExecuteLast();
        Assert.assertNotNull(m);
    }

    @Test(expected=At3InvalidContextException.class)
    public void testCreateNode1() throws At3Exception {
        vm.addCommand(new CreateModel(null, modelFactory, "model"));
        // The model created here is discarded, so the CreateNode below gets null as its model. The
        // exception is expected from addCommand or from the command's construction, because
        // ExecuteLast is never called for it.
        vm.ExecuteLast();
        // creating a node without a model context must fail
        vm.addCommand(new CreateNode(null, modelFactory, "n1", "A"));
    }

    @Test
    public void testCreateNode2() throws At3Exception {
        vm.addCommand(new CreateModel(null, modelFactory, "model"));
        Model m = (Model)vm.ExecuteLast();
        vm.addCommand(new CreateNode(m, modelFactory, "n1", "A"));
        Node n = (Node)vm.ExecuteLast();
        Assert.assertNotNull(n);
        // Looking the node up by its name and type name through the model confirms that the
        // command placed it in m.
        Node n2 = m.getNode("n1", "A");
        Assert.assertEquals(n, n2);
    }

    @Test(expected=At3IllegalAccessException.class)
    public void testCreateNode3() throws At3Exception {
        vm.addCommand(new CreateModel(null, modelFactory, "model"));
        Model m = (Model)vm.ExecuteLast();
        // A type name absent from the metamodel is expected to make execution throw
        // At3IllegalAccessException.
        vm.addCommand(new CreateNode(m, modelFactory, "n1", "Non-Existent"));
        vm.ExecuteLast();
    }

    @Test
    public void testSetValue1() throws At3Exception {
        vm.addCommand(new CreateModel(null, modelFactory, "model"));
        Model m = (Model)vm.ExecuteLast();
        vm.addCommand(new CreateNode(m, modelFactory, "n1", "A"));
        Node n = (Node)vm.ExecuteLast();
        vm.addCommand(new SetValue(n.getField("f1"), 3));
        vm.ExecuteLast();
        // SetValue with an Integer on int field f1 stores it, so getValue returns an Integer equal
        // to 3.
        Assert.assertEquals(n.get("f1").getValue(), Integer.valueOf(3));
    }

    @Test(expected=At3DataFormatException.class)
    public void testSetValue2() throws At3Exception {
        vm.addCommand(new CreateModel(null, modelFactory, "model"));
        Model m = (Model)vm.ExecuteLast();
        vm.addCommand(new CreateNode(m, modelFactory, "n1", "A"));
        Node n = (Node)vm.ExecuteLast();
        // A String on the int field f1 is expected to raise At3DataFormatException when executed.
        vm.addCommand(new SetValue(n.getField("f1"), "aaa"));
        vm.ExecuteLast();
    }

    @Test
    public void testSetValue3() throws At3Exception {
        vm.addCommand(new CreateModel(null, modelFactory, "model"));
        Model m = (Model)vm.ExecuteLast();
        vm.addCommand(new CreateNode(m, modelFactory, "n1", "B"));
        Node n = (Node)vm.ExecuteLast();
        vm.addCommand(new AddValue(n.getField("f3"), "aaa"));
        vm.ExecuteLast();
        vm.addCommand(new AddValue(n.getField("f3"), "bbb"));
        vm.ExecuteLast();
        // Both values must be present after the two AddValue commands, and the check is made in
        // both orders.
        Assert.assertTrue(n.get("f3").contains("aaa") && n.get("f3").contains("bbb"));
        Assert.assertTrue(n.get("f3").contains("bbb") && n.get("f3").contains("aaa"));
    }
}
