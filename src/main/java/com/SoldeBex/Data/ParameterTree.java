package com.SoldeBex.Data;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;
import java.util.TreeMap;

public class ParameterTree {

	/******************************************************************************************
	 * Attributes
	 *****************************************************************************************/
	
	// every value is a Boolean, Integer, Long, Double or String, kept under its key
	protected TreeMap<String, Object> values = new TreeMap<String, Object>();

	/******************************************************************************************
	 * Typed access
	 *****************************************************************************************/
	
	protected Object value(String key, Class<?> type) throws Exception{
		try{
			Object value = values.get(key);
			if(!type.isInstance(value)) throw new Exception("No " + type.getSimpleName() + " parameter: " + key);
			return value;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public boolean bool_exists(String key){return values.get(key) instanceof Boolean;}
	public boolean bool_get(String key) throws Exception{return (Boolean) value(key, Boolean.class);}
	public void bool_put(String key, boolean value){values.put(key, value);}
	
	public boolean int_exists(String key){return values.get(key) instanceof Integer;}
	public int int_get(String key) throws Exception{return (Integer) value(key, Integer.class);}
	public int int_get(String key, int defaultValue){return int_exists(key) ? (Integer) values.get(key) : defaultValue;}
	public void int_put(String key, int value){values.put(key, value);}
	
	public boolean long_exists(String key){return values.get(key) instanceof Long;}
	public long long_get(String key) throws Exception{return (Long) value(key, Long.class);}
	public void long_put(String key, long value){values.put(key, value);}
	
	public boolean double_exists(String key){return values.get(key) instanceof Double;}
	public double double_get(String key) throws Exception{return (Double) value(key, Double.class);}
	public double double_get(String key, double defaultValue){return double_exists(key) ? (Double) values.get(key) : defaultValue;}
	public void double_put(String key, double value){values.put(key, value);}
	
	public boolean string_exists(String key){return values.get(key) instanceof String;}
	public String string_get(String key) throws Exception{return (String) value(key, String.class);}
	public void string_put(String key, String value){values.put(key, value);}

	/******************************************************************************************
	 * Serialization Functions
	 *****************************************************************************************/
	
	// one line an entry: type letter, key and value separated by tabs, with \, tab and line breaks escaped
	public void save(String fileName) throws Exception{
		try(BufferedWriter bw = new BufferedWriter(new FileWriter(fileName))){
			for(Map.Entry<String, Object> entry : values.entrySet()){
				bw.write(entry.getValue().getClass().getSimpleName().charAt(0) + "\t" + escape(entry.getKey()) + "\t" + escape(entry.getValue().toString()));
				bw.newLine();
			}
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public void read(String fileName) throws Exception{
		try(BufferedReader br = new BufferedReader(new FileReader(fileName))){
			values.clear();
			for(String line = br.readLine(); line != null; line = br.readLine()){
				String[] parts = line.split("\t", -1);
				if(parts.length != 3) throw new Exception("Invalid parameter line: " + line);
				String key = unescape(parts[1]), text = unescape(parts[2]);
				switch(parts[0]){
					case "B": values.put(key, Boolean.parseBoolean(text)); break;
					case "I": values.put(key, Integer.parseInt(text)); break;
					case "L": values.put(key, Long.parseLong(text)); break;
					case "D": values.put(key, Double.parseDouble(text)); break;
					case "S": values.put(key, text); break;
					default: throw new Exception("Invalid parameter type: " + line);
				}
			}
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	protected static String escape(String text){
		return text.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	protected static String unescape(String text){
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<text.length(); i++){
			char c = text.charAt(i);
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
		String pad = " ".repeat(Math.max(0, indent));
		for(Map.Entry<String, Object> entry : values.entrySet()) System.out.println(pad + entry.getKey() + " = " + entry.getValue());
	}
}
