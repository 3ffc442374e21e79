package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3CouldNotInstantiateTemplate extends At3Exception {
	public At3CouldNotInstantiateTemplate(ModelFactory mf, Clabject t) {
		super("could not instantiate " + t.name());
	}
}
