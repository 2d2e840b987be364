/*
 * Puts a node's name and a ten-column text field holding its string value in one left-aligned row,
 * with 4 pixels between them.
 */
package com.SoldeBex.Windows.Parameter;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ParameterPanel extends JPanel {

	public ParameterPanel(ParameterTreeModelNode node) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		try {
			add(new JLabel(node._name));
			add(new JTextField(node.getStringValue(), 10));
		}
		catch(Exception ex) {
			// If reading the value fails, the label is already added and the row shows no field.
			ExceptionMonitor.add(ex);
		}
	}
}
