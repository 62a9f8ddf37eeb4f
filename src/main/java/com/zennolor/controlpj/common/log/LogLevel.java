/*
 * Three severities; AppLogger.log writes each one's name between brackets in every entry.
 */
package com.zennolor.controlpj.common.log;

/**
 * LogLevel
 */
public enum LogLevel {
    NORMAL,
    WARNING,
    ERROR
}
