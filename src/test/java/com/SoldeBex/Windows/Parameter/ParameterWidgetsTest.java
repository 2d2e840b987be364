/*
 * Tests the parameter editing classes that sit over a ParameterTree. A ParameterTreeModelNode
 * reads a stored value, or seeds the tree with its default, and writes its text back in its
 * declared type. Parameter_Grid stores row defaults as strings, builds one cached editor with a
 * text field per row, clamps numeric reads and stores them in the tree, and notifies its listeners
 * on Enter. ParameterTreeWidget shows the nodes in a JTree whose renderer returns ParameterPanel
 * components.
 */
package com.SoldeBex.Windows.Parameter;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

// parameter tree nodes, grid editor, listeners, tree widget (headless)
class ParameterWidgetsTest {

	/**
	 * Uses the key as the second name too and passes null and two true flags unchanged, so only
	 * the type and default text vary between tests.
	 */
	static ParameterTreeModelNode node(ParameterTree t, String key, DataType type, String value) {
		return new ParameterTreeModelNode(t, null, key, key, type, true, true, value);
	}

	@Test
	void nodesReadFromTreeOrSeedItAndWriteBack() throws Exception {
		ParameterTree t = new ParameterTree();
		t.bool_put("b", true);
		t.int_put("i", 7);
		t.string_put("s", "abc");

		// stored values win over defaults
		assertEquals("true", node(t, "b", DataType.Bool, "false").getStringValue());
		ParameterTreeModelNode i = node(t, "i", DataType.Int, "1");
		assertEquals("7", i.getStringValue());
		ParameterTreeModelNode s = node(t, "s", DataType.Text, "zzz");
		assertEquals("abc", s.getStringValue());

		// missing keys are seeded with the default
		ParameterTreeModelNode d = node(t, "d", DataType.Double, "2.5");
		// 9000000000 is beyond int range, so this checks that a Long default is stored as a long.
		ParameterTreeModelNode l = node(t, "l", DataType.Long, "9000000000");
		assertEquals(2.5, t.double_get("d"));
		assertEquals(9000000000L, t.long_get("l"));

		// written back in each type; Int/Long accept a decimal text and truncate
		i.setStringValue("3.9");
		d.setStringValue("-1.25");
		l.setStringValue("12.7");
		s.setStringValue("xyz");
		for (ParameterTreeModelNode n : List.of(i, d, l, s))
			n.writeToParameterTree(t);
		assertEquals(3, t.int_get("i"));
		assertEquals(-1.25, t.double_get("d"));
		assertEquals(12L, t.long_get("l"));
		assertEquals("xyz", t.string_get("s"));
	}

	@Test
	void activeFlagIsKeptInTreeAndDeactivatedTextIsNotWritten() throws Exception {
		ParameterTree t = new ParameterTree();
		ParameterTreeModelNode n = new ParameterTreeModelNode(t, null, "k", "K", DataType.Int, true, true, "5", "off");
		assertTrue(n.getActivated());
		// getIsParameterActive reads the active flag that the tree holds for this key, which the
		// node seeded when it was built.
		assertTrue(n.getIsParameterActive(t));

		n.setActivated(false);
		n.setStringValue("off");
		n.writeToParameterTree(t);
		assertEquals(5, t.int_get("k"));          // value left as it was
		assertFalse(n.getIsParameterActive(t));

		// a new node on the same key takes the stored flag, not its argument
		assertFalse(new ParameterTreeModelNode(t, null, "k", "K", DataType.Int, true, true, "1", "off").getActivated());
	}

