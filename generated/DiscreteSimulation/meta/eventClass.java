package DiscreteSimulation.meta;

import javax.jmi.reflect.RefClass;

public interface eventClass extends RefClass
{
   public DiscreteSimulation.model.event createevent(String name);
}
