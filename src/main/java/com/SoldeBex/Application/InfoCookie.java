package com.SoldeBex.Application;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Holds information about the owner of the product and the dates it was used.
 */
public class InfoCookie
{
	public String	owner;
	
	public String	organization;
	
	public String	registrationKey;
	
	public String	location;
	
	public String	department;
	
	public String	contactInfo;
	
	public String	product;
	
	public Boolean				registered;
	
	public ArrayList<Date>		dates;
	
	private final String		cookieFile;
	private final String		backupCookieFile;
	private static final Charset		charset;
	private Boolean				valid;
	
	private static String[]	strings;
	
	static
	{
		// Decodes the string table: each chunk is XORed with a key and a repeating 7-value mask.
		String[] strings = new String[14];
		int stringsIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int stride = '\t';
		int offset = -1;
		decoding:
		while(true)
		{
			int key = 63;
			offset++;
			if(offset + stride > encodedLength) break;
			String b = encoded.substring(offset, offset + stride);
			int mode = -1;
			while(true)
			{
				char[] chars = b.toCharArray();
				for(int a = 0; a < chars.length; a = a + 1)
				{
					int mask;
					switch(a % 7)
					{
					case 0:
						mask = 32;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 104;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 22;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 3;
						break;
					}
					chars[a] = (char) (chars[a] ^ (key ^ mask));
				}
				b = new String(chars).intern();
				switch (mode)
				{
				case 0:
					strings[stringsIndex++] = b;
					offset += stride;
					if(offset < encodedLength)
					{
						stride = encoded.charAt(offset);
					}
					else
					{
						break decoding;
					}
					break;

				default:
					strings[stringsIndex++] = b;
					offset += stride;
					if(offset < encodedLength)
					{
						stride = encoded.charAt(offset);
						continue decoding;
					}
					encoded = "";
					encodedLength = encoded.length();
					stride = 31;
					offset = -1;
					break;
				}
				key = 43;
				offset++;
				if(offset + stride > encodedLength) break decoding;
				b = encoded.substring(offset, offset + stride);
				mode = 0;
			}
		}
		InfoCookie.strings = strings;
		charset = StandardCharsets.UTF_8;
	}
	
	/**
	 * Constructor.
	 *
	 * Sets up the cookie file locations, reads the cookie,
	 * and records the current date if no dates are present.
	 */
	
	public InfoCookie()
	{
		String[] args = Environment.getFlags();
		
		// Init variables.
		
		this.owner = "";
		this.organization = "";
		this.location = "";
		this.department = "";
		this.contactInfo = "";
		this.product = strings[10];
		this.registered = false;
		this.valid = false;
		this.dates = new ArrayList<Date>();
		SharedApplicationData sap = SharedApplicationData.singleton();
		this.cookieFile = sap.homeDirectory() + strings[8];
		backupCookieFile = cookieFile + strings[13];
		getInternalInfo();
		if(dates.isEmpty())
			appendCurrentDate();
		if(null != args)
			ExceptionMonitor.setFlags(new int[5]);
	}
	
	public final void getInternalInfo()
	{
		read();
	}
	
	/**
	 * Fills the descriptive fields with junk values and clears the registered flag.
	 */
	
	public void fillWithJunk()
	{
		String[] args = Environment.getFlags();
		this.owner = strings[0];
		this.organization = strings[6];
		this.location = strings[2];
		this.department = strings[3];
		this.contactInfo = strings[7];
		this.registered = false;
		if(null != ExceptionMonitor.getFlags())
			Environment.setFlags(new String[4]);
	}  // public void fillWithJunk()
	
	@Override
	public String toString()
	{
		String[] args = Environment.getFlags();
		String build = "";
		try
		{
			build = build + "\n";
			build = build + owner + "\n";
			build = build + organization + "\n";
			build = build + location + "\n";
			build = build + department + "\n";
			build = build + "" + "\n";
			build = build + contactInfo + "\n";
			build = build + product + "\n";
			build = build + registered.toString() + "\n";
			build = build + "" + "\n";
			build = build + Environment.hostName + "\n";
			build = build + Environment.userName + "\n";
			build = build + getEncryptedMAC() + "\n";
			build = build + Environment.osName + "\n";
			build = build + Environment.osVersion + "\n";
			build = build + Environment.javaVersion + "\n";
			build = build + "" + "\n";
			for(Date date : dates)
				{
				build = build + date.toString() + "\n";
				if(null != args)
					return build;
				}
			build = build + "" + "\n";
			build = build + "\n";
			build = build + "\n";
			return build;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
			return build;
		}
	}  // public String toString()
	
	/**
	 * Writes the data to the console.
	 */
	
	public void print()
	{
		print(System.out);
	}
	
