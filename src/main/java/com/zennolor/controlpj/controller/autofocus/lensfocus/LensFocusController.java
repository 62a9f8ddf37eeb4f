/*
 * Runs a lens-focus auto-focus sequence by holding an ordered array of AutoFocusTask steps and
 * registering itself as the listener of each step. The constructor picks the steps from the
 * model's lens-focus auto-focus value. A caller starts a run with applyPrepareOffset, which resets
 * every step and starts the Prepare step. Each step reports back through the callbacks below,
 * which pass the report on to one LensFocusListener, and the caller then passes the next status
 * and direction to runState to start the matching step. runState, applyPrepareOffset and stopAll
 * share one lock, so a start and an abort never overlap.
 */
package com.zennolor.controlpj.controller.autofocus.lensfocus;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.phase.Adjust1Phase;
import com.zennolor.controlpj.controller.autofocus.phase.Adjust2Phase;
import com.zennolor.controlpj.controller.autofocus.phase.Adjust3Phase;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusPhaseListener;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusTask;
import com.zennolor.controlpj.controller.autofocus.phase.Direction1Phase;
import com.zennolor.controlpj.controller.autofocus.phase.Direction2Phase;
import com.zennolor.controlpj.controller.autofocus.phase.Direction3Phase;
import com.zennolor.controlpj.controller.autofocus.phase.InitPhase;
import com.zennolor.controlpj.controller.autofocus.phase.PreparePhase;
import com.zennolor.controlpj.controller.autofocus.phase.ScanPhase;
import com.zennolor.controlpj.controller.autofocus.task.lensfocus.LensFocusAdjust1Task;
import com.zennolor.controlpj.controller.autofocus.task.lensfocus.LensFocusAdjust2Task;
import com.zennolor.controlpj.controller.autofocus.task.lensfocus.LensFocusInitTask;
import com.zennolor.controlpj.controller.autofocus.task.lensfocus.LensFocusPrepareTask;
import com.zennolor.controlpj.controller.autofocus.task.lensfocus.LensFocusScanTask;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/************************************************************************
 * オートフォーカス制御クラス
 ***********************************************************************/
public class LensFocusController implements AutoFocusPhaseListener {
    /** 中止完了待ちの間隔(ms) */
    private int sleepInterval = 10;
    /** プロジェクター情報 */
    private ProjectorInfo projectorInfo = null;
    /** 処理手順 */
    private AutoFocusTask[] focusSteps = null;
    /** 排他用 */
    private Object lock = new Object();
    /** 聞き耳登録 */
    private LensFocusListener listener = null;


    /**
     * The model value is read from the clone, but each step is built from the caller's
     * projectorInfo_ object. A value of 1 gives a six-step sequence. A value of 2 or 3 gives a
     * nine-step sequence that runs three direction phases before Init. Any other value throws
     * InternalError, so no controller is built.
     */
    public LensFocusController(ProjectorInfo projectorInfo_) {
        projectorInfo = projectorInfo_.clone();

        //処理手順を設定
        // 1の場合はレンズ位置取得機能なし
        if(1 == projectorInfo.getModelInfo().getLensFocusAutoFocus().getValue()) {
            LensFocusLogger.log("レンズ位置取得／設定未対応モデルのレンズFOCUS制御");
            //取得・設定機能がない場合の手順
            focusSteps = new AutoFocusTask[]{
                    new LensFocusPrepareTask(projectorInfo_)
                    ,new LensFocusInitTask(projectorInfo_)
                    ,new LensFocusScanTask(projectorInfo_)
                    ,new LensFocusAdjust1Task(projectorInfo_)
                    ,new LensFocusAdjust2Task(projectorInfo_)
                    ,new Adjust3Phase(projectorInfo_)
            };

        } else if (
                (2 == projectorInfo.getModelInfo().getLensFocusAutoFocus().getValue()) ||
                        (3 == projectorInfo.getModelInfo().getLensFocusAutoFocus().getValue()) ) {
            LensFocusLogger.log("レンズ位置取得／設定対応モデルのレンズFOCUS制御");
            //取得・設定機能が有る場合の手順
            //初期に方向取得処理を行う
            focusSteps = new AutoFocusTask[]{
                    new PreparePhase(projectorInfo_)
                    ,new Direction1Phase(projectorInfo_)
                    ,new Direction2Phase(projectorInfo_)
                    ,new Direction3Phase(projectorInfo_)
                    ,new InitPhase(projectorInfo_)
                    ,new ScanPhase(projectorInfo_)
                    ,new Adjust1Phase(projectorInfo_)
                    ,new Adjust2Phase(projectorInfo_)
                    ,new Adjust3Phase(projectorInfo_)
            };

        } else {
            // 上記以外はエラー
            throw new InternalError("init");
        }

        //設定されている手順それぞれにリスナーをセット
        for(AutoFocusTask task:focusSteps) {
            // Because every step reports to this controller, each callback below receives the
            // reporting step as sender.
            task.setListener(this);
        }
    }

