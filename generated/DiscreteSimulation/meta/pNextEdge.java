package DiscreteSimulation.meta;

public class pNextEdge extends drarovik.at3rdx.kernel.Edge
{
   public pNextEdge(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
   public DiscreteSimulation.model.pNextImpl instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new DiscreteSimulation.model.pNextImpl(name);
   }
}
