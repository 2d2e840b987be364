/*
 * Keeps one parameter as a Swing tree node: its storage key, display name, data type, the current
 * value as text, a default, an activation flag, and the help, error and deactivated texts. Each
 * constructor sets these fields and then calls initializeFromParameterTree. That method loads the
 * stored value and flag from the ParameterTree, or writes the node's own values into it when they
 * are absent. writeToParameterTree later parses the edited text by data type and stores it back.
 * Failures are reported to ExceptionMonitor and swallowed; only getIsParameterActive rethrows
 * them.
 */
package com.SoldeBex.Windows.Parameter;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ParameterTreeModelNode extends DefaultMutableTreeNode {
    public ParameterTreeModelNodeType _type;
    
    public final String _name;
    public final String _key;
    public final boolean _persistent;
    public final DataType _dataType;
    /**
     * Set only by the constructor that takes an option list; the other two constructors leave it
     * null.
     */
    public final List<String> _options;
    
    String _helpMessage;
    String _errorMessage;
    
    /**
     * The value is always held as text; it is converted to the data type only when it is read from
     * or written to the tree.
     */
    String _stringValue = "";
    String _defaultValue = "";
    
    boolean _activated;
    String _deactivatedText;
    
    /**
     * Filled once by the static block below; the constructors and the key suffixes use entries 0
     * to 7.
     */
    private static final String[] STRINGS;
    
    static {
        // Decodes the packed string constants of this class
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk length is the char value 8; each later length is read from the character
        // that follows the previous chunk.
        char chunkLength = '\b';
        int pos = -1;
        int key = 89;
        boolean secondBlock = false;
        while (true) {
            pos++;
            // Decoding stops when the next chunk would run past the end of the packed text.
            if (pos + chunkLength > packedLength) break;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int mask;
                // Each character is XORed with the block key combined with one of seven masks,
                // chosen by the character's index modulo 7.
                switch (n % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // After the second block is decoded the loop ends; otherwise it switches to the second
            // block, with key 75 and a first chunk length of 10.
            if (secondBlock)
                break;
            packed = "";
            packedLength = "".length();
            chunkLength = '\n';
            pos = -1;
            key = 75;
            secondBlock = true;
        }
        STRINGS = decoded;
    }
    
    /**
     * Text constructor: no option list; the help, error and deactivated texts come from the shared
     * string table.
     */
    public ParameterTreeModelNode(ParameterTree tree, ParameterTreeModelNodeType type, String key, String name, DataType dataType, boolean persistent, boolean activated, String value) {
        _helpMessage = STRINGS[1];
        _errorMessage = STRINGS[2];
        _deactivatedText = STRINGS[7];
        _type = type;
        _name = name;
        _key = key;
        _dataType = dataType;
        _persistent = persistent;
        
        // Both fields start at the given value; initializeFromParameterTree may then replace
        // _stringValue with the stored value, but _defaultValue keeps the value passed in.
        _defaultValue = _stringValue = value;
        
        _options = null;
        
        _activated = activated;
        
        // Must run last, because it reads _key, _dataType, _activated and _stringValue.
        initializeFromParameterTree(tree);
    }
    
    /**
     * Option-list constructor; it uses different string table entries for the deactivated, help
     * and error texts.
     */
    public ParameterTreeModelNode(ParameterTree tree, ParameterTreeModelNodeType type, String key, String name, DataType dataType, boolean persistent, boolean activated, List<String> options, String value) {
        _deactivatedText = STRINGS[0];
        
        _helpMessage = STRINGS[3];
        _errorMessage = STRINGS[5];
        
        _type = type;
        _name = name;
        _key = key;
        _dataType = dataType;
        _persistent = persistent;
        
        _defaultValue = _stringValue = value;
        
        _options = options;
        
        _activated = activated;
        
        initializeFromParameterTree(tree);
    }
    
    /**
     * Like the text constructor, but the caller supplies the deactivated text, which replaces the
     * table entry set above.
     */
    public ParameterTreeModelNode(ParameterTree tree, ParameterTreeModelNodeType type, String key, String name, DataType dataType, boolean persistent, boolean activated, String value, String deactivatedText) {
        _helpMessage = STRINGS[1];
        _errorMessage = STRINGS[2];
        _defaultValue = _stringValue = "";
        _deactivatedText = STRINGS[7];
        
        _type = type;
        _name = name;
        _key = key;
        _dataType = dataType;
        _persistent = persistent;
        
        _defaultValue = _stringValue = value;
        
        _options = null;
        _activated = activated;
        _deactivatedText = deactivatedText;
        
        initializeFromParameterTree(tree);
    }
    
    
    /**
     * For each data type the stored value wins when the key exists, and is turned into text.
     * Otherwise the current text is parsed and stored. For example, an Int node with value "5" and
     * no stored key writes 5, while a stored 7 makes _stringValue "7". If parsing fails (for
     * example "abc" for Int), the exception is reported and that key is not written, but the
     * activation flag has already been stored. Data types other than the five handled here store
     * nothing.
     */
    void initializeFromParameterTree(ParameterTree tree) {
        //If the activated parameter is stored, initialize with the value read from parameter tree.
        try {
            // The activation flag is kept under the parameter key plus a fixed suffix, separate
            // from the value itself.
            String activeKey = _key + STRINGS[6];
            // A stored flag overrides the activated argument of the constructor; if none is
            // stored, the argument is saved so later reads find it.
            if(tree.bool_exists(activeKey))
                _activated = tree.bool_get(activeKey);
            else
                tree.bool_put(activeKey, _activated);
                
            if (_dataType == DataType.Bool) {
            	
            	if(tree.bool_exists(_key))
            	{
	                boolean val = tree.bool_get(_key);
	                _stringValue = Boolean.toString(val);
            	}
            	else 
            	{
            		boolean val = Boolean.parseBoolean(_stringValue);
            		tree.bool_put(_key, val);
            	}
                return;
            }
            
            else if (_dataType == DataType.Double) {
            	if(tree.double_exists(_key))
            	{
            		double val = tree.double_get(_key);
            		_stringValue = Double.toString(val);
            	}
            	else
            	{
            		double val = Double.parseDouble(_stringValue);
            		tree.double_put(_key, val);
            	}
                return;
            }
            
            else if (_dataType == DataType.Int) {
            	if(tree.int_exists(_key))
            	{
	                int val = tree.int_get(_key);
	                _stringValue = Integer.toString(val);
            	}
            	else
            	{
            		int val = Integer.parseInt(_stringValue);
            		tree.int_put(_key,	 val);
            	}
                return;
            }
            
            else if (_dataType == DataType.Long) {
            	if(tree.long_exists(_key))
            	{
	                long val = tree.long_get(_key);
	                _stringValue = Long.toString(val);
            	}
            	else
            	{
            		long val = Long.parseLong(_stringValue);
            		tree.long_put(_key,	 val);
            	}
                return;
            }
            
            else if (_dataType == DataType.Text) {
            	if(tree.string_exists(_key))
	            {
            		_stringValue = tree.string_get(_key);
	            }
            	else
            	{
            		tree.string_put(_key, _stringValue);
            	}
            }
            
        }
        catch(Exception ex) {
			ExceptionMonitor.add(ex);
        }
    }
    
    /**
     * Looks up a parameter's flag by key without a node. It returns true when no flag is stored.
     * Lookup failures are reported and rethrown to the caller.
     */
    public static boolean getIsParameterActive(String key, ParameterTree tree) throws Exception {
        try {
            String activeKey = key + STRINGS[4];
            boolean activated = true;
            
            if(tree.bool_exists(activeKey))
                activated = tree.bool_get(activeKey);
            
            return activated;
        }
        catch(Exception ex) {
			ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    
    /**
     * Reads the flag under the same suffix that initializeFromParameterTree and
     * writeToParameterTree use, and returns true when none is stored.
     */
    public boolean getIsParameterActive(ParameterTree tree) throws Exception {
        try {
            String activeKey = _key + STRINGS[6];
            boolean activated = true;
            
            if(tree.bool_exists(activeKey))
                activated = tree.bool_get(activeKey);
            
            return activated;
        }
        catch(Exception ex) {
			ExceptionMonitor.add(ex);
            throw ex;
        }
    }
    
    
    public void writeToParameterTree(ParameterTree tree) {
        try {
            String activeKey = _key + STRINGS[6];
            // The flag is written first, so it is saved even when the value is skipped or fails to
            // parse.
            tree.bool_put(activeKey, _activated);
            
            // When the value equals the deactivated text, no value is written and the value
            // already stored in the tree stays as it was.
            if(_stringValue.equals(getDeactivatedText()))
                return;
            
            if (_dataType == DataType.Bool) {
                boolean val = Boolean.parseBoolean(_stringValue);
                tree.bool_put(_key, val);
                return;
            }
            
            else if (_dataType == DataType.Double) {
                double val = Double.parseDouble(_stringValue);
                tree.double_put(_key, val);
                return;
            }
            
            else if (_dataType == DataType.Int) {
                // Int values are parsed as double and then truncated toward zero, so "3.9" stores
                // 3 and "-2.7" stores -2; out-of-range results clamp to the int limits.
                double valDouble = Double.parseDouble(_stringValue);
                int val = (int)valDouble;
                tree.int_put(_key, val);
                return;
            }
            
            else if (_dataType == DataType.Long) {
                // Same double parse and truncation as for Int, narrowed to long.
                double valDouble = Double.parseDouble(_stringValue);
                long val = (long)valDouble;
                tree.long_put(_key,	val);
                return;
            }
            
            else if (_dataType == DataType.Text) {
                tree.string_put(_key, _stringValue);
                return;
            }
        }
        catch(Exception ex) {
			// A parse failure is reported only; the tree keeps the flag written above and its
			// previous value.
			ExceptionMonitor.add(ex);
        }
    }
    
    public String getStringValue(){
        return _stringValue;
    }
    
    /**
     * Changes only the field; the tree sees the new value only after writeToParameterTree.
     */
    public void setStringValue(String value){
        _stringValue = value;
    }
    
    public String getDefaultValue(){
        return _defaultValue;
    }
    
    /**
     * Does not touch _stringValue or the tree.
     */
    public void setDefaultValue(String value){
        _defaultValue = value;
    }
    
    public boolean getActivated(){
        return _activated;
    }
    
    public void setActivated(boolean value){
        _activated = value;
    }
    
    public String getDeactivatedText(){
        return _deactivatedText;
    }
    
    
    public String getHelpMessage(){
        return _helpMessage;
    }
    
    public void setHelpMessage(String value){
        _helpMessage = value;
    }
    
    
    public String getErrorMessage(){
        return _errorMessage;
    }
    
    public void setErrorMessage(String value){
        _errorMessage = value;
    }
    
    
}
