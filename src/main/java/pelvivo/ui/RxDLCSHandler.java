/*
 * Mediates between a DLCS board model, a list-style selection widget, a graph view and the current
 * operator, and it keeps the shared state: the board, the selected-element set and the active
 * operator. Mouse events, coordinate data and selections arrive here and are routed to the
 * operator only when its requesting type matches. The integer the operator returns decides which
 * views are redrawn. An operator whose current step is -1 is replaced by a SelectOperatorHandler.
 * Static helpers build an empty rectangular board and turn dots, lines and circuits into
 * coordinate vectors, and load/save go through the text parser.
 */
package pelvivo.ui;

import dlcs.core.RCircuit;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.RRoute;
import dlcs.core.RSphere;
import dlcs.core.Representation;
import dlcs.tool.RDLCSParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import javax.swing.JOptionPane;

import pelvivo.core.RAttribute;
import pelvivo.core.RxDLCS;
import pelvivo.core.RxDLCSElementSet;
import pelvivo.math.BVector2d;
import pelvivo.tool.RxDLCSParser;
import pelvivo.ui.handler.SelectOperatorHandler;

public class RxDLCSHandler {

    //ボードのデフォルトの大きさ
    public static final int DEFAULT_WIDTH = 200, DEFAULT_HEIGHT = 200;

    /**
     * Receives the status line from updateStatus, so it must be set before any operator is
     * installed.
     */
    private UserInterface ui;

    //選択された要素の集合
    private RxDLCSElementSet elementInfo;

    /**
     * Stays null until the constructor reaches setRxDLCS, which installs the first
     * SelectOperatorHandler; the input methods return early while it is null.
     */
    private RxDLCSOperatorHandler operator;
    private RxDLCSSelecter selecter;
    private RxDLCSGraph graph;
    private RxDLCS pelvivo;

    /**
     * Codes returned by the operator's preProcess, inputData and inputSelectedElement and consumed
     * by refleshUserInterface; any other value redraws nothing but still runs the step check and
     * the status update.
     */
    public static final int REQUEST_NO_UPDATE = 0;
    public static final int REQUEST_UPDATE_ALL = 1;
    public static final int REQUEST_UPDATE_GRAPH = 2;
    public static final int REQUEST_UPDATE_SELECTER = 3;

    //コンストラクタ
    public RxDLCSHandler(UserInterface ui) {
        // The interface, selecter and graph are set before setRxDLCS, because setRxDLCS refreshes
        // the graph and list and writes the status line through them.
        this.ui = ui;

        //選択された要素の集合初期化
        this.elementInfo = new RxDLCSElementSet();

        //選択手段の初期化
        this.setSelecter(new RxDLCSSelecter());
        //背景グラフィックの初期化
        this.setGraph(new RxDLCSGraph());

        //dlcsボードの初期化
        this.setRxDLCS(
            createEmptyRxDLCS("new dlcs", new BVector2d(
                RxDLCSHandler.DEFAULT_WIDTH,
                RxDLCSHandler.DEFAULT_HEIGHT)));
    }

    /**
     *  選択要素集合取得
     */
    public RxDLCSElementSet getSelectedElementInfo() {
        return this.elementInfo;
    }

    /**
     *  選択要素集合設定
     */
    public void setSelectedElementInfo(RxDLCSElementSet elementSet) {
        // Swaps the set without redrawing, so the views show the old selection until the next
        // refresh.
        this.elementInfo = elementSet;
    }

    /**
     * DLCS新規作成
     */
    public void createNewRDLCS() {
    }

    /**
     *  全選択解除
     */
    public void clearSelection() {
        // Only empties the set; the graph and list are not refreshed here.
        this.elementInfo.clearAll();
    }

