package com.sun.tools.javac.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle
{
        private static final Object[][] contents = {
            // NOI18N
            {"jdk", "1.6.0_13"}, // NOI18N
            // NOI18N
            {"full", "1.6.0_13-b03"}, // NOI18N
            // NOI18N
            {"release", "1.6.0_13"}
        };

        /**
             * Get the contents of this ResourceBundle.
             * @return resource contentes
             */
	protected final Object[][] getContents() {
		// Returns the shared array, not a copy; ListResourceBundle reads it once when it first
		// builds its lookup.
		return contents;
	}
}
