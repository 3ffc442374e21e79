/*
 * Entry point that builds the base and GoF pattern vocabularies through VocabularyGen and
 * generates code for the GoF one, printing any At3Exception it gets.
 */
package unnamed;

import drarovik.at3rdx.kernel.exceptions.At3Exception;

public class PatternTest {

    protected static VocabularyGen vmVocab;

	public PatternTest(){            
            System.out.println("HOLA CASPITA");
            
	}

	public static void main(String[] args) {
		try {

            vmVocab = new VocabularyGen();
            vmVocab.createVocab();
            // Must follow createVocab, which sets the VM and the model imported here.
            vmVocab.createGofVocab();
            vmVocab.generateGofVoc();
        } catch (At3Exception e) {
            
            System.out.println(e.toString());            
        }

        
	}
}