    /**
     *  要素選択
     */
    public void selectElement(Representation rep, boolean dummy) {

        //要求種別に合う要素のみ選択状態を切り替える
        if (rep instanceof RDot &&
            (this.getCurrentOperator().getRequestingType()
                 == RxDLCSOperatorHandler.TYPE_SELECT_ANY ||
             this.getCurrentOperator().getRequestingType()
                 == RxDLCSOperatorHandler.TYPE_SELECT_RDOT)) {

            // Toggles the element. Adds are capped by the total selection size across all element
            // kinds, while removal is never capped. For example, with a requested count of 2 and
            // two elements already selected, clicking a third dot is ignored but clicking a
            // selected one deselects it; a count of 0 or less means no limit.
            if (this.elementInfo.getRDots().contains(rep) == false) {
                //選択されていなければ、追加
                if(this.getCurrentOperator().getRequestingElementNum() <= 0
                   || this.elementInfo.getSize()
                   < this.getCurrentOperator().getRequestingElementNum()) {
                    this.elementInfo.getRDots().add(rep);
                }
            }
            //選択されていれば、削除
            else {
                this.elementInfo.getRDots().remove(rep);
            }
        } else if (rep instanceof RLine &&
                   (this.getCurrentOperator().getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_ANY
                        ||
                    this.getCurrentOperator().getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RLINE)) {

            if (this.elementInfo.getRLines().contains(rep) == false) {
                //選択されていなければ、追加
                if(this.getCurrentOperator().getRequestingElementNum() <= 0
                   ||  this.elementInfo.getSize() < 
                   this.getCurrentOperator().getRequestingElementNum())
                    this.elementInfo.getRLines().add(rep);
            } else {
                //選択されていれば、削除
                this.elementInfo.getRLines().remove(rep);
            }
        } else if (rep instanceof RCircuit &&
                   (this.getCurrentOperator().getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_ANY
                        ||
                    this.getCurrentOperator().getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RCIRCUIT)) {

            if (this.elementInfo.getRCircuits().contains(rep) == false) {
                //選択されていなければ、追加
                if(this.getCurrentOperator().getRequestingElementNum() <= 0
                   ||  this.elementInfo.getSize() <
                   this.getCurrentOperator().getRequestingElementNum())
                    this.elementInfo.getRCircuits().add(rep);
            } else {
                //選択されていれば、削除
                this.elementInfo.getRCircuits().remove(rep);
            }
        } else if (rep instanceof RSphere &&
                   (this.getCurrentOperator().getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_ANY ||
                    this.getCurrentOperator().getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RSPHERE)) {

            if (this.elementInfo.getRSpheres().contains(rep) == false) {
                //選択されていなければ、追加
                if(this.getCurrentOperator().getRequestingElementNum() <= 0
                   ||  this.elementInfo.getSize() <
                   this.getCurrentOperator().getRequestingElementNum())
                    this.elementInfo.getRSpheres().add(rep);
            } else {
                //選択されていれば、削除
                this.elementInfo.getRSpheres().remove(rep);
            }
        } else if (rep instanceof RAttribute &&
                   (this.getCurrentOperator().getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_ANY ||
                    this.getCurrentOperator().getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RATTRIBUTE)) {

            if (this.elementInfo.getRAttribute().contains(rep) == false) {
                //選択されていなければ、追加
                if(this.getCurrentOperator().getRequestingElementNum() <= 0
                   ||  this.elementInfo.getSize() <
                   this.getCurrentOperator().getRequestingElementNum())
                    this.elementInfo.getRAttribute().add(rep);
            } else {
                //選択されていれば、削除
                this.elementInfo.getRAttribute().remove(rep);
            }
        }

        // Runs even when the element's kind does not match the requesting type and nothing
        // changed.
        this.getSelecter().updateListSelection();
        this.getGraph().updateGraph();
        this.updateStatus();
    }

