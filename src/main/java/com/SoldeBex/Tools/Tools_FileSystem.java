/*
 * Static helpers over java.io.File: existence tests that tell files from folders, listing, folder
 * creation, deletion, and copying a class-path resource to a temporary file. Folder creation and
 * resource copying log failures with ExceptionMonitor and rethrow; the other helpers report
 * through their return value.
 */
package com.SoldeBex.Tools;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class Tools_FileSystem {
	
	public static boolean exists_file(String fileName){
		return new File(fileName).isFile();
	}
	
	public static boolean exists_path(String path){
		return new File(path).isDirectory();
	}
	
	// the names of the files in the folder, or their full paths
	public static ArrayList<String> files(String path, boolean fullPath){
		ArrayList<String> names = new ArrayList<String>();
		File[] list = new File(path).listFiles();
		// listFiles gives null for a missing path or a non-folder, so the result is then empty;
		// subfolders are left out.
		if(list == null) return names;
		for(File file : list) if(file.isFile()) names.add(fullPath ? file.getPath() : file.getName());
		return names;
	}
	
	// creates the sub folder when it is missing; returns its path ending with a separator
	public static String confirmSubDirectoryExists(String parent, String sub) throws Exception{
		try{
			File dir = new File(parent, sub);
			// mkdirs also creates missing parents. The trailing separator lets callers append a
			// file name directly.
			if(!dir.isDirectory() && !dir.mkdirs()) throw new Exception("Cannot create directory " + dir.getPath());
			return dir.getPath() + File.separator;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
	
	public static boolean deleteFile(String fileName){
		return new File(fileName).delete();
	}
	
	public static boolean deletePathIfExists(String path){
		File dir = new File(path);
		File[] list = dir.listFiles();
		// Works depth first, so each folder is empty before its own delete. A file path has no
		// listing and is deleted itself; failed inner deletes show only as a false result for the
		// top.
		if(list != null) for(File file : list){
			if(file.isDirectory()) deletePathIfExists(file.getPath()); else file.delete();
		}
		return dir.delete();
	}
	
	// copies a resource of the class path to a temporary file
	public static File createTempFileFromResource(String resourceName) throws Exception{
		try(InputStream in = Tools_FileSystem.class.getClassLoader().getResourceAsStream(resourceName)){
			if(in == null) throw new Exception("Resource not found: " + resourceName);
			// The suffix keeps the resource's last name, so data/x.txt gives a temporary name
			// ending in x.txt. The stream closes on every path.
			File file = File.createTempFile("resource", new File(resourceName).getName());
			file.deleteOnExit();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return file;
		}catch (Exception e){ExceptionMonitor.add(e); throw e;}
	}
}
