/*
 * Draws a structure held by an RxDLCSHandler and turns mouse input into point input, element
 * picking, dragging, panning and zooming. Model coordinates map to pixels through convertToOuter
 * and convertToInner: the origin sits at the panel centre plus offset, y points up, and zoom gives
 * the pixels per model unit. resetInputMode copies the mode and wanted point count from the
 * handler's current operator, and that mode decides what clicks do: collect points into
 * inputPoints, pick an element for selectElement, or pass raw events on. Painting reads only the
 * handler's state, so the handler must be set, and its structure present, before anything is drawn
 * or picked.
 */
package pelvivo.ui;

import dlcs.core.RCircuit;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.RRoute;
import dlcs.core.RSphere;
import dlcs.core.Representation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pelvivo.math.BMath;
import pelvivo.math.BVector2d;

public class RxDLCSGraph extends JPanel {
    // no operator active, any element can be selected
    private int inputMode = RxDLCSOperatorHandler.TYPE_SELECT_ANY;
    /**
     * Point count the current operator asks for; zero or less means any count. It changes only
     * when resetInputMode finds an operator, so it keeps its last value while in selection mode.
     */
    private int inputDataNum = -1;
    /**
     * Model-space points collected in the input modes, in click order.
     */
    private ArrayList inputPoints = new ArrayList();
    /**
     * Pixel shift of the model origin from the panel centre; the wheel changes it, and Ctrl-wheel
     * scales it with the zoom.
     */
    private BVector2d offset = new BVector2d();
    private Color selectedRSphereColor = Color.YELLOW;
    private Color selectedRCircuitColor = Color.BLUE;
    private Color selectedRLineColor = Color.GREEN;
    private Color selectedRDotColor = Color.RED;

    /**
     * rSphereColor fills every drawn circuit whose sphere is unselected or absent, and
     * rCircuitColor outlines unselected circuits.
     */
    private Color rSphereColor = Color.WHITE;
    private Color rCircuitColor = Color.BLACK;
    private Color rLineColor = Color.BLACK;
    private Color rDotColor = Color.BLACK;

    /**
     * Source of the structure, the dot coordinates, the selection and the current operator;
     * drawing, picking and dragging return early while it or its structure is null.
     */
    private RxDLCSHandler handler;

    public RxDLCSHandler getHandler() {
        return handler;
    }

    public void setHandler(RxDLCSHandler handler) {
        this.handler = handler;
    }

    /**
     * Pixels per model unit; starts at 1.0 and stays positive through setZoom.
     */
    private double zoom = 1.0;

    public double getZoom() {
        return zoom;
    }

    /**
     * A zoom that is not positive is refused and the zoom stays as it was.
     */
    public void setZoom(double zoom) {
        if(zoom > 0.0) {
            this.zoom = zoom;
        }
        // Repaints even when the value was refused.
        this.repaint();
    }

    public RxDLCSGraph() {
        // One MouseHandler takes click, motion and wheel events, so its drag state is shared
        // between them.
        MouseHandler mouseHandler = new MouseHandler();
        this.addMouseListener(mouseHandler);
        this.addMouseMotionListener(mouseHandler);
        this.addMouseWheelListener(mouseHandler);
    }

    /**
     * Clears pending points, then takes the mode from the current operator, or selection of any
     * element when there is none. The handler is used without a null check, so it must be set
     * before this is called.
     */
    public void resetInputMode() {
        inputPoints.clear();
        this.repaint();
        if(getHandler().getCurrentOperator() == null) {
            inputMode = RxDLCSOperatorHandler.TYPE_SELECT_ANY;
        } else {
            inputMode = getHandler().getCurrentOperator().getRequestingType();
            inputDataNum = getHandler().getCurrentOperator().getRequestingElementNum();
        }
    }

    public void updateGraph() {
        repaint();
    }

