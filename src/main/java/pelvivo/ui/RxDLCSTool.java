/*
 * Runs the main editing window: a column of operator buttons on the left, the handler's graph in
 * the centre, the handler's selecter panel on the right, and a status line along the bottom. The
 * window owns one RxDLCSHandler, created with the window itself as its UserInterface. Operator
 * buttons swap the handler's current operator, and menu items replace, load, save or export the
 * handler's model through a shared file chooser. Read and write failures are shown to the user as
 * message dialogs rather than propagated. main builds the window, makes closing it exit the
 * program, and shows it.
 */
package pelvivo.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import pelvivo.math.BVector2d;
import pelvivo.tool.RxDLCSParser;
import pelvivo.tool.VersionBundle;
import pelvivo.ui.handler.CombineSphereOperatorHandler;
import pelvivo.ui.handler.CreateAttributeOperatorHandler;
import pelvivo.ui.handler.CreateSphereOperatorHandler;
import pelvivo.ui.handler.EditAttributeOperatorHandler;
import pelvivo.ui.handler.MoveOperatorHandler;
import pelvivo.ui.handler.RemoveAttributeOperatorHandler;
import pelvivo.ui.handler.RemoveDotOperatorHandler;
import pelvivo.ui.handler.RenameOperatorHandler;
import pelvivo.ui.handler.SelectOperatorHandler;
import pelvivo.ui.handler.SplitLineOperatorHandler;
import pelvivo.ui.handler.SplitSphereOperatorHandler;

public class RxDLCSTool extends JFrame implements UserInterface, ActionListener{
	/**
	 * Status text set through setStatus, which the UserInterface contract lets the handler call.
	 */
	private JLabel statusField=new JLabel("Statatus");
	/**
	 * One chooser serves Load, Save and ExportProlog, so the folder last browsed carries over
	 * between them.
	 */
	private JFileChooser fileChooser;
	private HelpPanel helpPanel;
	/**
	 * Field initializers run before the constructor body, so the handler, with its graph and
	 * selecter, already exists when makeLayout places them.
	 */
	private RxDLCSHandler handler = new RxDLCSHandler(this);
	
	public RxDLCSTool() {
		fileChooser = new JFileChooser();
		// The chooser first opens in the process's working directory.
		File currentDir = new File(System.getProperty("user.dir"));
		fileChooser.setCurrentDirectory(currentDir);

		makeLayout();
	}

	private void makeLayout() {
		setTitle("RDLCSTool build "+ VersionBundle.getBuildNumber() );
		setSize(600, 500);
		OperetorSelecter op = new OperetorSelecter(this);
		// Only the widths matter here: the side columns have weightx 0 and keep 150 and 200
		// pixels, while the graph column (weightx 1) takes the remaining width. All three have
		// weighty 1 and fill BOTH, so they stretch to the full height.
		op.setPreferredSize(new Dimension(150, 0));
		handler.getSelecter().setPreferredSize(new Dimension(200, 0));
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx=1;
		gc.weighty=1;
		
		gc.gridx=0;
		gc.gridy=0;
		gc.weightx=0;
		gbl.setConstraints(op,gc);
		
		gc.weightx=1;
		gc.gridx++;
		gbl.setConstraints(handler.getGraph(),gc);
		
		gc.gridx++;
		gc.weightx=0;
		gbl.setConstraints(handler.getSelecter(),gc);

		// The status row spans all three columns and has weighty 0, so extra height all goes to
		// the first row.
		gc.weightx=1;
		gc.weighty=0;
		gc.gridwidth=3;
		gc.gridx=0;
		gc.gridy=1;
		gbl.setConstraints(statusField, gc);
	
		getContentPane().setLayout(gbl);
		// These are the graph and selecter of the handler present at construction; a later
		// setHandler does not replace them in the window.
		getContentPane().add(handler.getGraph());
		getContentPane().add(handler.getSelecter());
		getContentPane().add(op);
		getContentPane().add(statusField);

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenuItem newItem = new JMenuItem("New");
		JMenuItem loadItem = new JMenuItem("Load");
		JMenuItem saveItem = new JMenuItem("Save");
		JMenuItem exportPrologItem = new JMenuItem("ExportProlog");
		JMenu helpMenu = new JMenu("Help");
		JMenuItem readmeItem = new JMenuItem("Readme");
		
		newItem.addActionListener(this);
		loadItem.addActionListener(this);
		saveItem.addActionListener(this);
		exportPrologItem.addActionListener(this);
		
		readmeItem.addActionListener(this);
		
		fileMenu.add(newItem);
		fileMenu.add(loadItem);
		fileMenu.add(saveItem);
		fileMenu.add(exportPrologItem);
		menuBar.add(fileMenu);
		helpMenu.add(readmeItem);
		menuBar.add(helpMenu);
		
		setJMenuBar(menuBar);
		// The readme is looked up on the class path; if it is absent, helpPanel stays null and the
		// Readme item does nothing.
		URL url = getClass().getClassLoader().getResource("readme.utf8.txt");
		if(url!=null){
			helpPanel = new HelpPanel(url); 
			helpPanel.setTitle("RDLCSTool readme");
			helpPanel.setSize(500, 500);
		}
	}
	public RxDLCSHandler getHandler() {
		return handler;
	}
	
	public void setHandler(RxDLCSHandler handler) {
		this.handler = handler;
	}
	
	public static void main(String[] args) {
		RxDLCSTool w = new RxDLCSTool();
		w.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		w.show();
	}


	/**
	 * A panel of buttons, one per editing operation; each press installs a fresh operator object
	 * on the tool's handler, so no operator state carries over from one choice to the next.
	 */
	static class OperetorSelecter extends JPanel implements ActionListener{
		private final RxDLCSTool tool;
		
