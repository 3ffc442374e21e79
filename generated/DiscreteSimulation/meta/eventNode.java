package DiscreteSimulation.meta;

public class eventNode extends drarovik.at3rdx.kernel.Node implements eventClass
{
   public eventNode(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
   public DiscreteSimulation.model.eventImpl instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new DiscreteSimulation.model.eventImpl(name);
   }

   public DiscreteSimulation.model.event createevent(String name)
   {
      return new DiscreteSimulation.model.eventImpl(name);
   }
}