    /**
     * The structure is drawn first, so pending input in red sits on top. Line input draws an open
     * polyline and polygon input a closed one.
     */
    public void paint(Graphics g) {
        super.paint(g);
        drawRDLCS(g);
        if(inputMode == RxDLCSOperatorHandler.TYPE_INPUT_DOT) {
            // dot input
            g.setColor(Color.RED);
            Iterator ite = inputPoints.iterator();
            while(ite.hasNext()) {
                BVector2d p = (BVector2d)ite.next();
                drawDot(g,convertToOuter(p),2);
            }
        } else if(inputMode == RxDLCSOperatorHandler.TYPE_INPUT_LINE) {
            // line input
            g.setColor(Color.RED);
            Point[] ps = new Point[inputPoints.size()];
            for(int i=0;i<inputPoints.size();i++) {
                ps[i] = convertToOuter((BVector2d)inputPoints.get(i));
                drawDot(g,ps[i],2);
            }
            // drawLines draws nothing below two points, so a single click shows only its cross.
            drawLines(g,ps, ps.length);
        } else if(inputMode == RxDLCSOperatorHandler.TYPE_INPUT_POLYGON) {
            // circuit input
            g.setColor(Color.RED);
            Point[] ps = new Point[inputPoints.size()];
            for(int i=0;i<inputPoints.size();i++) {
                ps[i] = convertToOuter((BVector2d)inputPoints.get(i));
                drawDot(g,ps[i],2);
            }
            // drawPolygon also joins the last point to the first; with exactly two points that
            // edge is drawn twice over the same segment.
            drawPolygon(g,ps,ps.length);
        }
    }

    /**
     * Clears to the background, then walks circuits from the outermost one. For each outer circuit
     * taken from the queue al, every circuit joint to it, directly or through other joint
     * circuits, is filled and outlined. The other circuits of the sphere holding such a circuit
     * are queued as further outer circuits. Selected lines come next, and all dots come last, so
     * they sit on top.
     */
    private void drawRDLCS(Graphics g) {
        g.setColor(this.getBackground());
        g.fillRect(0,0,this.getSize().width,this.getSize().height);
        if(this.getHandler() == null || this.getHandler().getRxDLCS() == null) {
            return;
        }

        // al is used as a queue: removing index 0 processes outer circuits first in, first out.
        ArrayList al = new ArrayList();
        al.add(this.getHandler().getRxDLCS().getOutermost());

        while(al.size()>0) {
            RCircuit outer = (RCircuit)al.remove(0);
            ArrayList inners = new ArrayList();
            inners.addAll(this.getHandler().getRxDLCS().getRCircuitsJointWith(outer));

            // Holds the outer circuit and every circuit already queued, so the inner walk never
            // queues a circuit twice within one outer circuit.
            HashSet checkedCircuit = new HashSet();
            checkedCircuit.add(outer);
            checkedCircuit.addAll(inners);

            while(inners.size()>0) {
                RCircuit c = (RCircuit)inners.remove(0);

                Set uncheckedCircuit = this.getHandler().getRxDLCS().getRCircuitsJointWith(c);
                uncheckedCircuit.removeAll(checkedCircuit);
                inners.addAll(uncheckedCircuit);
                checkedCircuit.addAll(uncheckedCircuit);

                Point[] ps = convertToOuters(this.getHandler().getVectors(c));
                int[] xs = new int[ps.length];
                int[] ys = new int[ps.length];
                for(int i=0;i<ps.length;i++) {
                    xs[i] = ps[i].x;
                    ys[i] = ps[i].y;
                }

                // Only the first sphere in the set decides the fill colour and which circuits are
                // queued next; a circuit with no containing sphere gets the plain fill colour.
                Set sphereSet = this.getHandler().getRxDLCS().getRSphereContaining(c);
                if(sphereSet.size() > 0) {
                    RSphere sphere = (RSphere)sphereSet.iterator().next();
                    Set innerCircuitSet = sphere.getContainRCircuit();
                    innerCircuitSet.remove(c);
                    // These circuits are handled later as outer circuits of their own walk.
                    al.addAll(innerCircuitSet);
                    if(this.getHandler().getSelectedElementInfo().getRSpheres().contains(sphere)) {
                        g.setColor(this.selectedRSphereColor);
                    } else {
                        g.setColor(this.rSphereColor);
                    }
                } else {
                    g.setColor(this.rSphereColor);
                }
                // The fill goes before the outline so the outline stays visible; circuits drawn
                // later paint over earlier ones.
                g.fillPolygon(xs,ys,ps.length);
                if(this.getHandler().getSelectedElementInfo().getRCircuits().contains(c)) {
                    g.setColor(this.selectedRCircuitColor);
                } else {
                    g.setColor(this.rCircuitColor);
                }
                g.drawPolygon(xs,ys,ps.length);

            }

            // The outer circuit itself is never filled; it is only outlined, and only while it is
            // selected.
            if(this.getHandler().getSelectedElementInfo().getRCircuits().contains(outer)) {
                g.setColor(this.selectedRCircuitColor);
                Point[] ps = convertToOuters(this.getHandler().getVectors(outer));
                int[] xs = new int[ps.length];
                int[] ys = new int[ps.length];
                for(int i=0;i<ps.length;i++) {
                    xs[i] = ps[i].x;
                    ys[i] = ps[i].y;
                }
                g.drawPolygon(xs,ys,ps.length);
            }
        }

        // Only selected lines are drawn here, each in the selected-line colour, which replaces the
        // black set before the loop.
        Iterator ite = this.getHandler().getRxDLCS().getRLines().iterator();
        g.setColor(Color.BLACK);
        while(ite.hasNext()) {
            RLine l = (RLine)ite.next();
            if(this.getHandler().getSelectedElementInfo().getRLines().contains(l) == false) {
                continue;
            }
            RDot d1 = l.getRDot1();
            RDot d2 = l.getRDot2();
            Point p1 = convertToOuter(this.getHandler().getVector(d1));
            Point p2 = convertToOuter(this.getHandler().getVector(d2));
            g.setColor(this.selectedRLineColor);
            drawLines(g,new Point[]{p1,p2},2);
        }

        // Every dot is drawn, in red when selected and otherwise in rDotColor.
        ite = this.getHandler().getRxDLCS().getRDots().iterator();
        g.setColor(Color.BLACK);
        while(ite.hasNext()) {
            RDot d = (RDot)ite.next();
            Point p = convertToOuter(this.getHandler().getVector(d));
            if(this.getHandler().getSelectedElementInfo().getRDots().contains(d)) {
                g.setColor(this.selectedRDotColor);
            } else {
                g.setColor(this.rDotColor);
            }
            drawDot(g,p,2);
        }
    }