    /*
     *  要素選択
     */
    public void selectElement(Representation rep, boolean dummy,  boolean flag) {

        //flag が真なら選択に追加、偽なら選択から削除
        if (rep instanceof RDot) {
            // Unlike the two-argument overload, this path ignores the operator's requesting type
            // and element cap, so it can also be used for cleanup while an input operator is
            // active.
            if (flag) {
                this.elementInfo.getRDots().add(rep);
            } else {
                this.elementInfo.getRDots().remove(rep);
            }
        } else if (rep instanceof RLine) {
            if (flag) {
                this.elementInfo.getRLines().add(rep);
            } else {
                this.elementInfo.getRLines().remove(rep);
            }
        } else if (rep instanceof RCircuit) {
            if (flag) {
                this.elementInfo.getRCircuits().add(rep);
            } else {
                this.elementInfo.getRCircuits().remove(rep);
            }
        } else if (rep instanceof RSphere) {
            if (flag) {
                this.elementInfo.getRSpheres().add(rep);
            } else {
                this.elementInfo.getRSpheres().remove(rep);
            }
        } else if (rep instanceof RAttribute) {
            if (flag) {
                this.elementInfo.getRAttribute().add(rep);
            } else {
                this.elementInfo.getRAttribute().remove(rep);
            }
        }
        this.getSelecter().updateListSelection();
        this.getGraph().updateGraph();
        this.updateStatus();
    }

    /**
     *  要素が存在しなければ、選択解除
     */
    public void validateSelection() {

        Representation reps[], rep;

        //dot
        reps = new Representation[getSelectedElementInfo().getRDots().size()];
        // Works from an array copy because selectElement removes from the same collection that
        // would otherwise be iterated.
        getSelectedElementInfo().getRDots().toArray(reps);

        for (int i = 0; i < reps.length; i++) {
            rep = reps[i];
            // Each removal goes through selectElement and so redraws the list, the graph and the
            // status once per stale element.
            if (getRxDLCS().getRDots().contains(rep) == false) {
                this.selectElement(rep, false, false);
            }
        }

        //line
        reps = new Representation[getSelectedElementInfo().getRLines().size()];
        getSelectedElementInfo().getRLines().toArray(reps);

        for (int i = 0; i < reps.length; i++) {
            rep = reps[i];
            if (getRxDLCS().getRLines().contains(rep) == false) {
                this.selectElement(rep, false, false);
            }
        }

        //circuit
        reps = new Representation[getSelectedElementInfo().getRCircuits().size()];
        getSelectedElementInfo().getRCircuits().toArray(reps);

        for (int i = 0; i < reps.length; i++) {
            rep = reps[i];
            if (getRxDLCS().getRCircuits().contains(rep) == false) {
                this.selectElement(rep, false, false);
            }
        }

        //sphere
        reps = new Representation[getSelectedElementInfo().getRSpheres().size()];
        getSelectedElementInfo().getRSpheres().toArray(reps);

        for (int i = 0; i < reps.length; i++) {
            rep = reps[i];
            if (getRxDLCS().getRSpheres().contains(rep) == false) {
                this.selectElement(rep, false, false);
            }
        }

        // attribute
        reps = new Representation[getSelectedElementInfo().getRAttribute().size()];
        getSelectedElementInfo().getRAttribute().toArray(reps);

        for (int i = 0; i < reps.length; i++) {
            rep = reps[i];
            // The board's accessor is getRAttributes while the selection's is getRAttribute.
            if (getRxDLCS().getRAttributes().contains(rep) == false) {
                this.selectElement(rep, false, false);
            }
        }
    }

    /**
     *  現在クリックされるべきオペレータを返す
     */
    public RxDLCSOperatorHandler getCurrentOperator() {
        return operator;
    }

    /*
     *  選択部品を返す
     */
    public RxDLCSSelecter getSelecter() {
        return selecter;
    }

    /**
     *  選択部品を設定する
     */
    public void setSelecter(RxDLCSSelecter selecter) {
        this.selecter = selecter;
        this.selecter.setHandler(this);
    }

    /**
     *  グラフ部品を返す
     */
    public RxDLCSGraph getGraph() {
        return this.graph;
    }

