/*
 * Stores named parameters as text in a sorted map whose keys ignore case. The typed put methods
 * write a value's string form, and the typed get and exists methods parse it back. save and read
 * move the whole map to and from a text file, one escaped key and value per line, and read
 * replaces everything held before. A missing key makes the throwing getters fail through value,
 * which records the error with ExceptionMonitor. The exists methods report false instead, and the
 * getters that take a default return that default.
 */
package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public class ParameterTree {

	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	// every value is kept as text under its key, keys compared ignoring case; the typed accessors parse it
	protected TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	/******************************************************************************************
	 * Typed access
	 *****************************************************************************************/
	
	protected String value(String key) throws Exception{
		try{
			String value = values.get(key);
			// A key stored with a null value through string_put is reported as missing here too.
			if(value == null) throw new Exception("No parameter: " + key);
			return value;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	protected boolean parses(String key, Function<String, Object> parser){
		// True only when the key is present and the parser accepts its text. NumberFormatException
		// from the number parsers and the exception from parseBool are both
		// IllegalArgumentExceptions, so a bad value becomes false rather than an error.
		try{return values.containsKey(key) && parser.apply(values.get(key)) != null;
		}catch (IllegalArgumentException e){return false;}
	}
	
	protected static Boolean parseBool(String text){
		// Only "true" or "false", in any case, is accepted. Boolean.parseBoolean alone would turn
		// "yes" into false, but here "yes" throws.
		if(text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) return Boolean.parseBoolean(text);
		throw new IllegalArgumentException("Not a boolean: " + text);
	}
	
	public boolean bool_exists(String key){return parses(key, ParameterTree::parseBool);}
	public boolean bool_get(String key) throws Exception{return parseBool(value(key));}
	public void bool_put(String key, boolean value){values.put(key, Boolean.toString(value));}
	
	/**
	 * Parsed with Integer.valueOf, so "12" exists but "12.0" or "3000000000" does not.
	 */
	public boolean int_exists(String key){return parses(key, Integer::valueOf);}
	public int int_get(String key) throws Exception{return Integer.parseInt(value(key));}
	/**
	 * The default covers both a missing key and text that is not an int: a stored "abc" gives
	 * defaultValue.
	 */
	public int int_get(String key, int defaultValue){return int_exists(key) ? Integer.parseInt(values.get(key)) : defaultValue;}
	public void int_put(String key, int value){values.put(key, Integer.toString(value));}
	
	public boolean long_exists(String key){return parses(key, Long::valueOf);}
	public long long_get(String key) throws Exception{return Long.parseLong(value(key));}
	public void long_put(String key, long value){values.put(key, Long.toString(value));}
	
	public boolean double_exists(String key){return parses(key, Double::valueOf);}
	public double double_get(String key) throws Exception{return Double.parseDouble(value(key));}
	/**
	 * The default covers both a missing key and text Double.valueOf rejects; "1e3" and "NaN" both
	 * parse.
	 */
	public double double_get(String key, double defaultValue){return double_exists(key) ? Double.parseDouble(values.get(key)) : defaultValue;}
	public void double_put(String key, double value){values.put(key, Double.toString(value));}
	
	/**
	 * True for any stored key, whatever its text.
	 */
	public boolean string_exists(String key){return values.containsKey(key);}
	public String string_get(String key) throws Exception{return value(key);}
	public void string_put(String key, String value){values.put(key, value);}

	/******************************************************************************************
	 * Serialization Functions
	 *****************************************************************************************/
	
	// one line an entry: key and value separated by a tab, with \, tab and line breaks escaped
	public void save(String fileName) throws Exception{
		try(BufferedWriter bw = new BufferedWriter(new FileWriter(fileName))){
			for(Map.Entry<String, String> entry : values.entrySet()){
				// Key and value are both escaped, so a tab or line break inside them cannot split
				// the entry. Every saved line then holds exactly one real tab.
				bw.write(escape(entry.getKey()) + "\t" + escape(entry.getValue()));
				bw.newLine();
			}
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public void read(String fileName) throws Exception{
		try(BufferedReader br = new BufferedReader(new FileReader(fileName))){
			// The clear happens only after the file has opened, so a missing file leaves the old
			// values in place. A bad line partway through leaves the entries read up to that
			// point.
			values.clear();
			for(String line = br.readLine(); line != null; line = br.readLine()){
				// The limit of -1 keeps a trailing empty string, so "key<tab>" with an empty value
				// still yields two parts.
				String[] parts = line.split("\t", -1);
				if(parts.length != 2) throw new Exception("Invalid parameter line: " + line);
				values.put(unescape(parts[0]), unescape(parts[1]));
			}
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	protected static String escape(String text){
		// Backslashes are doubled first, so the backslashes added for tab, \n and \r are not
		// doubled again. A real tab becomes the two characters \t, while a literal backslash
		// followed by t becomes \\t.
		return text.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	protected static String unescape(String text){
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<text.length(); i++){
			char c = text.charAt(i);
			// A backslash followed by t, n or r decodes to that control character. Any other
			// following character, including a second backslash, is kept as itself. So \\t decodes
			// to a backslash and a t, which undoes escape. A lone backslash at the end is kept.
			if(c == '\\' && i+1 < text.length()){
				c = text.charAt(++i);
				if(c == 't') c = '\t'; else if(c == 'n') c = '\n'; else if(c == 'r') c = '\r';
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/******************************************************************************************
	 * Printing
	 *****************************************************************************************/
	
	public void print(int indent){
		// A negative indent is treated as zero.
		String pad = " ".repeat(Math.max(0, indent));
		for(Map.Entry<String, String> entry : values.entrySet()) System.out.println(pad + entry.getKey() + " = " + entry.getValue());
	}
}
