/*
 * Two markers telling whether a process log entry records a start or a finish.
 */
package com.zennolor.controlpj.common.log;

/**
 * プロセスログ種別
 */
public enum ProcessLogType {
    STARTED,
    FINISHED
}