    /**
     *  グラフ部品を設定する
     */
    public void setGraph(RxDLCSGraph graph) {
        this.graph = graph;
        this.graph.setHandler(this);
    }

    /**
     * マウス入力イベント受理
     */
    public void inputMouseEvent(RxDLCSMouseEvent event) {

        // Also guards the constructor window before the first operator exists.
        if(getCurrentOperator() == null) {
            return;
        }
        if(getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_INPUT_MOUSEEVENT) {
            try {
                // The operator's return code is ignored: a mouse event always ends with a full
                // redraw and list rebuild. Because refleshUserInterface is not called, a finished
                // operator is not replaced here.
                getCurrentOperator().inputMouseEvent(getUserInterface(),
                                                     getRxDLCS() , event);
            } catch (HandlerException e) {
                JOptionPane.showMessageDialog(getSelecter(), e.getMessage());
            }
            this.getGraph().resetInputMode();
            this.getGraph().updateGraph();
            this.getSelecter().updateList();                    
            updateStatus();
        }
    }

    /**
     * 座標データ受理
     */
    public void inputData(BVector2d[] data, int dummy) {

        if(getCurrentOperator() == null) {
            return;
        }
        if(getCurrentOperator().getRequestingType()
           == RxDLCSOperatorHandler.TYPE_INPUT_DOT
           ||
           getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_INPUT_LINE
           ||
           getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_INPUT_POLYGON
           ||
           getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_INPUT_AREA) {
            try {
                // The returned code picks the refresh; on failure the input mode is reset and a
                // full refresh is forced.
                int r = getCurrentOperator().inputData(
                                       getUserInterface(), getRxDLCS() , data);
                this.refleshUserInterface(r);
            } catch (HandlerException e) {
                JOptionPane.showMessageDialog(getSelecter(), e.getMessage());

                this.getGraph().resetInputMode();
                this.refleshUserInterface(REQUEST_UPDATE_ALL);
            }
        }
    }

    /**
     *  要素選択
     */
    public void inputSelection() {

        if(getCurrentOperator() == null) {
            return;
        }
        if(getCurrentOperator().getRequestingType()
           == RxDLCSOperatorHandler.TYPE_SELECT_ANY ||
           getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_SELECT_RDOT ||
           getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_SELECT_RLINE ||
           getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_SELECT_RCIRCUIT ||
           getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_SELECT_RSPHERE ||
           getCurrentOperator().getRequestingType()
               == RxDLCSOperatorHandler.TYPE_SELECT_RATTRIBUTE) {

            try {

                Representation reps[];
                // Stays REQUEST_NO_UPDATE when nothing of the requested kind is selected, so the
                // operator is not called and only the step check and status update run.
                int r = REQUEST_NO_UPDATE;
                if (this.operator.getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_ANY) {
                    // The array is narrowed to the requested kind, so with TYPE_SELECT_RLINE any
                    // selected dots are not passed on.
                    reps = this.getSelectedElementInfo().toRepresentationArray();
                } else if (this.operator.getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RDOT) {
                    reps = this.getSelectedElementInfo().toRDotArray();
                } else if (this.operator.getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RLINE) {
                    reps = this.getSelectedElementInfo().toRLineArray();
                } else if (this.operator.getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RCIRCUIT) {
                    reps = this.getSelectedElementInfo().toRCircuitArray();
                } else if (this.operator.getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RSPHERE) {
                    reps = this.getSelectedElementInfo().toRSphereArray();
                } else if (this.operator.getRequestingType()
                        == RxDLCSOperatorHandler.TYPE_SELECT_RATTRIBUTE) {
                    reps = this.getSelectedElementInfo().toRAttributeArray();
                } else {
                    return;
                }
                if(reps.length > 0) {
                    r = this.operator.inputSelectedElement(
                        this.getUserInterface(), this.getRxDLCS(), reps);
                }
                this.refleshUserInterface(r);
            } catch (HandlerException e) {
                JOptionPane.showMessageDialog(getSelecter(), e.getMessage());
            }
        }
    }

