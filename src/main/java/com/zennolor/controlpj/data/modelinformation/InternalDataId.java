package com.zennolor.controlpj.data.modelinformation;

/**
 * 内部にのみ存在するデータの種類を表します。
 *
 */
public enum InternalDataId {

    /** レンズメモリ登録ステータス */
    LensMemoryRegister,
    /** レンズメモリ名称 */
    LensMemoryName,
    /** レンズメモリ現在位置 */
    LensMemoryPosition,
}
