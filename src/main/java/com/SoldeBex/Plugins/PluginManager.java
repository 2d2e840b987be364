package com.SoldeBex.Plugins;

import com.SoldeBex.Application.Environment;
import com.SoldeBex.Refraction.IRefractionStaticsProject;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * Class to manage application plugins.
 */
public class PluginManager
{

    protected static PluginManager instance;

    protected IPlugin               plugin;
    /**
     * The plugin to load; takes effect when loadCurrentPlugin() is called.
     */
    protected String pluginName;

    /**
     * Name of the most recently loaded plugin (i.e., what is or should be the
     * current plugin). Used to check if the new plugin name to load called w/
     * loadCurrentPlugin() is the same as the currently loaded one.
     */
    protected String               loadedPluginName;

    protected ArrayList<String>     pluginList    = new ArrayList<>();
    protected String                pluginsDir;
    protected IRefractionStaticsProject             project;
    protected IPluginConfigService                  configService = null;
    protected boolean               configChecked = false;

    protected static final boolean   overrideEnabled = false;

    public static PluginManager singleton() 
    {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }
    protected PluginManager() 
    {
        ExceptionMonitor[] exmons = PluginManager.getMonitors();
        if (exmons != null) {
            ExceptionMonitor.setFlags(new int[5]);
        }
    }

    /**
     * @return The loaded plugin.
     */
    public IPlugin currentPlugin()
    {
        return this.plugin;
    }

