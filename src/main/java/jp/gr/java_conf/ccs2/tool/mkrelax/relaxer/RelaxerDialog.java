/*
 * A Swing window for editing Relaxer's command-line options and switches, then either saving them
 * or running Relaxer on a schema file. The entry list comes from a bundled relaxerOptions.xml, and
 * values are pre-filled from a Relaxer.properties file next to the schema. Each entry pairs a
 * name, a default and the widget that holds its current value, and turns itself into a command
 * argument or a property line. A run goes through a worker thread that builds the arguments and
 * starts the process. It then starts two reader threads and polls two volatile flags until both
 * output streams end.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.ccs2.comp.SwingUtil;
import jp.gr.java_conf.ccs2.io.EasyWriter;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.util.ExtensionFileFilter;
import jp.gr.java_conf.ccs2.util.ResourceFile;
import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 * Extends JFrame, so it is a separate top-level window; show and dispose are overridden only to
 * keep the shown flag in step.
 */
public class RelaxerDialog extends JFrame {

    /**
     * Border title of each entry, name then description, e.g. name x and description y give "x
     * (y)".
     */
    private static final String TITLE_FORMAT = "{0} ({1})";

    /**
     * Schema passed to Relaxer as the last argument; its directory is where Relaxer.properties is
     * read and where the save dialog opens.
     */
    private String relaxPath;

    /**
     * Switches and options are kept apart for their own tabs, while totalEntries holds the same
     * objects, switches first, and fixes the order of arguments and property lines.
     */
    private SwitchEntry[] switches;
    private OptionEntry[] options;
    private Entry[] totalEntries;

    /**
     * Only the language part is used, to pick an entry's description.
     */
    private Locale locale = Locale.getDefault();

    private JTextArea outputArea;
    private JTextField pathField;
    private JButton execButton;
    private JButton cancelButton;

    private boolean shown = false;

    /**
     * Set by the worker thread while a run is live and cleared in its finally block; cancelRelaxer
     * reads it from the event thread.
     */
    private Process process;

    /**
     * Stays null when no Relaxer.properties sits beside the schema, and then every entry starts
     * from its default.
     */
    private ResourceFile currentResource;

    /**
     * Volatile so the polling worker thread sees the reader threads clear them.
     */
    private volatile boolean stdoutReading = false;
    private volatile boolean stderrReading = false;

    /**
     * @param relaxPath path of the schema file passed to Relaxer.
     */
    public RelaxerDialog(String relaxPath) {
        super(MainApp.getResString("Relaxer.DialogTitle"));

        this.relaxPath = relaxPath;

        // Must run before setupGui, because the panes iterate the entry arrays this call fills.
        setupRelaxerResource();
        setupGui();
        SwingUtil.setCenter(this);
    }

    public boolean isShown() {
        return this.shown;
    }

    /**
     * Only changes the schema used by the next run and save; entries keep the saved values read at
     * construction from the old directory.
     */
    public void setPath(String path) {

        relaxPath = path;
    }

    public void show() {

        this.shown = true;
        super.show();
    }

    public void dispose() {

        this.shown = false;
        super.dispose();
    }

    private void loadCurrentResource() {

        // E.g. relaxPath "schemas/a.rxm" gives "schemas/Relaxer.properties"; a bare file name has
        // a null parent and resolves against the working directory.
        File f = new File((new File(relaxPath)).getParent(), "Relaxer.properties");
        if (f.exists())
            currentResource = ResourceFile.getResourceFile(f.getPath());
    }

