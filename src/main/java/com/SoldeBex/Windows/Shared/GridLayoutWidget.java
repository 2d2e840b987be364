/*
 * Panel that places label and field pairs in a two-column GridBagLayout, one pair per row index.
 * Every cell gets the same gap as its inset on all sides, and the given border surrounds the whole
 * panel.
 */
package com.SoldeBex.Windows.Shared;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class GridLayoutWidget extends JPanel
{
// Members

    protected int gap;

// Construction

    public GridLayoutWidget(int gap,Border border)
    {
        super(new GridBagLayout());
        this.gap = gap;
        setBorder(border);
    }

// Rows

    public void addSimple(int row,JComponent label,JComponent field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.insets = new Insets(gap, gap, gap, gap);
        c.anchor = GridBagConstraints.WEST;
        add(label, c);

        // The field cell keeps the label's row, insets and WEST anchor. Weight and horizontal fill
        // make only the field column take up spare width.
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(field, c);
    }
}