    /**
     * Sets the current plugin, but for that to take effect you also need to call loadCurrentPlugin().
     * The actual plugin instance is held in memory. This method indicates which one should be used.
     * @param pluginName The plugin to set/use.
     */
    public void setCurrentPlugin(String pluginName)
    {
        try {

            this.pluginName = pluginName;
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Loads the plugin specified by setCurrentPlugin(), unless it is already the loaded one.
     */
    public void loadCurrentPlugin() 
    {
        try {
            String pluginJar;
            URL pluginPath;

            if (this.pluginName == null) {
                return;
            }

            if (this.pluginName.length() < 1) {
                return;
            }

            // If we are being asked to load the currently loaded plugin, ignore this message.
            if (this.pluginName.equalsIgnoreCase(this.loadedPluginName)) {
                return;
            }

            // The passed plugin can be just the jar name, or it could be a full path.
            pluginJar = PluginManager.singleton().getPluginsDir() + "" + this.pluginName + strings[9];

            System.out.println(strings[8] + pluginJar);

            // If we were given a full path, use that instead.
            File f = new File(this.pluginName);
            File parentDir = f.getParentFile();
            if (parentDir != null) {
                if (f.getAbsolutePath().endsWith(strings[9])) {
                    pluginJar = this.pluginName;
                    System.out.println(strings[5] + this.pluginName);
                }
            }

            if (Tools_FileSystem.exists_file(pluginJar) == false) {
                System.out.println(strings[12] + pluginJar);
                return;
            }

            f = new File(pluginJar);

            if (f == null) {
                System.out.println(strings[11] + pluginJar);
                return;
            }

            pluginPath = f.toURI().toURL();

            if (f.canRead() == false) {
                System.out.println(strings[0] + pluginJar);
                return;
            }

            PluginClassLoader pLoader = new PluginClassLoader(pluginPath);

            System.out.println(strings[3]);

            this.plugin = pLoader.loadPlugin();

            System.out.println(strings[2]);
            if (this.plugin == null) {
                return;
            }

            this.loadedPluginName = new String(this.pluginName);
            System.out.println(strings[4] + this.loadedPluginName);

            // Need to get the configuration service.
            this.configService = this.plugin.getConfigService();
            System.out.println(strings[6]);

        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Loads the list of plugin names from the plugins directory.
     */
    public void loadList() 
    {
        ExceptionMonitor[] exmons;

        exmons = PluginManager.getMonitors();

        String path;

        File resourcesDir;
        try
        {
            String sourcePath = PluginManager.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
            sourcePath = sourcePath.substring(0, sourcePath.lastIndexOf(""));
            String topDirPath = sourcePath.substring(0, sourcePath.lastIndexOf(""));
            path = topDirPath + strings[1];

            // In debug mode, look for the plugins directory relative to the executable's directory.
            if (Environment.getIsDebug()) {
                String tmp;

                tmp = Environment.getExecuteableDirectory();
                File f = new File(tmp);
                File parent1 = f.getParentFile();
                File parent2 = parent1.getParentFile();
                File parent3 = parent2.getParentFile();
                resourcesDir = parent3.getParentFile();

                tmp = resourcesDir.getAbsolutePath() + strings[10];
                File f1 = new File(tmp);

                tmp = parent2.getParentFile().getParentFile().getAbsolutePath() + strings[16];
                File f2 = new File(tmp);

                tmp = resourcesDir.getAbsolutePath() + strings[15];
                File f3 = new File(tmp);

                tmp = resourcesDir.getAbsolutePath() + strings[14];
                File f4 = new File(tmp);

                File found = null;
                if (f1.exists()) {
                    found = f1;
                } else
                if (f2.exists()) {
                    found = f2;
                } else
                if (f3.exists()) {
                    found = f3;
                } else
                if (f4.exists()) {
                    found = f4;
                }

                if (found != null) {
                    path = found.getAbsolutePath();
                }
            }

            if (Tools_FileSystem.exists_path(path)) 
            {
                ArrayList<String> fileNames = Tools_FileSystem.files(path, false);

                this.pluginsDir = path;

                for (String fileName : fileNames)
                {
                    if (exmons != null) { return; }

                    if (!fileName.endsWith(strings[9])) { continue; }
                    int extensionLength = strings[9].length();
                    int sz = fileName.length() - extensionLength;
                    String cleaned = fileName.substring(0, sz);
                    if (!this.pluginList.contains(cleaned)) 
                    {		
                        this.pluginList.add(cleaned);
                    }

                    if (exmons != null) { return; }
                }
            }

            // Debug: also add the plugins found relative to the build location.
            this.addDebugXtGeoPlugin(this.pluginList);

        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }

        return;
    }

    void addDebugXtGeoPlugin(ArrayList plugins)
    {
        ExceptionMonitor[] exmons = PluginManager.getMonitors();
        try {
            File f;
            String sourcePath;

            if (Environment.getIsDebug()) {
                sourcePath = Environment.getExecuteableDirectory();
                f = new File(sourcePath);

                // Go up four directory levels from the executable's directory.
                f = f.getParentFile();

                f = f.getParentFile();

                f = f.getParentFile();

                f = f.getParentFile();

                sourcePath = f.getAbsolutePath();

                sourcePath = sourcePath + strings[13];
                f = new File(sourcePath);

                if (f.exists() == false) {
                    return;
                }

                sourcePath = f.getAbsolutePath();
                if (!Tools_FileSystem.exists_path(sourcePath)) 
                {
                    return;
                }
                ArrayList<String> fileNames = Tools_FileSystem.files(sourcePath, false);

                for (String fileName : fileNames)
                {
                    if (exmons != null) { return; }

                    if (!fileName.endsWith(strings[7])) { continue; }
                    int extensionLength = strings[9].length();
                    int sz = fileName.length() - extensionLength;
                    String cleaned = fileName.substring(0, sz);
                    cleaned = sourcePath + "" + fileName;
                    if (!this.pluginList.contains(cleaned)) 
                    {		
                        this.pluginList.add(cleaned);
                    }

                    if (exmons != null) { return; }
                }            
            }           
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
        return ;
    }

    /**
     * Get the plugin list
     *
     * @return ArrayList filled with plugins
     */
    public ArrayList getPluginList() 
    {
        return this.pluginList;
    }

    /**
     * Returns the directory where the list of plugins is loaded.
     * @return 
     */
    public String getPluginsDir()
    {
        try {

            if (this.pluginsDir == null) loadList();
            return (this.pluginsDir);
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }

        return (null);
    }

    /**
     * Registers the project applied to the current plugin.
     * @param proj 
     */
    public void setProject(IRefractionStaticsProject proj)
    {
        this.project = proj;
    }

    /**
     * Gets the project currently being worked on.
     * @return 
     */
    public IRefractionStaticsProject getProject()
    {
        return this.project;
    }

    /**
     * Returns true if the configuration was checked.  The configuration should be
     * checked after it has been loaded, setup, etc.
     * @return 
     */
    public boolean checkConfig() 
    {
        return this.configChecked;
    }

    /**
     * Sets the configuration checked flag.
     * @param checked 
     */
    public void setCheckConfig(boolean checked)
    {
        this.configChecked = checked;
    }

    /**
     * Tells whether the override may be used; currently always false.
     *
     * @return true if override is OK to use, false if not.
     */
    public boolean overrideOK() 
    {
        if (!PluginManager.overrideEnabled) return (false);

        return (false);
    }

    private static ExceptionMonitor[] monitors;
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '"';
        setMonitors(null);
        int pos = -1;
        decode:
        while (true) {
            int key = 4;
            pos++;
            if (pos + chunkLength > packedLength) { strings = decoded; break; }
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                for (int n = 0; n < chars.length; n++) {
                    int mask;
                    switch (n % 7) {
                        case 0:
                            mask = 52;
                            break;
                        case 1:
                            mask = 81;
                            break;
                        case 2:
                            mask = 89;
                            break;
                        case 3:
                            mask = 66;
                            break;
                        case 4:
                            mask = 109;
                            break;
                        case 5:
                            mask = 88;
                            break;
                        default:
                            mask = 76;
                            break;
                    }
                    chars[n] = (char) (chars[n] ^ (key ^ mask));
                }
                String value = new String(chars).intern();
                if (phase == 0) {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                    } else {
                        strings = decoded;
                        break decode;
                    }
                } else {
                    decoded[count++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue decode;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\u001d';
                    pos = -1;
                }
                key = 81;
                pos++;
                if (pos + chunkLength > packedLength) { strings = decoded; break decode; }
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    public static void setMonitors(ExceptionMonitor[] monitors) {
        PluginManager.monitors = monitors;
    }

    public static ExceptionMonitor[] getMonitors() {
        return monitors;
    }

    private static Exception unwrapException(Exception ex) {
        return ex;
    }
}
