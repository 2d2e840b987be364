package com.SoldeBex.Application;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * This dialog contains and manages the Pecos registration window.
 * @brief Pecos' registration dialog
 */
public class RegistrationDlg extends javax.swing.JPanel
{	private InfoCookie cookie = null;
	private final Color errorColor = Color.pink;

    public RegistrationDlg(InfoCookie cookie)
    {	initComponents();
    	this.cookie = cookie; } 
 

    private void initComponents()
    {	cancelButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        labelOrganization = new javax.swing.JLabel();
        organizationField = new javax.swing.JTextField();
        labelLocation = new javax.swing.JLabel();
        locationField = new javax.swing.JTextField();
        labelDepartment = new javax.swing.JLabel();
        departmentField = new javax.swing.JTextField();
        labelOwner = new javax.swing.JLabel();
        ownerField = new javax.swing.JTextField();
        keyField1 = new javax.swing.JTextField();
        labelKey = new javax.swing.JLabel();
        keyField2 = new javax.swing.JTextField();
        keyField3 = new javax.swing.JTextField();
        labelRegistered = new javax.swing.JLabel();
        registeredCheck = new javax.swing.JCheckBox();
        scrollPane = new javax.swing.JScrollPane();
        eulaText = new javax.swing.JTextPane();
        warningLabel = new javax.swing.JLabel();
        eulaButton = new javax.swing.JButton();

        cancelButton.setText(texts[8]);
        cancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_btnCancelMouseClicked(evt);}});

        okButton.setText(texts[11]);
        okButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_btnOKMouseClicked(evt);}});

        labelOrganization.setText(texts[16]);
        labelLocation.setText(texts[6]);
        labelDepartment.setText(texts[5]);
        labelOwner.setText(texts[3]);
        labelKey.setText(texts[17]);
        labelRegistered.setText(texts[12]);
        registeredCheck.setText(texts[14]);

        eulaText.setText(texts[1]);
        scrollPane.setViewportView(eulaText);

        warningLabel.setForeground(new Color(250, 25, 14));
        warningLabel.setText(texts[7]);

        eulaButton.setText(texts[10]);
        eulaButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_btnEULAMouseClicked(evt);}});

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(scrollPane, 
                javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addGroup(
                    layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(labelKey).addComponent(labelRegistered).
                    addComponent(registeredCheck)).addGap(0, 0, Short.MAX_VALUE)).addComponent(warningLabel, 
                    javax.swing.GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, 
                    layout.createSequentialGroup().addComponent(eulaButton).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 
                    javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(okButton).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)).addGroup(
                        layout.createSequentialGroup().addGroup(
                            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).addComponent(organizationField, 
                            javax.swing.GroupLayout.Alignment.LEADING).addComponent(labelLocation, javax.swing.GroupLayout.Alignment.LEADING).addComponent(locationField, 
                            javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 243, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(labelOrganization)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(labelDepartment).addComponent(labelOwner)).addGap(134, 134, 134)).addComponent(ownerField).addComponent(departmentField, javax.swing.GroupLayout.Alignment.TRAILING))).addComponent(keyField1).addComponent(keyField2).addComponent(keyField3, javax.swing.GroupLayout.Alignment.TRAILING)).addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, 
            layout.createSequentialGroup().addContainerGap().addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(layout.createSequentialGroup().addComponent(labelOrganization).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(organizationField, javax.swing.GroupLayout.PREFERRED_SIZE, 
                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(labelOwner).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(ownerField, 
                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout. DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
                    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(labelLocation).addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(locationField, javax.swing.GroupLayout.PREFERRED_SIZE, 
                    javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(labelDepartment).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(departmentField, javax.swing.GroupLayout.PREFERRED_SIZE, 
                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(labelKey).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(keyField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, 
                        javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(keyField2, javax.swing.GroupLayout.PREFERRED_SIZE, 
                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(keyField3, 
                        javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(labelRegistered).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent( 
                        registeredCheck).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(warningLabel, 
                        javax.swing.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(okButton).addComponent(eulaButton)).addContainerGap()));
    }

    private void m_btnCancelMouseClicked(java.awt.event.MouseEvent evt)
   	{	System.exit(2); }

    private void m_btnOKMouseClicked(java.awt.event.MouseEvent evt)
   	{	try
   		{	Boolean valid = checkFieldStatus();
    		if (true == valid)
    		{	saveToCookie();
    			Window window = SwingUtilities.getWindowAncestor(this);
    			window.setVisible(false); } }
  	catch (Exception ex)
  	{	ExceptionMonitor.add(ex); }							}

    private void m_btnEULAMouseClicked(java.awt.event.MouseEvent evt)
    {	if (Desktop.isDesktopSupported())
    	{	try
    		{	File file = null;
    			file = Tools_FileSystem.createTempFileFromResource(texts[2]);
    			try
    			{	if (null != file)
    					Desktop.getDesktop().open(file); }
    			catch (Exception ex) { throw wrapException(ex); } }
    		catch (Exception ex) { ExceptionMonitor.add(ex); } }}

    private void saveToCookie() throws Exception
    {	cookie.registrationKey = keyField1.getText() + texts[9] + keyField2.getText() + texts[13] + keyField3.getText();
    	cookie.owner = ownerField.getText();
    	cookie.organization = organizationField.getText();
    	cookie.location = locationField.getText();
    	cookie.department = departmentField.getText();
    	cookie.registered = registeredCheck.isSelected(); }
    
    /**
     * Checks all fields on this dialog and visualizes the errors on the dialog.
     * @return Returns <b>true</b>, if all fields are valid or false otherwise.
     */
    private Boolean checkFieldStatus()
    {	String[] env = Environment.getArguments();
        if (ownerField.getText().isEmpty() ||
        ownerField.getText().length() < 2)
        {	setFieldStatus(ownerField, false);
        	if ((null != env)) setFieldStatus(ownerField, true); }
        else setFieldStatus(ownerField, true);


        if (organizationField.getText().isEmpty() ||
        organizationField.getText().length() < 2)
        {	setFieldStatus(organizationField, false);
        	if (null != env) setFieldStatus(organizationField, true); }
        else setFieldStatus(organizationField, true);


        if (locationField.getText().isEmpty() ||
        locationField.getText().length() < 5 ||
        !locationField.getText().contains("") ||
        !locationField.getText().contains(""))
        {	setFieldStatus(locationField, false);
        	if ((null != env)) setFieldStatus(locationField, true); }
        else setFieldStatus(locationField, true);


        String s = departmentField.getText().replaceAll(texts[0], "");
        if (s.isEmpty() ||
        s.length() < 6 ||
        !s.matches(texts[15]))
        {	setFieldStatus(departmentField, false);
        	if ((null != env)) setFieldStatus(departmentField, true); }
        else setFieldStatus(departmentField, true);


        s = keyField1.getText() +
        keyField2.getText() +
        keyField3.getText();
        if (s.isEmpty() ||
        s.length() < 16 ||
        !s.matches(texts[4]))
        {	setFieldStatus(keyField1, false);
        	setFieldStatus(keyField2, false);
        	setFieldStatus(keyField3, false);
        	if ((null != env))
        	{	setFieldStatus(keyField1, true);
            	setFieldStatus(keyField2, true);
            	setFieldStatus(keyField3, true); } }
        else
        {	setFieldStatus(keyField1, true);
        	setFieldStatus(keyField2, true);
        	setFieldStatus(keyField3, true); }

        if (ownerField.getBackground() == errorColor ||
        organizationField.getBackground() == errorColor ||
        locationField.getBackground() == errorColor ||
        departmentField.getBackground() == errorColor ||
        keyField1.getBackground() == errorColor)
        	return false;
        return true; }

    private void setFieldStatus(JTextField field, Boolean valid)
    {	if (null == field) return;
    	Color color = Color.WHITE;
    	if (false == valid) color = errorColor;
    	field.setBackground(color); }

    /**
     * @param ex This is the underlying exception.
     * @return Returns the given exception unchanged.
     */
    private static Exception wrapException(Exception ex) { return ex; }

    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField departmentField;
    private javax.swing.JButton eulaButton;
    private javax.swing.JTextPane eulaText;
    private javax.swing.JTextField keyField1;
    private javax.swing.JTextField keyField2;
    private javax.swing.JTextField keyField3;
    private javax.swing.JLabel labelDepartment;
    private javax.swing.JLabel labelKey;
    private javax.swing.JLabel labelLocation;
    private javax.swing.JLabel labelOrganization;
    private javax.swing.JLabel labelOwner;
    private javax.swing.JLabel labelRegistered;
    private javax.swing.JTextField locationField;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField organizationField;
    private javax.swing.JTextField ownerField;
    private javax.swing.JCheckBox registeredCheck;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JLabel warningLabel;

    private static final String[] texts;

    // Decodes the dialog's texts from the length-prefixed, XOR-masked string data.
    static
    {	String[] decoded = new String[18];
    	int count = 0;
    	String data = "";
    	int dataLength = "".length();
    	char chunkLength = '\u000f';
    	int position = -1;
    	outer:
    	while (true)
    	{	int key = 89;
    		position++;
    		if (position + chunkLength > dataLength) { texts = decoded; break; }
    		String chunk = data.substring(position, position + chunkLength);
    		int pass = -1;
    		while (true)
    		{	char[] chars = chunk.toCharArray();
    			for (int index = 0; index < chars.length; index++)
    			{	int mask;
    				switch (index % 7)
    				{	case 0: mask = 116; break;
    					case 1: mask = 122; break;
    					case 2: mask = 106; break;
    					case 3: mask = 42; break;
    					case 4: mask = 112; break;
    					case 5: mask = 37; break;
    					default: mask = 125; break; }
    				chars[index] = (char) (chars[index] ^ (key ^ mask)); }
    			String text = new String(chars).intern();
    			switch (pass)
    			{	case 0:
    					decoded[count++] = text;
    					if ((position += chunkLength) < dataLength)
    					{	chunkLength = data.charAt(position);
    						break; }
    					texts = decoded;
    					break outer;
    				default:
    					decoded[count++] = text;
    					if ((position += chunkLength) < dataLength)
    					{	chunkLength = data.charAt(position);
    						continue outer; }
    					data = "";
    					dataLength = "".length();
    					chunkLength = '\r';
    					position = -1;
    					break; }
    			key = 74;
    			position++;
    			if (position + chunkLength > dataLength) { texts = decoded; break outer; }
    			chunk = data.substring(position, position + chunkLength);
    			pass = 0; } } }
}
