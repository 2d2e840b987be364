/*
 * Checks that OK on the registration dialog, given an invented key and a ticked checkbox, leaves
 * the cookie unregistered and without a key. The test walks the dialog's direct child components:
 * it fills every text field, ticks every checkbox and collects the buttons. It then presses OK by
 * calling its mouse listeners itself.
 */
package com.SoldeBex.Application;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

// the licence stays in force: OK on the registration dialog does not take a made-up key
class RegistrationTest {

	@Test
	void okRefusesMadeUpKey() {
		InfoCookie cookie = new InfoCookie();
		RegistrationDlg dialog = new RegistrationDlg(cookie);
		List<JButton> buttons = new ArrayList<>();
		for (Component c : dialog.getComponents()) {
			if (c instanceof JTextField) ((JTextField) c).setText("Made Up 1234-5678-9012");
			if (c instanceof JCheckBox) ((JCheckBox) c).setSelected(true);
			if (c instanceof JButton) buttons.add((JButton) c);
		}
		// buttons left to right: licence text, OK, cancel (cancel exits the VM: make sure before clicking)
		dialog.setSize(dialog.getPreferredSize());
		// Laying out first gives the buttons real positions, which the order check below relies
		// on.
		dialog.doLayout();
		assertEquals(3, buttons.size());
		JButton ok = buttons.get(1);
		// The button is confirmed as the middle one by x position before any click, so a changed
		// order fails here instead of clicking another button.
		assertTrue(buttons.get(0).getX() < ok.getX() && ok.getX() < buttons.get(2).getX());
		MouseEvent click = new MouseEvent(ok, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
		// Calling mouseClicked on each listener directly runs the OK handling at once, so the
		// asserts below see its result.
		for (MouseListener listener : ok.getMouseListeners()) listener.mouseClicked(click);
		assertFalse(cookie.registered);
		assertNull(cookie.registrationKey);
	}
}