    /**
     * Draws an X whose arms reach size pixels along each axis from pos; size 2 covers a 5 by 5
     * pixel square.
     */
    private void drawDot(Graphics g,Point pos,int size) {
        int x = pos.x;
        int y = pos.y;
        g.drawLine(x - size,y - size,x + size,y + size);
        g.drawLine(x - size,y + size,x + size,y - size);
    }

    /**
     * Draws an open polyline through the first n points; n below 2 draws nothing, and n must not
     * exceed pos.length.
     */
    private void drawLines(Graphics g,Point[] pos,int n) {
        if(n < 2) {
            return;
        }
        for(int i=0;i<n-1;i++) {
            int x1 = pos[i].x;
            int y1 = pos[i].y;
            int x2 = pos[i+1].x;
            int y2 = pos[i+1].y;
            g.drawLine(x1,y1,x2,y2);
        }
    }

    /**
     * Same as drawLines plus the closing edge from pos[n-1] back to pos[0].
     */
    private void drawPolygon(Graphics g,Point[] pos,int n) {
        if(n < 2) {
            return;
        }
        int x1 = pos[n - 1].x;
        int y1 = pos[n - 1].y;
        int x2 = pos[ 0 ].x;
        int y2 = pos[ 0 ].y;
        g.drawLine(x1,y1,x2,y2);
        for(int i = 0; i < n - 1; i++) {
            x1 = pos[i].x;
            y1 = pos[i].y;
            x2 = pos[i+1].x;
            y2 = pos[i+1].y;
            g.drawLine(x1,y1,x2,y2);
        }
    }

    /**
     * Tries dots within 5, then lines within 5, then a circuit reached through a line within 10,
     * then spheres. The first hit wins even when a later kind lies nearer. Radii are in model
     * units, so on screen a radius of 5 is 5 pixels at zoom 1 and 10 pixels at zoom 2.
     */
    public Representation pickAny(BVector2d p) {
        if(this.getHandler() == null || this.getHandler().getRxDLCS() == null) {
            return null;
        }

        RDot d = pickRDot(p,5.0);
        if(d != null) {
            return d;
        }
        RLine l = pickRLine(p,5.0);
        if(l != null) {
            return l;
        }
        RCircuit c = pickRCircuit(p,10.0);
        if(c != null) {
            return c;
        }
        RSphere s = pickRSphere(p);
        if(s != null) {
            return s;
        }
        return null;
    }

