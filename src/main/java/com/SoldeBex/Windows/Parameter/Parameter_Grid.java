package com.SoldeBex.Windows.Parameter;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Parameter_Grid extends ParameterBase implements ActionListener 
{
// Members

    protected class Row
    {
        public String key;
        public String label;
        public String value;
    }
    protected ArrayList<Row> rows = new ArrayList<Row>();

    protected ArrayList<JTextField> textFields = new ArrayList<JTextField>();
    
    protected class GridWidget extends GridLayoutWidget
    {
        public GridWidget()
        {
            super(0, null);
        }
    }
    protected GridWidget gridWidget = null;

// Construction

    public Parameter_Grid(ParameterTree parameters,String wehave,String q,int ww,int hh) throws Exception
    {
        super(parameters,wehave,q,ww,hh);
    }
    
    public void addRow(String key,String label,String defaultValue) throws Exception
    {
        try
        {
            if (gridWidget != null) throw new Exception(errorMessages[3]);

            if (key.isEmpty()) throw new Exception(errorMessages[1]);
            
            Row r = null;
            for(Row rr : rows)
            {
                if (key.equalsIgnoreCase(rr.key)) throw new Exception(errorMessages[4]);
            }

            r = new Row();
            r.key = key;
            r.label = label;
            r.value = defaultValue;
            if (parameters.string_exists(key)) r.value = parameters.string_get(key);
            else parameters.string_put(key, r.value);
            
            rows.add(r);
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
            throw e;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            updateParametersFromEditor();
            broadcast(null);
        }
        catch(Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
    
    @Override
    public String getGridString(String key) throws Exception
    {
        try
        {
            if (key.isEmpty()) throw new Exception(errorMessages[6]);
            if (gridWidget != null)
            {
                for(int i=0;i<rows.size();i++)
                {
                    Row r = rows.get(i);
                    if (key.equalsIgnoreCase(r.key))
                    {
                        String v = textFields.get(i).getText();
                        parameters.string_put(key,v);
                        r.value = v;
                        return v;
                    }
                }
                throw new Exception(errorMessages[0] + key);
            }
            else
            {
                for(Row r : rows)
                {
                    if (key.equalsIgnoreCase(r.key))
                        return r.value;
                }
                throw new Exception(errorMessages[0] + key);     
            }
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);          
            throw e;
        }
    }

    @Override
    public double getGridDouble(String key,double min,double max,double defaultValue) throws Exception
    {
        try
        {
            if (key.isEmpty()) throw new Exception(errorMessages[6]);
            if (gridWidget != null)
            {
                for(int i=0;i<rows.size();i++)
                {
                    Row r = rows.get(i);
                    if (key.equalsIgnoreCase(r.key))
                    {
                        JTextField f = textFields.get(i);
                        double v = Tools_Widget.extractDouble(f,min,max,defaultValue);
                        parameters.double_put(key,v);
                        r.value = Double.toString(v);
                        return v;
                    }
                }
                throw new Exception(errorMessages[0] + key);
            }
            else
            {
                for(Row r : rows)
                {
                    if (key.equalsIgnoreCase(r.key))
                    {
                        double v = Tools_Widget.extractDouble(r.value,min,max,defaultValue);
                        parameters.double_put(key, v);
                        r.value = Double.toString(v);
                        return v;
                    }
                }
                throw new Exception(errorMessages[0] + key);     
            }
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);          
            throw e;
        }
    }

    @Override
    public int getGridInt(String key,int min,int max,int defaultValue) throws Exception
    {
        try
        {
            if (key.isEmpty()) throw new Exception(errorMessages[2]);
            if (gridWidget != null)
            {
                for(int i=0;i<rows.size();i++)
                {
                    Row r = rows.get(i);
                    if (key.equalsIgnoreCase(r.key))
                    {
                        JTextField f = textFields.get(i);
                        int v = Tools_Widget.extractInteger(f,min,max,defaultValue);
                        parameters.int_put(key,v);
                        r.value = Integer.toString(v);
                        return v;
                    }
                }
                throw new Exception(errorMessages[5] + key);
            }
            else
            {
                for(Row r : rows)
                {
                    if (key.equalsIgnoreCase(r.key))
                    {
                        int v = Tools_Widget.extractInteger(r.value,min,max,defaultValue);
                        parameters.int_put(key, v);
                        r.value = Integer.toString(v);
                        return v;
                    }
                }
                throw new Exception(errorMessages[0] + key);     
            }
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);          
            throw e;
        }
    }    


// Editor

    @Override
    public JComponent editor()
    {
        try
        {
            if (gridWidget != null) return gridWidget;
            
            int r = 0;
            gridWidget = new GridWidget();
            for(Row rr : rows)
            {
                JTextField jtf = new JTextField(rr.value);
                jtf.addActionListener(this);
                textFields.add(jtf);
                gridWidget.addSimple(r++, new JLabel(rr.label),jtf);
            }
            
            return gridWidget;
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
            return null;
        }
    }
    
    @Override
    public void updateParametersFromEditor()
    {
        try
        {
            if (gridWidget != null) return;
 
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }
    
// Messages

    private static final String[] errorMessages;

    // Decodes the message table: each encoded text is a run of length-prefixed chunks
    static
    {
        String[] decoded = new String[7];
        int count = 0;
        String[] encoded = { "", "" };
        int[] keys = { 32, 76 };
        for(int pass=0;pass<encoded.length;pass++)
        {
            String s = encoded[pass];
            int length = s.length();
            char chunkLength = '\u000f';
            int pos = -1;
            while (true)
            {
                pos++;
                if (pos + chunkLength > length) break;
                char[] chars = s.substring(pos, pos + chunkLength).toCharArray();
                for(int j=0;j<chars.length;j++)
                {
                    int mask;
                    switch (j % 7)
                    {
                        case 0: mask = 34; break;
                        case 1: mask = 35; break;
                        case 2: mask = 38; break;
                        case 3: mask = 101; break;
                        case 4: mask = 49; break;
                        case 5: mask = 4; break;
                        default: mask = 88; break;
                    }
                    chars[j] = (char) (chars[j] ^ (keys[pass] ^ mask));
                }
                decoded[count++] = new String(chars).intern();
                if ((pos += chunkLength) >= length) break;
                chunkLength = s.charAt(pos);
            }
        }
        errorMessages = decoded;
    }
}
