package DiscreteSimulation.meta;

public class FELNode extends drarovik.at3rdx.kernel.Node implements FELClass
{
   public FELNode(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
   public DiscreteSimulation.model.FELImpl instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new DiscreteSimulation.model.FELImpl(name);
   }

   public DiscreteSimulation.model.FEL createFEL(String name)
   {
      return new DiscreteSimulation.model.FELImpl(name);
   }
}
