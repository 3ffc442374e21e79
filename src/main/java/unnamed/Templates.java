/*
 * Entry point whose work method always throws an Error with a fixed message, so main never returns
 * normally.
 */
package unnamed;

public class Templates{
	public static void main(String [] args) throws Exception
	{
		Templates a = new Templates();
		a.work();
	}
	
	public void work() throws Exception
	{
		throw new Error("Unresolved compilation problem: \n\tThe method instantiate(String, List<Clabject>) in the type TemplateDefinition is not applicable for the arguments (String, List<QualifiedElement>)\n");
	}
}
