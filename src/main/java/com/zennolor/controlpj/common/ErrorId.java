package com.zennolor.controlpj.common;

/**
 * アプリケーション共通のエラーIDです。
 */
public enum ErrorId {
    /** 正常時 */
    Success,
    /** 定義外エラー */
    Undefined,
    /** 【プロジェクター通信】 通信処理で定義外のエラーが発生 */
    __ProjectorCommunicationError,
    /** 【プロジェクター通信】 プロジェクターが通信ができない状態(電源がオフなど) */
    NotCommunication,
    /** 【プロジェクター通信】 パスワード不一致 */
    PasswordNotEqual,
    /** 【プロジェクター通信】 予期しない通信異常を検出 */
    CommunicationError,
    /** 【プロジェクター通信】 通信データの不正 */
    InvalidValue,
    /** 【プロジェクター通信】 上記以外のエラー応答 */
    ErrorResponse,
    /** 【プロジェクター通信】 非対応プロジェクター (モデル名取得結果がアンダーバーのみ) */
    ModelNotSupportModelUndefined,
    /** 【プロジェクター通信】 非対応プロジェクター (モデル取得失敗) */
    ModelNotSupportFailedInfo,
    /** 【プロジェクター通信】 メーカー名取得不可 */
    MakerNameGetFailed,
    /** 【プロジェクター通信】 通信失敗 */
    FailedCommunication,
    /** 【プロジェクター通信】 プロジェクターとの通信でモデル名が異なる */
    ModelNameDifferent,
    /** 【プロジェクター通信】 初期取得失敗 */
    EditFailedInfo,
    /** 【プロジェクター通信】 ステータス取得失敗 */
    StatusFailedInfo,
    /** 【プロジェクター情報】</br> プロジェクターが接続されているときにレンズメモリー機能の保存ができない */
    LensMemoryRegisterFailed,
    /** 【プロジェクター通信】 レンズメモリー情報取得失敗 */
    LensMemoryFailedInfo,
    /** 【プロジェクター通信】 ZOOM位置情報取得失敗 */
    ZoomMotorFailedInfo,
    /** 【プロジェクター通信】 FOCUS位置情報取得失敗 */
    LensPositionFailedInfo,
    /** 【プロジェクター通信】 レンズタイプ取得失敗 */
    LensTypeFailedInfo,
    /** 【プロジェクター通信】 レンズ型番取得失敗 */
    LensPartNumberFailedInfo,
    /** 【プロジェクター管理】 予期しないエラー */
    __ProjectorInfoError,
    /** 【プロジェクター管理】 未登録プロジェクター */
    ProjectorNotFound,
    /** 【プロジェクター管理】 IPアドレス重複 */
    DuplicateIpAddress,
    /** 【プロジェクター管理】 プロジェクター登録情報の削除時に通信中のプロジェクターがある場合発生 */
    CannotoDeleteInfoCommunication,
    /** 【プロジェクター管理】 プロジェクターオーバー */
    MaxOverRegisterProjector,
    /** 【プロジェクター制御】 予期しないエラー */
    __ProjectorControlError,
    /** 【プロジェクター制御】 非対応制御コマンド */
    CommandNotSupport,
    /** 【プロジェクター制御】 制御失敗 */
    ControlFailedInfo,
    /** 【プロジェクター制御】 すでに実行中のプロジェクター制御処理が同じ制御処理 */
    AlreadyQueuingProjectorSameProcess,
    /** 【プロジェクター制御】 すでに実行中のプロジェクター制御処理が異なる制御処理 */
    AlreadyQueuingProjectorDifferentProcess,
    /** 【プロジェクター制御】 すでに実行中のプロジェクター制御処理が同じ制御処理 */
    AlreadyRunningProjectorSameProcess,
    /** 【プロジェクター制御】 すでに実行中のプロジェクター制御処理が異なる制御処理 */
    AlreadyRunningProjectorDifferentProcess,
    /** 【ファイルアクセス】 予期しないエラー */
    __FileAccessError,
    /** 【ファイルアクセス】 モデル情報マスターファイルの保存に失敗 */
    FailedToSaveModelInfoMaster,
    /** 【ファイルアクセス】 ベースモデル情報マスターファイルの読み込みに失敗 */
    FailedToLoadBaseModelInfo,
    /** 【ファイルアクセス】 モデル情報マスターファイルの読み込みに失敗 */
    FailedToLoadModelInfoMaster,
    /** 【ファイルアクセス】 プロジェクター情報マスターファイルの保存に失敗 */
    FailedToSaveProjectorInfo,
    /** 【ファイルアクセス】 プロジェクター情報マスターファイルの読み込みに失敗 */
    FailedToLoadProjectorInfo,
    /** 【ファイルアクセス】 早期警告ソフトとのリンク設定ファイルの保存に失敗 */
    FailedToSaveEarlyWarningSoftwareLinkSetting,
    /** 【ファイルアクセス】 早期警告ソフトとのリンク設定ファイルの読み込みに失敗 */
    FailedToLoadEarlyWarningSoftwareLinkSetting,
    /** 【ファイルアクセス】 パスワードバンクの設定ファイルの保存に失敗 */
    FailedToSavePasswordBankSetting,
    /** 【ファイルアクセス】 パスワードバンクの設定ファイルの読み込みに失敗 */
    FailedToLoadPasswordBankSetting,
    /** 【ファイルアクセス】 アプリケーション設定の設定ファイルの保存に失敗 */
    FailedToSaveAppConfig,
    /** 【ファイルアクセス】 アプリケーション設定の設定ファイルの読み込みに失敗 */
    FailedToLoadAppConfig,
    /** 【ファイルアクセス】 カスタムモデル名テーブルデータの取得に失敗 */
    FailedToLoadCryptTable,
    /** 【ファイルアクセス】 NFC記憶用パスワード保存失敗 */
    FailedToSaveNfcPassLastMemorySetting,
    /** 【ファイルアクセス】 カスタムモデル表示か否かの利編集用参照に失敗 */
    FailedToSaveIsCustomizeMode,
    /** 【磁器検知制御】 予期しないエラー */
    __PJMIError,
    /** 【磁器検知制御】 非対応メーカー */
    PJMINotSupportMakerName,
    /** 【磁器検知制御】 取得失敗 */
    PJMIGetFailed,
    /** 【磁器検知制御】 通信失敗 */
    PJMINotCommunication,
    /** 【磁器検知制御】 パナリモファイルの復号化に失敗 */
    PJMIProjectorRemoconFileDecryptFailed,
    /** 【磁器検知制御】 パナリモファイルが存在しない */
    PJMIProjectorRemoconFileNotFound,
    /** 【磁器検知制御】 パナリモファイルの読み込みに失敗 */
    PJMIProjectorRemoconFileReadFailed,
    /** 【フォーカス調整制御】 予期しないエラー */
    __AutoFocusError,
    /** 【フォーカス調整制御】 ユーザーキャンセルによるチャンネル終了 */
    LensFocusAbort,
    /** 【フォーカス調整制御】 テストパターン表示を通信失敗 */
    LensFocusTestPatternOrderFailed,
    /** 【フォーカス調整制御】 テストパターン表示が非対応 */
    LensFocusTestPatternOrderNotSupport,
    /** 【フォーカス調整制御】 オートフォーカス開始を通信失敗  */
    LensFocusLensPositionFocusOrderFailed,
    /** 【フォーカス調整制御】 オートフォーカス開始が非対応  */
    LensFocusLensPositionFocusOrderNotSupport,
    /** 【フォーカス調整制御】 オートフォーカス処理結果がエラーであるためリトライ回数が最大値を超過 */
    LensFocusLensPositionFocusOrderValueLimitOver,
    /** 【フォーカス調整制御】 フォーカス状態確認の通信失敗 */
    LensFocusLensPositionFocusQueryFailed,
    /** 【フォーカス調整制御】 フォーカス状態確認非対応  */
    LensFocusLensPositionFocusQueryNotSupport,
    /** 【フォーカス調整制御】 フォーカス状態確認のチェック回数が最大値を超過  */
    LensFocusLensPositionFocusQueryCountMaxOver,
    /** 【フォーカス調整制御】 フォーカス調整に必要な値を算出を失敗  */
    FocusLevelCalulateAbort,
    /** 【フォーカス調整制御】 フォーカス移動を通信失敗   */
    LensFocusCalibrationFocusFailed,
    /** 【フォーカス調整制御】 フォーカス移動が非対応   */
    LensFocusCalibrationFocusNotSupport,
    /** 【フォーカス調整制御】 移動先の目標位置に達しているか否かの確認を通信失敗   */
    LensFocusMoveStateQueryFailed,
    /** 【フォーカス調整制御】 移動先の目標位置に達しているか否かの確認が非対応  */
    LensFocusMoveStateQueryNotSupport,
    /** 【フォーカス調整制御】 移動先の目標位置に達しているか否かの確認のチェック回数が最大値を超過  */
    LensFocusMoveStateQueryCountMaxOver,
    /** 【フォーカス調整制御】 フォーカスの調整失敗時の結果を取得を通信失敗  */
    LensFocusAdjustmentFailed,
    /** 【フォーカス調整制御】 フォーカスの調整失敗時の結果を取得が非対応  */
    LensFocusAdjustmentNotSupport,
    /** 【フォーカス調整制御】 フォーカス調整リトライ回数が最大値を超過  */
    LensFocusAdjustmentCountLimitOver

}
