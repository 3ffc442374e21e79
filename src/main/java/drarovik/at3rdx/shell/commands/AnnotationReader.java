/*
 * Reads annotation text line by line and records each recognised "@tag(p=v,...)" line into an
 * Annotation as a path of keys. The tag name must be one of level0, and its parameters must come
 * from the row of level1 at the same index. Each entry is added through addAnnotation under the
 * current key list: the tag under the root key "", each parameter name under the tag, and each
 * value (flag true) under its parameter. parseTrimAnnotation also rebuilds the text with the tag
 * lines blanked out. parseAnnotation stops at the first "operation" line.
 */
package drarovik.at3rdx.shell.commands;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/** Reads textual annotations
 * 
 * Transforms:
 *		@tag1(p1=v1,p2=v2,...pn=vn)
 *		@tag2(p1=v1,p2=v2,p3=v3)
 * 				
 * To: tags with attributes
 *
 */
public class AnnotationReader {

	/**
	 * Parallel to level1: entry i here selects row i there, so "model" at index 1 accepts name,
	 * file, potency and type.
	 */
	private static String[] level0={"metamodel","model","concept","template","output","interface"};
	private static String[][] level1={{"name","file","potency"},
																														{"name","file","potency","type"},
																														{"name","file"},
																														{"name","file","potency"},
																														{"file"},
																														{"name","file"}
	};
	public static final String NL = System.getProperty("line.separator");

	
	/** Trims and parses textual annotations
	 * 
	 * @param node: Annotation where annotations are attached to
	 * @param annotation: textual annotation
	 * @return String: trimmed code
	 */
	public static String parseTrimAnnotation(Annotation node, String annotation){
		
		
		String line=null;
		String code="";
		BufferedReader reader=new BufferedReader(new StringReader(annotation));
		try {
			while ((line = reader.readLine()) != null) {
				// The "@" check runs on the untrimmed line, so an indented tag is kept as code.
				if(line.startsWith("@")){
					parse(line,node);
					// A tag line adds two line separators and no text, while other lines add their
					// text and one separator.
					code+=NL;
				}else{
					code+=line;
				}
				code+=NL;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return code;
		
	}
		
	/** Parses textual annotations
	 * 
	 * @param node: Annotation where annotations are attached to
	 * @param annotation: textual annotation
	 */
	public static void parseAnnotation(Annotation node, String annotation){
		
		
		String line=null;
		BufferedReader reader=new BufferedReader(new StringReader(annotation));
		try {
			while ((line = reader.readLine()) != null) {
				if(line.startsWith("@")){
					parse(line,node);
				}else if(line.trim().startsWith("operation")){
					// Tags that come after the first line whose trimmed text starts with
					// "operation" are never read.
					return;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
 	
	/** Parse a textual tag
	 * 
	 * @param tag: String containing a textual tag
	 */
	public static void parse(String tag, Annotation annot){
		
		List<String> key=new ArrayList<String>();
		// The root key "" starts the path, so every tag is recorded under [""].
		key.add("");
		String keyName;

		
		tag=tag.trim();
		int idx=0;
		// For "@model(name=M,type=T)", idx 1 matches and tag becomes "name=M,type=T)". The code
		// then calls addAnnotation([""],"model",false) and parses the rest against the row
		// {"name","file","potency","type"}.
		for(String l0: level0){
			String keyNameL1="@"+l0+"(";
			if(tag.startsWith(keyNameL1)){
				tag=tag.substring(keyNameL1.length());
				keyName=l0;
				annot.addAnnotation(key, keyName,false);
				key.add(keyName);
				parseAnnotationL1(annot,key,tag,level1[idx]);
				// The first matching tag name wins, and a line with no known tag records nothing.
				break;
			}
			idx++;
		}
	}
	
	/**
	 * Each call rescans every allowed name, so parameters may come in any order. Parsing stops at
	 * the first unknown name, and a value containing a comma is cut at that comma.
	 */
	private static void parseAnnotationL1(Annotation annot, List<String> key, String tag, String[] values){
		
			
		for(String val: values){
			String keyNameL1=val+"=";
			if(tag.startsWith(keyNameL1)){
				tag=tag.substring(keyNameL1.length());
				int asPos=tag.indexOf(",");
				if(asPos==-1){
					// The last value runs to the end minus one character, dropping the ")", so
					// "T)" gives "T". An empty remainder makes substring throw
					// StringIndexOutOfBoundsException.
					String paramvalue=tag.substring(0,tag.length()-1);
					annot.addAnnotation(key, val,false);
					key.add(val);
					annot.addAnnotation(key, paramvalue,true);
				}else{
					String paramvalue=tag.substring(0,asPos);
					annot.addAnnotation(key, val,false);
					key.add(val);
					annot.addAnnotation(key, paramvalue,true);
					// Removing the parameter name returns the path to ["","model"], so the next
					// parameter is recorded beside this one rather than under it.
					key.remove(val);
					parseAnnotationL1(annot,key,tag.substring(asPos+1), values);
				}
					break;
			}
		}
		return;	
	}
}