    /**
     * Returns the nearest dot within radius, or null if none is in range. A dot at exactly the
     * best distance so far replaces it, so ties go to the later dot. Example: dots at distances 3
     * and 4 with radius 5 give the one at 3.
     */
    public RDot pickRDot(BVector2d point,double radius) {
        if(this.getHandler() == null || this.getHandler().getRxDLCS() == null) {
            return null;
        }

        RDot dot = null;
        Iterator ite = this.getHandler().getRxDLCS().getRDots().iterator();
        double cp = Double.MAX_VALUE;
        while(ite.hasNext()) {
            RDot t = (RDot)ite.next();
            BVector2d p = this.getHandler().getVector(t);
            double dist = BVector2d.getDistance(point,p);
            if(dist > radius) {
                continue;
            } else if(dist > cp) {
                continue;
            }
            cp = dist;
            dot = t;
        }
        return dot;
    }

    /**
     * For each line, BMath.getClosestPoint fills crossPoint from the start p1, the direction v =
     * p2 - p1 and the point. The line counts only when BMath.isIntersect accepts crossPoint
     * against both end points. Among those, the nearest within radius wins, and later lines win
     * ties.
     */
    public RLine pickRLine(BVector2d point,double radius) {
        if(this.getHandler() == null || this.getHandler().getRxDLCS() == null) {
            return null;
        }

        RLine line = null;
        Iterator ite = this.getHandler().getRxDLCS().getRLines().iterator();
        double cp = Double.MAX_VALUE;
        while(ite.hasNext()) {
            RLine l = (RLine)ite.next();
            BVector2d p1 = this.getHandler().getVector(l.getRDot1());
            BVector2d p2 = this.getHandler().getVector(l.getRDot2());
            BVector2d v = new BVector2d(p2);
            v.sub(p1);
            BVector2d crossPoint = new BVector2d();
            BMath.getClosestPoint(crossPoint,p1,v,point);
            if(BMath.isIntersect(crossPoint,p1,p2) == true) {
                double dist = BVector2d.getDistance(point,crossPoint);
                if(dist > radius) {
                    continue;
                } else if(dist > cp) {
                    continue;
                }
                cp = dist;
                line = l;
            }
        }
        return line;
    }

