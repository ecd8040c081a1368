/*
 * Shows the handler's RxDLCS model in five scrolling lists (dots, lines, circuits, spheres,
 * attributes), each under its own label, with an Apply button at the bottom. updateList refills
 * every list from the model, sorted by RDLCSParser. updateListSelection then copies the handler's
 * selected-element info onto those lists by looking each value up in the list contents, so it only
 * selects anything once updateList has loaded the matching entries. A left click on an entry is
 * passed to the handler's selectElement, and Apply calls the handler's inputSelection. With no
 * handler or no model, the lists are emptied and clicks are ignored.
 */
package pelvivo.ui;

import dlcs.core.Representation;
import dlcs.tool.RDLCSParser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pelvivo.core.RxDLCS;

/**
 * Listens to its own Apply button and to mouse clicks on all five lists, so every event from this
 * panel comes through the two listener methods below.
 */
public class RxDLCSSelecter extends JPanel implements ActionListener, MouseListener {
	/**
	 * The five lists share one mouse listener (this panel), and mouseClicked tells them apart by
	 * comparing the event source against each field.
	 */
	private JList listRDot = new JList();
	private JList listRLine = new JList();
	private JList listRCircuit = new JList();
	private JList listRSphere = new JList();
	private JList listRAttribute = new JList();
	/**
	 * May be null until setHandler is called; updateList, updateListSelection and mouseClicked
	 * check for that before touching the model.
	 */
	private RxDLCSHandler handler;

	public RxDLCSSelecter() {
		// Registering here is what routes clicks on any list to mouseClicked.
		listRDot.addMouseListener(this);
		listRLine.addMouseListener(this);
		listRCircuit.addMouseListener(this);
		listRSphere.addMouseListener(this);
		listRAttribute.addMouseListener(this);
		makeLayout();
	}
	public RxDLCSHandler getHandler() {
		return handler;
	}
	public void setHandler(RxDLCSHandler handler) {
		this.handler = handler;
	}

	public void setSelectMask(int mask) {
		
	}

	public void fixSelection() {
	}

	public void updateList() {
		// Either a missing handler or a handler without a model counts as "nothing loaded", and
		// each list gets an empty array rather than keeping stale entries.
		if(getHandler()==null || getHandler().getRxDLCS()==null){
			listRDot.setListData(new Object[0]);
			listRLine.setListData(new Object[0]);
			listRCircuit.setListData(new Object[0]);
			listRSphere.setListData(new Object[0]);
			listRAttribute.setListData(new Object[0]);
			return;
		}
		RxDLCS r= getHandler().getRxDLCS();
		// Selections are cleared before the data is replaced, so no list is left selecting rows of
		// the old contents.
		listRDot.clearSelection();
		listRLine.clearSelection();
		listRCircuit.clearSelection();
		listRSphere.clearSelection();
		listRAttribute.clearSelection();
		
		listRDot.setListData(RDLCSParser.getSortedRepresentationArray(r.getRDots()));
		listRLine.setListData(RDLCSParser.getSortedRepresentationArray(r.getRLines()));
		listRCircuit.setListData(RDLCSParser.getSortedRepresentationArray(r.getRCircuits()));
		listRSphere.setListData(RDLCSParser.getSortedRepresentationArray(r.getRSpheres()));
		listRAttribute.setListData(RDLCSParser.getSortedRepresentationArray(r.getRAttributes()));
	}

	public void updateListSelection() {
		// The clearing comes first, so a missing handler or model still leaves all five lists with
		// nothing selected.
		listRDot.clearSelection();
		listRLine.clearSelection();
		listRCircuit.clearSelection();
		listRSphere.clearSelection();
		listRAttribute.clearSelection();
		
		if(getHandler()== null || getHandler().getRxDLCS()== null) return;
		
		// setSelectedValue can select only one row at a time, so each loop uses it to find a
		// value's row, records the index, and applies all gathered indices together afterwards.
		// For example, selected dots at rows 2 and 5 give indices {2, 5}, and both rows end up
		// highlighted. setSelectedIndices ignores indices outside the list's range.
		Object objs[] = getHandler().getSelectedElementInfo().getRDots().toArray();
		int indices[] = new int[objs.length];
		for(int i=0;i<objs.length;i++){
			listRDot.setSelectedValue(objs[i],false);
			indices[i]=listRDot.getSelectedIndex();
		}
		listRDot.setSelectedIndices(indices);

		objs = getHandler().getSelectedElementInfo().getRLines().toArray();
		indices = new int[objs.length];
		for(int i=0;i<objs.length;i++){
			listRLine.setSelectedValue(objs[i],false);
			indices[i]=listRLine.getSelectedIndex();
		}
		listRLine.setSelectedIndices(indices);
		
		objs = getHandler().getSelectedElementInfo().getRCircuits().toArray();
		indices = new int[objs.length];
		for(int i=0;i<objs.length;i++){
			listRCircuit.setSelectedValue(objs[i],false);
			indices[i]=listRCircuit.getSelectedIndex();
		}
		listRCircuit.setSelectedIndices(indices);

		objs = getHandler().getSelectedElementInfo().getRSpheres().toArray();
		indices = new int[objs.length];
		for(int i=0;i<objs.length;i++){
			listRSphere.setSelectedValue(objs[i],false);
			indices[i]=listRSphere.getSelectedIndex();
		}
		listRSphere.setSelectedIndices(indices);
		
		// Attributes are read through getRAttribute, unlike the plural getters used for the other
		// four kinds.
		objs = getHandler().getSelectedElementInfo().getRAttribute().toArray();
		indices = new int[objs.length];
		for(int i=0;i<objs.length;i++){
			listRAttribute.setSelectedValue(objs[i],false);
			indices[i]=listRAttribute.getSelectedIndex();
		}
		listRAttribute.setSelectedIndices(indices);
	}
	