    // Builds an entry (model + component) for each switch and option.
    private void setupRelaxerResource() {

        // Loaded first because every entry constructor below calls getCurrentOption.
        loadCurrentResource();

        URL url = RelaxerDialog.class.getResource("/jp/gr/java_conf/ccs2/tool/mkrelax/relaxer/relaxerOptions.xml");
        RelaxerOptions rops = null;
        try {
            rops = new RelaxerOptions(url);

        } catch (Exception e) {

            // Any failure to read the option list records the stack trace and throws
            // InternalError, so the window is never built without its entries.
            String[] arg = { e.getMessage(), e.getClass().getName() };
            String err = MessageFormat.format(MainApp.getResString("InternalError{0}{1}"), arg);
            MainApp.getAppContext().getMonitor().recordStackTrace(e);
            throw new InternalError(err);
        }

        // The loops fill index i for switch i and index switches.length + i for option i.
        totalEntries = new Entry[rops.getSwitchCount() + rops.getOptionCount()];

        Switch[] sw = rops.getSwitch();
        switches = new SwitchEntry[sw.length];
        for (int i = 0; i < sw.length; i++) {
            // An entry is forced only when the force attribute is present and true.
            switches[i] = new SwitchEntry(sw[i].getName(), sw[i].getDefault(),
                                          getDescription(sw[i].getDescription()),
                                          sw[i].checkForce() && sw[i].getForce());
            totalEntries[i] = switches[i];
        }

        Option[] op = rops.getOption();
        options = new OptionEntry[op.length];
        for (int i = 0; i < op.length; i++) {
            options[i] = new OptionEntry(op[i].getName(), op[i].getDefault(),
                                         getDescription(op[i].getDescription()),
                                         op[i].checkForce() && op[i].getForce());
            totalEntries[i + switches.length] = options[i];
        }
    }

    /**
     * Returns the saved value for name, or null when there is no properties file or the lookup
     * throws a RuntimeException.
     */
    private String getCurrentOption(String name) {

        String current = null;

        if (currentResource == null) {
            return null;
        }
        try {
            current = currentResource.getString(name);
        } catch (RuntimeException e) {
            return null;
        }

        return current;
    }

    /**
     * Picks the description for the default locale. With locale ja and descriptions {no lang: A,
     * ja: B} it returns B; with locale en it returns A. With neither it returns the NoDescription
     * text.
     */
    private String getDescription(Description[] descs) {

        if (descs == null || descs.length == 0) {
            return MainApp.getResString("Relaxer.NoDescription");
        }

        String fallbackDesc = MainApp.getResString("Relaxer.NoDescription");
        String desc = null;
        for (int i = 0; i < descs.length; i++) {
            if (StringUtil.isNull(descs[i].getLang())) {
                fallbackDesc = descs[i].getContent();
            } else if (locale.getLanguage().equals(new Locale(descs[i].getLang(), "", "").getLanguage())) {
                desc = descs[i].getContent();
            }
        }

        // When no entry matched the locale, the unlabelled description or the NoDescription text
        // is used.
        return (StringUtil.isNull(desc)) ? fallbackDesc : desc;
    }

    private void setupGui() {

        JTabbedPane jtp = new JTabbedPane();

        jtp.add(MainApp.getResString("Relaxer.optionsTabTitle"), initOptionsPane());
        jtp.add(MainApp.getResString("Relaxer.switchesTabTitle"), initSwitchesPane());
        jtp.add(MainApp.getResString("Relaxer.execTabTitle"), initRelaxerPane());

        this.getContentPane().add(jtp, BorderLayout.CENTER);
        this.getContentPane().add(initExitButton(), BorderLayout.SOUTH);

        this.setSize(550, 500);
    }

    private JPanel initExitButton() {

        JPanel p = new JPanel();
        JButton close = new JButton(MainApp.getResString("Relaxer.exitButtonTitle"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Goes through the overridden dispose, so isShown turns false.
                RelaxerDialog.this.dispose();
            }
        });

        p.add(close);

