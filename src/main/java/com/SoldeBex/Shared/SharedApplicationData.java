package com.SoldeBex.Shared;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Tools.Tools_Chooser;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/*
 * Singleton class to facilitate sharing information across all of the Pecos Services programs.
 */
public class SharedApplicationData
{
	protected String osName = "";
	protected IAppDataOverride dataOverride = null;
	public String label;
	public int slotIndex;
	public static int maxEntries = 1000;
	public static int defaultLevel = 1;
	public static boolean verbose = false;
	public static boolean testMode = false;
	public static boolean headless = false;
	public static boolean offline = false;
	public static boolean autoSave = true;
	public static boolean loggingEnabled = false;
	public static boolean strictMode = false;
	protected static SharedApplicationData instance = null;
	public Object userData = null;

	public int savedState = -2;

	protected int toolBarSize = 15;
	protected String homePath = "";
	protected String guiDirectory = "";
	protected JFrame appWindow = null;
	protected IComponentManager componentManager;
	public String overrideName = null;
	public HashMap<String, String> valueMap = null;

	public static int defaultLayout = 0;
	public static int modeOne = 1;
	public static int modeTwo = 2;

	protected int layoutStyle = defaultLayout;
	protected boolean gravityEnabled = true;
	protected ParameterTree parameters = new ParameterTree();
	protected String parameterFile = "";
	protected ParameterTree secondaryParameters = new ParameterTree();
	protected String secondaryParameterFile;
	protected String sqlPath;
	protected String sqlBackupPath;
	protected ArrayList<String> sqlStatements = new ArrayList<String>();
	protected ArrayList<String> sqlHistory = new ArrayList<String>();
	protected String driverName = stringTable[7];
	protected boolean triconMode = false;
	protected int lineNumberWidth = 3;

	public int toolBarHeight()
	{
		return toolBarSize;
	}

	public void setToolBarHeight(int h)
	{
		toolBarSize = Math.max(h, 15);
	}

	public int windowLayout()
	{
		return layoutStyle;
	}

	public boolean gravityOkay()
	{
		return gravityEnabled;
	}