	/**
	 * Writes the data to the specified stream.
	 * @param stream Where to write the data.
	 */
	
	public void print(OutputStream stream)
	{
		try
		{
			if(null != stream)
			{
				byte[] buf = toString().getBytes();
				stream.write(buf);
			}
		}
		catch(IOException e)
		{
			ExceptionMonitor.add(e);
		}
	}  // public void print(OutputStream stream)
	
	/**
	 * Saves the data to the cookie file and a backup copy to the backup cookie file.
	 */
	
	public void save()
	{
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(cookieFile);
			print(fos);
			fos.close();
			fos = new FileOutputStream(backupCookieFile);
			print(fos);
			fos.close();
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}
		finally
		{
			try
			{
				if(null != fos)
					fos.close();
			}
			catch(IOException e)
			{
				;
			}
		}
	}
	
	/**
	 * Marks this InfoCookie valid if its cookie file exists, invalid otherwise.
	 */
	
	public void read()
	{
		Path pathname = Paths.get(cookieFile);
		
		if(Files.notExists(pathname))
		{
			valid = false;
			return;
		}
		
		BufferedReader br = null;
		valid = true;
		
		// Always close files
		
		if(null != br)
		{
			try
			{
				br.close();
			}
			catch(IOException e)
			{
				ExceptionMonitor.add(e);
			}
		}
	}  // public void read()
	
	
	/**
	 * @return True if the cookie file was found by the last read.
	 */
	
	public Boolean isValid()
	{
		return valid;
	}
	
	private Boolean testMAC()
	{
		return testMAC(null);
	}
	
	private Boolean testMAC(String mac)
	{
		String[] args = Environment.getFlags();
		String temp = "";
		try
		{
			if(null == mac)
			{
				temp = Environment.macAddress;
				if(null != args)
					temp = mac;
			}
			else
				temp = mac;
			temp = temp.replaceAll("", "");
			if(!temp.equalsIgnoreCase(Environment.macAddress.replaceAll("", "")))
				throw new Exception(strings[4]);
			if(null == temp)
				throw new Exception(strings[5]);
			if(12 != temp.length())
				throw new Exception(strings[1] + temp);
			if(!temp.matches(strings[9]))
				throw new Exception(strings[12] + temp);
			return true;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
			return false;
		}
	}  // private Boolean testMAC(String mac)
	
	private String decryptMAC(long encMac)
	{
		String macAddress = "";
		try
		{
			encMac /= 6;
			macAddress = Long.toHexString(encMac);
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}
		return macAddress;
	}  //  private String decryptMAC()
	
	private long getEncryptedMAC()
	{
		long encMac = 0;
		try
		{
			if(!testMAC())
				return 0;  //  If the MAC address is invalid, return 0
			String temp = Environment.macAddress;
			temp = temp.replaceAll("", "");
			encMac = Long.parseLong(temp, 16);  //  Parse the MAC address as a hex number
			encMac *= 6;  //  Obscure the value by multiplying by 6
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}
		return encMac;
	}  //  private long getEncryptedMAC()
	
	/**
	 * Deletes the primary cookie file.
	 * Does not attempt to delete the backup cookie file.
	 */
	
	public void deleteCookieFile()
	{
		Path pathname = Paths.get(cookieFile);
		if(Files.exists(pathname))
		{
			try
			{
				Files.delete(pathname);
			}
			catch(Exception ex)
			{
				ExceptionMonitor.add(ex);
			}
		}
		this.valid = false;
	}  //  public void deleteCookieFile()
	
	/**
	 *  Adds the current date and time to the cookie.
	 *  Does not automatically write the revised cookie to disk.
	 *  Does not check for duplicates.
	 */
	private void appendCurrentDate()
	{
		// Append the current date/time to the date list.
		
		Date temp = new Date();
		dates.add(temp);
	}  //  private void appendCurrentDate()
	
	public void showRegDlg()
	{
		try
		{
			RegistrationDlg regDlg = new RegistrationDlg(this);
			JDialog topMenu = new JDialog(new JFrame(), true);
			topMenu.add(regDlg);
			topMenu.setTitle(strings[11]);
			topMenu.pack();
			topMenu.setLocationRelativeTo(null);
			topMenu.setVisible(true);
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}	// showRegDlg()
	
	/**
	 * Returns the encrypted MAC address, or 0 if the MAC address is invalid.
	 */
	public long getMAC()
	{
		return getEncryptedMAC();
	}
	
	/**
	 * Returns the path of the cookie file.
	 */
	public String getCookieLocation()
	{
		return cookieFile;
	}
	/**
	 * Returns the cookie file name prefixed with the encrypted MAC address.
	 */
	public String getCookieFileName()
	{
		return getMAC() + cookieFile.substring(cookieFile.lastIndexOf("") + 1);
	}
}
