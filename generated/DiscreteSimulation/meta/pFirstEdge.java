package DiscreteSimulation.meta;

public class pFirstEdge extends drarovik.at3rdx.kernel.Edge
{
   public pFirstEdge(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
   public DiscreteSimulation.model.pFirstImpl instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new DiscreteSimulation.model.pFirstImpl(name);
   }
}