		OperetorSelecter(RxDLCSTool tool) {
			this.tool=tool;
			makeLayout();
		}
		
		private void makeLayout(){
			JButton buttonSelecter = new JButton("Select");
			JButton buttonCreateSphere = new JButton("CreateSphere");
			JButton buttonMove = new JButton("Move");
			JButton buttonSplitLine = new JButton("SplitLine");
			JButton buttonRemoveDot = new JButton("RemoveDot");
			JButton buttonSplitSphere = new JButton("SplitSphere");
			JButton buttonCombineSphere = new JButton("CombineSphere");
			JButton buttonCreateAttribute = new JButton("CreateAttribute");
			JButton buttonRemoveAttribute = new JButton("RemoveAttribute");
			JButton buttonEditAttribute = new JButton("EditAttribute");
			JButton buttonRename = new JButton("Rename");
			
			// FlowLayout wraps the buttons into as many rows as the 150-pixel width needs.
			setLayout(new FlowLayout());
			
			this.add(buttonSelecter);
			this.add(buttonCreateSphere);
			this.add(buttonMove);
			this.add(buttonSplitLine);
			this.add(buttonRemoveDot);
			this.add(buttonSplitSphere);
			this.add(buttonCombineSphere);
			this.add(buttonCreateAttribute);
			this.add(buttonRemoveAttribute);
			this.add(buttonEditAttribute);
			this.add(buttonRename);
			
			buttonSelecter.addActionListener(this);
			buttonCreateSphere.addActionListener(this);
			buttonMove.addActionListener(this);
			buttonSplitLine.addActionListener(this);
			buttonRemoveDot.addActionListener(this);
			buttonSplitSphere.addActionListener(this);
			buttonCombineSphere.addActionListener(this);
			buttonCreateAttribute.addActionListener(this);
			buttonRemoveAttribute.addActionListener(this);
			buttonEditAttribute.addActionListener(this);
			buttonRename.addActionListener(this);
		}
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// A JButton's action command defaults to its label text, so these strings must match
			// the labels created in makeLayout; renaming a button without changing its string here
			// stops that button from doing anything.
			if(e.getActionCommand().equals("Select")){
				tool.getHandler().setCurrentOperator(new SelectOperatorHandler());
			}
			else if(e.getActionCommand().equals("CreateSphere")){
				tool.getHandler().setCurrentOperator(new CreateSphereOperatorHandler());
			}
			
			else if(e.getActionCommand().equals("Move")){
				tool.getHandler().setCurrentOperator(new MoveOperatorHandler());
			}
			else if(e.getActionCommand().equals("SplitLine")){
				tool.getHandler().setCurrentOperator(new SplitLineOperatorHandler());
			}
			else if(e.getActionCommand().equals("RemoveDot")){
				tool.getHandler().setCurrentOperator(new RemoveDotOperatorHandler());
			}
			else if(e.getActionCommand().equals("SplitSphere")){
				tool.getHandler().setCurrentOperator(new SplitSphereOperatorHandler());
			}
			else if(e.getActionCommand().equals("CombineSphere")){
				tool.getHandler().setCurrentOperator(new CombineSphereOperatorHandler());
			}
			else if(e.getActionCommand().equals("CreateAttribute")){
				tool.getHandler().setCurrentOperator(new CreateAttributeOperatorHandler());
			}
			else if(e.getActionCommand().equals("RemoveAttribute")){
				tool.getHandler().setCurrentOperator(new RemoveAttributeOperatorHandler());
			}
			else if(e.getActionCommand().equals("EditAttribute")){
				tool.getHandler().setCurrentOperator(new EditAttributeOperatorHandler());
			}
			else if(e.getActionCommand().equals("Rename")){
				tool.getHandler().setCurrentOperator(new RenameOperatorHandler());
			}
		}
	}


	public void setStatus(String message) {
		statusField.setText(message);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// New asks for confirmation and then replaces the whole model with an empty one built from
		// "dlcs" and the default board size.
		if(e.getActionCommand().equals("New")){
			if(JOptionPane.showConfirmDialog(this, "Are you sure to delete all?", 
					getTitle(),JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) return;
			getHandler().setRxDLCS(RxDLCSHandler.createEmptyRxDLCS("dlcs",new BVector2d(RxDLCSHandler.DEFAULT_WIDTH,RxDLCSHandler.DEFAULT_HEIGHT)));
			
		}else if(e.getActionCommand().equals("Load")){
			// Cancelling any of the file dialogs returns without touching the model or any file.
			if(fileChooser.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION) return;
			try {
				handler.load(fileChooser.getSelectedFile());
			} catch (IOException ex) {
				// The exception's message is all the user sees; nothing is rethrown.
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
		}else if(e.getActionCommand().equals("Save")){
			if(fileChooser.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;
			try {
				handler.save(fileChooser.getSelectedFile());
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}	
		}
		else if(e.getActionCommand().equals("ExportProlog")){
			if(fileChooser.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;
			try {
				
				// The writer uses the platform default charset. Try-with-resources closes the file
				// even if writing fails, and the outer catch reports errors from opening, writing
				// or closing alike.
				try (BufferedWriter out = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(fileChooser.getSelectedFile())))) {
						
					// Exports the handler's current model as a single string from RxDLCSParser.
					out.write(RxDLCSParser.createRxDLCSStringForProlog(getHandler().getRxDLCS()));
				}
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}	
		}
		else if(e.getActionCommand().equals("Readme")){
			if(helpPanel!= null){
				helpPanel.show();	
			}
		}
	}

	/* (non-Javadoc)
	 * @see pelvivo.ui.UserInterface#getParentComponent()
	 */
	public Component getParentComponent() {
		// The frame itself is handed out as the parent component.
		return this;
	}

}
