package DiscreteSimulation.model;

import java.util.ArrayList;
import java.util.Collection;

public class ModelDiscreteSimulation extends drarovik.at3rdx.kernel.Model
{
   //Constructor
   public ModelDiscreteSimulation(String name)
   {
      super(name);
      Collection<String> allowedTypes = new ArrayList<String>();
      allowedTypes.add("event");
      allowedTypes.add("FEL");
      allowedTypes.add("pFirst");
      allowedTypes.add("pNext");
      setAllowedChildren(allowedTypes);
   }

   //"Factory" method
   @Override
   public ModelDiscreteSimulation instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new ModelDiscreteSimulation(name);
   }

   public event getevent(String name)
   {
      return (event) getQualifiedElement(name,"event");
   }

   public FEL getFEL(String name)
   {
      return (FEL) getQualifiedElement(name,"FEL");
   }

   public pFirst getpFirst(String name)
   {
      return (pFirst) getQualifiedElement(name,"pFirst");
   }

   public pNext getpNext(String name)
   {
      return (pNext) getQualifiedElement(name,"pNext");
   }

}
