/*
 * Splits each selected line of the model in two and gives the new middle dot a position halfway
 * between the line's two end points. The handler has no multi-step flow: it asks for any number of
 * RLine selections and rejects coordinate and mouse input with HandlerException. After the splits
 * it asks for the whole view to be updated, and currentStep stays at zero throughout.
 */
package pelvivo.ui.handler;

import dlcs.core.RDLCSElementSet;
import dlcs.core.RDLCSOperater;
import dlcs.core.RDLCSOperaterException;
import dlcs.core.RDot;
import dlcs.core.RLine;
import dlcs.core.Representation;

import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;
import pelvivo.ui.HandlerException;
import pelvivo.ui.RxDLCSHandler;
import pelvivo.ui.RxDLCSMouseEvent;
import pelvivo.ui.RxDLCSOperatorHandler;
import pelvivo.ui.UserInterface;

public class SplitLineOperatorHandler implements RxDLCSOperatorHandler {
    /**
     * This handler never advances the step; only cancelInput writes it, and it writes zero.
     */
    private int currentStep = 0;

    public SplitLineOperatorHandler() {
    }

    /**
     * 現在のハンドラがユーザの入力を必要としているステップの数を返す
     * 通常は静的な値を返す
     * @return ステップ数
     */
    public int getStepNum() {
        return 0;
    }

    /**
     * 現在のステップを返す
     * @return 現在のステップ
     */
    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * このハンドラがユーザの入力としてRepresentableElementを必要としている場合
     * 現在のステップで必要とされているRepresentableElementの数を返す
     * @return 0より大きい値がRepresentableElementの数、値がマイナスの場合は
     *         無制限に入力が可能
     */
    public int getRequestingElementNum() {
        // A negative value means any number of lines may be selected at once.
        return -1;
    }

    /**
     * このハンドラが現在のステップで必要としているユーザの入力の種類を返す
     * 
     * @return 入力の種類
     */
    public int getRequestingType() {
        return TYPE_SELECT_RLINE;
    }

    /**
     * inputDataやinputRepresentableElement等が呼び出される前に呼び出される
     */
    public int preProcess(UserInterface ui, RxDLCS rdlcs)
        throws HandlerException
    {
        return RxDLCSHandler.REQUEST_NO_UPDATE;
    }
    
    /**
     * ハンドラにユーザの入力データを渡す 
     * このメソッドは現在のステップでのみ有効
     * それ以外のステップでこのメソッドを使用する場合は、例外を投げる
     * @param vs 入力された座標列
     * @return この操作が完了した場合は1、もっとデータが必要な場合は0
     * @exception HandlerException このステップでこのメソッドが呼ばれる場合
     */
    public int inputData(UserInterface ui, RxDLCS rdlcs, BVector2d[] vs)
        throws HandlerException
    {
        throw new HandlerException("This operation support select element only.");
    }

    /**
     * 現在のステップで必要な
     * ユーザの入力 Representation[]を
     * ハンドラに送る
     * @param  rep    ユーザの入力
     * @return この操作が完了した場合は1、もっとデータが必要な場合は0
     * @exception HandlerException 入力が不正な場合
     */
    public int inputSelectedElement(UserInterface ui, RxDLCS rdlcs,
                                    Representation[] rep)
        throws HandlerException
    {
        // Every input is type-checked before the first split, so a single non-line selection
        // rejects the whole call and leaves the model unchanged.
        for(int i=0; i<rep.length; ++i)
        {
            if(!(rep[i] instanceof RLine))
                throw new HandlerException("Inputs must be RLine");
        }
        for(int i=0; i<rep.length; ++i)
        {
            RLine line = (RLine)rep[i];
            RDLCSElementSet res;
            try
            {
                res = RDLCSOperater.splitRLine(rdlcs, line);
            }
            catch(RDLCSOperaterException e)
            {
                // Operator failures are wrapped so that callers see only HandlerException; lines
                // already split earlier in this loop are not undone here.
                throw new HandlerException(e);
            }
            // Only the first dot of the split result is used, and it is taken as the dot the split
            // inserted.
            RDot newDot = (RDot)res.getRDots().iterator().next();
            BVector2d[] ps = RxDLCSHandler.getVectors(line);
            // The midpoint of the two points getVectors gives for the line becomes the new dot's
            // position data; for example, ends (0,0) and (4,2) give (2,1).
            BVector2d pos = new BVector2d();
            pos.add(ps[0]);
            pos.add(ps[1]);
            pos.scale(0.5);
            newDot.setUserData(pos);
        }
        // This is returned after every call that does not throw, even for an empty selection,
        // because nothing checks the count.
        return RxDLCSHandler.REQUEST_UPDATE_ALL;
    }

    /**
     * 現在のステップで必要なマウスイベントを
     * ハンドラに送る
     * @param event ユーザの入力
     * @return この操作が完了した場合は1、もっとデータが必要な場合は0
     * @exception HandlerException このステップでこのメソッドが呼ばれる場合
     */
    public int inputMouseEvent(UserInterface ui, RxDLCS rdlcs,
                               RxDLCSMouseEvent event)
        throws HandlerException
    {
        throw new HandlerException("Invalid input type");
    }

    /**
     * すべての入力を取り消す
     * 最初のステップに戻る
     */
    public void cancelInput() throws HandlerException {
        currentStep = 0;
    }

    public String getName() {
        return "SplitLine";
    }
}