    /**
     * 処理キャンセル
     */
    public void cancelInput() {

        if(getCurrentOperator() == null) {
            return;
        }
        try {
            // A full refresh follows even when cancelling fails, so stale selections are dropped
            // and a finished operator is replaced.
            getCurrentOperator().cancelInput();
        } catch (HandlerException e) {
            JOptionPane.showMessageDialog(getSelecter(), e.getMessage());
        }

        this.refleshUserInterface(REQUEST_UPDATE_ALL);
    }

    /**
     * 表示制御
     */
    private void refleshUserInterface(int r) {

        // The input mode is reset first on every path, including REQUEST_NO_UPDATE.
        this.getGraph().resetInputMode();

        if(r == RxDLCSHandler.REQUEST_UPDATE_ALL) {
            // Selection is validated before redrawing, so deleted elements are removed from the
            // selection before the graph and list are drawn.
            this.validateSelection();
            this.getGraph().updateGraph();
            this.getSelecter().updateList();
        } else if(r ==  RxDLCSHandler.REQUEST_UPDATE_GRAPH) {
            this.getGraph().updateGraph();
        } else if(r ==  RxDLCSHandler.REQUEST_UPDATE_SELECTER) {
            this.getSelecter().updateList();
        }

        // A current step of -1 marks the operator as finished, and control falls back to plain
        // selection.
        if(getCurrentOperator().getCurrentStep() == -1) {
            this.setCurrentOperator(new SelectOperatorHandler());
        }

        updateStatus();
    }

    /**
     * 対象DLCSボードを返す
     */

    public RxDLCS getRxDLCS() {
        return pelvivo;
    }

    /**
     * 対象DLCSを設定する
     */
    public void setRxDLCS(RxDLCS dlcs) {
        this.pelvivo = dlcs;

        // The old selection refers to elements of the previous board, so it is cleared before the
        // operator is reset and the views are rebuilt.
        this.getSelectedElementInfo().clearAll();

        this.setCurrentOperator(new SelectOperatorHandler());
        this.refleshUserInterface(REQUEST_UPDATE_ALL);
    }

    /**
     * 現在の操作定義
     */
    public void setCurrentOperator(RxDLCSOperatorHandler hndl) {

        // Assigned before preProcess, because refleshUserInterface and updateStatus read the
        // current operator.
        this.operator = hndl;

        //前処理
        try {
            int r = hndl.preProcess(getUserInterface() , getRxDLCS());
            refleshUserInterface(r);
        } catch (HandlerException e) {
            // A failed preProcess is shown, and control returns to plain selection.
            JOptionPane.showMessageDialog(getSelecter(), e.getMessage());
            this.setCurrentOperator(new SelectOperatorHandler());
            return;
        }

        //要素選択へ
        this.inputSelection();
        this.getGraph().resetInputMode();
        this.getGraph().updateGraph();
        this.getSelecter().updateListSelection();

        updateStatus();
    }