	public void appendSQL(String type, String sql)
	{
		try
		{
			ArrayList<String> list = null;
			String path = null;

			sql = sql.toUpperCase();

			if(type.equalsIgnoreCase(stringTable[35]))
			{
				path = sqlPath;
				list = sqlStatements;
			}

			if(type.equalsIgnoreCase(stringTable[46]))
			{
				sql = sql.replaceAll(stringTable[1], stringTable[37]);
				sql = sql.replaceAll(stringTable[31], stringTable[38]);
				path = sqlBackupPath;
				list = sqlHistory;
			}

			if(list == null)
				return;

			list.add(sql);
			try(BufferedWriter bfw = new BufferedWriter(new FileWriter(path)))
			{
				for(String s : list)
				{
					bfw.write(s);
					bfw.newLine();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public ArrayList<String> getListSQL(String type)
	{
		try
		{
			if(type.equalsIgnoreCase(stringTable[41]))
				return sqlStatements;
			if(type.equalsIgnoreCase(stringTable[0]))
				return sqlHistory;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	public String databaseDriver()
	{
		return driverName;
	}

	public void setDatabaseDriver(String s)
	{
		try
		{
			if(s == null)
				return;

			driverName = s;
			
			boolean knownDriver;
			if(driverName.equalsIgnoreCase(stringTable[18]) || driverName.equalsIgnoreCase(stringTable[45]) ||
				driverName.equalsIgnoreCase(stringTable[43]) || driverName.equalsIgnoreCase(stringTable[45]))
				knownDriver = true;
			else
				knownDriver = false;

			if(!knownDriver)
				driverName = stringTable[45];
		}
		catch(Exception e)
		{
			e.printStackTrace();
			driverName = stringTable[45];
		}
	}

	public String getOS()
	{
		return osName;
	}

	public boolean isWindows()
	{
		try
		{
			return osName.toLowerCase().startsWith(stringTable[30]);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}

	public boolean isTricon()
	{
		return triconMode;
	}



	protected SharedApplicationData(IAppDataOverride iNewDataOverride)
	{
		try
		{
			dataOverride = iNewDataOverride;

			// Get system properties
			osName = System.getProperty(stringTable[2], stringTable[42]);
			Preferences prefs = Preferences.userRoot();
			savedState = prefs.getInt(stringTable[44], -2);
			layoutStyle = prefs.getInt(stringTable[26], defaultLayout);

			Map<String,String> variables = System.getenv();
			String homePathCandidate = null;

			// Determine home path from preferences, system properties or environment variables.
			homePathCandidate = prefs.get(stringTable[27], "");

			if(!checkHomePath(homePathCandidate))
			{
				try
				{
					Properties sysProps = System.getProperties();
					if(sysProps.containsKey(stringTable[12]))
					{
						homePathCandidate = sysProps.getProperty(stringTable[21]);
						homePathCandidate = Tools_FileSystem.confirmSubDirectoryExists(homePathCandidate, stringTable[14]);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					homePathCandidate = "";
				}
			}

			// Get first choice as user's home directory.
			if(!checkHomePath(homePathCandidate))
			{
				if(variables.containsKey(stringTable[3]) == true)
					homePathCandidate = variables.get(stringTable[33]);
			}

			// Application can't start if home path has not been defined.
			// Ask user to pick location of home folder.
			while(!checkHomePath(homePathCandidate))
				homePathCandidate = Tools_Chooser.getDirectory(stringTable[20]);

			setHomePath(homePathCandidate);

			try
			{
				Class.forName(stringTable[25]);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}



	protected boolean checkHomePath(String candidate)
	{
		try
		{
			// Did we get a string to test?
			if(candidate == null)
				return false;

			// Does it exist?
			boolean exists = Tools_FileSystem.exists_path(candidate);
			if(exists == false)
				return false;

			// Is it writeable?
			File candidateFile = new File(candidate);
			if(candidateFile.canWrite() == false)
				return false;

			// Is it readable?
			if(candidateFile.canRead() == false)
				return false;

			// Make sure the expected sub-directory exists.
			Tools_FileSystem.confirmSubDirectoryExists(candidate,stringTable[10]);

			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}



	public static boolean allowTestCode()
	{
		try
		{
			String path = SharedApplicationData.singleton().homeDirectory() + stringTable[16];
			return Tools_FileSystem.exists_file(path);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}



	public String getEchosUser()
	{
		String holder = "";

		try
		{
			Preferences prefs = Preferences.userRoot();

			holder = prefs.get(stringTable[6], "");
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}

		return holder;
	}


	public void setEchosUser(String s)
	{
		try
		{
			Preferences prefs = Preferences.userRoot();

			prefs.put(stringTable[39], s);
			prefs.flush();
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}





	public void setHomePath(String path)
	{
		try
		{
			// If the path is invalid, forget about it
			if(checkHomePath(path) == false)
				return;

			// Fine, store it.
			homePath = path;

			Preferences prefs = Preferences.userRoot();
			prefs.put(stringTable[4], homePath);
			prefs.flush();		

			// Set up some sub-directories.
			guiDirectory = homeSubDirectory(stringTable[17]);

			// Parameter persistence
			parameterFile = homePath + stringTable[9];

			if(Tools_FileSystem.exists_file(parameterFile))
			{
				parameters.read(parameterFile);
			}
			else
			{
				parameters.save(parameterFile);
			}

			triconMode = Tools_FileSystem.exists_path(homePath + stringTable[28]);
			secondaryParameterFile = homePath + stringTable[11];
			if(Tools_FileSystem.exists_file(secondaryParameterFile))
				secondaryParameters.read(secondaryParameterFile);
			
			sqlPath = homePath + stringTable[34];
			sqlBackupPath = homePath + stringTable[36];
			
			if(Tools_FileSystem.exists_file(sqlPath))
			{
				try(BufferedReader bfr = new BufferedReader(new FileReader(sqlPath)))
				{
					String line = bfr.readLine();
					
					while(line != null)
					{
						sqlStatements.add(line);
						line = bfr.readLine();
					}
				}
			}

			if(Tools_FileSystem.exists_file(sqlBackupPath))
			{
				try(BufferedReader bfr = new BufferedReader(new FileReader(sqlBackupPath)))
				{
					String line = bfr.readLine();
					
					while(line != null)
					{
						sqlHistory.add(line);
						line = bfr.readLine();
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}



	public ParameterTree getParameterTree()
	{
		return parameters;
	}
	public void saveParameterTree()
	{
		try
		{
			parameters.save(parameterFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public String defaultGuiDirectory()
	{
		return guiDirectory;
	}


	public void setComponentManager(IComponentManager manager)
	{
		componentManager = manager;
	}
	public IComponentManager getComponentManager()
	{
		return componentManager;
	}
	
	public JFrame appFrame()
	{
		return appWindow;
	}

	public void setAppFrame(JFrame frame)
	{
		appWindow = frame;
	}




	public void launchBatch(int size)
	{
		try
		{
			size = Math.max(size, 64);
			size = Math.min(size, 4096);

			String command = String.format(stringTable[5], size, size);
			System.out.println(stringTable[23] + command);
			java.lang.Runtime.getRuntime().exec(command);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}



	public void startAnotherApplication(String path, int maxMem)
	{
	}




	public void saveUserPreference(String key, String value)
	{
		try
		{
			Preferences prefs = Preferences.userRoot();
			prefs.put(key, value);
			prefs.flush();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getEnvironmentVariable(String key)
	{
		String value = null;
		try
		{
			Map<String,String> variables = System.getenv();
			Iterator<String> iter = variables.keySet().iterator();
			while(iter.hasNext())
			{
				String candidate = iter.next();
				if(candidate.equalsIgnoreCase(key) == true)
					return variables.get(candidate);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return value;
	}


	public String homeSubDirectory(String sub)
	{
		try
		{
			return Tools_FileSystem.confirmSubDirectoryExists(homePath, sub);
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
			return null;
		}
	}



	public static String coordinateInterpolationProjectsPath()
	{
		return SharedApplicationData.singleton().homeSubDirectory(stringTable[40]);
	}

	public static String avoProjectPath()
	{
		return SharedApplicationData.singleton().homeSubDirectory(stringTable[22]);
	}

	public static String staticsProjectPath()
	{
		if(singleton().dataOverride == null)
			return SharedApplicationData.singleton().homeSubDirectory(stringTable[19]);
		return singleton().dataOverride.overrideProjectsPath();
	}

	public static String volumeProjectPath()
	{
		return SharedApplicationData.singleton().homeSubDirectory(stringTable[29]);
	}

	public static String velocityProjectPath()
	{
		return SharedApplicationData.singleton().homeSubDirectory(stringTable[13]);
	}

	public static String geometryProjectPath()
	{
		return SharedApplicationData.singleton().homeSubDirectory(stringTable[32]);
	}

	public static String residualProjectPath()
	{
		if(singleton().dataOverride == null)
			return SharedApplicationData.singleton().homeSubDirectory(stringTable[15]);
		return singleton().dataOverride.overrideProjectsPath();
	}

	public static String residualDataPath()
	{
		return SharedApplicationData.singleton().homeSubDirectory(stringTable[8]);
	}

	public static String residualScratch()
	{
		return SharedApplicationData.singleton().homeSubDirectory(stringTable[24]);
	}



	public String homeDirectory()
	{
		return homePath;
	}



	public static SharedApplicationData singleton(IAppDataOverride iNewDataOverride)
	{
		try
		{
			if(instance == null)
			{
				instance = new SharedApplicationData(iNewDataOverride);
			}
			else if(iNewDataOverride != null)
			{
				if(instance.appDataOverride() == null)
					instance.dataOverride = iNewDataOverride;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		return instance;
	}


	public static SharedApplicationData singleton()
	{
		try
		{
			return singleton(null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}



	public IAppDataOverride appDataOverride()
	{
		return dataOverride;
	}

	public void setLineNumberLength(int digits)
	{
		lineNumberWidth = digits;
	}

	public int lineNumberLength()
	{
		return lineNumberWidth;
	}



private static final String[] stringTable;

// Decode the string table: each chunk is prefixed by its length and XOR-masked.
static
{
	String[] result = new String[47];
	int count = 0;
	String source = "";
	int sourceLength = source.length();
	char chunkLength = '\u0006';
	int position = -1;

	outer:
	while(true)
	{
		int seed = 59;
		position++;
		if(position + chunkLength > sourceLength) break;
		String chunk = source.substring(position, position + chunkLength);
		int pass = -1;

		while(true)
		{
			char[] chars = chunk.toCharArray();
			for(int k = 0; k < chars.length; k++)
			{
				int mask;
				switch(k % 7)
				{
				case 0: mask = 105; break;
				case 1: mask = 112; break;
				case 2: mask = 22; break;
				case 3: mask = 8; break;
				case 4: mask = 79; break;
				case 5: mask = 124; break;
				default: mask = 75; break;
				}
				chars[k] = (char)(chars[k] ^ (seed ^ mask));
			}

			String decoded = new String(chars).intern();

			switch(pass)
			{
			case 0:
				result[count++] = decoded;
				if((position += chunkLength) < sourceLength)
				{
					chunkLength = source.charAt(position);
					break;
				}
				break outer;
			default:
				result[count++] = decoded;
				if((position += chunkLength) < sourceLength)
				{
					chunkLength = source.charAt(position);
					continue outer;
				}
				source = "";
				sourceLength = source.length();
				chunkLength = '\u0006';
				position = -1;
				break;
			}

			seed = 98;
			position++;
			if(position + chunkLength > sourceLength) break outer;
			chunk = source.substring(position, position + chunkLength);
			pass = 0;
		}
	}

	stringTable = result;
}

}