    /**
     * Finds the nearest line the same way as pickRLine, then returns the first circuit holding
     * that line whose polygon has the point on the matching side. The point must be inside a
     * left-rotating polygon, or outside a right-rotating one. Returns null when no line is within
     * radius or no circuit matches.
     */
    public RCircuit pickRCircuit(BVector2d point,double radius) {
        if(this.getHandler() == null || this.getHandler().getRxDLCS() == null) {
            return null;
        }

        RLine line = null;
        Iterator ite = this.getHandler().getRxDLCS().getRLines().iterator();
        double cp = Double.MAX_VALUE;
        while(ite.hasNext()) {
            RLine l = (RLine)ite.next();
            BVector2d p1 = this.getHandler().getVector(l.getRDot1());
            BVector2d p2 = this.getHandler().getVector(l.getRDot2());
            BVector2d v = new BVector2d(p2);
            v.sub(p1);
            BVector2d crossPoint = new BVector2d();
            BMath.getClosestPoint(crossPoint,p1,v,point);
            if(BMath.isIntersect(crossPoint,p1,p2) == true) {
                double dist = BVector2d.getDistance(point,crossPoint);
                if(dist > radius) {
                    continue;
                } else if(dist > cp) {
                    continue;
                }
                cp = dist;
                line = l;
            }
        }

        if(line == null) {
            return null;
        }

        RCircuit circuit = null;
        ite = this.getHandler().getRxDLCS().getRCircuitContaining(line).iterator();
        cp = Double.MAX_VALUE;
        while(ite.hasNext()) {
            RCircuit c = (RCircuit)ite.next();
            Iterator ls = c.getRRoutes().iterator();
            // One vertex per route, each route's first dot, in the iteration order of getRRoutes.
            BVector2d[] vs = new BVector2d[c.getRRoutes().size()];
            for(int i=0;i<vs.length;i++) {
                vs[i] = this.getHandler().getVector(((RRoute)ls.next()).getRDot1());
            }
            // Any rotation type other than left or right matches neither branch, so that circuit
            // is passed over.
            int rt = BMath.checkRotationType(vs);
            if(rt == BMath.ROTATION_LEFT && BMath.contains(vs,point)) {
                return c;
            } else if(rt == BMath.ROTATION_RIGHT && !BMath.contains(vs,point)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns the first sphere whose circuits all pass the side test used in pickRCircuit, or
     * null. A sphere with no circuits passes at once.
     */
    public RSphere pickRSphere(BVector2d point) {
        if(this.getHandler() == null || this.getHandler().getRxDLCS() == null) {
            return null;
        }

        Iterator ite = this.getHandler().getRxDLCS().getRSpheres().iterator();
        // a sphere is picked only if the point lies inside all of its circuits
        sphereLoop:
        while(ite.hasNext()) {
            RSphere sphere = (RSphere)ite.next();
            Iterator ite2 = sphere.getRCircuits().iterator();
            while(ite2.hasNext()) {
                RCircuit circuit = (RCircuit)ite2.next();
                Iterator ls = circuit.getRRoutes().iterator();
                BVector2d[] vs = new BVector2d[circuit.getRRoutes().size()];
                for(int i=0;i<vs.length;i++) {
                    vs[i] = this.getHandler().getVector(((RRoute)ls.next()).getRDot1());
                }
                // For a right-rotating circuit, passing means the point lies outside its polygon.
                int rt = BMath.checkRotationType(vs);
                if(rt == BMath.ROTATION_LEFT && BMath.contains(vs,point)) {
                    continue;
                } else if(rt == BMath.ROTATION_RIGHT && !BMath.contains(vs,point)) {
                    continue;
                }
                // A circuit that failed the test rules out the whole sphere.
                continue sphereLoop;
            }
            return sphere;
        }
        return null;
    }

    /**
     * Reverses convertToOuter up to rounding: subtracts the offset and the panel centre, flips y,
     * and divides by zoom. Example: panel 400 by 300, offset (0,0), zoom 2; pixel (300,50) gives
     * ((300-200)/2, -(50-150)/2) = (50,50).
     */
    public BVector2d convertToInner(Point point) {
        BVector2d r = new BVector2d();
        r.x = (point.x - offset.x - this.getWidth() / 2) / zoom;
        r.y = -(point.y - offset.y - this.getHeight() / 2) / zoom;
        return r;
    }

    /**
     * The scaled value and the offset are truncated to int separately before the centre is added.
     * Model (50,50) in the same panel maps back to (100+0+200, -100+0+150) = (300,50).
     */
    public Point convertToOuter(BVector2d v) {
        Point r = new Point();
        r.x = (int)(v.x*zoom) + (int)offset.x + this.getWidth() / 2;
        r.y = (int)(-v.y*zoom) + (int)offset.y + this.getHeight() / 2;
        return r;
    }

    public BVector2d[] convertToInners(Point[] ps) {
        BVector2d[] vs = new BVector2d[ps.length];
        for(int i=0;i<vs.length;i++) {
            vs[i] = convertToInner(ps[i]);
        }
        return vs;
    }

    public Point[] convertToOuters(BVector2d[] vs) {
        Point[] ps = new Point[vs.length];
        for(int i=0;i< ps.length;i++) {
            ps[i] = convertToOuter(vs[i]);
        }
        return ps;
    }

    /**
     * Click, press, release, enter, exit, move and drag events are first offered to
     * inputMouseEvent. Clicks are then handled by inputMode, drags move lastSelectedElement, and
     * the wheel pans or zooms.
     */
    public class MouseHandler implements MouseListener,MouseMotionListener,
            MouseWheelListener {
        /**
         * The element a drag moves; while it is null, drags move nothing.
         */
        private Representation lastSelectedElement;
        /**
         * Model-space mouse position at the previous drag step.
         */
        private BVector2d lastMousePress = new BVector2d();

        /**
         * Shift is checked before Ctrl, so both held together pan. A positive rotation, toward the
         * user, moves the content 10 pixels left per notch with Shift and 10 pixels down without
         * modifiers.
         */
        public void mouseWheelMoved(MouseWheelEvent e) {
            if((e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) != 0) {

                offset.x -= 10*e.getWheelRotation();
                repaint();
            } else if((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != 0) {

                // Example: zoom 1.0 and rotation 2 give d = 1.2, so an offset of (10,0) becomes
                // (12,0).
                double d = getZoom() + 0.1*e.getWheelRotation();
                // A zoom below half a step is refused (ten notches out from 1.0 leave about 1e-16),
                // before the offset is scaled, so a refused step leaves the view unchanged.
                if(d < 0.05) {

                       return;
                    }
                    // The offset is scaled by the zoom ratio, so the view zooms about its centre.
                    offset.scale(d / getZoom());
                    setZoom(d);
                } else {
                    offset.y += 10*e.getWheelRotation();
                    repaint();
                }
        }

        /**
         * The click is converted to model space once and then used in whichever mode is active.
         */
        public void mouseClicked(MouseEvent e) {
            inputMouseEvent(e);
            BVector2d p = convertToInner(e.getPoint());
            if(inputMode == RxDLCSOperatorHandler.TYPE_INPUT_DOT ||
                    inputMode == RxDLCSOperatorHandler.TYPE_INPUT_LINE ||
                    inputMode == RxDLCSOperatorHandler.TYPE_INPUT_POLYGON) {
                //  Input Data
                if(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
                    // With inputDataNum 3, points are added while fewer than 3 are held, so a
                    // fourth click is ignored.
                    if(inputDataNum <= 0 || inputDataNum > inputPoints.size()) {
                        inputPoints.add(p);
                        repaint();
                    }
                } else if(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
                    if(inputPoints.size() > 0) {
                        inputPoints.remove(inputPoints.size() - 1);
                        repaint();
                    }
                } else if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    // Points go to the handler only when no count is asked for, which allows any
                    // number including zero, or when the count matches exactly.
                    if(inputDataNum <= 0 || inputDataNum == inputPoints.size()) {
                        BVector2d[] ps = new BVector2d[inputPoints.size()];
                        // Copies only the references, so the vectors in ps are the ones held in
                        // inputPoints.
                        System.arraycopy(inputPoints.toArray(),0,ps,0,ps.length);
                        getHandler().inputData(ps,inputMode);
                    } else {
                        JOptionPane.showMessageDialog(RxDLCSGraph.this,"need more input");
                    }
                }
            } else if(inputMode == RxDLCSOperatorHandler.TYPE_SELECT_ANY) {
                //  Any Selection
                if(e.getClickCount() == 1) {
                    // Clicks that hit nothing are ignored. Left and right clicks differ only in
                    // the third argument passed to selectElement.
                    Representation rep = pickAny(p);
                    if(rep == null) {
                        return;
                    }
                    if(e.getButton() == MouseEvent.BUTTON1) {
                        getHandler().selectElement(rep,true,true);
                    } else if(e.getButton() == MouseEvent.BUTTON3) {
                        getHandler().selectElement(rep,true,false);
                    }
                } else if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    // The click with count 1 that comes before this one has already run the
                    // selection branch.
                    getHandler().inputSelection();
                }
            } else if(inputMode == RxDLCSOperatorHandler.TYPE_SELECT_RDOT) {
                //  RDot Selection
                if(e.getClickCount() == 1) {
                    // Same click scheme as any selection, limited to dots.
                    RDot rep = pickRDot(p,5.0);
                    if(rep == null) {
                        return;
                    }
                    if(e.getButton() == MouseEvent.BUTTON1) {
                        getHandler().selectElement(rep,true,true);
                    } else if(e.getButton() == MouseEvent.BUTTON3) {
                        getHandler().selectElement(rep,true,false);
                    }
                } else if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    getHandler().inputSelection();
                }
            } else if(inputMode == RxDLCSOperatorHandler.TYPE_SELECT_RLINE) {
                //  RLine Selection
                if(e.getClickCount() == 1) {
                    // Same click scheme as any selection, limited to lines.
                    RLine rep = pickRLine(p,5.0);
                    if(rep == null) {
                        return;
                    }
                    if(e.getButton() == MouseEvent.BUTTON1) {
                        getHandler().selectElement(rep,true,true);
                    } else if(e.getButton() == MouseEvent.BUTTON3) {
                        getHandler().selectElement(rep,true,false);
                    }
                } else if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    getHandler().inputSelection();
                }
            } else if(inputMode == RxDLCSOperatorHandler.TYPE_SELECT_RCIRCUIT) {
                //  RCircuit Selection
                if(e.getClickCount() == 1) {
                    // Same click scheme as any selection, limited to circuits, with a radius of 10.
                    RCircuit rep = pickRCircuit(p,10.0);
                    if(rep == null) {
                        return;
                    }
                    if(e.getButton() == MouseEvent.BUTTON1) {
                        getHandler().selectElement(rep,true,true);
                    } else if(e.getButton() == MouseEvent.BUTTON3) {
                        getHandler().selectElement(rep,true,false);
                    }
                } else if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    getHandler().inputSelection();
                }
            } else if(inputMode == RxDLCSOperatorHandler.TYPE_SELECT_RSPHERE) {
                //  RSphere Selection
                if(e.getClickCount() == 1) {
                    // Same click scheme as any selection, limited to spheres.
                    RSphere rep = pickRSphere(p);
                    if(rep == null) {
                        return;
                    }
                    if(e.getButton() == MouseEvent.BUTTON1) {
                        getHandler().selectElement(rep,true,true);
                    } else if(e.getButton() == MouseEvent.BUTTON3) {
                        getHandler().selectElement(rep,true,false);
                    }
                } else if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    getHandler().inputSelection();
                }
            }
        }

        public void mouseEntered(MouseEvent e) {
            inputMouseEvent(e);
        }

        public void mouseExited(MouseEvent e) {
            inputMouseEvent(e);
        }

        public void mousePressed(MouseEvent e) {
            inputMouseEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            inputMouseEvent(e);
        }

        /**
         * Adds the model-space mouse movement since the last step to each vector the handler
         * returns for the element, then repaints. Dots and lines work this way; a sphere throws,
         * and any other kind is ignored.
         */
        public void mouseDragged(MouseEvent e) {
            if(getHandler() == null || getHandler().getRxDLCS() == null) {
                return;
            }

            inputMouseEvent(e);
            if(lastSelectedElement != null) {
                BVector2d[] vector2ds;
                if(lastSelectedElement instanceof RDot) {
                    vector2ds = new BVector2d[] {getHandler().getVector((RDot)lastSelectedElement)};
                } else if(lastSelectedElement instanceof RLine) {
                    vector2ds = getHandler().getVectors((RLine)lastSelectedElement);
                } else if(lastSelectedElement instanceof RCircuit) {
                    vector2ds = getHandler().getVectors((RCircuit)lastSelectedElement);
                } else if(lastSelectedElement instanceof RSphere) {
                    throw new RuntimeException("not implement yet");
                } else {
                    return;
                }
                // Example: lastMousePress (10,10) and the mouse now at (12,9) in model space give
                // sv = (2,-1), and lastMousePress becomes (12,9).
                BVector2d sv = convertToInner(e.getPoint());
                sv.sub(lastMousePress);
                // Converted again, because sv already holds the difference.
                lastMousePress.set(convertToInner(e.getPoint()));
                for(int i = 0; i < vector2ds.length; i++) {
                    vector2ds[ i ].add(sv);
                }
                repaint();
            }
        }

        public void mouseMoved(MouseEvent e) {
            inputMouseEvent(e);
        }

        /**
         * Does nothing until the handler has a structure. In TYPE_INPUT_MOUSEEVENT mode every mouse
         * event is forwarded along with its model-space position.
         */
        private void inputMouseEvent(MouseEvent e) {
            if(getHandler() == null || getHandler().getRxDLCS() == null) {
               return;
            }

            // the current operator takes raw mouse events
            if(inputMode == RxDLCSOperatorHandler.TYPE_INPUT_MOUSEEVENT) {
                RxDLCSMouseEvent re = new RxDLCSMouseEvent(e,convertToInner(e.getPoint()));
                getHandler().inputMouseEvent(re);
            }
        }
    }
}