    /**
     * 空の（最外周のみの）ボード作成
     */
    public static RxDLCS createEmptyRxDLCS(String boardname, BVector2d size) {

        // Builds a board centered on the origin. Size 200×200 gives corners (-100,-100),
        // (100,-100), (100,100) and (-100,100), in that order for d1 to d4.
        RxDLCS dlcs = new RxDLCS(boardname);
        dlcs.setFrameSize(size);

        // 最外周
        RDot d1 = new RDot("d1");
        RDot d2 = new RDot("d2");
        RDot d3 = new RDot("d3");
        RDot d4 = new RDot("d4");

        d1.setUserData(new BVector2d(-size.x/2,-size.y/2));
        d2.setUserData(new BVector2d( size.x/2,-size.y/2));
        d3.setUserData(new BVector2d( size.x/2, size.y/2));
        d4.setUserData(new BVector2d(-size.x/2, size.y/2));

        // Each line joins consecutive corners, l4 closing back to d1; each line supplies two
        // routes, one per side.
        RLine  l1 = new RLine("l1", d1, d2);
        RLine  l2 = new RLine("l2", d2, d3);
        RLine  l3 = new RLine("l3", d3, d4);
        RLine  l4 = new RLine("l4", d4, d1);

        RCircuit c1 = new RCircuit("c1");  // 外側

        // The outer circuit takes each line's second route in reverse order l4, l3, l2, l1, while
        // the inner circuit below takes the first routes in order l1 to l4, so the two run the
        // loop in opposite directions.
        c1.getRRoutes().add(l4.getRRoute2());
        c1.getRRoutes().add(l3.getRRoute2());
        c1.getRRoutes().add(l2.getRRoute2());
        c1.getRRoutes().add(l1.getRRoute2());

        RCircuit c2 = new RCircuit("c2");  // 内側

        c2.getRRoutes().add(l1.getRRoute1());
        c2.getRRoutes().add(l2.getRRoute1());
        c2.getRRoutes().add(l3.getRRoute1());
        c2.getRRoutes().add(l4.getRRoute1());

        RSphere s1 = new RSphere("s1");
        // Only the inner circuit belongs to the sphere; the outer one is marked separately as the
        // board's outermost circuit.
        s1.getRCircuits().add(c2);

        dlcs.getRDots().add(d1);
        dlcs.getRDots().add(d2);
        dlcs.getRDots().add(d3);
        dlcs.getRDots().add(d4);
        dlcs.getRLines().add(l1);
        dlcs.getRLines().add(l2);
        dlcs.getRLines().add(l3);
        dlcs.getRLines().add(l4);
        dlcs.getRCircuits().add(c1);
        dlcs.getRCircuits().add(c2);
        dlcs.getRSpheres().add(s1);

        dlcs.setOutermost(c1);

        dlcs.isValid();

        return dlcs;
    }

    //ハンドラ状態を表す文字列の取得
    private void updateStatus() {

        // For example, with 3 steps at step 1, the status reads "step=1/3 : "; a negative step
        // count prints only the current step.
        String msg = "Operator=" + this.getCurrentOperator().getName() + " : ";
        if(this.getCurrentOperator().getStepNum() < 0) {
            msg += "step=" + this.getCurrentOperator().
                getCurrentStep() + " : ";
        } else {
            msg += "step=" + this.getCurrentOperator().
                getCurrentStep() + "/" +
                this.getCurrentOperator().getStepNum() + " : ";
        }
        msg += " Mode=";
        boolean selectMode = false;
        if(this.getCurrentOperator().getRequestingType()
           == RxDLCSOperatorHandler.
               TYPE_SELECT_ANY) {
            msg += "Select Any : ";
            selectMode = true;
        }
        else if(this.getCurrentOperator().
                    getRequestingType()
                    == RxDLCSOperatorHandler.TYPE_SELECT_RDOT) {
            msg += "Select RDot : ";
            selectMode = true;
        }
        else if(this.getCurrentOperator().
                    getRequestingType()
                    == RxDLCSOperatorHandler.TYPE_SELECT_RLINE) {
            msg += "Select RLine : ";
            selectMode = true;
        }
        else if((this.getCurrentOperator().
                     getRequestingType()
                     == RxDLCSOperatorHandler.
                         TYPE_SELECT_RCIRCUIT)) {
            msg += "Select RCircuit : ";
            selectMode = true;
        }
        else if((this.getCurrentOperator().
                     getRequestingType()
                     == RxDLCSOperatorHandler.
                         TYPE_SELECT_RSPHERE)) {
            msg += "Select RSphere : ";
            selectMode = true;
        }
        else if((this.getCurrentOperator().
                     getRequestingType()
                     == RxDLCSOperatorHandler.
                         TYPE_SELECT_RATTRIBUTE)) {
            msg += "Select RAttribute : ";
            selectMode = true;
        }
        else if(this.getCurrentOperator().
                    getRequestingType()
                    == RxDLCSOperatorHandler.TYPE_INPUT_DOT) {
            msg += "Input Dots : ";
        }
        else if(this.getCurrentOperator().
                    getRequestingType()
                    == RxDLCSOperatorHandler.TYPE_INPUT_LINE) {
            msg += "Input Lines : ";
        }
        else if(this.getCurrentOperator().
                    getRequestingType()
                    == RxDLCSOperatorHandler.TYPE_INPUT_POLYGON) {
            msg += "Input Polygon : ";
        }
        else if(this.getCurrentOperator().
                    getRequestingType()
                    == RxDLCSOperatorHandler.TYPE_INPUT_AREA) {
            msg += "Input Area : ";
        } else if(this.getCurrentOperator().
                      getRequestingType()
                      == RxDLCSOperatorHandler.TYPE_INPUT_MOUSEEVENT) {
            msg += "Input Mouse Event : ";
        }
        // Counts are shown only in selection modes, for example "1/2" when one element is selected
        // out of a requested two, or just the size when the count is 0 or less.
        if(selectMode) {
            msg += " Elements num=";
            if(this.getCurrentOperator().
                   getRequestingElementNum() <= 0) {
                msg += this.getSelectedElementInfo().getSize();
            }
            else {
                msg += this.getSelectedElementInfo().getSize() + "/" +
                    this.getCurrentOperator().
                        getRequestingElementNum();
            }
        }

        // Runs after every selection change, input and refresh, and needs a non-null operator and
        // interface.
        ui.setStatus(msg);
    }

