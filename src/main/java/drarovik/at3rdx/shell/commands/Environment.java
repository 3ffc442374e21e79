/*
 * Holds a single shared map of variable names to string values, created lazily on the first getEnv
 * call and used by every caller.
 */
package drarovik.at3rdx.shell.commands;

import java.util.HashMap;
import java.util.Set;

/**
 * Environment
 * Variables in a context.
 */
public class Environment {

	protected HashMap<String,String> env=new HashMap<String,String>();

	protected static Environment instance=null;

	protected Environment(){}

	public static Environment getEnv(){
		if(instance==null)
			instance=new Environment();
		return instance;
	}

	public void setValue(String var, String value){
		env.put(var,value);
	}

	public Set<String> getAllVars(){
		// This is HashMap's key-set view, so later changes to the map show through it.
		return env.keySet();
	}

	public String getValue(String var){
		return env.get(var);
	}

	public boolean hasVar(String var){
		return env.containsKey(var);
	}
	
}
