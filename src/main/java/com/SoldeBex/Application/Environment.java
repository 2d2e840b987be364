/*
 * Collects facts about the machine and JVM once, when the class loads: host name, user, OS, Java
 * version and the first six-byte hardware address. Failed host and hardware lookups are logged to
 * ExceptionMonitor and left as empty strings. Other methods answer on demand: the folder the code
 * was loaded from, and whether a JDWP debug agent was passed to the JVM. It also holds static flag
 * and argument arrays, both null until set, and only flags has a setter.
 */
package com.SoldeBex.Application;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Environment {
	
	/******************************************************************************************
	 * Machine and JVM
	 *****************************************************************************************/
	
	public static final String hostName = findHostName();
	/**
	 * System.getProperty gives null for a missing key, so unlike hostName and macAddress these
	 * constants may be null.
	 */
	public static final String userName = System.getProperty("user.name");
	public static final String osName = System.getProperty("os.name");
	public static final String osVersion = System.getProperty("os.version");
	public static final String javaVersion = System.getProperty("java.version");
	public static final String macAddress = findMacAddress();
	
	private static String[] flags = null;
	private static String[] arguments = null;
	
	private static String findHostName(){
		try{return InetAddress.getLocalHost().getHostName();
		}catch (Exception e){ExceptionMonitor.add(e); return "";}
	}
	
	// the first hardware address, as 12 hex digits
	private static String findMacAddress(){
		try{
			for(NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())){
				byte[] address = ni.getHardwareAddress();
				// Interfaces with no hardware address, or one that is not six bytes, are skipped,
				// so the enumeration order decides which address is used.
				if(address == null || address.length != 6) continue;
				StringBuilder sb = new StringBuilder();
				// A negative byte such as -1 prints as FF, so each byte always adds exactly two
				// digits.
				for(byte b : address) sb.append(String.format("%02X", b));
				return sb.toString();
			}
		}catch (Exception e){ExceptionMonitor.add(e);}
		return "";
	}
	
	// the folder the running code was loaded from
	public static String getExecuteableDirectory(){
		try{
			// Loaded from a jar, the location is the jar file itself and its parent folder is
			// returned; loaded from a class folder, that folder is returned. Null on failure.
			File location = new File(Environment.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return location.isDirectory() ? location.getPath() : location.getParent();
		}catch (Exception e){ExceptionMonitor.add(e); return null;}
	}
	
	public static boolean getIsDebug(){
		for(String argument : ManagementFactory.getRuntimeMXBean().getInputArguments()){
			// Both the current and the older JDWP option spellings count as debug mode.
			if(argument.startsWith("-agentlib:jdwp") || argument.startsWith("-Xrunjdwp")) return true;
		}
		return false;
	}
	
	/******************************************************************************************
	 * Flag holders
	 *****************************************************************************************/
	
	public static String[] getFlags(){return flags;}
	public static void setFlags(String[] values){flags = values;}
	public static String[] getArguments(){return arguments;}
}
