package DiscreteSimulation.meta;

import javax.jmi.reflect.RefClass;

public interface FELClass extends RefClass
{
   public DiscreteSimulation.model.FEL createFEL(String name);
}
