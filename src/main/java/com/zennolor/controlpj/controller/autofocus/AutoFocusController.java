/*
 * Coordinates a contrast-based autofocus run. The camera delivers frames to onBitmapLoaded,
 * FocusScorer turns each frame into a sharpness score, and while a run is active that score goes
 * to SearchController. SearchController's state tasks report back through the SearchListener
 * methods. Each report stops the lens monitor and the search tasks, then either starts the next
 * state on both controllers or ends the run and notifies the AutoFocusCallback. One lock
 * serializes all of this, together with startAutoFocus and cancelAutoFocus. setFocusArea must be
 * called before frames are scored.
 */
package com.zennolor.controlpj.controller.autofocus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.TextureView;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.BitmapCallback;
import com.zennolor.controlpj.controller.CameraController;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusController;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusListener;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.controller.autofocus.search.SearchController;
import com.zennolor.controlpj.controller.autofocus.search.SearchListener;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * 自動フォーカス制御を担うクラスです。
 */
public class AutoFocusController
		implements
		LensFocusListener,
		SearchListener,
		BitmapCallback {


	private SearchController searchController = null;
	private LensFocusController contrastMonitor = null;
	private CameraController cameraController = null;
	private FocusScorer scorer = null;
	/**
	 * Last ROI passed to applyFocusArea; onPrepared reuses it when it moves the camera.
	 */
	private Rect region = null;
	/**
	 * True from startAutoFocus until a finish, an error or a cancel. Every listener handler
	 * returns early when it is false, so late reports from a stopped run are dropped.
	 */
	private boolean running = false;
	/**
	 * Orders all calls into both controllers and guards both flags. Search and lens callbacks,
	 * frame callbacks, start and cancel all take this lock.
	 */
	private Object lock = new Object();
	/**
	 * Set only by cancelAutoFocus and cleared by onStopped or onStopped2, so one cancel leads to
	 * at most one onCancelled.
	 */
	private boolean cancelled = false;

	/**
	 * Package-private and may stay null; every use checks for null first.
	 */
	AutoFocusCallback callback = null;

	/**
	 * コンストラクタ
	 * @param info プロジェクター情報
	 * @param context コンテキスト
	 * @param view テクスチャービュー
	 */
	public AutoFocusController(ProjectorInfo info,Context context,TextureView view){
		// Both controllers register this object as their listener, so their completion, error and
		// stop events all arrive here.
		this.contrastMonitor = new LensFocusController(info);
		this.contrastMonitor.setListener(this);
		this.searchController = new SearchController(info);
		this.searchController.setListener(this);
		this.cameraController = new CameraController();
		// Binds the camera to the given view and routes each captured frame to onBitmapLoaded.
		this.cameraController.initialize(context, view);
		this.cameraController.setFrameListener(this);
		this.scorer = new FocusScorer();
	}

	/**
	 * 相対フォーカス変更完了時処理
	 * @param sender 送信オブジェクト
	 * @param lastState 動作していたタスクの状態
	 */
	public void onFinished(Object sender, AutoFocusStatus lastState) {
		synchronized(lock) {
			// All tasks are stopped and awaited before running is checked, so even a cancelled run
			// leaves no task active.
			this.contrastMonitor.stopAll(true);
            this.searchController.waitForIdle(true);

			// キャンセルされている場合
			if( !this.running ) {
				return;
			}

			// Clearing running ends the run; from then on, frames go only to the callback and no
			// longer to the search.
			this.running = false;

			if( this.callback != null ){
                this.callback.onFinished(sender);
			}

        }
	}

	/**
	 * 絶対フォーカス変更完了時処理
	 * @param sender 送信オブジェクト
	 * @param lastState 動作していたタスクの状態
	 */
	public void onFinished2(Object sender, AutoFocusStatus lastState) {

        synchronized(lock) {

			// Same sequence as onFinished: stop and wait first, then end the run only if it is
			// still active.
			this.contrastMonitor.stopAll(true);
            this.searchController.waitForIdle(true);

			// キャンセルされている場合
			if( !this.running ) {
				return;
			}

			this.running = false;

			if( this.callback != null ) {
                this.callback.onFinished(sender);
			}

		}
	}

	/**
	 * フォーカス値変化時処理
	 * @param sender 送信オブジェクト
	 * @param nowState 状態
     * @param nextState 次の状態
     * @param nextDirection 次の方向
	 */
	public void onStateChanged(Object sender, AutoFocusStatus nowState, AutoFocusStatus nextState, SearchDirection nextDirection) {

        synchronized(lock) {

			// Waiting for every task to stop before advancing means the search side starts
			// nextState with no other task still running.
			this.contrastMonitor.stopAll(true);
            this.searchController.waitForIdle(true);

			// キャンセルされている場合
			if( !this.running ) {
				return;
			}

			// The lens monitor and the search controller receive the same transition, lens side
			// first.
			this.contrastMonitor.runState(nowState, nextState, nextDirection);
            this.searchController.advanceState(nowState, nextState, nextDirection);

		}

	}

	/**
	 * 遷移時処理
	 * @param sender 送信オブジェクト
	 * @param nowState 状態
	 * @param nextState 次の状態
	 * @param nextDirection 次の方向
	 */
	public void onTransition(Object sender, AutoFocusStatus nowState, AutoFocusStatus nextState, SearchDirection nextDirection) {

        synchronized(lock) {

            // Identical to onStateChanged: stop both sides, then, if the run is still active,
            // start the transition on each.
            this.contrastMonitor.stopAll(true);
            this.searchController.waitForIdle(true);

			// キャンセルされている場合
			if( !this.running ) {
				return;
			}

			this.contrastMonitor.runState(nowState, nextState, nextDirection);
            this.searchController.advanceState(nowState, nextState, nextDirection);
		}
	}

	/**
	 * フォーカス変更開始時処理
	 * @param sender 送信オブジェクト
     * @param nextState 状態
     */
	public void onPrepared(Object sender,AutoFocusStatus nextState) {

		// Unlike the other handlers, this one stops no tasks. It only reports the new state and,
		// for some states, starts camera autofocus.
		synchronized(lock) {

		// キャンセルされている場合
		if( !this.running ) {
			return;
		}

		if (this.callback != null) {
			this.callback.onStatusChanged(sender,nextState);
		}

		// 実カメラを移動開始
		AutoFocusStatus state = nextState;
		// Only Direction1, Init and Scan move the camera, each using the stored region. Direction1
		// passes 1 as the first argument, and Init and Scan pass 4. The other states do nothing
		// here.
		switch( state ) {
            case Prepare:
                break;
            case Direction1:
                // Reuses the region last passed to applyFocusArea; it stays null until
                // applyFocusArea is called.
                this.cameraController.runAutoFocus(1,this.region,true);
                break;
            case Adjust1:
                break;
            case Adjust2:
                break;
            case Adjust3:
                break;
            case Direction2:
                break;
            case Direction3:
                break;
            case Finish:
                break;
            case Init:
                this.cameraController.runAutoFocus(4,this.region,true);
                break;
            case Scan:
                this.cameraController.runAutoFocus(4,this.region,true);
                break;
            case Unknown:
                break;
        }
		}
	}

	/**
	 * エラー受信時処理 オートフォーカスのフォーカス変更処理から呼び出されます。
	 * @param sender 送信オブジェクト
	 * @param errorId エラーID
	 * @param nowState 状態
	 */
	public void onError2(Object sender, ErrorId errorId, AutoFocusStatus nowState) {

		synchronized(lock) {

            // Same shape as onError: tasks are stopped first, and only an error during an active
            // run reaches the callback and ends the run.
            this.contrastMonitor.stopAll(true);
            this.searchController.waitForIdle(true);

            // キャンセルされている場合
            if( !this.running )
            {
                return;
            }

            this.running = false;
            if( this.callback != null )
            {
                this.callback.onError(sender, errorId);
            }

        }

	}

	/**
	 * エラー受信時処理
	 * @param sender 送信オブジェクト
	 * @param errorId エラーID
	 * @param nowState 状態
	 */
	public void onError(Object sender, ErrorId errorId, AutoFocusStatus nowState) {

		synchronized(lock) {

            // An error arriving after a cancel or a finish is swallowed, because running is
            // already false.
            this.contrastMonitor.stopAll(true);
            this.searchController.waitForIdle(true);

            // キャンセルされている場合
			if( !this.running ) {
				return;
			}

			this.running = false;

			if( this.callback != null ) {
				this.callback.onError(sender, errorId);
			}

		}

	}

	/**
	 * フォーカススコア取得
	 * @param sender 送信オブジェクト
	 * @param image イメージ
	 */
	public void onBitmapLoaded(Object sender, Bitmap image) {

		synchronized(lock) {

			// A score is computed for every frame, even with no run active, so onFocusValue always
			// shows a live sharpness reading.
			double score = this.scorer.computeSharpness(image);

			if (this.running) {
				// Because this runs under the same lock as the transition handlers, frames wait
				// while a handler is waiting for tasks to stop.
				this.searchController.feedScore(score);
			}

			if (this.callback != null) {
				this.callback.onFocusValue(score);
			}
		}

	}

	/**
	 * 中止時受信処理 オートフォーカスのフォーカス変更処理から呼び出されます。
     * @param sender 送信オブジェクト
	 * @param nowState 状態
	 */
	public void onStopped2(Object sender, AutoFocusStatus nowState) {

		synchronized(lock) {

            try{

                // A stop report that arrives without a pending cancelAutoFocus returns here
                // without notifying the callback.
                if( !this.cancelled ) return;

                this.contrastMonitor.stopAll(true);
                this.searchController.waitForIdle(true);

                if( this.callback != null ) {
                    this.callback.onCancelled(sender, nowState);
                }

            }finally{
                // The finally block clears cancelled on every path, so a second stop report for
                // the same cancel is not forwarded.
                this.cancelled = false;
            }

        }

	}

	/**
	 * 中止時受信処理
     * @param sender 送信オブジェクト
     * @param nowState 状態
	 */
	public void onStopped(Object sender, AutoFocusStatus nowState) {
		synchronized(lock) {

            try{

                // Same cancel-gated handling as onStopped2.
                if( !this.cancelled ) return;

                this.contrastMonitor.stopAll(true);
                this.searchController.waitForIdle(true);

                if( this.callback != null ){
                    this.callback.onCancelled(sender, nowState);
                }

            }finally{
                this.cancelled = false;
            }

        }
	}

    /**
     * 自動フォーカスの処理ができるかどうかを調べます。
     * @return 準備ができていればtrue, できてなければfalse
     */
    public boolean isReady() {
		// Readiness depends only on camera support.
		return this.cameraController.isSupported();
	}

    /**
     * X座標を取得します。
     * @return X座標
     */
    public float getPositionX() {
        return this.cameraController.getMaxZoom();
    }

    /**
     * Y座標を取得します。
     * @return Y座標
     */
    public float getPositionY() {
        return this.cameraController.getMinZoom();
    }

    /**
     * 評価ウィンドウをセットします。
     * @param rect フォーカス測定領域
     * @param viewHeightInPx テクスチャービューの高さ
     */
	public void setFocusArea(Rect rect,int viewHeightInPx)
	{
		// Converts the view rectangle into the image coordinates that every later computeSharpness
		// call crops to.
		this.scorer.setRegion(rect,viewHeightInPx);
	}

    /**
     * カメラのフォーカスを相対値で変更します｡
     * @param timeout タイムアウト(ms)
     * @param ROI フォーカス測定領域
     * @param distance 変更量
     */
    public void applyFocusArea(int timeout,Rect ROI,boolean distance) {
        // The region is stored before the camera call so that onPrepared's later state-driven
        // autofocus calls reuse it.
        this.region = ROI;
        this.cameraController.runAutoFocus(timeout, ROI, distance);
    }
	
	/**
	 * コールバックをセットします｡
	 * @param callback コールバック
	 */
	public void setCallback(AutoFocusCallback callback){
        this.callback = callback;
	}

    /**
     * オートフォーカスの速度を変更します｡
     * @param ratio フォーカス可変速度(%)
     */
    public void setZoomRatio(float ratio){
        this.cameraController.setZoom(ratio);
    }


    /**
     * カメラによるオートフォーカスを開始します。
     */
    public void startAutoFocus(){

        synchronized(this.lock) {
            //ログ出力
            String text = "***自動フォーカス開始***";
            AppLogger.getInstance().logElapsed("," + text);
            FocusLogger.log(text);
            LensFocusLogger.log(text);

            // running is set before the tasks are reset and the first task is started, so their
            // first reports are not dropped.
            this.running = true;
            this.cancelled = false;
            // The lens monitor starts from the camera's current zoom value.
            this.contrastMonitor.applyPrepareOffset( this.cameraController.getZoom());
            this.searchController.resetStates();
        }
	}

    /**
     * カメラの撮影を再開します。
     */
    public void stopCamera() {
        this.cameraController.openCamera();
    }

    /**
     * カメラによるオートフォーカスをキャンセルします。
     */
    public void cancelAutoFocus() {

        synchronized(this.lock) {

            //ログ出力
            String text = "***自動フォーカスキャンセル***";
            AppLogger.getInstance().logElapsed("," + text);
            FocusLogger.log(text);
            LensFocusLogger.log(text);

            // The flags change first, so reports that arrive after the lock is released are either
            // dropped because running is false or become a single onCancelled because cancelled is
            // true. Passing false tells the tasks to stop without waiting for them; their stop
            // report then reaches onStopped.
            this.running = false;
            this.cancelled = true;
            this.contrastMonitor.stopAll(false);
            this.searchController.waitForIdle(false);
        }

    }

    /**
     * カメラを待機状態にします。
     */
	public void homeCamera() {
		this.cameraController.closeCamera();
	}



}