    // ユーティリティ
    //********************************************************************
    /**
     * RDot -> BVector2d の変換
     */
    public static BVector2d getVector(RDot rep) {
        // Assumes the dot's user data is a BVector2d, as set in createEmptyRxDLCS. Any other type
        // throws ClassCastException.
        return (BVector2d) rep.getUserData();
    }

    /**
     * RLine -> BVector2d[2] の変換
     */
    public static BVector2d[] getVectors(RLine rep) {

        // Holds the endpoints in the order RDot1 then RDot2.
        BVector2d vs[]
            = new BVector2d[]{getVector(rep.getRDot1()),
                              getVector(rep.getRDot2())};

        return vs;
    }

    /**
     * RCircuit -> BVector2d[x] の変換
     */
    public static BVector2d[] getVectors(RCircuit rep) {

        // Takes one vertex per route, the route's first dot, in route order, so the array has as
        // many points as the circuit has routes and is empty for a circuit with no routes.
        BVector2d[] vs = new BVector2d[rep.getRRoutes().size()];
        for (int i=0; i<rep.getRRoutes().size(); i++) {
            vs[i] = getVector(((RRoute)(rep.getRRoutes().get(i))).getRDot1());
        }
        return vs;
    }

    public UserInterface getUserInterface() {
        return ui;
    }

    public void setUserInterface(UserInterface ui) {
        this.ui = ui;
    }

    //IO
    //********************************************************************
    public void load(File file)
        throws IOException {

        // Uses the platform default charset. The reader is closed even if parsing throws, and any
        // IOException reaches the caller before the current board is replaced.
        try (BufferedReader in = new BufferedReader(
            new InputStreamReader(new FileInputStream(file)))) {

            HashMap map = RDLCSParser.createMap(in);
            RxDLCS rxdlcs = RxDLCSParser.createRxDLCS(map);
            // Loading resets the selection and operator just as a new board does.
            this.setRxDLCS(rxdlcs);
        }
    }

    public void save(File file)
        throws IOException {

        // Uses the platform default charset and writes the board as one string; the writer is
        // flushed and closed when the block exits.
        try (BufferedWriter out = new BufferedWriter(
            new OutputStreamWriter(new FileOutputStream(file)))) {

            out.write(RxDLCSParser.createRxDLCSString(this.getRxDLCS()));
        }
    }
}
