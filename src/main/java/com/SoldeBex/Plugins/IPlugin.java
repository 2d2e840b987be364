package com.SoldeBex.Plugins;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Project.ISeismicProject;
import com.SoldeBex.Seismic.ISeismicFile;

import java.util.ArrayList;

/**
 * The IPlugin interface has all the methods that will be implemented by all plugins. The
 * purpose of this is so that SoldeBex will always know exactly what the class is capable of
 * when it loads and uses implementations of this interface.
 */
public interface IPlugin
{
	/**
	 * Returns the plugin name so it may be viewed outside of the jar file.
	 */
	String pluginName();

	/**
	 * Returns if the plugin is intended to be used for importing flat binary files.
	 */
	boolean importFBP();

	/*
	 * Returns if after an ensemble read has not populated all the traces.
	 * It is possible to have an ensemble with more space than in the file.
	 */
	boolean allTracesRead();

	/**
	 * Used for importing non-FBP files and tells how to populate the Ensemble Header Dictionary
	 */
	boolean populateDictionary(boolean input);

	/**
	 * Leave Blank if not importing a FBP file
	 */
	void openDataset(String filepath);

	/**
	 * Leave Blank if not importing a FBP file
	 */
	void closeDataset(String filepath);

	/**
	 * Reads an Ensemble. Returns bytes read.
	 */
	long readEnsemble(Ensemble ens);

	/**
	 * This is just a generic call for any prep work needing to be done before an import
	 */
	void prepareForImport(ArrayList<String> files);

	/**
	 * Determines if the provided file or Directory is the one to import.
	 */
	boolean checkFile(String filepath);

	/**
	 * A cheap means of checking if the provided file or Directory is the one to import.
	 */
	boolean quickCheckFile(String filepath);

	/**
	 * Returns the number of traces in the given file
	 */
	long getFileTraceCount(String filepath);

	/**
	 * Returns if this plugin handles importing a file or directory
	 */
	String getImportFileType();

	/**
	 * Returns the files or folder extension
	 */
	String getImportFileLabel();

	/**
	 * There are times when you don't give a file, and rather just a directory.
	 * It may be the start path to generate the file you need to check.
	 * @return The parent folder and isolated file or folder, or path with no sub folder.
	 */
	String getFileParentPath(String filepath);

	/**
	 * @return The Plugin's current Ensemble Header Dictionary
	 */
	EnsembleHeaderDictionary getDictionary();

	/**
	 * Runs the plugin's test output
	 */
	void printTest();

	/**
	 * Gives a pointer to the seismic file
	 */
	ISeismicFile getSeismicFile(String fileName);

	/**
	 * Used to perform scans on projects after they're created
	 */
	ISeismicProject getSeismicProject();

	/**
	 * @return A List of workers for the plugin worker thread
	 */
	ArrayList<EnsembleWorker_Base> getEnsembleWorkerList();

	/**
	 * Called to allow for FBP header hack implementations.
	 */
	void addFBPTraceHeaderValues(Ensemble ensemble);

	/**
	 * @return The index of the Shot Line Number Field
	 */
	int getIndexShotLine() throws Exception;

	/**
	 * @return The index of the Receiver Line Number Field
	 */
	int getIndexReceiverLine() throws Exception;

	/**
	 * @return The Ascii table header page stored in memory
	 */
	Table_Memory getHeaderTable() throws Exception;

	/**
	 * Sets the Plugin configuration service. It handles cataloging and populating a Preferences Menu.
	 */
	void setConfigService(IPluginConfigService configService);

	/**
	 * @return The Plugin configuration service. It handles cataloging and populating a Preferences Menu.
	 */
	IPluginConfigService getConfigService();

	/**
	 * Clears any files, fopens, and other things that need tracking. This is intended when changing between projects.
	 */
	void resetTrackers();

	/**
	 * Certain plugin types need to override the data format that is specified outside the plugin.
	 */
	boolean overrideDataFormat();

	/**
	 * Asks the plugin what data type they expect.
	 */
	DataType getDataType(String filepath);

	/**
	 * Some plugins can add headers to the Ensemble Header Dictionary.
	 */
	void addAdditionalHeadersToDictionary();

	/**
	 * Sometimes individual information needs to be communicated between the plugin and Ensemble.
	 */
	void addAdditionalHeader(String name, String value, String data);

	/**
	 * This is a basic class for some additional trace headers
	 */
	class TempHeaderEntry {
		/**
		 * @param name The name of the Trace Header
		 * @param value The value that goes in the Trace Header
		 */
		public TempHeaderEntry(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String name;
		public String value;
	}

	/**
	 * Opens a given project, akin to how you open a Pecos Project, but without the extra Pecos project stuff.
	 */
	void openProject(String projectPath);

}
