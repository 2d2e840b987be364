package com.SoldeBex.Plugins;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.NameResolver;

import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * the class loader for plugins. The idea is to get the plugins from the jar file and then import them
 * to SoldeBex so that we can use the information from the plugin's interface implementation
 */
public class PluginClassLoader extends java.net.URLClassLoader
{
    /**
     * a plugin class loader constructor
     * @param url the URL of the jar file
     */
    public PluginClassLoader(URL url)
    {
        super(new URL[]
                {
                        url
                },
                PluginClassLoader.class.getClassLoader());

        try
        {
            //init path and URL
            pluginUrl = url;
            jarPath = pluginUrl.getPath();
        }
        catch (Exception e){ ExceptionMonitor.add(e); }
    }

    /**
     * loads a class from a jar file to SoldeBex's classpath and makes the plugin interface usable
     * @return an implementation of the plugin interface with all the methods SoldeBex can use
     */
    @SuppressWarnings("unchecked")
    public IPlugin loadPlugin()
    {
        ExceptionMonitor monitors[] = PluginManager.getMonitors();
        try
        {
            //decode the jar file path
            jarPath = java.net.URLDecoder.decode(jarPath, decodedStrings[11]);
            System.out.println(decodedStrings[4] + jarPath);
            //open the jar file
            JarFile jar = new JarFile(jarPath);
            System.out.println(decodedStrings[12]);
            //go through each entry in the jar file to find the one that has the plugin
            Enumeration e = jar.entries();
            while (e.hasMoreElements()) {

                //get the entry and its name
                JarEntry entry = (JarEntry) e.nextElement();
                String name = entry.getName();
                System.out.println(decodedStrings[13] + name);
                //skip excluded entries and keep class files that match one of the plugin markers
                if (!name.contains(decodedStrings[5]) && name.endsWith(decodedStrings[0]) && (name.contains(decodedStrings[9]) || name.contains(decodedStrings[6]) || name.contains(decodedStrings[14]) || name.contains(decodedStrings[2])))
                {
                    //get the name of the class file
                    className = name;
                    System.out.println(decodedStrings[1] + className);
                }
            }
            jar.close();

            System.out.println(decodedStrings[7] + className);

            //remove .class from the name to turn into a class descriptor
            className = className.substring(0, className.length() - 6);
            System.out.println(decodedStrings[10] + className);
            className = className.replace("", "");
            //load the class file
            Class cls = Class.forName(NameResolver.remapDescriptor(className), true, this);
            System.out.println(decodedStrings[16] + className);

            //if there was no plugin class, then exit
            if (cls == null)
                return null;
            System.out.println(decodedStrings[3] + cls.getCanonicalName());

            //get the plugin and verify that it is a plugin or not
            Object instance = cls.newInstance();
            System.out.println(decodedStrings[15] + IPlugin.class.getName());
            if (instance instanceof IPlugin) {
                //returns the plugin implementation
                return (IPlugin) instance;
            }

            System.out.println(decodedStrings[8]);
        }
        catch (Exception e){ ExceptionMonitor.add(e); }

        return null;
    }

    //the class name
    protected String className = "";
    //the path to the jar file
    protected String jarPath;
    //the URL to the jar file
    protected URL pluginUrl;
    private static final String decodedStrings[];
    static
    {
            //decodes the packed string table; each piece is preceded by its length
            String strings[] = new String[17];
            int stringIndex = 0;
            String encodedFlat = "";
            int encodedFlatLength = "".length();
            char pieceLength = '\f';
            int position = -1;
            int charKey = 16;
            boolean secondPart = false;

            while (true)
            {
                    position++;
                    if (position + pieceLength > encodedFlatLength) break;
                    char[] stringChars = encodedFlat.substring(position, position + pieceLength).toCharArray();

                    //run through every character and decode in seven character chunks
                    for (int charIndex = 0; charIndex < stringChars.length; charIndex++)
                    {
                            int charMask;
                            switch (charIndex % 7)
                            {
                                    case 0: charMask = 3; break;
                                    case 1: charMask = 88; break;
                                    case 2: charMask = 116; break;
                                    case 3: charMask = 100; break;
                                    case 4: charMask = 38; break;
                                    case 5: charMask = 16; break;
                                    default: charMask = 23; break;
                            }
                            stringChars[charIndex] = (char) (stringChars[charIndex] ^ (charKey ^ charMask));
                    }

                    strings[stringIndex++] = new String(stringChars).intern();

                    if ((position += pieceLength) < encodedFlatLength)
                    {
                            pieceLength = encodedFlat.charAt(position);
                            continue;
                    }

                    if (secondPart)
                            break;

                    //switch to the second packed string
                    encodedFlat = "";
                    encodedFlatLength = "".length();
                    pieceLength = '\u001d';
                    position = -1;
                    charKey = 36;
                    secondPart = true;
            }

            decodedStrings = strings;

    }
}
