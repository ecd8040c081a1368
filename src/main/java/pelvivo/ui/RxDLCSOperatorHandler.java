package pelvivo.ui;

import dlcs.core.Representation;

import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;

//********************************************************************
// RxDLCS Operator
public interface RxDLCSOperatorHandler {

    //座標値入力--点
    public static final int
        TYPE_INPUT_DOT = 0;

    //座標値入力--線
    public static final int
        TYPE_INPUT_LINE = 1;

    //座標値入力--多角形
    public static final int
        TYPE_INPUT_POLYGON = 2;

    //座標値入力--領域設定
    public static final int
        TYPE_INPUT_AREA = 3;

    //選択--RDot
    public static final int
        TYPE_SELECT_RDOT = 4;

    //選択--RLine
    public static final int
        TYPE_SELECT_RLINE = 5;

    //選択--RCircuit
    public static final int
        TYPE_SELECT_RCIRCUIT = 6;

    //選択--RSphere
    public static final int
        TYPE_SELECT_RSPHERE = 7;

    //選択--全要素
    public static final int
        TYPE_SELECT_ANY = 8;

    //選択--属性
    public static final int
        TYPE_SELECT_RATTRIBUTE = 9;

    //マウスイベント入力
    public static final int
        TYPE_INPUT_MOUSEEVENT = 10;

    //全ステップ数
    public int getStepNum();

    //現在のステップ
    public int getCurrentStep();

    //要求される選択要素数
    public int getRequestingElementNum();

    //要求されるクリック種別選択
    public int getRequestingType();

    // 前処理
    public int preProcess(UserInterface ui, RxDLCS rdlcs)
        throws HandlerException;

    //座標値入力
    public int inputData(UserInterface ui, RxDLCS rdlcs,
                         BVector2d[] data) throws HandlerException;

    //選択
    public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs,
                                     Representation[] selected)
        throws HandlerException;

    //マウスイベント入力
    public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs,
                               RxDLCSMouseEvent ev)
        throws HandlerException;

    //処理キャンセル
    public void cancelInput() throws HandlerException;

    //名前の取得
    public String getName();

}
