package drarovik.at3rdx.kernel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import drarovik.at3rdx.kernel.commands.ModellingCommand;
import drarovik.at3rdx.kernel.exceptions.At3DuplicatedModelName;
import drarovik.at3rdx.kernel.templates.Concept;
import drarovik.at3rdx.kernel.templates.TemplateDefinition;

/**
 * Holds the top-level models by name, the concepts and template definitions, the loaded files and
 * the queue of modelling commands. The commands up to the current position are done; Undo steps
 * back and ExecuteLast redoes the next undone command, or runs the last one added.
 */
public class VirtualMachine {
	private static VirtualMachine instance = null;
	private static boolean debug = false;

	private Map<String, Model> models = new LinkedHashMap<String, Model>();
	private Map<String, Concept> concepts = new LinkedHashMap<String, Concept>();
	private Map<String, TemplateDefinition> templates = new LinkedHashMap<String, TemplateDefinition>();
	private List<String> files = new ArrayList<String>();
	private String currentFile = null;
	private List<ModellingCommand> queue = new ArrayList<ModellingCommand>();
	private int done = 0;

	public static VirtualMachine instance() {
		if (instance == null)
			instance = new VirtualMachine();
		return instance;
	}

	/**
	 * Drops the current machine; the next instance() makes an empty one.
	 */
	public static void reset() {
		instance = null;
	}

	public static void setDebug(boolean d) { debug = d; }
	public boolean debug() { return debug; }

	/**
	 * Registers m under its name. A model of the same name and type already registered is
	 * replaced, except when it is typed, or when it is an untyped model that already has a
	 * factory but no instances yet: then At3DuplicatedModelName is thrown.
	 */
	public void addModel(Model m) throws At3DuplicatedModelName {
		Model old = models.get(m.name());
		if (old != null && old != m && old.getType() == m.getType()
				&& (m.getType() != null || (old.factory() != null && old.allInstances(false).isEmpty())))
			throw new At3DuplicatedModelName(m);
		models.put(m.name(), m);
	}

	public Model getModel(String name) {
		return models.get(name);
	}

	public Collection<Model> getModels() {
		return models.values();
	}

	/**
	 * Models of potency level.
	 */
	public Collection<Model> getModels(int level) {
		Collection<Model> res = new ArrayList<Model>();
		for (Model m : models.values())
			if (m.getPotency() == level)
				res.add(m);
		return res;
	}

	public boolean deleteModel(Model m) {
		return m != null && models.remove(m.name(), m);
	}

	public void addConcept(Concept c) { concepts.put(c.name(), c); }
	public Concept getConcept(String name) { return concepts.get(name); }
	public void addTemplateDefi(TemplateDefinition t) { templates.put(t.name(), t); }
	public TemplateDefinition getTemplateDefi(String name) { return templates.get(name); }

	public String getCurrentFile() { return currentFile; }
	public void setCurrentFile(String f) { currentFile = f; }
	public boolean hasFile(String f) { return files.contains(f); }
	public void addFile(String f) { files.add(f); }

	/**
	 * Folder for generated files.
	 */
	public String getTemp() {
		return System.getProperty("java.io.tmpdir") + File.separator;
	}

	/**
	 * Appends a command (done, or to be run by ExecuteLast); undone commands are dropped.
	 */
	public void addCommand(ModellingCommand c) {
		queue.subList(done, queue.size()).clear();
		queue.add(c);
		done = queue.size();
	}

	public Object ExecuteLast() {
		if (queue.isEmpty())
			return null;
		return queue.get(done < queue.size() ? done++ : queue.size() - 1).Execute();
	}

	/**
	 * The last done command, or null.
	 */
	public ModellingCommand last() {
		return done > 0 ? queue.get(done - 1) : null;
	}

	/**
	 * Undoes the last done command; it is kept for ExecuteLast, or dropped when discard is set.
	 */
	public void Undo(boolean discard) {
		ModellingCommand c = last();
		if (c == null)
			return;
		c.Undo();
		done--;
		if (discard)
			queue.remove(done);
	}

	public List<ModellingCommand> getQueue() {
		return queue;
	}

	/**
	 * Ends the session: the commands are no longer undoable.
	 */
	public void Finalize() {
		queue.clear();
		done = 0;
	}
}