	@Test
	void gridEditorBoundsValuesWritesTreeAndTellsListeners() throws Exception {
		ParameterTree t = new ParameterTree();
		t.string_put("b", "4");
		// Row defaults are stored as strings, so the existing "b" of "4" is kept while "a" is
		// seeded with "1.5".
		Parameter_Grid g = new Parameter_Grid(t, "grid", "", 0, 0);
		g.addRow("a", "A", "1.5");
		g.addRow("b", "B", "9");
		g.addRow("c", "C", "x");
		assertThrows(Exception.class, () -> g.addRow("A", "dup", "0"));   // keys are case-insensitive
		assertEquals("4", g.getGridString("b"));                          // stored value wins over default
		assertEquals("1.5", t.string_get("a"));

		// before the editor exists, values come from the rows
		assertEquals(1.5, g.getGridDouble("a", 0, 10, -1));
		// Reading a row as a double also stores it back under the row key as a double.
		assertEquals(1.5, t.double_get("a"));

		JComponent ed = g.editor();
		// The editor is built once, and later calls return the cached component.
		assertSame(ed, g.editor());
		assertEquals(3, g.textFields.size());
		assertTrue(ed.getPreferredSize().width > 0);
		// Once the editor exists, the set of rows is fixed and addRow throws.
		assertThrows(Exception.class, () -> g.addRow("d", "D", "0"));

		g.textFields.get(0).setText("250");
		g.textFields.get(1).setText("-3");
		g.textFields.get(2).setText("hello");
		// 250 is above the upper bound of 100 and becomes 100; likewise, −3 below the lower bound
		// of 0 becomes 0.
		double a = g.getGridDouble("a", 0, 100, 5);
		int b = g.getGridInt("B", 0, 10, 2);     // row keys match case-insensitively
		assertEquals(100.0, a);                  // kept within bounds
		assertEquals(0, b);
		assertEquals(100.0, t.double_get("a"));
		assertEquals(0, t.int_get("B"));
		assertEquals("hello", g.getGridString("C"));   // another case than the row's key
		assertEquals("hello", t.string_get("c"));       // the row's one key holds the new value
		// An unknown key or an empty key throws instead of returning a default.
		assertThrows(Exception.class, () -> g.getGridInt("nope", 0, 1, 0));
		assertThrows(Exception.class, () -> g.getGridString(""));

		List<Object> told = new ArrayList<>();
		IParameterWidgetListener l = told::add;
		// The local l holds the listener until the fence below; otherwise it could be collected
		// before the event arrives.
		g.listeners.add(l);
		g.textFields.get(2).postActionEvent();     // Enter in a field
		assertEquals(1, told.size());
		Reference.reachabilityFence(l);     // the list holds listeners weakly
	}

	@Test
	void treeWidgetLaysOutRowsWithParameterPanels() {
		ParameterTree t = new ParameterTree();
		ParameterTreeModelNode root = node(t, "root", DataType.Text, "r");
		ParameterTreeModelNode group = node(t, "group", DataType.Text, "g");
		root.add(group);
		group.add(node(t, "n1", DataType.Int, "1"));
		group.add(node(t, "n2", DataType.Double, "2.0"));

		ParameterTreeWidget w = new ParameterTreeWidget(root);
		// The widget's first child is a scroll pane whose view is the JTree.
		JTree tree = (JTree) ((JScrollPane) w.getComponent(0)).getViewport().getView();
		// Expanding row 1, the group, shows n1 and n2 under it, giving root, group, n1 and n2 as
		// four rows.
		tree.expandRow(1);
		assertEquals(4, tree.getRowCount());
		Dimension size = tree.getPreferredSize();
		assertTrue(size.width > 0 && size.height > 0);
		// Every row must have a nonzero height, so each rendered panel gets a real size.
		for (int r = 0; r < 4; r++)
			assertTrue(tree.getRowBounds(r).height > 0);

		// Renderer arguments: not selected, expanded, not a leaf, row 1, no focus.
		Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, group, false, true, false, 1, false);
		assertInstanceOf(ParameterPanel.class, c);
		// Asking again for the same node returns the identical panel, so the renderer reuses it
		// instead of building a new one each call.
		assertSame(c, tree.getCellRenderer().getTreeCellRendererComponent(tree, group, false, true, false, 1, false));
		assertTrue(w.getPreferredSize().height > 0);
	}
}
