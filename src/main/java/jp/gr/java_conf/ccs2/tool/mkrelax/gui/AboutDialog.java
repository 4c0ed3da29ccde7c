package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;

/**
 * Help > About: a modal dialog with the program name, version and copyright.
 */
public class AboutDialog extends JDialog {

    public AboutDialog(Frame owner) {
        super(owner, MainApp.getResString("About"), true);

        // Zero rows and one column let the grid add one row per label.
        JPanel text = new JPanel(new GridLayout(0, 1));
        text.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
        text.add(new JLabel(MainApp.getResString("programName") + "  version " + MainApp.getResString("version")));
        text.add(new JLabel(MainApp.getResString("copyright")));

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);

        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Making OK the default button lets Enter close the dialog too.
        getRootPane().setDefaultButton(ok);
        pack();
        // Centres over the owner; pack comes first so the size is known.
        setLocationRelativeTo(owner);
    }
}
