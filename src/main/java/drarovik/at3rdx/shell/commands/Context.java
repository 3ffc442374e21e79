/*
 * Sets the shell's current target element, which other commands read through getContext. The path
 * string and resolved element are static, so every instance shares them. The constructor
 * overwrites the path at once, and Execute later resolves it. The path has the form
 * "model!node::node", and "$root" or null clears the target.
 */
package drarovik.at3rdx.shell.commands;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;

/**
 * Context defines a target for running commands
 * A context is a path for all commands to be executed after context is made active
 */
public class Context extends ShellCommand{
	private static String context="";
	private static QualifiedElement qeContext=null;
	/**
	 * Field initialisers run before the constructor body, so this captures the path that was
	 * active before the new one is assigned.
	 */
	private String oldContext = context;

	/**
	 * Contructor 
	 * @param c is the context
	 */
	public Context(String c){ context = c; }

	@Override
	public String getResponse() {
		return "entering context "+context;
	}
	@Override
	public String help() {
		return "enters a specific context";
	}
	@Override
	public ShellCommand make(StreamTokenizer st, QualifiedElement context) throws IOException {
		String cont="";
		// These calls make '!' and ':' come back as single-character tokens, so make can rebuild
		// the separators.
		st.ordinaryChar('!');
		st.ordinaryChar(':');

		int token=0;
		// "context $root" arrives as '$' followed by the word root and is rebuilt as "$root".
		if((token=st.nextToken())=='$'){
			st.nextToken();
			cont="$"+st.sval;
			return new Context(cont);
		}
		cont=st.sval;
		// Tokens M, '!', A, ':', ':', B are concatenated into "M!A::B".
		while((token=st.nextToken())!=StreamTokenizer.TT_EOF){
			if (token == '!')
				cont = cont + '!';
			else if(token == ':'){
				cont = cont + ':';
			}else
				cont=cont+st.sval;
		}
		return new Context(cont);

	}

	public String name() {
		return "context";
	}

	public List<String> params() {
		ArrayList<String> params = new ArrayList<String>();
		params.add("\"name\"");
		return params;
	}

	@Override
	public Object Execute() throws At3Exception{
            String modelSep = "!";
            String elemSep = "::";
            String model = null;

            if ((context == null) || (context.equals("$root"))) {
                context = "$root";
                qeContext = null;
            }else{
		// split takes a regex, and only the first two parts are used, so "M!A::B" gives model M
		// and node path "A::B".
		String[] elems = context.split(modelSep);
                String nElems = null;
                if (elems.length > 1) {
                    model = elems[0];
                    nElems = elems[1];
                } else {
                    model = context;
                }
                VirtualMachine vm = VirtualMachine.instance();

                if (model != null) {
                    qeContext = vm.getModel(model);
                    if (qeContext == null) {
                        // qeContext has already been set to null here, while the static path keeps
                        // the unknown name.
                        throw new At3IllegalAccessException(null, model);
                    }
                    if (nElems != null) {
                        String[] aux = nElems.split(elemSep);
                    for (int i = 0; i < aux.length; i++) {
                        // Each step casts the current element to Model before calling getNode, so
                        // "A::B" looks up A in M and then B in A.
                        qeContext = ((Model) qeContext).getNode(aux[i]);
                    }
                    }
                }
            }

            return null;
	}

	@Override
	public boolean Undo() throws At3Exception{			return false;	}
	
	public static QualifiedElement getContext(){ return qeContext; }

}
