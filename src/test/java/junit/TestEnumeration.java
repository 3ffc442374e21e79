/*
 * Checks that a field typed by an EnumType accepts its literals and refuses any other string while
 * keeping its current value.
 */
package junit;

import java.util.Arrays;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.EnumType;
import drarovik.at3rdx.kernel.exceptions.At3DataFormatException;

import org.junit.Assert;
import org.junit.Test;

/**
 * A field typed by an enumeration takes its literals only.
 */
public class TestEnumeration {

	@Test
	public void testLiterals() throws Exception {
		// There is no @Before in this class, so the machine is reset inline before Lights is
		// registered.
		VirtualMachine.reset();
		Model metamodel = new Model("Lights");
		Node light = new Node("Light", false, 1);
		light.add(new Field("colour", new EnumType("Colour", Arrays.asList("red", "green")), 1));
		metamodel.addChildren(light);
		VirtualMachine.instance().addModel(metamodel);
		ModelFactory mf = new ModelFactory(VirtualMachine.instance(), metamodel);
		Node n = mf.createNode("Light", "l1", mf.createModel("m"));
		n.get("colour").set("green");
		Assert.assertEquals("green", n.get("colour").getValue());
		try {
			// blue is neither red nor green, so set throws At3DataFormatException and the field
			// keeps green.
			n.get("colour").set("blue");
			Assert.fail();
		} catch (At3DataFormatException e) {
			Assert.assertEquals("green", n.get("colour").getValue());
		}
	}
}