	private void makeLayout(){
		JLabel labelRDot = new JLabel("RDot");
		JLabel labelRLine = new JLabel("RLine");
		JLabel labelRCircuit = new JLabel("RCircuit");
		JLabel labelRSphere = new JLabel("RSphere");
		JLabel labelRAttribute = new JLabel("RAttribute");
		
		JScrollPane paneRDot = new JScrollPane(listRDot);
		JScrollPane paneRLine = new JScrollPane(listRLine);
		JScrollPane paneRCircuit = new JScrollPane(listRCircuit);
		JScrollPane paneRSphere = new JScrollPane(listRSphere);
		JScrollPane paneRAttribute = new JScrollPane(listRAttribute);

		JButton buttonApply = new JButton("Apply");
		
		// A single column, one row per component: the RDot label at gridy 0 and its pane at 1,
		// RLine at 2 and 3, RCircuit at 4 and 5, RSphere at 6 and 7, RAttribute at 8 and 9, and
		// Apply at 10.
		GridBagLayout gbl = new GridBagLayout();
		// One constraints object is reused throughout, which works because
		// GridBagLayout.setConstraints stores a copy of it.
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		
		gc.weightx=1;
		gc.weighty=1;
		gc.gridx=0;
		gc.gridy=0;
		
		// Labels and the button get weighty 0, so they stay at their natural height, while each
		// pane gets weighty 1, so the five panes share any extra height equally.
		gc.weighty=0;
		gbl.setConstraints(labelRDot,gc);
		gc.gridy++;
		gc.weighty=1;
		gbl.setConstraints(paneRDot,gc);
		
		gc.gridy++;
		gc.weighty=0;
		gbl.setConstraints(labelRLine,gc);
		gc.gridy++;
		gc.weighty=1;
		gbl.setConstraints(paneRLine,gc);
		
		gc.gridy++;
		gc.weighty=0;
		gbl.setConstraints(labelRCircuit,gc);
		gc.gridy++;
		gc.weighty=1;
		gbl.setConstraints(paneRCircuit,gc);

		gc.gridy++;
		gc.weighty=0;
		gbl.setConstraints(labelRSphere,gc);
		gc.gridy++;
		gc.weighty=1;
		gbl.setConstraints(paneRSphere,gc);
		
		gc.gridy++;
		gc.weighty=0;
		gbl.setConstraints(labelRAttribute,gc);
		gc.gridy++;
		gc.weighty=1;
		gbl.setConstraints(paneRAttribute,gc);
		
		gc.gridy++;
		gc.weighty=0;
		gbl.setConstraints(buttonApply,gc);

		// Components are added below in a different order from their rows, but the constraints
		// registered above, not the add order, decide where each one goes.
		setLayout(gbl);
		
		add(paneRDot);
		add(paneRLine);
		add(paneRCircuit);
		add(paneRSphere);
		add(paneRAttribute);
		add(labelRDot);
		add(labelRLine);
		add(labelRCircuit);
		add(labelRSphere);
		add(labelRAttribute);
		add(buttonApply);
		
		// actionPerformed matches on this command string, so the two must stay identical.
		buttonApply.setActionCommand("inputSelection");
		buttonApply.addActionListener(this);
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Runs without a null check on the handler, unlike the mouse path.
		if(e.getActionCommand().equals("inputSelection")){
			getHandler().inputSelection();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// With no model there is nothing to select, so clicks are ignored. The entry in the row
		// under the click is forwarded, whatever else the list has selected.
		if(getHandler()==null || getHandler().getRxDLCS()== null) return;
		
		// Only the primary button selects; other buttons do nothing.
		if(e.getButton()==MouseEvent.BUTTON1){
			Representation rep = null;
			if(e.getSource()==listRDot){
				rep = (Representation)getClickedValue(listRDot, e);
			}
			else if(e.getSource()==listRLine){
				rep = (Representation)getClickedValue(listRLine, e);
			}
			else if(e.getSource()==listRCircuit){
				rep = (Representation)getClickedValue(listRCircuit, e);
			}
			else if(e.getSource()==listRSphere){
				rep = (Representation)getClickedValue(listRSphere, e);
			}
			else if(e.getSource()==listRAttribute){
				rep = (Representation)getClickedValue(listRAttribute, e);
			}
			// A click on an empty list, or a source that is none of the five lists, leaves rep null
			// and sends nothing.
			if(rep==null) return; 
			getHandler().selectElement(rep,true);
		}
	}

	/**
	 * The entry in the row nearest to the click, or null when the list is empty.
	 */
	private static Object getClickedValue(JList list, MouseEvent e) {
		// Swing's locationToIndex returns -1 only for an empty list; otherwise it gives the
		// closest row, so a click below the last entry picks that last entry.
		int index = list.locationToIndex(e.getPoint());
		return index < 0 ? null : list.getModel().getElementAt(index);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// ignore 
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		// ignore 
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		// ignore 
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		// ignore 
	}

	
}
