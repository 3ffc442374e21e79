package DiscreteSimulation.model;

import drarovik.at3rdx.kernel.dataTypes.*;
import drarovik.at3rdx.kernel.exceptions.*;

public class pNextImpl extends drarovik.at3rdx.kernel.Edge implements pNext
{
   // Fields
    protected event next = null; 
    protected event prev = null; 

   //Constructor
   public pNextImpl()
   {
      super("");
   }
   public pNextImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
   public pNextImpl instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new pNextImpl(name);
   }

   //Type access method
   @Override
   public FieldValue get(String name) throws At3IllegalAccessException
   {
      throw new At3IllegalAccessException(this,name);
   }
	
	// Tailored interface: getter/setter methods
   // Tailored interface: getter/setter methods for non-data type properties
    // Getter and setter for next     
	public eventImpl getnext() {
	   return null;
	}
    public void setnext( eventImpl s ) {       
    }
    // Getter and setter for prev     
	public eventImpl getprev() {
	   return null;
	}
    public void setprev( eventImpl s ) {       
    }
}
