/*
 * Shows a modal, folder-only Swing dialog with no parent window; cancelling, closing or a dialog
 * error all give null.
 */
package com.SoldeBex.Tools;

import javax.swing.JFileChooser;

public class Tools_Chooser {
	
	// asks for a folder; the chosen path, or null
	public static String getDirectory(String title){
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if(chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null;
		return chooser.getSelectedFile().getPath();
	}
}
