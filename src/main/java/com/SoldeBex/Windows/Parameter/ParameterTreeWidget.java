/*
 * Shows a ParameterTreeModelNode hierarchy as a JTree inside a bevelled panel. A label added after
 * the tree shows the help message of the node that is selected. Each row is drawn by
 * PanelRenderer, which builds a ParameterPanel for a node the first time it is rendered and reuses
 * it afterwards, so a row keeps the same component between repaints. Errors during construction
 * are reported to ExceptionMonitor and can leave the panel partly built.
 */
package com.SoldeBex.Windows.Parameter;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class ParameterTreeWidget extends JPanel {

	ParameterTreeModelNode _rootNode;
	 
	GridBagLayout _layout;
	Random _rand;
	
	class PanelRenderer implements TreeCellRenderer {
		  /**
		   * Cache keyed by node; entries are never removed here, so each panel lives as long as
		   * the renderer.
		   */
		  HashMap<ParameterTreeModelNode, ParameterPanel> _panels = new HashMap<>();

		  JTextField _field;
		  JLabel _label;

		  public PanelRenderer(){}
		  
		  @Override
		  public Component getTreeCellRendererComponent(
					JTree tree, Object value,
							boolean isSelected,
							boolean expanded,
							boolean leaf, int row,
							boolean hasFocus) {
			  
			  // Assumes every value in the tree is a ParameterTreeModelNode; any other node type
			  // throws ClassCastException here.
			  ParameterTreeModelNode node = (ParameterTreeModelNode)value;
			  
			  ParameterPanel panel = null;
			  
			  if(_panels.containsKey(node))
				  panel = _panels.get(node);
			  else
				  _panels.put(node, panel = new ParameterPanel(node));
			  
			  return panel;
		  }
	}
	 
	 public ParameterTreeWidget(ParameterTreeModelNode rootNode) {
		 try {
			 _rootNode = rootNode;
			 
			//help text label
	        final JLabel label = new JLabel();
	        label.setHorizontalAlignment(SwingConstants.CENTER);
	        // Keeps the label's preferred width and fixes its height at 25 pixels.
	        Dimension size = label.getPreferredSize();
	        size.height= 25;
	        label.setPreferredSize(size);
			
			 JTree column1Tree = this.createTree(_rootNode);
			 column1Tree.setCellRenderer(new PanelRenderer());
			 
			 //show the help text of the selected node in the label
			 column1Tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
				 public void valueChanged(TreeSelectionEvent ev) {
					 // The lead path is null when the selection is cleared; in that case the label
					 // keeps its last text.
					 TreePath path = ev.getNewLeadSelectionPath();
					 Object node = path == null ? null : path.getLastPathComponent();
					 
					 if(node != null) {
						 ParameterTreeModelNode parameterNode = (ParameterTreeModelNode)node;
						 
						 String helpMessage = parameterNode.getHelpMessage();
						 label.setText(helpMessage);
					 }
				 }});
			 
			_layout = new GridBagLayout();
		    setBorder(BorderFactory.createRaisedBevelBorder());
		    setLayout(_layout);
	
			// add the tree in a scroll pane
			add(new JScrollPane(column1Tree));
			 add(label);
			 setSize(400, 400);
			 setLocation(200, 200);
		 }
		 catch(Exception ex) {
			ExceptionMonitor.add(ex);
		 }
	 }
	 
	 /**
	  * Walks the first three levels and casts each child to ParameterTreeModelNode, so a child of
	  * another type fails here. The failure is reported and rethrown, and no model is built.
	  */
	 private JTree createTree(ParameterTreeModelNode rootNode) throws Exception {
		try {
			//walk the first three levels of the tree
			int rootCount = rootNode.getChildCount();
			for(int i =0; i< rootCount; i++) {
				ParameterTreeModelNode n11 = (ParameterTreeModelNode) rootNode.getChildAt(i);
				int childCount = n11.getChildCount();
				for(int j=0; j<childCount; j++) {
					ParameterTreeModelNode n12 = (ParameterTreeModelNode) n11.getChildAt(j);
					int grandChildCount = n12.getChildCount();
					for(int k =0; k<grandChildCount; k++) {
						ParameterTreeModelNode n13 = (ParameterTreeModelNode) n12.getChildAt(k);
					}
				}
			}
			
			final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
			return new JTree(treeModel);
		}
		catch(Exception ex) {
			ExceptionMonitor.add(ex);
			throw ex;
		}
	 }
}