        JButton reset = new JButton(MainApp.getResString("Relaxer.resetAllButtonTitle"));
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetAllOptions();
            }
        });

        p.add(reset);

        return p;
    }

    /**
     * Puts every widget back to its default; nothing is written to disk until
     * generatePropertyFile.
     */
    private void resetAllOptions() {

        for (int i = 0; i < options.length; i++) {
            options[i].reset();
        }
        for (int i = 0; i < switches.length; i++) {
            switches[i].reset();
        }
    }

    private String formatTitle(String name, String description) {

        return MessageFormat.format(TITLE_FORMAT, new String[] { name,
                                                              description });
    }

    private JComponent initOptionsPane() {

        // One grid row per option.
        JPanel jp = new JPanel(new GridLayout(options.length, 1));

        for (int i = 0; i < options.length; i++) {
            final int index = i;
            JPanel p = new JPanel();
            p.setBorder(new TitledBorder(formatTitle(options[i].getName(),
                                                     options[i].getDescription())));
            JComponent tf = options[i].getComponent();
            p.add(tf);
            JButton reset = new JButton(MainApp.getResString("Relaxer.resetButtonTitle"));
            reset.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    options[index].reset();
                }
            });
            p.add(reset);
            // Hands back the same widget that was added to the panel, so the entry keeps reading
            // the visible field.
            options[i].setComponent(tf);
            jp.add(p);
        }

        return new JScrollPane(jp);
    }

    private JComponent initSwitchesPane() {

        // With a non-zero row count Swing derives the columns from the component count: 7 switches
        // give 3 rows of 3. With 0 or 1 switch the row count is 0 and 2 columns are used.
        JPanel jp = new JPanel(new GridLayout(((switches.length / 2)),2));

        for (int i = 0; i < switches.length; i++) {

            final int index = i;
            JPanel p = new JPanel();
            p.setBorder(new TitledBorder(formatTitle(switches[i].getName(),
                                                     switches[i].getDescription())));
            JComponent cb = switches[i].getComponent();
            p.add(cb);
            JButton reset = new JButton(MainApp.getResString("Relaxer.resetButtonTitle"));
            reset.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    switches[index].reset();
                }
            });

            p.add(reset);
            switches[i].setComponent(cb);
            jp.add(p);
        }

        return new JScrollPane(jp);
    }

    private JComponent initRelaxerPane() {

        JPanel jp = new JPanel(new BorderLayout());
        jp.add(initRelaxerPaneTopPanel(), BorderLayout.NORTH);
        jp.add(initRelaxerPaneBottomPanel(), BorderLayout.CENTER);

        return jp;
    }

    private JComponent initRelaxerPaneTopPanel() {

        JPanel jp = new JPanel(new BorderLayout());

        jp.setBorder(new TitledBorder(MainApp.getResString("Relaxer.execRelaxerTitle")));

        JPanel p = new JPanel();
        p.add(new JLabel(MainApp.getResString("Relaxer.path")));
        pathField = new JTextField(24);
        // Pre-filled from the app configuration, adjusted for Windows by getRelaxerPath.
        pathField.setText(getRelaxerPath());
        p.add(pathField);
        JButton selectPath = new JButton(MainApp.getResString("Relaxer.selectPathButtonTitle"));
        selectPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Starts browsing at the file-system root; cancelling leaves the field unchanged.
                JFileChooser jfc = new JFileChooser("/");
                int ret = jfc.showOpenDialog(RelaxerDialog.this);
                if (ret != JFileChooser.APPROVE_OPTION)
                    return;
                String path = jfc.getSelectedFile().getPath();
                pathField.setText(path);
            }
        });

        p.add(selectPath);

        jp.add(p, BorderLayout.CENTER);

        p = new JPanel();
        JButton generate = new JButton(MainApp.getResString("Relaxer.generateButtonTitle"));
        generate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                generatePropertyFile();
            }
        });
        execButton = new JButton(MainApp.getResString("Relaxer.execButtonTitle"));
        execButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                execRelaxer();
            }
        });
        cancelButton = new JButton(MainApp.getResString("Relaxer.cancelButtonTitle"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelRelaxer();
            }
        });

        // Stays off until a run starts, since there is no process to cancel before then.
        cancelButton.setEnabled(false);

        p.add(generate);
        p.add(execButton);
        p.add(cancelButton);
        jp.add(p, BorderLayout.SOUTH);

        return jp;
    }


    /**
     * On Windows a missing ".bat" and drive are added, e.g. "\relaxer\relaxer" becomes
     * "c:\relaxer\relaxer.bat". On other systems the configured path is used as is.
     */
    private String getRelaxerPath() {

        String path = MainApp.getAppContext().getConfig().getOptionString("relaxerPath");
        String sep = System.getProperty("file.separator");
        if (sep.equals("\\")) {
            if (path.indexOf(".bat") == -1)
                path += ".bat";
            if (path.indexOf(":") == -1)
                path = "c:" + path;
        }

        return path;
    }

    private JComponent initRelaxerPaneBottomPanel() {

        JPanel jp = new JPanel(new BorderLayout());

        jp.setBorder(new TitledBorder(MainApp.getResString("Relaxer.outputPanelTitle")));
        outputArea = new JTextArea(8, 40);
        jp.add(new JScrollPane(outputArea));

        return jp;
    }

    private void generatePropertyFile() {

        // Opens in the schema's directory with Relaxer.properties suggested, the same file
        // loadCurrentResource reads when the window is next built.
        JFileChooser jfc = new JFileChooser(new File(relaxPath).getAbsoluteFile().getParent());
        jfc.setSelectedFile(new File("Relaxer.properties"));
        ExtensionFileFilter eff = new ExtensionFileFilter(".properties");
        eff.setDescription(MainApp.getResString("Relaxer.propertiesDescription"));
        jfc.setFileFilter(eff);
        if (jfc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        String path = jfc.getSelectedFile().getPath();
        EasyWriter out = new EasyWriter(path);
        // If the file cannot be opened for writing, an error dialog is shown and nothing is
        // written.
        if (out.isOk() == false) {
            JOptionPane.showMessageDialog(this, MainApp.getResString("IOError{0}", path),
                                          MainApp.getResString("ErrorDialog"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Writes one name=value line per entry that differs from its default or is forced,
        // switches before options.
        for (int i = 0; i < totalEntries.length; i++) {
            String expr = totalEntries[i].propertyExpression();
            if (StringUtil.isNull(expr) == false) {
                out.println(expr);
            }
        }

        out.flush();
        out.close();
    }

    /**
     * Builds the command as executable path, then each non-empty entry argument in totalEntries
     * order, then the schema. E.g. "relaxer", "-x", "-y:z", "a.rxm". The joined command is also
     * echoed to the output area and the debug log.
     */
    private String[] setupArguments() {

        List args = new ArrayList();

        args.add(pathField.getText());

        for (int i = 0; i < totalEntries.length; i++) {
            String expr = totalEntries[i].consoleExpression();
            if (StringUtil.isNull(expr) == false) {
                args.add(expr);
            }
        }

        args.add(relaxPath);

        String[] command = (String[])args.toArray(new String[args.size()]);

        StringBuffer log = new StringBuffer();
        for (int i = 0; i < command.length; i++)
            log.append(command[i]).append(" ");

        appendEvent(log.toString());

        MainApp.getAppContext().getMonitor().debug("RELAXER_ARG:" + log.toString());

        return command;
    }


    private void execRelaxer() {

        // Disabled here on the event thread, so a second click cannot start a second run.
        execButton.setEnabled(false);
        // Runs on its own thread so the event thread is not blocked while Relaxer works and the
        // output area can keep updating.
        new Thread(new Runnable() {
            public void run() {

                runRelaxer();
            }
        }).start();
    }

    private void runRelaxer() {

        try {

            // Exec stays disabled while a run is going, so only one process is started at a time
            // from this dialog.
            cancelButton.setEnabled(true);

            String[] command = setupArguments();

            // Each array element is passed as one argument with no shell splitting, so an option
            // value containing spaces stays one argument.
            process = Runtime.getRuntime().exec(command);
            // Relaxer reads nothing from its input.
            process.getOutputStream().close();

            // Set before the readers start, so the poll loop below cannot see false and end before
            // reading has begun.
            stdoutReading = true;
            stderrReading = true;

            // Each stream is drained on its own thread, so neither pipe fills and stalls the child
            // process.
            new Thread(new Runnable() {
                public void run() {
                    readStdout(new BufferedReader(new InputStreamReader(process.getInputStream())));
                }
            }).start();

            new Thread(new Runnable() {
                public void run() {

                    readStderr(new BufferedReader(new InputStreamReader(process.getErrorStream())));
                }
            }).start();

            // wait until both output readers have finished
            while (stdoutReading || stderrReading) {
                // The end of the run is judged by both streams reaching end of input, checked
                // every 600 ms, not by waiting for the process exit code.
                Thread.sleep(600);
                MainApp.getAppContext().getMonitor().debug("RELAXER_OUT:(loop) " +
                            stdoutReading + ":" + stderrReading);
            }


        } catch (IOException e) {

            // Reached mainly when exec fails; the flags are still false then, so no reader threads
            // are waited on.
            JOptionPane.showMessageDialog(this, MainApp.getResString("Relaxer.IOException{0}", e.getMessage()),
                                          MainApp.getResString("ErrorDialog"), JOptionPane.ERROR_MESSAGE);

            MainApp.getAppContext().getMonitor().warning(MainApp.getResString("Relaxer.IOException{0}",
                                                                          e.getMessage()));

        } catch (InterruptedException e) {

            MainApp.getAppContext().getMonitor().recordStackTrace(e);

        } finally {

            // Cleared here as well, so the state is consistent after an interruption or exec
            // failure.
            stdoutReading = false;
            stderrReading = false;

            execButton.setEnabled(true);
            cancelButton.setEnabled(false);

            // From here on cancelRelaxer has nothing to destroy; the finished message follows any
            // output lines already queued by this thread.
            process = null;
            appendEvent("\n" + MainApp.getResString("Relaxer.processFinished"));
        }
    }

    /**
     * Copies each stdout line to the debug log and the output area until end of input, which comes
     * when the process closes its output or is destroyed.
     */
    private void readStdout(final BufferedReader reader)  {

        try {
            while (true) {
                String line = reader.readLine();
                if (line == null)
                    break;
                MainApp.getAppContext().getMonitor().debug("RELAXER_OUTPUT:" + line);
                appendEvent(line);
            }
            reader.close();
        } catch (IOException e) {
            // The error dialog is queued on the event thread, since this method runs on a reader
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(RelaxerDialog.this, MainApp.getResString("Relaxer.IOException{0}",
                                                  e.getMessage()),
                                                  MainApp.getResString("ErrorDialog"), JOptionPane.ERROR_MESSAGE);
                }
            });

            MainApp.getAppContext().getMonitor().warning(MainApp.getResString("Relaxer.IOException{0}",
                                                                          e.getMessage()));
        } finally {
            // Always cleared, on normal end or on error, so the worker's poll loop can finish.
            stdoutReading = false;
        }
    }

    /**
     * Works like readStdout, but a read error is only logged; stderr lines go into the same output
     * area without a marker.
     */
    private void readStderr(final BufferedReader reader) {

        try {
            while (true) {
                String line = reader.readLine();
                if (line == null)
                    break;
                MainApp.getAppContext().getMonitor().debug("RELAXER_OUTPUT:(err)" + line);
                appendEvent(line);
            }
            reader.close();
        } catch (IOException e) {

            MainApp.getAppContext().getMonitor().warning(MainApp.getResString("Relaxer.IOException{0}",
                                                                          e.getMessage()));
        } finally {
            stderrReading = false;
        }
    }

    private void cancelRelaxer() {

        // There is no process before exec returns or after a run ends.
        Process p = process;
        // The field is read once into p, so the worker clearing it between the null check and
        // destroy cannot affect this call. Destroying the process ends its streams, which lets the
        // readers and the worker finish.
        if (p != null)
            p.destroy();
    }

    /**
     * Lines are queued with invokeLater, so lines from one thread keep their order, while stdout
     * and stderr lines may interleave.
     */
    private void appendEvent(String line) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                outputArea.append(line);
                outputArea.append("\n");
            }
        });
    }

    /**
     * The widget itself stores the current value; subclasses cast component to their own widget
     * type to read and write it.
     */
    abstract class Entry {

        String name;
        String description;
        JComponent component;
        /**
         * A forced entry is emitted for the properties file even when its value equals the
         * default, and for options on the command line as well.
         */
        boolean force = false;

        Entry(String name, String description, JComponent c,
              boolean force) {

            this.name = name;
            this.description = description;
            this.component = c;
            this.force = force;
        }

        String getName() {

            return name;
        }

        String getDescription() {

            return description;
        }

        void setComponent(JComponent c) {

            this.component = c;
        }

        JComponent getComponent() {

            return component;
        }

        boolean isForced() {

            return force;
        }

        abstract void reset();

        abstract boolean isSame();

        abstract String consoleExpression();

        abstract String propertyExpression();
    }

    class SwitchEntry extends Entry {

        boolean defaultState;

        SwitchEntry(String name, boolean defaultState, String description,
                    boolean force) {

            // A check box is the widget; its selection is the switch's current state.
            super(name, description, new JCheckBox(), force);

            this.defaultState = defaultState;
            setState(defaultState);
            // Any saved value other than exactly "true", such as "TRUE" or "yes", unchecks the
            // switch.
            if (getCurrentOption(name) != null) {
                if (getCurrentOption(name).equals("true"))
                    setState(true);
                else
                    setState(false);
            }

        }

        void reset() {

            setState(defaultState);
        }

        boolean getState() {

            return ((JCheckBox)component).isSelected();
        }

        void setState(boolean b) {

            ((JCheckBox)component).setSelected(b);
        }

        boolean isSame() {

            return (getState() == defaultState);
        }

        /**
         * Only checked switches yield an argument. Forced and checked gives "-name"; unforced
         * gives "-name" only when checked against an unchecked default. An unchecked switch whose
         * default is checked yields no argument at all.
         */
        String consoleExpression() {

            if (isForced() && getState() == true) {
                return "-" + getName();
            }

            if (!isSame()) {
                return (getState() == true ? "-" + getName() : null);
            }
            return null;
        }

        /**
         * Unlike consoleExpression this also records a switch turned off, e.g. default checked and
         * now unchecked gives "name=false"; forced switches are always written.
         */
        String propertyExpression() {

            if (isSame() && !isForced())
                return null;

            return getName() + "=" + (getState() == true ? "true" : "false");
        }
    }

    class OptionEntry extends Entry {

        String name;
        String defaultContent;
        String curContent;

        OptionEntry(String name, String defaultContent, String description,
                    boolean force) {

            // A 30-column text field is the widget; its text is the option's current value.
            super(name, description, new JTextField(30), force);

            this.defaultContent = defaultContent;
            setContent(this.defaultContent);
            // A saved value replaces the default text as is, including an empty one.
            if (getCurrentOption(name) != null) {
                setContent(getCurrentOption(name));
            }
        }

        void reset() {

            setContent(defaultContent);
        }

        String getContent() {

            return ((JTextField)component).getText();
        }

        void setContent(String str) {

            ((JTextField)component).setText(str);
        }

        boolean isSame() {

            // Exact string comparison, so added spaces count as a change.
            return defaultContent.equals(getContent());
        }

        /**
         * Name x with text y gives "-x:y"; a forced option is emitted even with its default text.
         */
        String consoleExpression() {

            if (isSame() && !isForced())
                return null;

            return "-" + getName() + ":" + getContent();
        }

        String propertyExpression() {

            if (isSame() && !isForced())
                return null;

            // Same rule as consoleExpression, written as "x=y" for the properties file.
            return getName() + "=" + getContent();
        }
    }

}
