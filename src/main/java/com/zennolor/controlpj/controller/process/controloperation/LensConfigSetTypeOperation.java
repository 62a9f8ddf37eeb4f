/*
 * Builds lens configuration type commands for five values from the model's set-type entry. Values
 * 1, 4 and 5 give a LensConfigTypeCommand, and values 2 and 3 give a LensConfigTypeQueryCommand.
 * Each command carries the config type passed to the constructor and is sent without a password. A
 * new object is made on every call.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensConfigTypeCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensConfigTypeQueryCommand;

/**
 * レンズのコンフィギュレーションタイプを設定するクラス
 */
public class LensConfigSetTypeOperation extends ControlOperation
{
    /**
     * Replaced by the constructor argument as given; a null argument stays null and is passed on
     * to every command.
     */
    private String configType = "";

    /**
     * コンストラクタ。
     * @param projector
     */
    public LensConfigSetTypeOperation( ProjectorInfo projector, String configType )
    {
        super(
                projector.getModelInfo().getSessionCommand(),
                projector.getModelInfo().getLensConfigSetType());
        this.configType = configType;
    }

    /**
     * コマンドを作成して返す。
     */
    @Override
    protected CommState createCommandForValue1()
    {
        // Value 1 uses the setting command rather than the query.
        LensConfigTypeCommand command = new LensConfigTypeCommand() ;
        command.setConfigType( configType );
        command.setPasswordRequired(false);
        return command;
    }

    @Override
    protected CommState createCommandForValue2()
    {
        // Values 2 and 3 build the query variant instead of the setting command, with the same
        // config type.
        LensConfigTypeQueryCommand command = new LensConfigTypeQueryCommand() ;
        command.setConfigType( configType );
        command.setPasswordRequired(false);
        return command;
    }
    @Override
    protected CommState createCommandForValue3()
    {
        LensConfigTypeQueryCommand command = new LensConfigTypeQueryCommand() ;
        command.setConfigType( configType );
        command.setPasswordRequired(false);
        return command;
    }
    @Override

    protected CommState createCommandForValue4()
    {
        // Values 4 and 5 repeat value 1's command, each as a new object.
        LensConfigTypeCommand command = new LensConfigTypeCommand() ;
        command.setConfigType( configType );
        command.setPasswordRequired(false);
        return command;
    }
    @Override
    protected CommState createCommandForValue5()
    {
        LensConfigTypeCommand command = new LensConfigTypeCommand() ;
        command.setConfigType( configType );
        command.setPasswordRequired(false);
        return command;
    }

}
