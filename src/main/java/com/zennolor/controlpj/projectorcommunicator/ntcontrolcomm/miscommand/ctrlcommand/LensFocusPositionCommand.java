/*
 * Builds the VXX:LNSI9 body from a signed focus position, padded so that the number, with its
 * sign, is six characters long.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「VXX:LNSI9」のレンズ制御コマンドです。
//領域：プロジェクタとのNTCONTROL通信
public class LensFocusPositionCommand extends ExactMatchRequest {

    public void setValue(int value) {
        this.value = value;
    }

    private int value = 0;
    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
        String mod_val;
        // A negative value carries its own minus sign, so -123 gives -00123; zero and positive
        // values get a plus, so 123 gives +00123 and 0 gives +00000.
        if(value < 0){
            mod_val = String.format("%06d",this.value);//マイナス符号を含めて6桁になるようにする
        }else{
            mod_val = String.format("+%05d",this.value);
        }
        //コマンド文字列のペイロード
        String command = String.format("VXX:LNSI9=%s", mod_val);
        return command;
    }
}
