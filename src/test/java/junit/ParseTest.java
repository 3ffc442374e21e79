/*
 * Parses and interprets textual models with metaDepthInterpreter, then reads the resulting models
 * and nodes back from the VirtualMachine registry by name. Other tests cover the line number of a
 * syntax error, Java constraints with triggers, and two shell file loads run one after the other.
 */
package junit;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.JavaConstraints.JavaRawConstraint;
import drarovik.at3rdx.parse.metaDepthInterpreter;
import drarovik.at3rdx.parse.exceptions.MDmetaDepthParseException;
import drarovik.at3rdx.shell.commands.LoadMDFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The textual language: a metamodel and a model typed by it, with values and a connection.
 */
public class ParseTest {
	private static final String TEXT = "Model Shop@1 {\n"
			+ "  Node Item { price : int = 1; next : Item[*]; prev : Item[*]; }\n"
			+ "  Edge Link(Item.next, Item.prev) { }\n"
			+ "}\n"
			+ "Shop myShop {\n"
			+ "  Item a { price = 3; }\n"
			+ "  Item b { }\n"
			+ "  Link l(a, b);\n"
			+ "}\n";

	@Before
	public void setUp() {
		// Clears the registry before each test, so lookups by name such as Shop or myShop see only
		// the models this test creates.
		VirtualMachine.reset();
	}

	@Test
	public void testInterpret() throws Exception {
		metaDepthInterpreter mi = new metaDepthInterpreter();
		// Parsing comes first, and the models are read from the registry only after interpret has
		// run.
		mi.parseString(TEXT, null);
		mi.interpret();
		Model mm = VirtualMachine.instance().getModel("Shop"), m = VirtualMachine.instance().getModel("myShop");
		Assert.assertEquals(mm, m.getType());
		Node a = m.getNode("a");
		Assert.assertEquals(mm.getNode("Item"), a.getType());
		Assert.assertEquals(3, a.get("price").getValue());
		// b sets no price, so it takes the declared default of 1, while a's own value of 3
		// replaces that default.
		Assert.assertEquals(1, m.getNode("b").get("price").getValue());
		// The Link l(a, b) line puts b at index 0 of a's next field.
		Assert.assertEquals(m.getNode("b"), a.get("next").at(0));
	}

	@Test
	public void testSyntaxError() throws Exception {
		try {
			// The type after the colon is missing on the second line of the text, so the reported
			// line must be 2.
			new metaDepthInterpreter().parseString("Model Shop {\n  Node Item { price : ; }\n}", null);
			Assert.fail();
		} catch (MDmetaDepthParseException e) {
			Assert.assertEquals(2, e.getLine());
		}
	}

	@Test
	public void testTypedConstraintWithTriggers() throws Exception {
		metaDepthInterpreter mi = new metaDepthInterpreter();
		mi.parseString("Model Shop@2 {\n  Node Item@2 {\n    price : int = 1;\n"
				+ "    constraint small java (create, change) $return true;$\n  }\n}\n", null);
		mi.interpret();
		Node item = VirtualMachine.instance().getModel("Shop").getNode("Item");
		Constraint c = item.allConstraints().iterator().next();
		Assert.assertTrue(c instanceof JavaRawConstraint);
		// The triggers come back in the order written in the parenthesised list: create, then
		// change.
		Assert.assertEquals(Arrays.asList(Constraint.Trigger.CREATE, Constraint.Trigger.CHANGE), c.getTriggers());
	}

	@Test
	public void testLoadRelativeNamesInARow() throws Exception {
		// Files.writeString does not create parent directories, so target must exist first.
		new File("target").mkdirs();
		Files.writeString(new File("target/Other.mdepth").toPath(), "Model Other { }\n");
		LoadMDFile first = new LoadMDFile("examples/PetriNets.mdepth");
		first.Execute();
		LoadMDFile second = new LoadMDFile("target/Other.mdepth");
		second.Execute();
		// getResponse supplies the failure message, and the second load must also succeed after
		// the first.
		Assert.assertTrue(first.getResponse(), first.success());
		Assert.assertTrue(second.getResponse(), second.success());
	}
}