    /**
     * エラー発生時呼び出し
     * AutoFocusTaskから呼び出される
     *
     * @param result
     * @param nowState
     */
    @Override
    public void onFinished(Object sender, ErrorId result, AutoFocusStatus nowState) {
        // This callback is logged and passed on as an error end through onError2. It is dropped
        // when no listener is set.
        LensFocusLogger.log(String.format("***エラー発生*** : result:%s, nowState:%s", result, nowState));

        if(null != listener) {
            listener.onError2(sender, result, nowState);
        }
    }

    /**
     * 中止時呼び出し
     * AutoFocusTaskから呼び出される
     *
     * @param state
     */
    @Override
    public void onStatusChanged(Object sender, AutoFocusStatus state) {
        LensFocusLogger.log(String.format("***中止*** : nowState:%s", state));

        if(null != listener) {
            listener.onStopped2(sender, state);
        }
    }

    /**
     * ステップ終了時実行
     *
     * @param result
     * @param lensPos
     * @param now
     * @param nextState
     */
    @Override
    public void onStep(Object sender, ErrorId result, int lensPos, AutoFocusStatus now, AutoFocusStatus nextState, SearchDirection nextDirection) {
        LensFocusLogger.log(String.format("***終了*** : result:%s, nowLensPosition:%d, nowState:%s, nextState:%s, nextDirection:%s",
                result, lensPos, now, nextState, nextDirection));

        // With nextState Finish, the listener gets onFinished2 with the current status. With
        // Unknown, the report is dropped and nothing is passed on. Any other nextState goes to
        // onTransition, with now as the before status and nextState as the now status, which the
        // listener can pass back to runState.
        if(AutoFocusStatus.Finish == nextState) {
            if (null != listener) {
                listener.onFinished2(sender, now);
            }
        } else if(AutoFocusStatus.Unknown == nextState) {
            return;
        } else {
            //中継点の場合
            if (null != listener) {
                listener.onTransition(sender, now, nextState, nextDirection);
            }
        }
    }

    @Override
    public void onPhaseChanged(Object sender, AutoFocusStatus phase) {
        if(null != listener) {
            // A phase change is passed on as onPrepared.
            listener.onPrepared(sender, phase);
        }
    }

    /**
     * 指定のステップ処理を実行
     * @param runStatus
     */
    public void runState(AutoFocusStatus nowState, AutoFocusStatus runStatus, SearchDirection dir) {
        synchronized(lock) {
            // Unknown names no step, which matches onStep dropping an Unknown nextState.
            if(AutoFocusStatus.Unknown == runStatus) {
                return;
            }

            //要求された状態と一致する処理を探す
            AutoFocusTask selectTask = null;
            // The first step whose status equals runStatus is chosen. If no step has that status,
            // selectTask stays null and the next call throws NullPointerException.
            for(AutoFocusTask task:focusSteps) {
                if(task.getStatus() == runStatus) {
                    selectTask = task;
                    break;
                }
            }
            //移動方向を設定
            selectTask.setSearchDirection(dir);
            //選択されたタスクを開始
            selectTask.start();
        }
    }

    public void setListener(LensFocusListener listener_) {
        listener = listener_;
    }

    public void applyPrepareOffset(float percent) {
        synchronized(lock) {
            //設定前に全手順をリセット
            for(AutoFocusTask task:focusSteps) {
                // Every step is reset before the Prepare step starts, so a new run does not go on
                // from where an earlier run stopped.
                task.reset();
            }

            //数値を設定してから準備処理を開始
            AutoFocusTask selectTask = null;
            // The same percent goes to setZoomRatio when the Prepare step is a PreparePhase (the
            // nine-step sequence), or to setOffset when it is a LensFocusPrepareTask (the six-step
            // sequence).
            for(AutoFocusTask run:focusSteps)
            {
                if(AutoFocusStatus.Prepare == run.getStatus()) {
                    selectTask = run;
                    break;
                }
            }
            //手順によって処理を切り替える
            if (selectTask instanceof PreparePhase) {
                //レンズ位置取得／設定対応モデルの手順なら
                ((PreparePhase) selectTask).setZoomRatio(percent);
            } else if(selectTask instanceof LensFocusPrepareTask) {
                //レンズ位置取得／設定未対応モデルの手順なら
                ((LensFocusPrepareTask) selectTask).setOffset(percent);
            }
            // The Prepare step is started only after its value is set, so it runs with the new
            // value.
            selectTask.start();
        }
    }

    /**
     * 動作中のタスクを全て中断
     * waitInterruptを指定した場合
     * すべてのタスクが終了する(実行中でなくなる)まで待つ
     *
     * @param waitInterrupt
     */
    public void stopAll(boolean waitInterrupt) {
        // Holding the lock while waiting blocks runState and applyPrepareOffset until the abort
        // loop ends.
        synchronized(lock) {
            //全部中止しにいく
            for (AutoFocusTask task : focusSteps) {
                // Steps are aborted in order. When waiting, the next step is aborted only after
                // the previous one stops running.
                task.abort();
                //中止完了まで待てるなら待つ
                if(waitInterrupt) {
                    while (task.isRunning()) {
                        try {
                            // The loop polls every sleepInterval ms (10 by default). An interrupt
                            // is swallowed and the wait goes on.
                            Thread.sleep(sleepInterval);
                        } catch (InterruptedException e) {
                            //何もしない
                        }
                    }
                }
            }
        }
    }

}
